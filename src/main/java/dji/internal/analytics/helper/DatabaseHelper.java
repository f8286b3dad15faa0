/*
 * Opens the SQLite database that stores queued analytics events as raw blobs in the single table
 * event_item, keyed by an integer id. The schema is at version 1, and onUpgrade makes no change.
 */
package dji.internal.analytics.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String CREATE_EVENT_TABLE = "CREATE TABLE IF NOT EXISTS event_item(_id INTEGER NOT NULL PRIMARY KEY ,event_data BLOB )";
    private static final int VERSION = 1;
    private final int MINIMUM_DATABASE_LIMIT = 20971520;
    private final File databaseFile;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
        this.databaseFile = context.getDatabasePath(name);
    }

    /**
     * Returns true when the database file does not exist yet, or when the usable space on the
     * file's volume is below 20971520 bytes. That space is the volume's free space, not the size
     * of the file.
     */
    public boolean belowMemThreshold() {
        return !this.databaseFile.exists() || ((long) this.databaseFile.getUsableSpace()) < 20971520;
    }

    public void deleteDatabase() {
        // Closes the open connection before deleting, so the helper no longer holds the file it
        // removes.
        close();
        this.databaseFile.delete();
    }

    public long getDatabaseFileSize() {
        // Returns the database size in bytes; File.length gives 0 for a file that does not exist.
        return this.databaseFile == null ? 0 : this.databaseFile.length();
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENT_TABLE);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
