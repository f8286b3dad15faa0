/*
 * Keeps no-fly-zone data current: it asks remote services whether newer files exist, downloads
 * them and loads them into the local database. Network callbacks pass their results to one handler
 * as messages, so parsing, decryption, unzipping and extraction run in order on the looper from
 * LooperProvider. Two pipelines run side by side: syncFile and decompressFiles handle the airmap
 * and dji file pair, while sync1860File fetches the 1860 polygon database for the
 * decrypt-and-unzip step. Airmap and dji downloads are loaded into the database later, from
 * onEventBackgroundThread, and only once the motors are reported down. init must run first,
 * because it sets the storage path, database and preferences and starts the first check.
 */
package dji.sdk.sdkmanager;

import sdk.core.network.util.HttpClientProvider;
import sdk.core.network.util.JsonUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import dji.common.util.BytesUtil;
import dji.internal.geo.sync.DatabaseAvailabilityCentralController;
import dji.internal.geo.sync.Sync1860ApiResult;
import dji.internal.geo.sync.SyncApiResult;
import dji.internal.geo.sync.SyncFileInformationItem;
import dji.internal.geofeature.flyforbid.jsonbean.FlyforbidServerResult;
import dji.internal.geofeature.flyforbid.jsonbean.FlyforbidServerResultAirMap;
import dji.internal.util.ZipHelper;
import dji.log.DJILog;
import dji.midware.R;
import dji.midware.crypto.AesUtil;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.db.FlyfrbPolygonMainDbManager;
import dji.midware.data.forbid.model.FlyForbidElement;
import dji.midware.data.forbid.model.FlyForbidElementAirMap;
import dji.midware.data.forbid.util.NFZLogUtil;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.encrypt.util.CryptoUtil;
import dji.midware.util.LooperProvider;
import dji.midware.util.PreferenceHelper;
import dji.midware.natives.SDKRelativeJNI;
import dji.thirdparty.afinal.FinalDb;
import dji.thirdparty.afinal.FinalHttp;
import dji.thirdparty.afinal.http.AjaxCallBack;
import dji.thirdparty.afinal.http.AjaxParams;
import dji.thirdparty.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import javax.crypto.spec.SecretKeySpec;

public class GeoSyncFileService {
    /**
     * Preference keys holding the filename and uuid last loaded for each dataset;
     * checkChangesFromServer sends them in its request and falls back to the native defaults when
     * nothing has been stored yet.
     */
    private static final String AIRMAP_FILE_NAME = "airmap_file_name";
    private static final String AIRMAP_FILE_UUID = "airmap_file_uuid";

    /**
     * Values of SyncApiResult.status, read only in startSyncFileProcess; they share numbers with
     * the message codes here, such as 0 for NONE_OF_THEM_NEEDS_UPDATE and
     * CHECK_CHANGE_FROM_SERVER, but each set is compared in its own switch, so they never collide.
     */
    private static final int BOTH_OF_THEM_NEED_UPDATE = 3;
    private static final int CHECK_1680_POLYGON_DB_FROM_SERVER = 5;
    private static final int CHECK_CHANGE_FROM_SERVER = 0;
    /**
     * Sync1860ApiResult.status values handled by startSync1860DatabaseProcess; only
     * DATABASE_1860_NEEDS_UPDATE (0) leads to a download, and the rest are only logged.
     */
    private static final int DATABASE_1860_INVALID_SIGNATURE = 400;
    private static final int DATABASE_1860_NEEDS_UPDATE = 0;
    private static final int DATABASE_1860_NO_UPDATE = 1;
    private static final int DATABASE_1860_WRONG_PARAMETERS = 101;
    /**
     * Handler message codes: 0 starts both checks, 1 and 3 carry a response string, 2 carries a
     * DecompressNeededInformation and 4 carries the downloaded File.
     */
    private static final int DECOMPRESS_FILE = 2;
    private static final int DECRYPT_AND_UNZIP_1860_DATABASE = 4;
    private static final String DJI_FILE_NAME = "dji_file_name";
    private static final String DJI_FILE_UUID = "dji_file_uuid";
    /**
     * Error number that the failure callback in syncFile treats as "file already on disk"; in that
     * case the existing file is extracted instead of the download being dropped.
     */
    private static final int DOWNLOAD_FILE_ERROR_FILE_HAS_ALREADY_EXIST = 416;
    private static final String FLY_FORBID_UPDATE_KEY = "flyforbid_update_at_dji";
    private static final String FLY_FORBID_UPDATE_KEY_AIRMAP = "flyforbid_updte_at_airmap";
    private static final int NONE_OF_THEM_NEEDS_UPDATE = 0;
    private static final int ONLY_AIRMAP_NEEDS_UPDATE = 1;
    private static final int ONLY_DJI_NEEDS_UPDATE = 2;
    private static final String OS = "android";
    private static final int START_SYNC_1860_DATABASE = 3;
    private static final int START_SYNC_FILE_PROCESS = 1;
    /**
     * The endpoints, default names and uuids, and keys below all come from native calls when the
     * class loads, and this class passes them along as opaque strings.
     */
    private static final String SYNC_FILE_FROM_SERVER_API = SDKRelativeJNI.native_getSyncFileFromServerApi();

    private static final String DEFAULT_AIRMAP_FILE_NAME = SDKRelativeJNI.native_getGeoAirmapFileName();
    private static final String DEFAULT_AIRMAP_FILE_UUID = SDKRelativeJNI.native_getGeoAirmapUuid();
    private static final String DEFAULT_DJI_FILE_NAME = SDKRelativeJNI.native_getGeoDjiFileName();
    private static final String DEFAULT_DJI_FILE_UUID = SDKRelativeJNI.native_getGeoDjiFileUuid();

    private static final String ANDROID_SIGNATURE_AES_KEY = SDKRelativeJNI.native_getGeoSignatureKey();

    private static final String SDK_SIGNATURE_KEY = SDKRelativeJNI.native_getGeo1860DbSDKSignatureKeys();
    private static final String SDK_1860_DATABASE_DECRYPTION_AES_KEY = SDKRelativeJNI.native_getGeo1860DbAESKeys();

    private static final String SYNC_DATABASE_1860_FROM_TESTING_SERVER_API = SDKRelativeJNI.native_getSync1860DbFromTestingServerApi();
    private static final String SYNC_DATABASE_1860_FROM_FORMAL_SERVER_API = SDKRelativeJNI.native_getSync1860DbFromServerApi();
    public static final String POLYGON_DATABASE_DB_NAME_TEST = SDKRelativeJNI.native_get1860DbDownloadedFileNameForTesting();
    public static final String POLYGON_DATABASE_DB_NAME_NORMAL = SDKRelativeJNI.native_get1860DbDownloadedFileName();
    /**
     * Root folder for every download and extraction, set by init; it ends with a separator, so
     * paths are built by plain concatenation such as PATH + item.filename.
     */
    private String PATH;
    private Context context;
    private FinalDb finalDb;

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    /**
     * Read from preferences at the start of each load, but not otherwise used in this class.
     */
    private long updateTimeLeastAirmap;
    private long updateTimeLeastDji;

    //Locker
    private boolean isDownloadingFileFromServer = false;
    /**
     * Set by decompressFiles after extraction and checked by onEventBackgroundThread; once set,
     * nothing here clears them.
     */
    private boolean isReadyToReplaceAirmapDataBase = false;
    private boolean isReadyToReplaceDJIDataBase = false;
    /**
     * Set just before a load starts and never cleared here, so each dataset is loaded at most once
     * per service instance.
     */
    private boolean isReplacingDjiDatabase = false;
    private boolean isReplacingAirmapDatabase = false;
    /**
     * Makes check1860DatabaseFromServer skip new requests; it is cleared when the check request
     * fails and after the decrypt-and-unzip step completes.
     */
    private boolean isDownloading1860DatabaseFromServer = false;

    //Hold the syncFileInformationItem when downloading
    private SyncFileInformationItem airmapSyncFileInformaitonItem = null;
    /**
     * Set by setUpTheSyncItemOfTheDataBase before each download; the loaders read filename and
     * uuid from these, which is why onEventBackgroundThread requires them to be non-null.
     */
    private SyncFileInformationItem djiSyncFileInformaitonItem = null;


    /**
     * Runs on the looper from LooperProvider, so all cases below run one at a time on that thread;
     * returning false lets Handler go on to its own handleMessage, which this instance does not
     * override.
     */
    private Handler handler = new Handler(LooperProvider.getLooper(), new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The 1860 check is queued only after checkChangesFromServer has sent its request,
                // so the file-pair check always goes out first.
                case CHECK_CHANGE_FROM_SERVER:
                    checkChangesFromServer();
                    handler.sendEmptyMessage(CHECK_1680_POLYGON_DB_FROM_SERVER);
                    break;
                case CHECK_1680_POLYGON_DB_FROM_SERVER:
                    check1860DatabaseFromServer();
                    break;
                case START_SYNC_FILE_PROCESS:
                    startSyncFileProcess((String )msg.obj);
                    break;
                // A null payload is skipped instead of being dereferenced.
                case DECOMPRESS_FILE:
                    DecompressNeededInformation decompressNeededInformation = (DecompressNeededInformation)msg.obj;
                    if (decompressNeededInformation != null){
                        decompressFiles(decompressNeededInformation.item,decompressNeededInformation.isAirmapDatabase,decompressNeededInformation.file);
                    }
                    break;
                case START_SYNC_1860_DATABASE:
                    startSync1860DatabaseProcess((String )msg.obj);
                    break;
                // Decrypts the whole downloaded file in memory, unzips the result through
                // ZipHelper and then tidies PATH; any exception is only logged and leaves
                // isDownloading1860DatabaseFromServer set, so check1860DatabaseFromServer will not
                // send another request.
                case DECRYPT_AND_UNZIP_1860_DATABASE:
                    try {
                        FileInputStream fileInputStream = new FileInputStream((File) msg.obj);
                        // CryptoUtil.getKeyBytes turns the key string into bytes before the AES
                        // key spec is built.
                        SecretKeySpec spec = new SecretKeySpec(CryptoUtil.getKeyBytes(SDK_1860_DATABASE_DECRYPTION_AES_KEY), "AES");
                        byte[] zipBytes = AesUtil.decrypt(inputStream2Bytes(fileInputStream), spec);
                        ZipHelper.getInstance().unZip(context, zipBytes);
                        File file = new File(PATH);

                        // startSync1860DatabaseProcess saved the download as PATH +
                        // POLYGON_DATABASE_DB_NAME_NORMAL, so the else branch removes that
                        // encrypted file once its bytes are unzipped; if PATH is missing it is
                        // only created.
                        if (!file.exists()){
                            DJILog.d("DatabaseUpdate", "file path does not exist: " + PATH);
                            file.mkdir();
                        }else {
                            //如果已经有文件了，则删除原文件
                            File originDBFile = new File(PATH + POLYGON_DATABASE_DB_NAME_NORMAL);
                            if (originDBFile.exists()){
                                DJILog.d("DatabaseUpdate", "need delete file");
                                originDBFile.delete();
                            }
                        }

                        // Cleared only on this success path, right before the controller is told
                        // to reload its database.
                        isDownloading1860DatabaseFromServer = false;
                        DJIFlyForbidController.getInstance().refreshDatabase();
                    }catch (Exception e){
                        DJILog.d("DatabaseUpdate", "DECRIPT file failed: " + e.getMessage());
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Bundles the arguments of decompressFiles so they can travel in one Message.obj from the
     * download callbacks to the handler thread.
     */
    private class DecompressNeededInformation{
        public boolean isAirmapDatabase;
        public File file;
        public SyncFileInformationItem item;

        public DecompressNeededInformation(SyncFileInformationItem item, File file, boolean isAirmapDatabase){
            this.isAirmapDatabase = isAirmapDatabase;
            this.file = file;
            this.item = item;
        }
    }

    /**
     * Reads the whole stream as text in chunks of 4096 chars; a null or empty encoding means
     * utf-8, and an unsupported encoding or read error returns an empty string rather than a
     * partial result.
     */
    private String InputStream2String(InputStream in, String encoding) {
        char[] buffer = new char[4096];
        try {
            if (encoding == null || encoding.equals("")) {
                encoding = "utf-8";
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, encoding));
            StringBuffer inputStringBuffer = new StringBuffer();
            while (true) {
                int l = bufferedReader.read(buffer);
                if (l == -1) {
                    break;
                }
                inputStringBuffer.append(buffer, 0, l);
            }
            return inputStringBuffer.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return "";
    }

    /**
     * Asks the 1860 endpoint whether the local polygon database version is current; while the
     * controller is still loading that database, it re-posts itself every 1000 ms instead of
     * sending a request.
     */
    private void check1860DatabaseFromServer(){
        if (DatabaseAvailabilityCentralController.getInstance().isLoading1860Database()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    check1860DatabaseFromServer();
                }
            },1000);
            return;
        }

        // The flag turns a second call into a no-op while an earlier check or download is still
        // under way.
        if (!isDownloading1860DatabaseFromServer){

            isDownloading1860DatabaseFromServer = true;
            NFZLogUtil.LOGD("GeoSyncFileService check1860DatabaseFromServer start");
            String localVersion = FlyfrbPolygonMainDbManager.getInstance().getVersionStr();

            if (localVersion == null || localVersion.isEmpty())
            {
                localVersion = "00.00.00.00";
            }

            long time = System.currentTimeMillis();
            String str = localVersion + time;

            //generate signature
            String signature = CryptoUtil.sign(str, SDK_SIGNATURE_KEY);

            //make request need information
            AjaxParams fp = new AjaxParams();
            fp.put("version", localVersion);
            fp.put("timestamp", time + "");
            fp.put("signature", signature);

            String api = SYNC_DATABASE_1860_FROM_FORMAL_SERVER_API;
            HttpClientProvider.getHttpClient().a(api, fp, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    DJILog.d("DatabaseUpdate", "check1860DatabaseFromServer failed: " + errorNo);
                    DJILog.d("DatabaseUpdate", "check1860DatabaseFromServer failed: " + strMsg);
                    // Clearing the flag lets the next CHECK_1680_POLYGON_DB_FROM_SERVER message
                    // try again.
                    isDownloading1860DatabaseFromServer = false;
                }

                @Override
                public void onLoading(long count, long current) {

                }

                @Override
                public void onStart(boolean isCache) {

                }

                @Override
                public void onSuccess(String strMsg) {
                    DJILog.d("DatabaseUpdate", "check1860DatabaseFromServer result: " + strMsg);
                    NFZLogUtil.LOGD("GeoSyncFileService check1860DatabaseFromServer end");
                    // The response is parsed on the handler thread by
                    // startSync1860DatabaseProcess, not in this callback.
                    handler.sendMessage(Message.obtain(handler, START_SYNC_1860_DATABASE, strMsg));
                }
            });
        }
    }

    /**
     * Extracts a downloaded archive into a folder named after it, then marks that dataset ready to
     * load; if the file no longer exists, nothing happens.
     */
    private void decompressFiles(SyncFileInformationItem item,boolean isAirmapDatabase,File file){
        NFZLogUtil.LOGD("GeoSyncFileService decompressFiles start " + item.filename);

        if (file.exists()) {
            try {
                String fileNameWithoutSuffix = getFileNameWithoutSuffix(item.filename);
                // For item.filename "nfz.zip" the output folder is PATH + "nfz" + separator, the
                // same folder that loadDataAirmapToDataBase later lists.
                String outPutUnZipPath = PATH + fileNameWithoutSuffix + File.separator;
                File unZipedfile = new File(outPutUnZipPath);
                ZipHelper helper = ZipHelper.getInstance();
                helper.ectract(file.getAbsolutePath(), outPutUnZipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NFZLogUtil.LOGD("GeoSyncFileService decompressFiles end " + item.filename);
            // The ready flag is set even when extraction threw, because the exception is caught
            // above.
            setUpTheReadyFlag(isAirmapDatabase);
        }
    }

    /**
     * Resolves PATH and PATH + filename to canonical paths and accepts the name only if it lies
     * strictly below PATH: "a.zip" passes, while "../a.zip", null, an empty name (which resolves
     * to PATH itself) or an IOException give false.
     */
    private boolean isInsideDatabaseFolder(String filename) {
        if (filename == null) {
            return false;
        }
        try {
            String basePath = new File(PATH).getCanonicalPath();
            String targetPath = new File(PATH + filename).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Drops the last four characters, as for a dot and a three-letter suffix, so "nfz.zip" becomes
     * "nfz"; a name shorter than four characters throws StringIndexOutOfBoundsException.
     */
    private String getFileNameWithoutSuffix(String filename) {
        String fileNameWithoutSuffix = filename.substring(0, filename.length() - 4);
        return fileNameWithoutSuffix;
    }

    /**
     * LazyHolder is initialised on the first call, so the single instance is built lazily, and
     * class initialisation makes that thread-safe.
     */
    public static GeoSyncFileService getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Copies the stream into a byte array with reads of up to 16384 bytes; on an IOException it
     * logs and returns whatever was read so far.
     */
    private byte[] inputStream2Bytes(InputStream in) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[16384];
        try {
            while (true) {
                int count = in.read(data, 0, data.length);
                if (count == -1) {
                    break;
                }
                bos.write(data, 0, count);
            }
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * Loads elements from the bundled raw flyforbid resource through finalDb, then stores the
     * current time and the dji item's filename and uuid in preferences, so the next
     * checkChangesFromServer reports them.
     */
    private void loadDJIDataToDatabase(){
        NFZLogUtil.LOGD("GeoSyncFileService Start loading DJI data");
        updateTimeLeastDji = sharedPref.getLong(FLY_FORBID_UPDATE_KEY, 0);
        FlyforbidServerResult response = JsonUtil.fromJson(InputStream2String(context.getResources().openRawResource(R.raw.flyforbid), "utf-8"), FlyforbidServerResult.class);
        // An unparsable or empty resource skips the database work, but the name, uuid and time are
        // still stored.
        if (!(response == null || response.release_limits == null || response.release_limits.size() <= 0)) {
            finalDb.a(FlyForbidElement.class);
            finalDb.b(new FlyForbidElement());
            Iterator it = response.release_limits.iterator();
            while (it.hasNext()) {
                FlyForbidElement element = (FlyForbidElement) it.next();
                // Null text fields become empty strings before each element is passed to finalDb.
                if (element.city == null) {
                    element.city = "";
                }
                if (element.name == null) {
                    element.name = "";
                }
                if (element.points == null) {
                    element.points = "";
                }
                finalDb.c(element);
            }
            finalDb.a();
        }
        NFZLogUtil.LOGD("GeoSyncFileService checkInitFromLocalJson dji done");

        // djiSyncFileInformaitonItem must be non-null here; onEventBackgroundThread checks this
        // before calling.
        editor.putLong(FLY_FORBID_UPDATE_KEY, System.currentTimeMillis());
        editor.putString(DJI_FILE_NAME, djiSyncFileInformaitonItem.filename);
        editor.putString(DJI_FILE_UUID, djiSyncFileInformaitonItem.uuid);
        editor.commit();
        NFZLogUtil.LOGD("Finished loading DJI data");
    }

    /**
     * Decrypts each regular file in the airmap extraction folder, parses it as JSON and passes its
     * elements to finalDb, then stores the time and the airmap item's name and uuid in
     * preferences.
     */
    private void loadDataAirmapToDataBase(){
        NFZLogUtil.LOGD("GeoSyncFileService Start loading airmap data start");

        // finalDb.a with the element class runs only before the first file that has elements,
        // while finalDb.b runs once for each such file.
        boolean isFirstFile = true;
        updateTimeLeastAirmap = sharedPref.getLong(FLY_FORBID_UPDATE_KEY_AIRMAP, 0);

        String fileNameWithoutSuffix = getFileNameWithoutSuffix(airmapSyncFileInformaitonItem.filename);

        File file = new File(PATH + fileNameWithoutSuffix + File.separator);
        File[] files = file.listFiles();
        try {
            FlyforbidServerResultAirMap response = null;

            // If the folder is missing, listFiles returns null and the loop throws; that error,
            // like any decrypt or parse failure, is caught below, which stops the remaining files
            // but still reaches the preference update.
            for(File dbFile : files){
                if (!dbFile.isDirectory()){

                    FileInputStream fileInputStream= new FileInputStream(dbFile);
                    // These files use a different native AES key from the 1860 database, and the
                    // key is fetched again for each file.
                    SecretKeySpec spec = new SecretKeySpec(CryptoUtil.getKeyBytes(SDKRelativeJNI.native_getGeoAESKeys()), "AES");
                    byte[] bytes = inputStream2Bytes(fileInputStream);

                    byte[] decryptedBytes = AesUtil.decryptBytes(bytes, spec, false);
                    String fileString = BytesUtil.getString(decryptedBytes);
                    response = JsonUtil.fromJson(fileString, FlyforbidServerResultAirMap.class);

                    if (!(response == null || response.release_limits == null || response.release_limits.size() <= 0)) {
                        if (isFirstFile){
                            finalDb.a(FlyForbidElementAirMap.class);
                            isFirstFile = false;
                        }
                        finalDb.b(new FlyForbidElementAirMap());
                        Iterator it = response.release_limits.iterator();
                        while (it.hasNext()) {
                            FlyForbidElementAirMap element = (FlyForbidElementAirMap) it.next();
                            if (element.points == null) {
                                element.points = "";
                            }
                            if (element.city == null) {
                                element.city = "";
                            }
                            if (element.name == null) {
                                element.name = "";
                            }
                            finalDb.c(element);
                        }
                        finalDb.a();
                    }
                    NFZLogUtil.LOGD("GeoSyncFileService " + dbFile.getName());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        NFZLogUtil.LOGD("GeoSyncFileService checkInitFromLocalJson airmap done");
        NFZLogUtil.savedLOGD("GeoSyncFileService nfz log 0 s d");

        // Stored on every run, even when no file loaded, so checkChangesFromServer sends this
        // filename and uuid next time.
        editor.putLong(FLY_FORBID_UPDATE_KEY_AIRMAP, System.currentTimeMillis());
        editor.putString(AIRMAP_FILE_NAME, airmapSyncFileInformaitonItem.filename);
        editor.putString(AIRMAP_FILE_UUID, airmapSyncFileInformaitonItem.uuid);
        editor.commit();
        NFZLogUtil.LOGD("Start loading ");
    }

    /**
     * Picks the ready flag by dataset: true means airmap, false means dji.
     */
    private void setUpTheReadyFlag(boolean isAirmapDatabaseNeedsUpdate){
        if(isAirmapDatabaseNeedsUpdate){
            isReadyToReplaceAirmapDataBase = true;
        }else{
            isReadyToReplaceDJIDataBase = true;
        }
    }

    /**
     * Uses the same routing as setUpTheReadyFlag; a later download for the same dataset replaces
     * the held item.
     */
    private void setUpTheSyncItemOfTheDataBase(SyncFileInformationItem item, boolean isAirmapDatabaseNeedsUpdate){
        if(isAirmapDatabaseNeedsUpdate){
            airmapSyncFileInformaitonItem = item;
        }else{
            djiSyncFileInformaitonItem = item;
        }
    }

    /**
     * Parses the 1860 check response and starts a download only for DATABASE_1860_NEEDS_UPDATE; a
     * response that does not parse does nothing.
     */
    private void startSync1860DatabaseProcess(String result){
        DJILog.d("DatabaseUpdate", "startSync1860DatabaseProcess start");
        NFZLogUtil.LOGD("GeoSyncFileService startSync1860DatabaseProcess start :" + result);

        Sync1860ApiResult syncApiResult = JsonUtil.fromJson(result, Sync1860ApiResult.class);
        if (syncApiResult != null) {
            DJILog.d("DatabaseUpdate", "GeoSyncFileService result : " + syncApiResult.status);
            // Status values other than the four constants fall through with no action.
            switch (syncApiResult.status){
                case DATABASE_1860_NEEDS_UPDATE:
                    DJILog.d("DatabaseUpdate", "DATABASE_1860_NEEDS_UPDATE");
                    String filenameSetDownloadPath = POLYGON_DATABASE_DB_NAME_NORMAL;
                    String url = syncApiResult.url.replace("\\u0026","&");
                    // The download is always saved under POLYGON_DATABASE_DB_NAME_NORMAL, and the
                    // decrypt step relies on that name when it cleans up PATH.
                    SyncFileInformationItem item = new SyncFileInformationItem(url,filenameSetDownloadPath);
                    sync1860File(item,true);
                    break;

                case DATABASE_1860_NO_UPDATE:
                    DJILog.d("DatabaseUpdate", "DATABASE_1860_NO_UPDATE");
                    break;

                case DATABASE_1860_INVALID_SIGNATURE:
                    DJILog.d("DatabaseUpdate", "DATABASE_1860_INVALID_SIGNATURE");
                    break;

                case DATABASE_1860_WRONG_PARAMETERS:
                    DJILog.d("DatabaseUpdate", "DATABASE_1860_WRONG_PARAMETERS");
                    break;
            }
            isDownloadingFileFromServer = false;
            NFZLogUtil.LOGD( "GeoSyncFileService startSyncFileProcess end");
        }
    }

    /**
     * Parses the file-pair response and starts zero, one or two downloads depending on status; 0
     * and unknown values start none.
     */
    private void startSyncFileProcess(String offlineFileResult){
        NFZLogUtil.LOGD( "GeoSyncFileService startSyncFileProcess start");
        SyncApiResult syncApiResult = JsonUtil.fromJson(offlineFileResult, SyncApiResult.class);
        if(syncApiResult != null){
            NFZLogUtil.LOGD("GeoSyncFileService result : " + syncApiResult.status);
            switch (syncApiResult.status){
                case NONE_OF_THEM_NEEDS_UPDATE:
                    break;
                case ONLY_AIRMAP_NEEDS_UPDATE:
                    syncFile(syncApiResult.airmap,true);
                    break;
                case ONLY_DJI_NEEDS_UPDATE:
                    syncFile(syncApiResult.dji,false);
                    break;
                case BOTH_OF_THEM_NEED_UPDATE:
                    // Each call records its own item and, later, its own ready flag, so the airmap
                    // and dji downloads do not overwrite each other's state.
                    syncFile(syncApiResult.airmap,true);

                    syncFile(syncApiResult.dji,false);
                    break;
            }
            // Cleared once the downloads are started, not when they finish, so a new check may
            // begin while they are still running.
            isDownloadingFileFromServer = false;
            NFZLogUtil.LOGD( "GeoSyncFileService startSyncFileProcess end");
        }
    }

    /**
     * Removes any earlier copy at PATH + item.filename, downloads the 1860 database there and
     * hands the file to the decrypt step.
     */
    private void sync1860File(final SyncFileInformationItem item, final boolean downloading1860Database){
        FinalHttp finalHttp = HttpClientProvider.getHttpClient();

        File file = new File(PATH);
        if (!file.exists()) {
            DJILog.d("DatabaseUpdate", "file path does not exist: " + PATH);
            file.mkdir();
        }else {
            //如果已经有文件了，则删除原文件
            File originDBFile = new File(PATH + item.filename);
            if (originDBFile.exists()){
                DJILog.d("DatabaseUpdate", "need delete file");
                originDBFile.delete();
            }
        }

        // A failed download is only logged here.
        finalHttp.a(item.url, PATH + item.filename, true, new AjaxCallBack<File>() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                DJILog.d("DatabaseUpdate", "check1860DatabaseFromServer failed: " + errorNo);
                DJILog.d("DatabaseUpdate", "check1860DatabaseFromServer failed: " + strMsg);
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onStart(boolean isCache) {

            }

            @Override
            public void onSuccess(File t) {
                DJILog.d("DatabaseUpdate", "sync1860File onSuccess");
                // Decryption runs on the handler thread, using the File that the client reports.
                handler.sendMessage(Message.obtain(handler, DECRYPT_AND_UNZIP_1860_DATABASE, t));
            }
        });
    }

    /**
     * Downloads one dataset archive after checking that its name stays inside PATH, then queues
     * extraction of the file on the handler thread.
     */
    private void syncFile(SyncFileInformationItem syncFileInformationItem, final boolean isAirmapDataBaseNeedsUpdate) {
        final SyncFileInformationItem item = syncFileInformationItem;
        FinalHttp finalHttp = HttpClientProvider.getHttpClient();

        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdir();
        }

        // The server-supplied name is joined to PATH for the download target and the later
        // extraction, so a name that resolves outside PATH is refused before anything is recorded.
        if (!isInsideDatabaseFolder(item.filename)) {
            NFZLogUtil.LOGD("GeoSyncFileService syncFile invalid file name: " + item.filename);
            return;
        }

        // Recorded before the download so the loaders can find the filename and uuid once the
        // ready flag is set.
        setUpTheSyncItemOfTheDataBase(item,isAirmapDataBaseNeedsUpdate);
        finalHttp.a(item.url, PATH + item.filename, true, new AjaxCallBack<File>() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                // Other error numbers are ignored: the item stays recorded but its ready flag is
                // never set, so no load follows.
                if (errorNo == DOWNLOAD_FILE_ERROR_FILE_HAS_ALREADY_EXIST){
                    File file = new File(PATH + item.filename);
                    if (file.exists()) {
                        DecompressNeededInformation decompressInformaiton = new DecompressNeededInformation(item,file,isAirmapDataBaseNeedsUpdate);
                        handler.sendMessage(Message.obtain(handler, DECOMPRESS_FILE, decompressInformaiton));
                    }
                }
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onStart(boolean isCache) {

            }

            @Override
            public void onSuccess(File t) {
                DecompressNeededInformation decompressInformaiton = new DecompressNeededInformation(item,t,isAirmapDataBaseNeedsUpdate);
                handler.sendMessage(Message.obtain(handler, DECOMPRESS_FILE, decompressInformaiton));
            }
        });
    }

    /**
     * Sends the stored or default filename and uuid of both datasets, with a timestamp and
     * signature; the response reaches startSyncFileProcess through the handler.
     */
    public void checkChangesFromServer() {
        if (!isDownloadingFileFromServer){

            isDownloadingFileFromServer = true;
            NFZLogUtil.LOGD("GeoSyncFileService checkChangesFromServer start");
            String airmap_filename = sharedPref.getString(AIRMAP_FILE_NAME, DEFAULT_AIRMAP_FILE_NAME);
            String airmap_uuid = sharedPref.getString(AIRMAP_FILE_UUID, DEFAULT_AIRMAP_FILE_UUID);
            String dji_filename = sharedPref.getString(DJI_FILE_NAME, DEFAULT_DJI_FILE_NAME);
            String dji_uuid = sharedPref.getString(DJI_FILE_UUID, DEFAULT_DJI_FILE_UUID);

            long time = System.currentTimeMillis();
            // The signed text is airmap name, dji name, airmap uuid, dji uuid and time joined in
            // that order, which differs from the order of the request fields below.
            String str = airmap_filename + dji_filename + airmap_uuid + dji_uuid + time;

            //generate signature
            String signature = CryptoUtil.sign(str, ANDROID_SIGNATURE_AES_KEY);

            //make request need information
            AjaxParams fp = new AjaxParams();
            fp.put("airmap_filename", airmap_filename);
            fp.put("airmap_uuid", airmap_uuid);
            fp.put("dji_filename", dji_filename);
            fp.put("dji_uuid", dji_uuid);
            fp.put("os", OS);
            fp.put("timestamp", time + "");
            fp.put("signature", signature);

            String api = SYNC_FILE_FROM_SERVER_API;
            HttpClientProvider.getHttpClient().b(api, fp, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    // A failure only clears the flag, so the next CHECK_CHANGE_FROM_SERVER message
                    // can try again.
                    isDownloadingFileFromServer = false;
                }

                @Override
                public void onLoading(long count, long current) {

                }
                @Override
                public void onStart(boolean isCache) {

                }

                @Override
                public void onSuccess(String strMsg) {
                    NFZLogUtil.LOGD("GeoSyncFileService checkChangesFromServer end");
                    handler.sendMessage(Message.obtain(handler, START_SYNC_FILE_PROCESS, strMsg));
                }
            });
        }
    }

    /**
     * Undoes the EventBus registration made in init; the handler and the flags keep their state.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run before anything else; the message is sent last because it triggers
     * checkChangesFromServer, which reads the sharedPref and PATH set above.
     */
    public void init(Context context) {
        this.context = context;
        // For package "com.example.app" the path ends in "/com.example.app/databases/".
        PATH =  Environment.getExternalStorageDirectory().getPath() + "/DJI/" + context.getPackageName() + "/databases/";
        finalDb = DJIFlyForbidController.getInstance(context).getDb();
        EventBus.getDefault().register(this);
        // Preferences come from the DJISDKManager context, not from the context passed in.
        sharedPref = PreferenceHelper.getPreferences(DJISDKManager.getInstance().getContext());
        editor = sharedPref.edit();
        handler.sendEmptyMessage(CHECK_CHANGE_FROM_SERVER);
    }

    /**
     * EventBus calls this on a background thread for each DataOsdGetPushCommon event; a prepared
     * dataset is loaded only while isMotorUp is false.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon event) {
        if (!event.isMotorUp()){
            if (isReadyToReplaceAirmapDataBase
                    && airmapSyncFileInformaitonItem != null
                    && !isReplacingAirmapDatabase
                    && DatabaseAvailabilityCentralController.getInstance().isReadyToRefreshAirmapDatabase())
            {
                // The flag is set before loading, so an event that arrives during the load does
                // not start a second one.
                isReplacingAirmapDatabase = true;
                loadDataAirmapToDataBase();
            }

            // Both checks run on the same event, so the airmap and dji datasets can load one after
            // the other.
            if (isReadyToReplaceDJIDataBase
                    && djiSyncFileInformaitonItem != null
                    && !isReplacingDjiDatabase
                    && DatabaseAvailabilityCentralController.getInstance().isReadyToRefreshAirmapDatabase())
            {
                isReplacingDjiDatabase = true;
                loadDJIDataToDatabase();
            }
        }
    }

    private static class LazyHolder {
        private static final GeoSyncFileService INSTANCE = new GeoSyncFileService();
    }
}
