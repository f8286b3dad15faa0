// Stand-in for the vendor SDK's missing FlyfrbBaseDbManager: the base of the no-fly-zone database managers.
package dji.midware.data.forbid.db;

import android.content.Context;

import dji.gs.models.DjiLatLng;
import dji.midware.data.forbid.model.FlyfrbPolygonDbVersionModel;
import dji.thirdparty.afinal.b_2;

import java.util.List;

public abstract class FlyfrbBaseDbManager {
    protected Context mContext;
    protected FlyfrbPolygonDbVersionModel mDbVersionModel;
    protected DjiLatLng mRefreshDbLastPos = new DjiLatLng(0, 0);
    protected boolean mNeedRefreshDatabase;

    protected FlyfrbBaseDbManager(Context context) {
        this.mContext = context;
    }

    /** Opens the database, or null when there is none. */
    public abstract b_2 getDb();

    /** The database version read from its version row, empty before one was read. */
    public String getVersionStr() {
        return this.mDbVersionModel == null || this.mDbVersionModel.version == null ? "" : this.mDbVersionModel.version;
    }

    /** The data timestamp read from the version row, 0 before one was read. */
    public long getDataTimestamp() {
        return this.mDbVersionModel == null ? 0 : this.mDbVersionModel.data_timestamp;
    }

    /** The stored areas of type; null when no database is open. */
    protected <T> List<T> getDataAround(Class<T> type, double latitude, double longitude) {
        b_2 db = getDb();
        return db == null ? null : db.c(type);
    }

    /** As getDataAround, for a position given multiplied by factor. */
    protected <T> List<T> getDataAroundWithFactor(Class<T> type, double latitude, double longitude, float factor) {
        return getDataAround(type, latitude / factor, longitude / factor);
    }

    /** As getDataAround, for when that failed. */
    protected <T> List<T> getDataAroundSlow(Class<T> type, double latitude, double longitude) {
        return getDataAround(type, latitude, longitude);
    }
}
