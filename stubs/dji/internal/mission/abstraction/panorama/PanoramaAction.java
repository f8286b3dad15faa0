// Stand-in for the vendor SDK's missing PanoramaAction: the panorama mission's link to the aircraft.
package dji.internal.mission.abstraction.panorama;

import dji.common.error.DJIError;
import dji.common.mission.MissionState;
import dji.common.mission.panorama.PanoramaMode;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * The tree has no command that shoots a panorama, so the mission is not supported while a product
 * is connected, and every request fails as unsupported.
 */
public class PanoramaAction {
    /**
     * The media id of the last panorama shot; none is ever shot here.
     */
    private static final int NO_MEDIA = -1;

    public MissionState getState() {
        return DJISDKManager.getInstance().getProduct() == null ? MissionState.DISCONNECTED : MissionState.NOT_SUPPORTED;
    }

    public int getTargetMediaId() {
        return NO_MEDIA;
    }

    public void setup(PanoramaMode mode, CompletionCallback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public void startMission(CompletionCallback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public void stopMission(CompletionCallback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public void destroy() {
    }
}
