/*
 * Watches the cached ModelName key for the hotpoint mission manager: a new value makes it
 * recompute its state, and a cleared value resets the manager and moves it to DISCONNECTED.
 */
package dji.internal.hotpoint.control;

import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

final class MissionModelNameListener implements DJIParamAccessListener {
    private final HotpointMissionManager controller;

    private MissionModelNameListener(HotpointMissionManager controller) {
        this.controller = controller;
    }

    public static DJIParamAccessListener forController(HotpointMissionManager controller) {
        return new MissionModelNameListener(controller);
    }

    @Override
    public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        if ((key != null) && key.getParamName().equals("ModelName")) {
            // A null value or null data means the product is gone; reset runs first so the cache
            // is empty and lastMissionState is RECOVERING before the transition.
            if ((newValue != null) && (newValue.getData() != null)) {
                controller.refreshState();
            } else {
                controller.resetState();
                controller.checkTransition(MissionState.DISCONNECTED, MissionEvent.DISCONNECTED);
            }
        }
    }
}
