/*
 * Stores analytics events as rows of the SQLite table event_item behind one lazily built instance
 * that wraps a DatabaseHelper with SqlBrite. Inserts are refused when the helper reports low
 * storage, and oldest-row deletes run later on a computation thread. Reads are Observables that
 * SqlBrite re-runs after each insert or delete made through this wrapper. The lowest _id counts as
 * the oldest row throughout.
 */
package dji.internal.analytics.cache;

import android.database.Cursor;

import dji.internal.analytics.helper.DatabaseHelper;
import dji.internal.network.DJIAnalyticsEvent;
import dji.internal.network.DJIAnalyticsEventValues;
import dji.log.DJILog;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.com.squareup.sqlbrite.BriteDatabase;
import dji.thirdparty.com.squareup.sqlbrite.SqlBrite;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.List;

public class EventDatabase {
    private static EventDatabase instance;
    private static final String TAG = "SQLBriteDatabase";
    private static final String DATABASE_FILE_NAME = "DJIAnalytics.db";
    private static final String COUNT_QUERY = "SELECT COUNT(*) FROM event_item";
    private static final String LAST_EVENT_QUERY = "SELECT * FROM event_item ORDER BY _id DESC LIMIT 1";
    private static final String DELETE_ALL_SQL = "DELETE FROM event_item";
    private BriteDatabase briteDatabase;
    private DatabaseHelper helper;

    /**
     * Values below 1 become 1, so a limit of 0 still selects the single lowest-_id row.
     */
    private String buildOldestQuery(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        return "SELECT * FROM event_item ORDER BY _id ASC LIMIT " + limit;
    }

    /**
     * The first call runs the private constructor, which binds the database to whatever context
     * DJISDKManager returns at that moment; later calls return that same instance.
     */
    public static synchronized EventDatabase getInstance() {
        EventDatabase eventDatabase;
        synchronized (EventDatabase.class) {
            if (instance == null) {
                instance = new EventDatabase();
            }
            eventDatabase = instance;
        }
        return eventDatabase;
    }

    private String buildAllQuery() {
        return "SELECT * FROM event_item ORDER BY _id ASC ";
    }

    public long getDatabaseSize() {
        return this.helper.getDatabaseFileSize();
    }

    /**
     * The delete runs later on a computation thread, so this returns before the rows are gone. It
     * removes the rows with the deleteLimit lowest ids: limit 3 over ids 4, 7, 9 and 12 removes 4,
     * 7 and 9, and a limit of 0 is raised to 1.
     */
    public void deleteOldest(final int limit) {
        final int deleteLimit = limit < 1 ? 1 : limit;
        Observable.just(Boolean.valueOf(true)).observeOn(Schedulers.computation()).subscribe(new Action1<Boolean>() {
            public void deleteRows(Boolean value) {
                EventDatabase.this.briteDatabase.delete("event_item", "_id IN ( SELECT _id FROM event_item ORDER BY _id LIMIT " + deleteLimit + ")");
            }

            @Override
            public void call(Boolean response) {
                deleteRows(response);
            }
        });
    }

    /**
     * Returns false and drops the event on low storage. Otherwise it inserts through SqlBrite,
     * which re-runs the open event_item queries, and returns true once the insert call returns.
     */
    public boolean insert(DJIAnalyticsEvent event) {
        if (isLowStorage()) {
            DJILog.e(TAG, "There is not enough space left on the device to store data, so data was discarded");
            return false;
        }
        DJILog.d(TAG, "Inserting " + event.getEvent());
        this.briteDatabase.insert("event_item", DJIAnalyticsEventValues.toContentValues(event));
        return true;
    }

    public boolean accept(DJIAnalyticsEvent event) {
        return true;
    }

    public void removeOldest() {
        deleteOldest(1);
    }

    /**
     * Emits the mapped oldest rows on subscription and again after each tracked change to
     * event_item.
     */
    public Observable<List<DJIAnalyticsEvent>> queryOldest(int batchSize) {
        if (batchSize < 1) {
            batchSize = 1;
        }
        return this.briteDatabase.createQuery("event_item", buildOldestQuery(batchSize)).mapToList(DJIAnalyticsEvent.MAPPER).subscribeOn(Schedulers.computation());
    }

    public void close() {
        this.briteDatabase.close();
    }

    public DJIAnalyticsEvent pollFirst() {
        DJIAnalyticsEvent event = null;
        return event;
    }

    public Observable<List<DJIAnalyticsEvent>> peekOldest() {
        return queryOldest(1);
    }

    Observable<Long> queryLatestId() {
        return this.briteDatabase.createQuery("event_item", LAST_EVENT_QUERY).mapToOne(new Func1<Cursor, Long>() {
            public Long readLatestId(Cursor cursor) {
                long lastEventId = cursor.getLong(0);
                cursor.close();
                return Long.valueOf(lastEventId);
            }

            @Override
            public Long call(Cursor response) {
                return readLatestId(response);
            }
        }).subscribeOn(Schedulers.computation());
    }

    public Observable<List<DJIAnalyticsEvent>> queryAll() {
        return this.briteDatabase.createQuery("event_item", buildAllQuery()).mapToList(DJIAnalyticsEvent.MAPPER).subscribeOn(Schedulers.computation());
    }

    /**
     * Reads the first column of the single result row and closes the cursor; the value is emitted
     * again after each tracked change.
     */
    public Observable<Long> count() {
        return this.briteDatabase.createQuery("event_item", COUNT_QUERY).mapToOne(new Func1<Cursor, Long>() {
            public Long readCount(Cursor cursor) {
                long count = cursor.getLong(0);
                cursor.close();
                return Long.valueOf(count);
            }

            @Override
            public Long call(Cursor response) {
                return readCount(response);
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Runs through execute, which SqlBrite does not report to open queries, so count and
     * queryOldest subscribers are not re-run by this delete.
     */
    public void clearAll() {
        this.briteDatabase.execute(DELETE_ALL_SQL);
    }

    protected boolean isLowStorage() {
        return this.helper.belowMemThreshold();
    }

    /**
     * The helper stays referenced because getDatabaseSize and isLowStorage query it directly;
     * SqlBrite delivers query results on the io scheduler.
     */
    private EventDatabase() {
        SqlBrite sqlBrite = SqlBrite.create(new SqlBrite.Logger() {
            @Override
            public void log(String message) {
                DJILog.d(EventDatabase.TAG, message);
            }
        });
        this.helper = new DatabaseHelper(DJISDKManager.getInstance().getContext(), DATABASE_FILE_NAME);
        this.briteDatabase = sqlBrite.wrapDatabaseHelper(this.helper, Schedulers.io());
    }
}
