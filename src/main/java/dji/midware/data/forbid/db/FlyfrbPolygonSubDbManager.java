/*
 * Keeps the sub polygon no-fly database and answers which of its areas lie near a position. getDb
 * opens the database only once; if the file is missing, it first copies it from the app assets
 * under "flysafe/", then posts the first version row on the EventBus. getNearFlyforbidArea caches
 * nearby rows like the main manager does, but queries with coordinates multiplied by 1e6 and
 * filters through extractValidSubArea. init must run before getInstance.
 */
package dji.midware.data.forbid.db;

import android.content.Context;

import dji.gs.models.DjiLatLng;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.model.FlyfrbPolygonDbVersionModel;
import dji.midware.data.forbid.model.FlyfrbPolygonSubElement;
import dji.midware.data.forbid.util.FlyforbidUtils;
import dji.midware.data.forbid.util.NFZLogUtil;
import dji.thirdparty.afinal.b_2;
import dji.thirdparty.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlyfrbPolygonSubDbManager extends FlyfrbBaseDbManager{
    private b_2 mPolygonSubDb;
    public static final String POLYGON_DJI_GO_SUB_DB_NAME = "flysafe_polygon_1860.db";
    /**
     * Rows near the last refresh point; set to null when both queries fail.
     */
    private List<FlyfrbPolygonSubElement> mFlyfrbPolygonSubDbCache = new ArrayList<FlyfrbPolygonSubElement>();
    private FlyfrbPolygonSubDbManager (Context ctx) {
        super(ctx);
    }

    private static FlyfrbPolygonSubDbManager instance = null;

    public static FlyfrbPolygonSubDbManager getInstance() {
        return instance;
    }

    public static void init(Context ctx) {
        instance = new FlyfrbPolygonSubDbManager(ctx);
    }

    @Override
    public b_2 getDb() {
        // Later calls return the first handle, so a database file replaced after opening is not
        // picked up.
        if( mPolygonSubDb == null ) {
            File f = mContext.getDatabasePath(POLYGON_DJI_GO_SUB_DB_NAME);
            String path = f.getPath();

            File file = new File(path);
            // The asset is copied only when the file is absent, so an existing file is never
            // overwritten here.
            if (!file.exists()) {
                NFZLogUtil.LOGD("polygonDjigoSubDb not exits");
                FlyforbidUtils.copyDatabaseFromAsset(mContext, path, "flysafe/"+ POLYGON_DJI_GO_SUB_DB_NAME);
            }

            // Opened without a password and with schema version 5.
            mPolygonSubDb = b_2.a(mContext.getApplicationContext(), null, POLYGON_DJI_GO_SUB_DB_NAME, false, 5, null);

            List<FlyfrbPolygonDbVersionModel> versionModels = mPolygonSubDb.c(FlyfrbPolygonDbVersionModel.class);
            // With no version rows, mDbVersionModel keeps its previous value and no event is
            // posted.
            if (versionModels != null && versionModels.size() > 0) {
                mDbVersionModel = versionModels.get(0);
                FlyfrbDbInfoEvent event = new FlyfrbDbInfoEvent();
                event.mDbType = DJIFlyForbidController.FlyforbidDataSourceType.POLYGON_1860;
                event.mDataTimeStamp = mDbVersionModel.data_timestamp;
                event.mDbVersion = mDbVersionModel.version;
                EventBus.getDefault().post(event);
            }

            if (mPolygonSubDb != null) {
                NFZLogUtil.LOGD("mPolygonSubDb create success " + this.getVersionStr() + " " + this.getDataTimestamp());
            }
        }
        return mPolygonSubDb;
    }

    /**
     * Returns null when no rows are found; otherwise returns the cached rows filtered for this
     * position.
     */
    public List<FlyfrbPolygonSubElement> getNearFlyforbidArea(double latitude, double longitude) {

        DjiLatLng curPos = new DjiLatLng(latitude, longitude);
        boolean needRefresh  = false;
        // The distance test uses plain degrees, while the queries use scaled values.
        double distance = DJIFlyForbidController.getDistance(mRefreshDbLastPos, curPos);
        if (distance > 50000.0) {
            needRefresh = true;
        }
        if (mFlyfrbPolygonSubDbCache == null || mFlyfrbPolygonSubDbCache.size() <= 0 || needRefresh || mNeedRefreshDatabase == true) {
            try {
                // Latitude 22.5 becomes 22500000.0, and 1E06F is passed as the factor.
                mFlyfrbPolygonSubDbCache = getDataAroundWithFactor(FlyfrbPolygonSubElement.class, latitude * 1e6, longitude * 1e6, 1E06F);
            } catch (Exception e) {
                NFZLogUtil.savedLOGE(e.getMessage());
                mFlyfrbPolygonSubDbCache = null;
            }
            // The slow query runs only after an exception or a null result, not after an empty
            // list.
            if(mFlyfrbPolygonSubDbCache == null){
                NFZLogUtil.savedLOGE("NFZ SubElement fast check fail, use alternate slow method");
                mFlyfrbPolygonSubDbCache = getDataAroundSlow(FlyfrbPolygonSubElement.class, latitude*1e6, longitude*1e6);
            }

            if(mFlyfrbPolygonSubDbCache != null){
                NFZLogUtil.savedLOGD("NFZ SubElement check succeed, size: " + mFlyfrbPolygonSubDbCache.size());
            }else{
                NFZLogUtil.savedLOGE("NFZ SubElement check fail!!!");

            }

            // The refresh point is stored unscaled, to match the distance test above.
            mRefreshDbLastPos.latitude = latitude;
            mRefreshDbLastPos.longitude = longitude;
            mNeedRefreshDatabase = false;
            if (mFlyfrbPolygonSubDbCache == null || mFlyfrbPolygonSubDbCache.size() <= 0) {
                return null;
            }
        }


        // Filtering takes the unscaled position and runs on every call, cached or not.
        return FlyforbidUtils.extractValidSubArea(mFlyfrbPolygonSubDbCache,mContext,latitude,longitude);

    }

    /**
     * Returns null until getDb has opened the database.
     */
    public b_2 getPolygonSubDb(){
        return mPolygonSubDb;
    }
}
