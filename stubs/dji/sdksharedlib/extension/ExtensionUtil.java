// Stand-in for the vendor SDK's missing ExtensionUtil: shorthand for reading and setting cache keys.
package dji.sdksharedlib.extension;

import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

/**
 * The get...Value(name) forms return the data kept for the component's key (null when none is);
 * the forms with a callback read the key through DJISDKCache.getValue. The forms without a
 * component (get, getFlag, getValue, getCachedValue, fetchValue, getValueAsync, the listener
 * forms) match the param key name in any component.
 */
public class ExtensionUtil {

    public static boolean toBoolean(Object value) {
        return value instanceof Boolean && (Boolean) value;
    }

    public static boolean asBoolean(Object value) {
        return toBoolean(value);
    }

    public static long asLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static int toSignalQuality(Object value) {
        return toInt(value);
    }

    public static int convertSignalQuality(Object value) {
        return toInt(value);
    }

    public static Object getFlightControllerKeyValue(String paramKey) {
        return keptData(KeyHelper.getFlightControllerKey(paramKey));
    }

    public static Object getFlightControllerValue(String paramKey) {
        return keptData(KeyHelper.getFlightControllerKey(paramKey));
    }

    public static void getFlightControllerValue(String paramKey, DJIGetCallback callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getFlightControllerKey(paramKey), callback);
    }

    public static Object getProductKeyValue(String paramKey) {
        return keptData(KeyHelper.getProductKey(paramKey));
    }

    /**
     * A property of the product.
     */
    public static Object getProperty(String paramKey) {
        return keptData(KeyHelper.getProductKey(paramKey));
    }

    public static Object getCameraValue(String paramKey) {
        return keptData(KeyHelper.getCameraKey(paramKey));
    }

    public static Object getGimbalValue(String paramKey) {
        return keptData(KeyHelper.getGimbalKey(paramKey));
    }

    public static Object getBatteryValue(String paramKey) {
        return keptData(KeyHelper.getBatteryKey(paramKey));
    }

    public static void setBatteryValue(String paramKey, Object value, DJISetCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getBatteryKey(paramKey), value, callback);
    }

    public static Object getRemoteControllerValue(String paramKey) {
        return keptData(KeyHelper.getRemoteControllerKey(paramKey));
    }

    public static void getRemoteControllerValue(String paramKey, DJIGetCallback callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getRemoteControllerKey(paramKey), callback);
    }

    public static void getHandheldControllerValue(String paramKey, DJIGetCallback callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getHandheldControllerKey(paramKey), callback);
    }

    public static Object getValue(String paramKey) {
        return keptData(paramKey);
    }

    public static Object getCachedValue(String paramKey) {
        return keptData(paramKey);
    }

    public static Object get(String paramKey) {
        return keptData(paramKey);
    }

    public static Object getFlag(String paramKey) {
        return keptData(paramKey);
    }

    public static void getValue(String paramKey, DJIGetCallback callback) {
        DJISDKCache.getInstance().getValueByName(paramKey, callback);
    }

    public static void getValueAsync(String paramKey, DJIGetCallback callback) {
        DJISDKCache.getInstance().getValueByName(paramKey, callback);
    }

    public static void fetchValue(String paramKey, DJIGetCallback callback) {
        DJISDKCache.getInstance().getValueByName(paramKey, callback);
    }

    public static void startListening(DJIParamAccessListener listener, String paramKey) {
        DJISDKCache.getInstance().startListeningByName(paramKey, listener);
    }

    public static void registerListener(DJIParamAccessListener listener, String paramKey) {
        DJISDKCache.getInstance().startListeningByName(paramKey, listener);
    }

    public static void listenForKeys(DJIParamAccessListener listener, String... paramKeys) {
        for (String paramKey : paramKeys) {
            DJISDKCache.getInstance().startListeningByName(paramKey, listener);
        }
    }

    public static void addListener(DJIParamAccessListener listener, String[] paramKeys) {
        listenForKeys(listener, paramKeys);
    }

    public static void removeListeners(DJIParamAccessListener listener) {
        DJISDKCache.getInstance().stopListening(listener);
    }

    public static void stopListening(DJIParamAccessListener listener) {
        DJISDKCache.getInstance().stopListening(listener);
    }

    private static Object keptData(ParamKey key) {
        DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(key);
        return value == null ? null : value.getData();
    }

    private static Object keptData(String paramKey) {
        DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValueByName(paramKey);
        return value == null ? null : value.getData();
    }
}
