// Stand-in for the missing afinal DB helper copy (its names are the vendor's own): an encrypted database; without its cipher library nothing is read from the file.
package dji.thirdparty.afinal;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    /** Told when a database's version changes. */
    public interface b {
        void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

        void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion);
    }

    /** Opens the database named name in directory (null: the app's database directory). */
    public static b_2 a(Context context, String directory, String name, boolean debug, int version, String password, b listener) {
        return new b_2();
    }

    /** Opens the unencrypted database named name in directory (null: the app's database directory). */
    public static b_2 a(Context context, String directory, String name, boolean debug, int version, b listener) {
        return a(context, directory, name, debug, version, null, listener);
    }

    /** Every row of type; none can be read without the cipher library. */
    public <T> List<T> c(Class<T> type) {
        return new ArrayList<T>();
    }

    /** Closes the database; nothing is held open. */
    public void c() {
    }
}
