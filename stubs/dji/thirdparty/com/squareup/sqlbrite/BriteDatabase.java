// Stand-in for the vendor SDK's bundled SqlBrite copy: hands on to the served com.squareup sqlbrite 0.8.0.
package dji.thirdparty.com.squareup.sqlbrite;

import android.content.ContentValues;

/**
 * insert and delete notify the queries on the table; execute does not.
 */
public final class BriteDatabase {
    private final com.squareup.sqlbrite.BriteDatabase database;

    BriteDatabase(com.squareup.sqlbrite.BriteDatabase database) {
        this.database = database;
    }

    public QueryObservable createQuery(String table, String sql) {
        return new QueryObservable(database.createQuery(table, sql));
    }

    public long insert(String table, ContentValues values) {
        return database.insert(table, values);
    }

    public int delete(String table, String whereClause) {
        return database.delete(table, whereClause);
    }

    public void execute(String sql) {
        database.execute(sql);
    }

    public void close() {
        database.close();
    }
}
