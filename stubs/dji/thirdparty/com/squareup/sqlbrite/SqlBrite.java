// Stand-in for the vendor SDK's bundled SqlBrite copy: hands on to the served com.squareup sqlbrite 0.8.0.
package dji.thirdparty.com.squareup.sqlbrite;

import android.database.sqlite.SQLiteOpenHelper;

import rx.Scheduler;

public final class SqlBrite {
    private final com.squareup.sqlbrite.SqlBrite sqlBrite;

    private SqlBrite(com.squareup.sqlbrite.SqlBrite sqlBrite) {
        this.sqlBrite = sqlBrite;
    }

    public interface Logger extends com.squareup.sqlbrite.SqlBrite.Logger {
    }

    public static SqlBrite create(Logger logger) {
        return new SqlBrite(com.squareup.sqlbrite.SqlBrite.create(logger));
    }

    /**
     * Queries of the returned database notify on the given scheduler.
     */
    public BriteDatabase wrapDatabaseHelper(SQLiteOpenHelper helper, Scheduler scheduler) {
        return new BriteDatabase(sqlBrite.wrapDatabaseHelper(helper, scheduler));
    }
}
