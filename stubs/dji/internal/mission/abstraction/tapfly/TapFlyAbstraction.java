// Stand-in for the vendor SDK's missing TapFlyAbstraction: the tap-fly mission's link to the aircraft, through the tree's TapFlyController.
package dji.internal.mission.abstraction.tapfly;

import dji.common.error.DJIError;
import dji.common.mission.MissionState;
import dji.common.mission.tapfly.TapFlyMission;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.fsm.state.TapFlyController;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;

public class TapFlyAbstraction {
    private final TapFlyController controller = new TapFlyController();

    public MissionState getCurrentState() {
        return controller.getCurrentState();
    }

    public boolean isExecuting() {
        return controller.isTapFlyActive();
    }

    public void startMission(TapFlyMission mission, CompletionCallback callback) {
        controller.startTapFly(mission, callback);
    }

    public void stopMission(CompletionCallback callback) {
        controller.stopTapFly(callback);
    }

    public void getAutoFlightSpeed(CompletionCallbackWith<Float> callback) {
        controller.getFlySpeed(callback);
    }

    public void setAutoFlightSpeed(float speed, CompletionCallback callback) {
        controller.setFlySpeed(speed, callback);
    }

    public void getHorizontalObstacleBypassEnabled(CompletionCallbackWith<Boolean> callback) {
        controller.getParallelGo(callback);
    }

    public void setHorizontalObstacleBypassEnabled(boolean enabled, CompletionCallback callback) {
        controller.setParallelGo(enabled, callback);
    }

    /**
     * Switches novice mode off and navigation mode on, as tap fly needs.
     */
    public void setupEnvironment(CompletionCallback callback) {
        controller.disableNovice(callback);
    }

    /**
     * Only a mission flying in free mode has a heading to reset; the controller refuses any other.
     * No packet of the tree resets the heading, so in free mode the request goes to the device as
     * the flight controller's action ResetTapFlyHeading (DJISDKCache.toDevice).
     */
    public void resetHeading(final CompletionCallback callback) {
        controller.verifyFreeMode(new CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error != null) {
                    CallbackUtils.onFailure(callback, error);
                } else {
                    DJISDKCache.getInstance().toDevice(KeyHelper.getFlightControllerKey("ResetTapFlyHeading"), null, new Object[0],
                            CallbackUtils.getDeviceCallback(callback));
                }
            }
        });
    }
}
