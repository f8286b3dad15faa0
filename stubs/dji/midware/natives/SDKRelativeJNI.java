// Stand-in for the vendor SDK's missing SDKRelativeJNI: the licence gate; it holds no URL, key, file name or password and never activates.
package dji.midware.natives;

/**
 * The native library is not here. Every string is empty and both checks answer false, so the SDK
 * never counts as registered or activated.
 */
public class SDKRelativeJNI {
    public static boolean native_isSDKActivated() {
        return false;
    }

    public static boolean native_isRunningIVT(String path) {
        return false;
    }

    public static String native_getUsbAccessoryAttachedString() {
        return "";
    }

    public static String native_getSyncFileFromServerApi() {
        return "";
    }

    public static String native_getSync1860DbFromServerApi() {
        return "";
    }

    public static String native_getSync1860DbFromTestingServerApi() {
        return "";
    }

    public static String native_get1860DbDownloadedFileName() {
        return "";
    }

    public static String native_get1860DbDownloadedFileNameForTesting() {
        return "";
    }

    public static String native_get1860PolygonDbDecryptedFileName() {
        return "";
    }

    public static String native_getEncryptedLocalDbFileName() {
        return "";
    }

    public static String native_getDbEncryptionPWD() {
        return "";
    }

    public static String native_getGeoAirmapFileName() {
        return "";
    }

    public static String native_getGeoAirmapUuid() {
        return "";
    }

    public static String native_getGeoDjiFileName() {
        return "";
    }

    public static String native_getGeoDjiFileUuid() {
        return "";
    }

    public static String native_getGeoSignatureKey() {
        return "";
    }

    public static String native_getGeo1860DbSDKSignatureKeys() {
        return "";
    }

    public static String native_getGeo1860DbAESKeys() {
        return "";
    }

    public static String native_getGeoAESKeys() {
        return "";
    }

    public static String native_getStatTestUrl() {
        return "";
    }

    public static String native_getSDKConfigFileName() {
        return "";
    }

    public static String native_getRequestKey() {
        return "";
    }

    public static String native_getServerUrl() {
        return "";
    }

    /**
     * Checks the server's answer to an online registration; without the library no answer can be
     * read, so it reports 3, the server's answer not understood.
     */
    public static int native_startRegistration(String response, String appKey, String packageName) {
        return 3;
    }

    /**
     * Checks for a licence stored by an earlier registration; there is none here, so it reports
     * -5, no internet connection to register through.
     */
    public static int native_startRegistrationWithoutInternet(String packageName, String appKey) {
        return -5;
    }
}
