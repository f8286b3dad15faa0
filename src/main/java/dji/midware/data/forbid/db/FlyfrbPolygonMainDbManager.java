/*
 * Keeps the main polygon no-fly database and answers which of its areas lie near a position. getDb
 * turns a plain database file into an encrypted copy, but only when a handle is already open; it
 * then opens the encrypted file, posts its version data on the EventBus and saves the version
 * string to preferences. getNearFlyforbidArea keeps a cache of nearby rows, reloads it with a fast
 * query and a slow fallback, and filters it through extractValidArea on every call. init must run
 * before getInstance, which returns null until then.
 */
package dji.midware.data.forbid.db;

import android.content.Context;

import dji.gs.models.DjiLatLng;
import dji.log.DJILog;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.model.FlyForbidElement;
import dji.midware.data.forbid.model.FlyfrbPolygonDbVersionModel;
import dji.midware.data.forbid.model.FlyfrbPolygonMainElement;
import dji.midware.data.forbid.util.FlyforbidUtils;
import dji.midware.data.forbid.util.NFZLogUtil;
import dji.midware.preference.PreferenceUtil;
import dji.midware.natives.SDKRelativeJNI;
import dji.thirdparty.afinal.b_2;
import dji.thirdparty.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlyfrbPolygonMainDbManager extends FlyfrbBaseDbManager{
    //数据库相关Key

    private static final String POLYGON_LOCAL_DB_FILE_NAME = SDKRelativeJNI.native_get1860PolygonDbDecryptedFileName();
    //加密后的数据库文件名
    private static final String ENCRYPT_POLYGON_LOCAL_DB_FILE_NAME = SDKRelativeJNI.native_getEncryptedLocalDbFileName();
    /**
     * Password from native code, used both to encrypt the plain file and to open the encrypted
     * one.
     */
    private static final String FLYFORBID_DB_PWD = SDKRelativeJNI.native_getDbEncryptionPWD();
    private static final String DATABASE_VERSION = "database_version";
    private static final String DATABASE_UPDATE_STATUS =  "database_update_status";
    private static final String KEY_CUR_APP_POLYGON_DB_VERSION = "key_cur_app_polygon_db_version";
    public static final String POLYGON_DJI_GO_DB_NAME = "flysafe_areas_djigo.db";
    //本地SDCARD路径
    private static final String SDCARD_DB_PATH_NAME = "/databases/";
    /**
     * Schema version passed when opening the encrypted database.
     */
    private static final int DB_VERSION_MAIN_POLYGON = 2;

    /**
     * Replaced with a fresh handle on each getDb call while the encrypted file exists; otherwise
     * it keeps its earlier value, which may be null.
     */
    private b_2 mPolygonDb;
    /**
     * Rows near the last refresh point; set to null when both queries fail.
     */
    private List<FlyfrbPolygonMainElement> mFlyfrbPolygonMainDbCache = new ArrayList<FlyfrbPolygonMainElement>();
    private FlyfrbPolygonMainDbManager (Context ctx) {
        super(ctx);
    }

    private static FlyfrbPolygonMainDbManager instance = null;

    public static FlyfrbPolygonMainDbManager getInstance() {
        return instance;
    }

    /**
     * Each call builds a new instance, dropping the old cache and handle.
     */
    public static void init(Context ctx) {
        instance = new FlyfrbPolygonMainDbManager(ctx);
    }

    /**
     * Returns null if the encrypted file is missing and no handle was opened before.
     */
    @Override
    public b_2 getDb() {
        //未加密的db文件与加密后的db文件
        File oldDatabaseFile = mContext.getDatabasePath(POLYGON_LOCAL_DB_FILE_NAME);
        DJILog.d("DatabaseUpdate", "check if there is encrypted database: " + oldDatabaseFile.getAbsolutePath());
        File newDatabaseFile = mContext.getDatabasePath(ENCRYPT_POLYGON_LOCAL_DB_FILE_NAME);
        DJILog.d("DatabaseUpdate", "new encryptDb path" + newDatabaseFile.getAbsolutePath());
        // On a first call with no open handle the plain file is left in place, and only an
        // existing encrypted file is opened.
        if (oldDatabaseFile.exists()) {
            DJILog.d("DatabaseUpdate", "getDB after checking server updated databaseFile exist");
            // c() is called on the old handle before the plain file is encrypted into the new path
            // and then deleted.
            if (mPolygonDb != null) {
                DJILog.d("DatabaseUpdate", "getDB mPolygonDb is not null");
                mPolygonDb.c();
                FlyforbidUtils.generateEncryptDb(oldDatabaseFile.getPath(), newDatabaseFile.getPath(), FLYFORBID_DB_PWD);
                oldDatabaseFile.delete();
            }
        }
        if (newDatabaseFile.exists()) {//exist加密数据库，直接用加密数据库
            DJILog.d("DatabaseUpdate", "getDB encryptDb exist");
            mPolygonDb = b_2.a(mContext.getApplicationContext(), null, ENCRYPT_POLYGON_LOCAL_DB_FILE_NAME, false, DB_VERSION_MAIN_POLYGON, FLYFORBID_DB_PWD, null);
            List<FlyfrbPolygonDbVersionModel> versionModels = mPolygonDb.c(FlyfrbPolygonDbVersionModel.class);
            // Only the first version row is used; with no rows, mDbVersionModel keeps its previous
            // value and no event is posted.
            if (versionModels != null && versionModels.size() > 0) {
                mDbVersionModel = versionModels.get(0);
                FlyfrbDbInfoEvent event = new FlyfrbDbInfoEvent();
                event.mDbType = DJIFlyForbidController.FlyforbidDataSourceType.POLYGON_APP;
                event.mDataTimeStamp = mDbVersionModel.data_timestamp;
                event.mDbVersion = mDbVersionModel.version;
                EventBus.getDefault().post(event);
                DJILog.d("DatabaseUpdate", "db version model size: " + versionModels.size());
            } else {
                DJILog.d("DatabaseUpdate", "versionModels failed");
            }
        }

        //保存当前db的versionStr
        if (mPolygonDb != null) {
            // Runs whenever a handle exists, including one kept from an earlier call.
            PreferenceUtil.putString(mContext, DATABASE_VERSION, this.getVersionStr());
            NFZLogUtil.savedLOGD("mPolygonDb create success " + this.getVersionStr() + " " + this.getDataTimestamp());
        }
        return mPolygonDb;
    }

    /**
     * Returns null when no rows are found; otherwise returns the cached rows filtered for this
     * position.
     */
    public List<? extends FlyForbidElement> getNearFlyforbidArea(double latitude, double longitude) {

        DjiLatLng curPos = new DjiLatLng(latitude, longitude);
        boolean needRefresh  = false;
        // If the last refresh point and this position are 60000.0 apart by getDistance, that
        // exceeds 50000.0 and forces a reload.
        double distance = DJIFlyForbidController.getDistance(mRefreshDbLastPos, curPos);
        if (distance > 50000.0) {
            needRefresh = true;
        }
        // A reload also happens on every call while the cache is null or empty, so a failed lookup
        // is retried next time.
        if (mFlyfrbPolygonMainDbCache == null || mFlyfrbPolygonMainDbCache.size() <= 0 || needRefresh || mNeedRefreshDatabase == true) {
            try {
                DJILog.d("DatabaseUpdate", "getNearFlyforbidArea, mFlyfrbPolygonMainDbCache ");
                // An exception here clears the cache, so the slow fallback runs when the fast
                // query throws or returns null.
                mFlyfrbPolygonMainDbCache = getDataAround(FlyfrbPolygonMainElement.class, latitude, longitude);
            } catch (Exception e) {
                NFZLogUtil.savedLOGE(e.getMessage());
                mFlyfrbPolygonMainDbCache = null;
            }
            // The slow query runs only when the fast one threw or returned null, not when it
            // returned an empty list.
            if(mFlyfrbPolygonMainDbCache == null){
                NFZLogUtil.savedLOGE("NFZ main polygon fast check fail, use alternate slow method");
                DJILog.d("DatabaseUpdate", "getNearFlyforbidArea, mFlyfrbPolygonMainDbCache ");
                mFlyfrbPolygonMainDbCache = getDataAroundSlow(FlyfrbPolygonMainElement.class, latitude, longitude);
            }
            if(mFlyfrbPolygonMainDbCache != null){
                NFZLogUtil.savedLOGD("NFZ main polygon check succeed, size: " + mFlyfrbPolygonMainDbCache.size());
                DJILog.d("DatabaseUpdate", "NFZ main polygon check succeed, size: " + mFlyfrbPolygonMainDbCache.size());
            }else{
                NFZLogUtil.savedLOGE("NFZ main polygon check fail!!!");
                DJILog.d("DatabaseUpdate", "NFZ main polygon check fail!!!");
            }

            // The refresh point and flag are reset even when both queries failed.
            mRefreshDbLastPos.latitude = latitude;
            mRefreshDbLastPos.longitude = longitude;
            mNeedRefreshDatabase = false;
            if (mFlyfrbPolygonMainDbCache == null || mFlyfrbPolygonMainDbCache.size() <= 0) {
                return null;
            }
        }

        // Filtering runs on every call, including calls served from the cache without a reload.
        return FlyforbidUtils.extractValidArea(mFlyfrbPolygonMainDbCache,mContext,latitude,longitude);
    }

    /**
     * Hands copyDatabaseFromPath the database path of POLYGON_DJI_GO_DB_NAME together with
     * fileName and returns its result; getDb opens different file names, not this one.
     */
    public boolean replaceDbFile(String fileName){
        File file = mContext.getDatabasePath(POLYGON_DJI_GO_DB_NAME);
        return FlyforbidUtils.copyDatabaseFromPath(file.getPath(), fileName);
    }
}
