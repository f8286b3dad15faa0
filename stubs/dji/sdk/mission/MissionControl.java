// Stand-in for the vendor SDK's missing MissionControl: the single mission control instance.
package dji.sdk.mission;

import dji.common.error.DJIError;
import dji.sdk.mission.activetrack.ActiveTrackOperator;
import dji.sdk.mission.followme.FollowMeMissionOperator;
import dji.sdk.mission.hotpoint.HotpointMissionOperator;
import dji.sdk.mission.panorama.PanoramaMissionOperator;
import dji.sdk.mission.tapfly.TapFlyMissionOperator;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.mission.timeline.TimelineElementFeedback;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

/**
 * Hands out one operator per mission, each created on first use. It also receives the feedback of
 * the timeline elements; nothing in this build schedules elements or listens to that feedback, so
 * it goes no further.
 */
public class MissionControl implements TimelineElementFeedback {
    private static MissionControl instance;

    private ActiveTrackOperator activeTrackOperator;
    private TapFlyMissionOperator tapFlyMissionOperator;
    private HotpointMissionOperator hotpointMissionOperator;
    private FollowMeMissionOperator followMeMissionOperator;
    private PanoramaMissionOperator panoramaMissionOperator;
    private WaypointMissionOperator waypointMissionOperator;

    private MissionControl() {
    }

    public static synchronized MissionControl getInstance() {
        if (instance == null) {
            instance = new MissionControl();
        }
        return instance;
    }

    public synchronized ActiveTrackOperator getActiveTrackOperator() {
        if (activeTrackOperator == null) {
            activeTrackOperator = new ActiveTrackOperator();
        }
        return activeTrackOperator;
    }

    public synchronized TapFlyMissionOperator getTapFlyMissionOperator() {
        if (tapFlyMissionOperator == null) {
            tapFlyMissionOperator = new TapFlyMissionOperator();
        }
        return tapFlyMissionOperator;
    }

    public synchronized HotpointMissionOperator getHotpointMissionOperator() {
        if (hotpointMissionOperator == null) {
            hotpointMissionOperator = new HotpointMissionOperator();
        }
        return hotpointMissionOperator;
    }

    public synchronized FollowMeMissionOperator getFollowMeMissionOperator() {
        if (followMeMissionOperator == null) {
            followMeMissionOperator = new FollowMeMissionOperator();
        }
        return followMeMissionOperator;
    }

    public synchronized PanoramaMissionOperator getPanoramaMissionOperator() {
        if (panoramaMissionOperator == null) {
            panoramaMissionOperator = new PanoramaMissionOperator();
        }
        return panoramaMissionOperator;
    }

    public synchronized WaypointMissionOperator getWaypointMissionOperator() {
        if (waypointMissionOperator == null) {
            waypointMissionOperator = new WaypointMissionOperator();
        }
        return waypointMissionOperator;
    }

    /**
     * These bodies are empty, so timeline element events reach no one; the SDK's MissionControl
     * passes them on to its own listeners.
     */
    @Override
    public void onStart(TimelineElement element) {
    }

    @Override
    public void onStartWithError(TimelineElement element, DJIError error) {
    }

    @Override
    public void onPause(TimelineElement element) {
    }

    @Override
    public void onPauseWithError(TimelineElement element, DJIError error) {
    }

    @Override
    public void onResume(TimelineElement element) {
    }

    @Override
    public void onResumeWithError(TimelineElement element, DJIError error) {
    }

    @Override
    public void onFinishWithError(TimelineElement element, DJIError error) {
    }

    @Override
    public void onStopWithError(TimelineElement element, DJIError error) {
    }

    @Override
    public void onProgressWithError(TimelineElement element, DJIError error) {
    }
}
