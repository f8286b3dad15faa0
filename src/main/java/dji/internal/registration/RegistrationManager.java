/*
 * Registers the host app's SDK key on a background thread and reports outcomes through
 * RegistrationCallback. initialize must run before start2, because the worker reads the stored
 * Context and callback. When access is not already allowed, the worker validates the manifest key
 * and a device UUID, then pings a test URL. If the URL is reachable it posts an encrypted payload
 * to the server and hands the reply to native code; otherwise native code checks the key offline.
 * A comma-separated local record of start count, install id, product name and serial is read,
 * incremented and rewritten along the way, and is embedded in the online payload.
 */
package dji.internal.registration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.util.WifiStateUtil;
import dji.log.DJILog;
import dji.midware.natives.SDKRelativeJNI;
import dji.sdk.sdkmanager.DJISDKManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.CharBuffer;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RegistrationManager {
    public static final String TAG = "Registration";
    /**
     * The reachability test URL and the config file name both come from native code;
     * hasLocalRecord only checks whether that config file exists.
     */
    private static final String statTestUrl = SDKRelativeJNI.native_getStatTestUrl();
    private static final String sdkConfigFileName = SDKRelativeJNI.native_getSDKConfigFileName();
    private static final String STORE_FILE_NAME = "test.json";    // filename of the statistics data accumulator
    /**
     * These are the positions of the four fields in registrationInfo and in the stored
     * comma-separated record; readers accept a record only when it splits into exactly four parts.
     */
    private static final int START_COUNT_INDEX = 0;
    private static final int INSTALL_UUID_INDEX = 1;
    private static final int PRODUCT_NAME_INDEX = 2;
    private static final int PRODUCT_SN_INDEX = 3;
    private String requestKey = SDKRelativeJNI.native_getRequestKey();
    private String serverUrl = SDKRelativeJNI.native_getServerUrl();
    private String[] registrationInfo = new String[]{"", "", "", ""};   //start count, install uuid, product name, product sn
    private int statusCode = 0;
    private Context context = null;
    /**
     * The callback is set by initialize and invoked from the worker thread, not from the thread
     * that called start2.
     */
    private RegistrationCallback callback;

    public RegistrationManager() {
    }

    public void release() {
    }

    public void initialize(Context context, RegistrationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns immediately: registration runs on a new thread while the analytics event is recorded
     * on the calling thread, so the callback may fire before or after this method returns.
     */
    public void start2() {
        new Thread() {
            @Override
            public void run() {
                performRegistration();
            }
        }.start();
        DJIAnalyticsEngine.getInstance().trackAppRegister();
    }

    /**
     * Translates a native status code into an SDK error. 0 means success, -1 and -2 share
     * INVALID_METADATA, and 9 and -4 both map to APP_KEY_LEVEL_NOT_PERMITTED. Any unlisted code,
     * such as -3 or 10, becomes COMMON_UNKNOWN.
     */
    private DJIError mapErrorCode(int statusCode) {
        DJIError result;
        switch (statusCode) {
            case 0:
                result = DJISDKError.REGISTRATION_SUCCESS;
                break;
            case 1:
                result = DJISDKError.APP_KEY_PROHIBITED;
                break;
            case 2:
                result = DJISDKError.MAX_ACTIVATION_COUNT_REACHED;
                break;
            case 3:
                result = DJISDKError.SERVER_PARSE_FAILURE;
                break;
            case 4:
                result = DJISDKError.APP_KEY_NOT_EXIST;
                break;
            case 5:
                result = DJISDKError.APP_KEY_INVALID_PLATFORM;
                break;
            case 6:
                result = DJISDKError.SERVER_WRITE_FAILURE;
                break;
            case 7:
                result = DJISDKError.SERVER_DATA_ABNORMAL;
                break;
            case 8:
                result = DJISDKError.BUNDLE_NOT_MATCH;
                break;
            case 9:
                result = DJISDKError.APP_KEY_LEVEL_NOT_PERMITTED;
                break;
            case -1:
            case -2:
                result = DJISDKError.INVALID_METADATA;
                break;
            case -4:
                result = DJISDKError.APP_KEY_LEVEL_NOT_PERMITTED;
                break;
            case -5:
                result = DJISDKError.COULD_NOT_CONNECT_TO_INTERNET;
                break;
            default:
                result = DJIError.COMMON_UNKNOWN;
                break;
        }
        return result;
    }

    /**
     * Validates the registration input data.
     *
     * @return {@link DJIError} in case of error, <code>null</code> otherwise.
     */
    private DJIError validateRegistrationInput(String appKey, String uuid) {
        // The checks run in order and each failure overwrites the previous one, so the last
        // failing check wins. An empty key also fails the length test and ends as INVALID_APP_KEY,
        // a failed security check reports EMPTY_APP_KEY, and a null uuid overrides everything
        // else.
        DJISDKError result = null;

        // check the app key
        if (appKey == null || "".equalsIgnoreCase(appKey)) {
            result = DJISDKError.EMPTY_APP_KEY;
        }
        // A valid key has exactly 24 ASCII letters or digits; for example, 24 characters that
        // include one hyphen fail.
        if (appKey != null && (appKey.length() != 24 || !isAlphanumeric(appKey))) {
            result = DJISDKError.INVALID_APP_KEY;
        }

        if (!dji.midware.security.crypto.SecurityCheck.isPassed()) {
            result = DJISDKError.EMPTY_APP_KEY;
        }

        if (uuid == null) {
            result = DJISDKError.REGISTRATION_INVALID_UUID;
        }

        return result;
    }

    private String fetchContent(String url) throws Exception {
        DJILog.d(TAG, "get content from url", true, true);
        StringBuilder s;
        if (!url.startsWith("http://")) {
            s = new StringBuilder();
            URL link;

            link = new URL(url);
            BufferedReader in;

            HttpsURLConnection connection = (HttpsURLConnection) link.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(360 * 1000);
            connection.setReadTimeout(600 * 1000);
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                    "UTF-8"));
            String curStr;
            while ((curStr = in.readLine()) != null) {
                s.append(curStr + "\n");
            }
            in.close();
            return s.toString();
        } else {
            s = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpParams hppa = client.getParams();
            HttpConnectionParams.setConnectionTimeout(hppa, 3 * 1000);
            HttpConnectionParams.setSoTimeout(hppa, 3 * 1000);
            HttpPost post = new HttpPost(url);
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            // A reply without an entity yields an empty string.
            if (entity != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 256);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    s.append(line + "\n");
                }
                reader.close();
            }
            return s.toString();
        }
    }

    /**
     * Dereferences the callback directly, so initialize must have supplied it before start2.
     */
    private void notifyResult(DJIError result) {
        callback.onResult(result);
    }

    /**
     * After these errors, registerOnline tries the offline path, but only when a local record
     * exists.
     */
    private boolean isRetryableError(DJIError error) {
        return error == DJISDKError.HTTP_TIMEOUT ||
                error == DJISDKError.INVALID_METADATA ||
                error == DJISDKError.SERVER_WRITE_FAILURE ||
                error == DJISDKError.SERVER_DATA_ABNORMAL ||
                error == DJISDKError.COMMON_UNKNOWN;
    }

    /**
     * check to see if a string is alphanumeric
     */
    private boolean isAlphanumeric(String s) {
        // The star also matches the empty string; the 24-character length check rejects that case
        // separately.
        String pattern = "[A-Z0-9a-z]*";
        return Pattern.compile(pattern).matcher(s).matches();
    }

    /**
     * Asks native code to validate the key against the package name without network access. On
     * status 0 it reports success first, then bumps the stored start count (a stored "4,..."
     * becomes "5,...") or starts a fresh record with "1", a random install id and N/A product
     * fields. On any other status it reports the mapped error and returns false.
     */
    private boolean registerWithoutInternet(String appKey, String uuid) {
        boolean result = true;
        int statusCode = SDKRelativeJNI.native_startRegistrationWithoutInternet(context.getPackageName(), appKey);
        if (statusCode == 0) {
            notifyResult(DJISDKError.REGISTRATION_SUCCESS);
            String[] previousRegistration = readRegistrationInfo();
            if (previousRegistration != null && previousRegistration.length == 4) {
                registrationInfo[START_COUNT_INDEX] = "" + (Integer.valueOf(previousRegistration[START_COUNT_INDEX]).intValue() + 1);
                registrationInfo[INSTALL_UUID_INDEX] = previousRegistration[INSTALL_UUID_INDEX];
                registrationInfo[PRODUCT_NAME_INDEX] = previousRegistration[PRODUCT_NAME_INDEX];
                registrationInfo[PRODUCT_SN_INDEX] = previousRegistration[PRODUCT_SN_INDEX];
            } else {
                registrationInfo[START_COUNT_INDEX] = "1";
                // The install id is the signed decimal form of the random UUID's high 64 bits, so
                // it can be negative.
                registrationInfo[INSTALL_UUID_INDEX] = UUID.randomUUID().getMostSignificantBits() + "";
                registrationInfo[PRODUCT_NAME_INDEX] = "N/A";
                registrationInfo[PRODUCT_SN_INDEX] = "N/A";
            }
            DJILog.d(TAG, "Not connection, but succeed");
            saveRegistrationInfo();
        } else {
            notifyResult(mapErrorCode(statusCode));
            result = false;
        }
        return result;
    }

    /**
     * Encodes the whole string as a UTF-8 query value and returns the input unchanged if encoding
     * throws. For example, "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc", because literal plus
     * signs are already %2B.
     */
    private String urlEncode(String url) {
        String result = url;
        try {
            result = URLEncoder.encode(url, "utf-8");
            //Encode spaces as "%20" instead of "+".
            result = result.replaceAll("\\+", "%20");
        } catch (Exception e) {
            DJILog.e(TAG, "Exception is: " + e.getMessage());
        }
        return result;
    }

    /**
     * Builds a comma-separated key=value payload with a brace-delimited info block, then updates
     * and saves the local record. It encrypts the payload with requestKey and returns serverUrl
     * followed by the app key and the URL-encoded ciphertext. It returns null when encryption
     * yields null.
     */
    private String buildRegistrationUrl(String appKey, String uuid) {
        String productSn = "N/A";
        String productName = "N/A";
        String installUuid;
        int startCount;
        String packageName = context.getPackageName();
        String unencryptedData = "app_key=" + appKey + ",uuid=" + uuid + ",platform=1" + ",auth=3";
        if (packageName != null) {
            unencryptedData += ",packageid=" + packageName;
        }

        String[] previousRegistration = readRegistrationInfo();

        if (previousRegistration != null && previousRegistration.length == 4) {
            startCount = Integer.valueOf(previousRegistration[START_COUNT_INDEX]).intValue() + 1;
            installUuid = previousRegistration[INSTALL_UUID_INDEX];
            productName = previousRegistration[PRODUCT_NAME_INDEX];
            productSn = previousRegistration[PRODUCT_SN_INDEX];
        } else {
            startCount = 1;
            installUuid = UUID.randomUUID().getMostSignificantBits() + "";
        }
        registrationInfo[START_COUNT_INDEX] = "" + startCount;
        registrationInfo[INSTALL_UUID_INDEX] = installUuid;
        registrationInfo[PRODUCT_NAME_INDEX] = productName;
        registrationInfo[PRODUCT_SN_INDEX] = productSn;

        // The record is saved before the request is sent, so the start count grows with every
        // online attempt, whether or not that attempt succeeds.
        saveRegistrationInfo();

        String sdkInfo = "" + DJISDKManager.getInstance().getSDKVersion();
        unencryptedData += ",info=" + "{";
        // Every value is wrapped in quotes, including numeric ones such as the start count and the
        // API level.
        unencryptedData += "\"numberofstart\":" + "\"" + startCount + "\"";
        unencryptedData += ",\"installuuid\":" + "\"" + installUuid + "\"";
        unencryptedData += ",\"systemname\":" + "\"" + Build.MANUFACTURER + "\"";
        unencryptedData += ",\"modelname\":" + "\"" + Build.MODEL + "\"";
        unencryptedData += ",\"systemversion\":" + "\"" + Build.VERSION.SDK_INT + "\"";
        unencryptedData += ",\"productname\":" + "\"" + productName + "\"";
        unencryptedData += ",\"productsn\":" + "\"" + productSn + "\"";
        unencryptedData += ",\"sdkversion\":" + "\"" + sdkInfo + "\"";
        unencryptedData += "}";
        //Encrypt the payload with the request key
        unencryptedData = dji.midware.security.crypto.Encryptor.getInstance().encrypt(unencryptedData, requestKey);

        String result = null;
        if (unencryptedData != null) {
            // Only the data value is URL-encoded. The app key is appended as is, and the
            // 24-character alphanumeric check keeps it free of reserved characters.
            result = serverUrl + "app_key=" + appKey + "&data=" + urlEncode(unencryptedData);
        }
        return result;
    }

    /**
     * When access is already allowed, success is reported with no validation or network use.
     * Otherwise a validation error is reported at once; an unreachable test URL, after a ping of
     * up to 3000 ms, leads to offline registration, and a reachable one leads to online
     * registration.
     */
    private void performRegistration() {
        if (DJISDKManager.shouldAllowAccessToSDK()) {
            notifyResult(DJISDKError.REGISTRATION_SUCCESS);
        } else {
            String appKey = readApiKey();
            String uuid = buildDeviceUuid();

            DJIError validationResult = validateRegistrationInput(appKey, uuid);
            if (validationResult != null) {  //result is null if everything goes ok.
                notifyResult(validationResult);
            } else if (!WifiStateUtil.ping(statTestUrl, 3000)) {  //this check may take up to 3 seconds
                // Offline registration has already notified the callback either way; this return
                // only ends the method early.
                if (registerWithoutInternet(appKey, uuid)) {
                    return;
                }
            } else {
                registerOnline(appKey, uuid);
            }
        }
    }

    /**
     * Reads the com.dji.sdk.API_KEY entry from the app's manifest metadata. If the package lookup
     * fails, the result is "", which validation then rejects.
     */
    private String readApiKey() {
        String result;
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            result = ai.metaData.getString("com.dji.sdk.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            DJILog.e(TAG, "Exception is: " + e.getMessage());
            result = "";
        }
        return result;
    }

    /**
     * Reports REGISTRATION_AESENCRYPT_ERROR when the URL cannot be built. Otherwise it fetches the
     * reply, strips its newlines and lets native code judge it together with the key and the
     * package name.
     */
    private void registerOnline(String appKey, String uuid) {
        DJIError error = DJIError.COMMON_UNKNOWN;
        String unencrypedString = buildRegistrationUrl(appKey, uuid);

        String response = "";
        if (unencrypedString == null) {
            error = DJISDKError.REGISTRATION_AESENCRYPT_ERROR;
            notifyResult(error);

        } else {
            try {
                response = fetchContent(unencrypedString);
            } catch (Exception ex) {
                DJILog.e(TAG, "Exception when executing encrypt/decrypt functions");
            }
            int statusCode = SDKRelativeJNI.native_startRegistration(response.replace("\n", ""), appKey, context.getPackageName());
            if (statusCode == 0) {
                error = DJISDKError.REGISTRATION_SUCCESS;
                notifyResult(error);

            } else {
                error = mapErrorCode(statusCode);
                // A retryable error falls back to offline registration only when the native config
                // file exists. Without that file, or for any other error, the mapped error is
                // reported.
                if (isRetryableError(error)) {
                    if (hasLocalRecord()) {
                        if (!registerWithoutInternet(appKey, uuid)) {
                            notifyResult(error);
                        }
                    } else {          //No local record
                        notifyResult(error);
                    }
                } else { //Server Error, notify the caller
                    notifyResult(error);
                }
            }
        }
    }

    /**
     * Only tests whether the native config file can be opened in app-private storage; its contents
     * are not read.
     */
    private boolean hasLocalRecord() {
        boolean ret = false;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(sdkConfigFileName);
        } catch (FileNotFoundException e) {

        }
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
            }
            ret = true;
        }
        return ret;
    }

    //Installation count, install uuid, product name, product sn
    private String[] readRegistrationInfo() {
        // Reads the whole record at once into a buffer sized by available() and splits it on
        // commas, so "3,123,N/A,N/A" gives four parts. Returns null if the file is missing or
        // reading fails, which callers treat like a first start.
        String[] ret = null;
        try {
            FileInputStream fis = context.openFileInput(STORE_FILE_NAME);
            if (fis != null) {
                CharBuffer data = CharBuffer.allocate(fis.available());
                InputStreamReader reader = new InputStreamReader(fis, "utf-8");
                if (data != null) {
                    reader.read(data);
                }
                String str = new String(data.array());
                reader.close();
                fis.close();
                ret = str.split(",");
            }
        } catch (Exception e) {
            DJILog.e(TAG, "Exception is: " + e.getMessage());
        }

        return ret;
    }

    /**
     * The high 64 bits of the UUID come from ANDROID_ID's hash. The low 64 bits are the device-id
     * hash shifted left 32 bits, OR'ed with the SIM serial hash. Null values become the text
     * "null" through the "" + concatenation, so this never returns null.
     */
    private String buildDeviceUuid() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Receives registration outcomes on the worker thread. It can be called twice in one run: when
     * the offline fallback fails, it reports its own error and registerOnline then reports the
     * online error.
     */
    public interface RegistrationCallback {
        void onResult(DJIError result);
    }

    /**
     * Overwrites the private record with the four fields joined by commas, for example
     * "2,123,N/A,N/A". Fields must not contain commas, since the reader accepts exactly four
     * parts. Returns false when writing throws.
     */
    private boolean saveRegistrationInfo() {
        String data = registrationInfo[START_COUNT_INDEX] + "," + registrationInfo[INSTALL_UUID_INDEX]
                + "," + registrationInfo[PRODUCT_NAME_INDEX] + "," + registrationInfo[PRODUCT_SN_INDEX];
        boolean ret = true;
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(STORE_FILE_NAME, Context.MODE_PRIVATE);
            fos.write(data.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
