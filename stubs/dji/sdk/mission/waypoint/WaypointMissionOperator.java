// Stand-in for the vendor SDK's missing WaypointMissionOperator: loads and runs waypoint missions.
package dji.sdk.mission.waypoint;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.fsm.waypoint.WaypointMissionController;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

/**
 * Start, pause, resume and stop go to the aircraft through WaypointMissionController and act on
 * the mission the aircraft holds. The tree has no command that uploads a mission, so an upload
 * hands the loaded mission to the device (DJISDKCache.toDevice) as the flight controller action
 * UploadWaypointMission, and the device's answer is the upload's. Listeners hear of an upload
 * (READY_TO_EXECUTE), a start or a stop once the device or the aircraft has accepted it.
 */
public class WaypointMissionOperator {
    private final WaypointMissionController controller = new WaypointMissionController();
    private final Set<WaypointMissionOperatorListener> listeners = new CopyOnWriteArraySet<WaypointMissionOperatorListener>();
    private volatile WaypointMission mission;

    /**
     * Null when the mission can be taken (it has a waypoint list); it goes to the device with the
     * upload.
     */
    public DJIError loadMission(WaypointMission mission) {
        // Only a null mission or waypoint list is refused here; the SDK's loadMission also checks
        // the mission's parameters and returns their error.
        if (mission == null || mission.getWaypointList() == null) {
            return DJIError.COMMON_PARAM_INVALID;
        }
        MissionAnalytics.loadWaypointMission(mission);
        this.mission = mission;
        return null;
    }

    public void uploadMission(final CompletionCallback callback) {
        MissionAnalytics.uploadWaypointMission();
        DJISDKCache.getInstance().toDevice(KeyHelper.getFlightControllerKey("UploadWaypointMission"), null,
                new Object[]{mission}, new CameraCallbacks.Callback() {
                    @Override
                    public void onSuccess(Object value) {
                        for (WaypointMissionOperatorListener listener : listeners) {
                            // Only READY_TO_EXECUTE is reported, once; the SDK also reports the
                            // UPLOADING state with its progress while waypoints go up.
                            listener.onUploadUpdate(new WaypointMissionUploadEvent(WaypointMissionState.READY_TO_EXECUTE, null));
                        }
                        CallbackUtils.onSuccess(callback);
                    }

                    @Override
                    public void onFailure(DJIError error) {
                        CallbackUtils.onFailure(callback, error);
                    }
                });
    }

    public void startMission(final CompletionCallback callback) {
        MissionAnalytics.startWaypointMission();
        controller.startMission(new CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    for (WaypointMissionOperatorListener listener : listeners) {
                        listener.onExecutionStart();
                    }
                }
                CallbackUtils.onResult(callback, error);
            }
        });
    }

    public void pauseMission(CompletionCallback callback) {
        MissionAnalytics.pauseWaypointMission();
        controller.pauseMission(callback);
    }

    public void resumeMission(CompletionCallback callback) {
        MissionAnalytics.resumeWaypointMission();
        controller.resumeMission(callback);
    }

    public void stopMission(final CompletionCallback callback) {
        MissionAnalytics.stopWaypointMission();
        controller.stopMission(new CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    for (WaypointMissionOperatorListener listener : listeners) {
                        listener.onExecutionFinish(null);
                    }
                }
                CallbackUtils.onResult(callback, error);
            }
        });
    }

    public void addListener(WaypointMissionOperatorListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(WaypointMissionOperatorListener listener) {
        listeners.remove(listener);
    }
}
