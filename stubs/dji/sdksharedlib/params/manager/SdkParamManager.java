// Stand-in for the vendor SDK's missing SdkParamManager: the flight-controller settings known by SDK names.
package dji.sdksharedlib.params.manager;

import dji.common.error.DJIError;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes the settings that have SDK names (such as "RoofAvoidance"), the intelligent
 * flight assistant's keys of those names. Which aircraft param stands behind an SDK name is not
 * known here, so every name is handed to the device under that key (DJISDKCache.toDevice), which
 * answers: setValue as a set, fetchValue as a get whose answer, a number, getParamInfo then gives
 * (null before one).
 */
public class SdkParamManager {
    private static final SdkParamManager INSTANCE = new SdkParamManager();

    private final Map<String, ParamInfo> fetched = new ConcurrentHashMap<>();

    private SdkParamManager() {
    }

    public static SdkParamManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(String name) {
        return true;
    }

    public void setValue(String name, Object value, CameraCallbacks.Callback callback) {
        DJISDKCache.getInstance().toDevice(KeyHelper.getIntelligentFlightAssistantKey(name), value, null, callback);
    }

    public void fetchValue(final String name, final CameraCallbacks.Callback callback) {
        DJISDKCache.getInstance().toDevice(KeyHelper.getIntelligentFlightAssistantKey(name), null, null, new CameraCallbacks.Callback() {
            @Override
            public void onSuccess(Object value) {
                if (!(value instanceof Number)) {
                    onFailure(DJIError.COMMON_PARAM_ILLEGAL);
                    return;
                }
                fetched.put(name, new ParamInfo(name, (Number) value));
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onFailure(DJIError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public ParamInfo getParamInfo(String name) {
        return fetched.get(name);
    }
}
