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
}
