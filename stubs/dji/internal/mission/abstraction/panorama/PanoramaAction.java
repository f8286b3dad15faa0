// Stand-in for the vendor SDK's missing PanoramaAction: the panorama mission's link to the aircraft.
package dji.internal.mission.abstraction.panorama;

import dji.common.error.DJIError;
import dji.common.mission.MissionState;
import dji.common.mission.panorama.PanoramaMode;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.midware.product.ProductManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

/**
 * No packet of the tree shoots a panorama, so setup, start and stop go to the device as the
 * flight controller's actions SetupPanorama (with the mode), StartPanorama and StopPanorama
 * (DJISDKCache.toDevice), and the device's answer is the caller's. While a product is connected
 * the state is READY_TO_SETUP until the device accepts a setup (READY_TO_EXECUTE), a start
 * (EXECUTING) or a stop (READY_TO_SETUP again).
 */
public class PanoramaAction {
    /**
     * The media id of the panorama, as the device's answer to a request gives it; none until then.
     */
    private volatile int targetMediaId = -1;
    private volatile MissionState state = MissionState.READY_TO_SETUP;

    public MissionState getState() {
        return ProductManager.getInstance().getProductType() == ProductManager.ProductType.None ? MissionState.DISCONNECTED : state;
    }

    public int getTargetMediaId() {
        return targetMediaId;
    }

    public void setup(PanoramaMode mode, CompletionCallback callback) {
        toDevice("SetupPanorama", new Object[]{mode}, MissionState.READY_TO_EXECUTE, callback);
    }

    public void startMission(CompletionCallback callback) {
        toDevice("StartPanorama", new Object[0], MissionState.EXECUTING, callback);
    }

    public void stopMission(CompletionCallback callback) {
        toDevice("StopPanorama", new Object[0], MissionState.READY_TO_SETUP, callback);
    }

    public void destroy() {
    }

    /**
     * Hands the action to the device; once it accepts, the state is next, and an answer that
     * carries a number gives the panorama's media id.
     */
    private void toDevice(String key, Object[] args, final MissionState next, final CompletionCallback callback) {
        DJISDKCache.getInstance().toDevice(KeyHelper.getFlightControllerKey(key), null, args, new CameraCallbacks.Callback() {
            @Override
            public void onSuccess(Object value) {
                state = next;
                if (value instanceof Integer) {
                    targetMediaId = (Integer) value;
                }
                CallbackUtils.onSuccess(callback);
            }

            @Override
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }
        });
    }
}
