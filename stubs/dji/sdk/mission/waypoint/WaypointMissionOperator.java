// Stand-in for the vendor SDK's missing WaypointMissionOperator: loads and runs waypoint missions.
package dji.sdk.mission.waypoint;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.fsm.waypoint.WaypointMissionController;

/**
 * Start, pause, resume and stop go to the aircraft through WaypointMissionController and act on
 * the mission the aircraft holds. The tree has no command that uploads a mission, so an upload
 * fails as unsupported. Listeners hear of a start or a stop once the aircraft has accepted it.
 */
public class WaypointMissionOperator {
    private final WaypointMissionController controller = new WaypointMissionController();
    private final Set<WaypointMissionOperatorListener> listeners = new CopyOnWriteArraySet<WaypointMissionOperatorListener>();

    /**
     * Null when the mission can be taken (it has a waypoint list); it would go to the aircraft with
     * the upload.
     */
    public DJIError loadMission(WaypointMission mission) {
        if (mission == null || mission.getWaypointList() == null) {
            return DJIError.COMMON_PARAM_INVALID;
        }
        MissionAnalytics.loadWaypointMission(mission);
        return null;
    }

    public void uploadMission(CompletionCallback callback) {
        MissionAnalytics.uploadWaypointMission();
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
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
