/*
 * Reports drone mission activity as analytics events, each sent through DJIAnalyticsEngine.track
 * with an event name, the "Mission" category and a parameter map. For each mission type, a static
 * id starts as "N/A" and is replaced by a fresh random UUID when that type is started, set up or
 * loaded. Every later stop, pause, resume, upload, download or state-transition event of that type
 * reads the same field, so the events of one run share an id until the next such call. The
 * id-creating events carry a snapshot of the mission's settings, most other events carry only the
 * type and id, and state transitions add the previous and current state names.
 */
package dji.internal.analytics.mission;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.mission.MissionState;
import dji.common.mission.activetrack.ActiveTrackMission;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.mission.followme.FollowMeMission;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.mission.panorama.PanoramaMode;
import dji.common.mission.tapfly.TapFlyMission;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointMission;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.fsm.mission.MissionAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MissionAnalytics {
    /**
     * Event names, parameter keys and mission type labels written into the maps passed to
     * DJIAnalyticsEngine.track; changing a value changes what is recorded.
     */
    private static final String WAYPOINT_TYPE = "Waypoint";
    private static final String WAYPOINT_COUNT_KEY = "waypointCount";
    private static final String MAX_FLIGHT_SPEED_KEY = "maxFlightSpeed";
    private static final String AUTO_FLIGHT_SPEED_KEY = "autoFlightSpeed";
    private static final String FINISHED_ACTION_KEY = "finishedAction";
    private static final String GOTO_FIRST_WAYPOINT_MODE_KEY = "gotoFirstWaypointMode";
    private static final String EXIT_ON_RC_LOST_KEY = "exitMissionOnRCSignalLost";
    private static final String FLIGHT_PATH_MODE_KEY = "flightPathMode";
    private static final String ROTATE_GIMBAL_PITCH_KEY = "rotateGimbalPitch";
    private static final String REPEAT_TIMES_KEY = "repeatTimes";
    private static final String WAYPOINTS_KEY = "waypoints";
    private static final String REACHED_WAYPOINT_INDEX_KEY = "reachedWaypointIndex";
    private static final String ACTION_TYPE_KEY = "actionType";
    private static final String LOAD_ACTION = "Load";
    private static final String UPLOAD_ACTION = "Upload";
    private static final String DOWNLOAD_ACTION = "Download";
    public static final String WAYPOINT_REACHED_EVENT = "WaypointReached";
    private static final String MISSION_CATEGORY = "Mission";
    private static final String MISSION_ID_KEY = "missionId";
    private static final String SETUP_ACTION = "Setup";
    private static final String START_ACTION = "Start";
    private static final String STOP_ACTION = "Stop";
    private static final String PAUSE_ACTION = "Pause";
    private static final String RESUME_ACTION = "Resume";
    private static final String STATE_TRANSITIONED_EVENT = "StateTransitioned";
    private static final String MISSION_TYPE_KEY = "missionType";
    private static final String PREVIOUS_STATE_KEY = "previousState";
    private static final String CURRENT_STATE_KEY = "currentState";
    private static final String MISSION_EVENT_NAME_KEY = "missionEventName";
    private static final String MODE_KEY = "mode";
    private static final String ACTIVE_TRACK_TYPE = "ActiveTrack";
    private static final String TRACKING_AREA_SIZE_KEY = "trackingAreaSize";
    private static final String START_TRACKING_ACTION = "StartTracking";
    private static final String STOP_TRACKING_ACTION = "StopTracking";
    private static final String STOP_FOLLOWING_ACTION = "StopFollowing";
    private static final String FOLLOW_ME_TYPE = "FollowMe";
    private static final String HEADING_MODE_KEY = "headingMode";
    private static final String HOTPOINT_TYPE = "Hotpoint";
    private static final String ANGULAR_VELOCITY_KEY = "angularVelocity";
    private static final String ALTITUDE_KEY = "altitude";
    private static final String IS_CLOCKWISE_KEY = "isClockwise";
    private static final String START_POINT_KEY = "startPoint";
    private static final String PANORAMA_TYPE = "Panorama";
    private static final String PANORAMA_MODE_KEY = "panoramaMode";
    private static final String TAP_FLY_TYPE = "TapFly";
    private static final String HORIZONTAL_AVOIDANCE_KEY = "isHorizontalObstacleAvoidanceEnabled";
    /**
     * Per-type run ids, "N/A" until the matching start, setup or load method assigns a new UUID;
     * each params helper of that type reads the current value.
     */
    private static String activeTrackMissionId = "N/A";
    private static String followMeMissionId = "N/A";
    private static String hotpointMissionId = "N/A";
    private static String panoramaMissionId = "N/A";
    private static String tapFlyMissionId = "N/A";
    private static String waypointMissionId = "N/A";

    /**
     * Carries only the ActiveTrack type and the id set by the latest startActiveTrack, not the
     * tracking area sent at start.
     */
    public static void stopActiveTrack() {
        DJIAnalyticsEngine.getInstance().track(STOP_TRACKING_ACTION, MISSION_CATEGORY, activeTrackParams());
    }

    /**
     * Unlike other waypoint events, the map holds only the reached index, with no mission type or
     * id; index 3 gives reachedWaypointIndex 3.
     */
    public static void waypointReached(int index) {
        Map<String, Object> params = new HashMap();
        params.put(REACHED_WAYPOINT_INDEX_KEY, Integer.valueOf(index));
        DJIAnalyticsEngine.getInstance().track(WAYPOINT_REACHED_EVENT, MISSION_CATEGORY, params);
    }

    /**
     * State names go in first and the type and id are merged after; the two key sets do not
     * overlap, so nothing is overwritten. A null previous state and a current state named X give
     * previousState "N/A", currentState X, missionType "ActiveTrack" and the current id.
     */
    private static void trackActiveTrackState(@Nullable MissionState previousState, @NonNull MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(activeTrackParams());
        DJIAnalyticsEngine.getInstance().track(STATE_TRANSITIONED_EVENT, MISSION_CATEGORY, (Map) params);
    }

    /**
     * The id is replaced before the params are built, so this start event already carries the new
     * id and later ActiveTrack events share it.
     */
    public static void startActiveTrack(@NonNull ActiveTrackMission mission) {
        activeTrackMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(START_TRACKING_ACTION, MISSION_CATEGORY, buildActiveTrackParams(mission));
    }

    public static void setActiveTrackMode(ActiveTrackMode mode) {
        activeTrackParams().put(MODE_KEY, mode == null ? "N/A" : mode == null ? "N/A" : mode.name());
    }

    /**
     * Same order as startActiveTrack: the new FollowMe id is assigned first, then a settings
     * snapshot carrying it is sent.
     */
    public static void startFollowMe(@NonNull FollowMeMission mission) {
        followMeMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(START_ACTION, MISSION_CATEGORY, buildFollowMeParams(mission));
    }

    /**
     * Assigns a new Hotpoint id before building the snapshot; pause, resume and stop then reuse
     * it.
     */
    public static void startHotpoint(@NonNull HotpointMission mission) {
        hotpointMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(START_ACTION, MISSION_CATEGORY, buildHotpointParams(mission));
    }

    /**
     * Panorama runs get their id here at setup, not in startPanorama, so a setup followed by a
     * start and a stop reports one id across all three events.
     */
    public static void setupPanorama(@NonNull PanoramaMode mode) {
        panoramaMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(SETUP_ACTION, MISSION_CATEGORY, buildPanoramaParams(mode));
    }

    /**
     * Assigns a new TapFly id before sending the snapshot, and stopTapFly and the state events
     * later share that id.
     */
    public static void startTapFly(@NonNull TapFlyMission mission) {
        tapFlyMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(START_ACTION, MISSION_CATEGORY, buildTapFlyParams(mission));
    }

    /**
     * Waypoint ids are created at load; upload, download, start, pause, resume, stop and state
     * events reuse that id until the next load.
     */
    public static void loadWaypointMission(@NonNull WaypointMission mission) {
        waypointMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(LOAD_ACTION, MISSION_CATEGORY, buildWaypointParams(mission));
    }

    /**
     * The NonNull annotation is not enforced at runtime, so a null action is checked here and
     * sends nothing; every on...StateChanged method has the same guard.
     */
    public static void onActiveTrackStateChanged(@NonNull MissionAction missionAction) {
        if (missionAction != null) {
            trackActiveTrackState(missionAction.getPreviousState(), missionAction.getCurrentState());
        }
    }

    /**
     * A null mission yields an empty map. When a target rect exists, its height and width go into
     * a nested map under trackingAreaSize; without one, that key is absent.
     */
    private static Map<String, Object> buildActiveTrackParams(@NonNull ActiveTrackMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put(MISSION_TYPE_KEY, ACTIVE_TRACK_TYPE);
            if (mission.getTargetRect() != null) {
                Map<String, Object> targetRectParams = new HashMap();
                targetRectParams.put("height", Float.valueOf(mission.getTargetRect().height()));
                targetRectParams.put("width", Float.valueOf(mission.getTargetRect().width()));
                params.put(TRACKING_AREA_SIZE_KEY, targetRectParams);
            }
            params.put(MISSION_ID_KEY, activeTrackMissionId);
        }
        return params;
    }

    /**
     * A missing heading is recorded as "N/A" rather than left out, so a non-null mission always
     * yields the key.
     */
    private static Map<String, Object> buildFollowMeParams(@NonNull FollowMeMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put(MISSION_TYPE_KEY, FOLLOW_ME_TYPE);
            params.put(HEADING_MODE_KEY, mission.getHeading() == null ? "N/A" : mission.getHeading().name());
            params.put(MISSION_ID_KEY, followMeMissionId);
        }
        return params;
    }

    /**
     * Numeric and boolean settings are boxed as they are; start point and heading are stored as
     * enum names, or "N/A" when null. The type string equals HOTPOINT_TYPE.
     */
    private static Map<String, Object> buildHotpointParams(@NonNull HotpointMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put(MISSION_TYPE_KEY, "Hotpoint");
            params.put(ANGULAR_VELOCITY_KEY, Float.valueOf(mission.getAngularVelocity()));
            params.put(ALTITUDE_KEY, Float.valueOf(mission.getAltitude()));
            params.put(IS_CLOCKWISE_KEY, Boolean.valueOf(mission.isClockwise()));
            params.put(START_POINT_KEY, mission.getStartPoint() == null ? "N/A" : mission.getStartPoint().name());
            params.put(HEADING_MODE_KEY, mission.getHeading() == null ? "N/A" : mission.getHeading().name());
            params.put(MISSION_ID_KEY, hotpointMissionId);
        }
        return params;
    }

    /**
     * A null mode gives an empty map, so the setup event then has no type or id.
     */
    private static Map<String, Object> buildPanoramaParams(@NonNull PanoramaMode mode) {
        Map<String, Object> params = new HashMap();
        if (mode != null) {
            params.put(MISSION_TYPE_KEY, PANORAMA_TYPE);
            params.put(PANORAMA_MODE_KEY, mode == null ? "N/A" : mode.name());
            params.put(MISSION_ID_KEY, panoramaMissionId);
        }
        return params;
    }

    /**
     * Reads the mission's public fields directly; its speed is reported under the autoFlightSpeed
     * key that waypoint missions also use.
     */
    private static Map<String, Object> buildTapFlyParams(@NonNull TapFlyMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put(MISSION_TYPE_KEY, TAP_FLY_TYPE);
            params.put(HORIZONTAL_AVOIDANCE_KEY, Boolean.valueOf(mission.isHorizontalObstacleAvoidanceEnabled));
            params.put(AUTO_FLIGHT_SPEED_KEY, Float.valueOf(mission.speed));
            params.put(MISSION_ID_KEY, tapFlyMissionId);
        }
        return params;
    }

    /**
     * Enum settings are stored by name, or "N/A" when null. The waypoints entry is a list of one
     * map per non-null waypoint, each holding only the names of its action types; null waypoints
     * are skipped, so the list can be shorter than waypointCount. Two waypoints, one with two
     * actions and one with none, give two maps whose actionType lists hold two names and none.
     */
    private static Map<String, Object> buildWaypointParams(@NonNull WaypointMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put(MISSION_TYPE_KEY, WAYPOINT_TYPE);
            params.put(WAYPOINT_COUNT_KEY, Integer.valueOf(mission.getWaypointCount()));
            params.put(MAX_FLIGHT_SPEED_KEY, Float.valueOf(mission.getMaxFlightSpeed()));
            params.put(AUTO_FLIGHT_SPEED_KEY, Float.valueOf(mission.getAutoFlightSpeed()));
            params.put(FINISHED_ACTION_KEY, mission.getFinishedAction() == null ? "N/A" : mission.getFinishedAction().name());
            params.put(GOTO_FIRST_WAYPOINT_MODE_KEY, mission.getGotoFirstWaypointMode() == null ? "N/A" : mission.getGotoFirstWaypointMode().name());
            params.put(EXIT_ON_RC_LOST_KEY, Boolean.valueOf(mission.isExitMissionOnRCSignalLostEnabled()));
            params.put(HEADING_MODE_KEY, mission.getHeadingMode() == null ? "N/A" : mission.getHeadingMode().name());
            params.put(FLIGHT_PATH_MODE_KEY, mission.getFlightPathMode() == null ? "N/A" : mission.getFlightPathMode().name());
            params.put(ROTATE_GIMBAL_PITCH_KEY, Boolean.valueOf(mission.isGimbalPitchRotationEnabled()));
            params.put(REPEAT_TIMES_KEY, Integer.valueOf(mission.getRepeatTimes()));
            List<Map<String, Object>> waypoints = new ArrayList();
            for (Waypoint waypoint : mission.getWaypointList()) {
                if (waypoint != null) {
                    Map<String, Object> waypointParams = new HashMap();
                    List<String> actionParams = new ArrayList();
                    for (WaypointAction action : waypoint.waypointActions) {
                        // An action with no type still takes a slot as "N/A", so the list length
                        // equals the number of actions.
                        actionParams.add(action.actionType == null ? "N/A" : action.actionType.name());
                    }
                    waypointParams.put(ACTION_TYPE_KEY, actionParams);
                    waypoints.add(waypointParams);
                }
            }
            params.put("waypoints", waypoints);
            params.put(MISSION_ID_KEY, waypointMissionId);
        }
        return params;
    }

    /**
     * Reported with the ActiveTrack type and id, so it is grouped with the current ActiveTrack run
     * rather than with FollowMe.
     */
    public static void stopFollowing() {
        DJIAnalyticsEngine.getInstance().track(STOP_FOLLOWING_ACTION, MISSION_CATEGORY, activeTrackParams());
    }

    /**
     * Same merge as trackActiveTrackState, tagged with the FollowMe type and id.
     */
    private static void trackFollowMeState(@Nullable MissionState previousState, @NonNull MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(followMeParams());
        DJIAnalyticsEngine.getInstance().track(STATE_TRANSITIONED_EVENT, MISSION_CATEGORY, (Map) params);
    }

    public static void onFollowMeStateChanged(@NonNull MissionAction missionAction) {
        if (missionAction != null) {
            trackFollowMeState(missionAction.getPreviousState(), missionAction.getCurrentState());
        }
    }

    /**
     * Uses the id from the latest startFollowMe, or "N/A" if none has run.
     */
    public static void stopFollowMe() {
        DJIAnalyticsEngine.getInstance().track(STOP_ACTION, MISSION_CATEGORY, followMeParams());
    }

    /**
     * Adds the Hotpoint type and current id to the state names.
     */
    private static void trackHotpointState(@Nullable MissionState previousState, @NonNull MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(hotpointParams());
        DJIAnalyticsEngine.getInstance().track(STATE_TRANSITIONED_EVENT, MISSION_CATEGORY, (Map) params);
    }

    public static void onHotpointStateChanged(@NonNull MissionAction missionAction) {
        if (missionAction != null) {
            trackHotpointState(missionAction.getPreviousState(), missionAction.getCurrentState());
        }
    }

    /**
     * Reuses the Hotpoint id; stopping does not reset it, so events after a stop keep the same id
     * until the next startHotpoint.
     */
    public static void stopHotpoint() {
        DJIAnalyticsEngine.getInstance().track(STOP_ACTION, MISSION_CATEGORY, hotpointParams());
    }

    /**
     * Tagged with the id from setupPanorama.
     */
    private static void trackPanoramaState(@Nullable MissionState previousState, @NonNull MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(panoramaParams());
        DJIAnalyticsEngine.getInstance().track(STATE_TRANSITIONED_EVENT, MISSION_CATEGORY, (Map) params);
    }

    public static void onPanoramaStateChanged(@NonNull MissionAction missionAction) {
        if (missionAction != null) {
            trackPanoramaState(missionAction.getPreviousState(), missionAction.getCurrentState());
        }
    }

    /**
     * Resume and pause send only the type and id, not the settings snapshot from start.
     */
    public static void resumeHotpoint() {
        DJIAnalyticsEngine.getInstance().track(RESUME_ACTION, MISSION_CATEGORY, hotpointParams());
    }

    /**
     * Adds the TapFly type and current id to the state names.
     */
    private static void trackTapFlyState(@Nullable MissionState previousState, @NonNull MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(tapFlyParams());
        DJIAnalyticsEngine.getInstance().track(STATE_TRANSITIONED_EVENT, MISSION_CATEGORY, (Map) params);
    }

    public static void onTapFlyStateChanged(@NonNull MissionAction missionAction) {
        if (missionAction != null) {
            trackTapFlyState(missionAction.getPreviousState(), missionAction.getCurrentState());
        }
    }

    public static void pauseHotpoint() {
        DJIAnalyticsEngine.getInstance().track(PAUSE_ACTION, MISSION_CATEGORY, hotpointParams());
    }

    /**
     * Tagged with the id from loadWaypointMission.
     */
    private static void trackWaypointState(@Nullable MissionState previousState, @NonNull MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(waypointParams());
        DJIAnalyticsEngine.getInstance().track(STATE_TRANSITIONED_EVENT, MISSION_CATEGORY, (Map) params);
    }

    public static void onWaypointStateChanged(@NonNull MissionAction missionAction) {
        if (missionAction != null) {
            trackWaypointState(missionAction.getPreviousState(), missionAction.getCurrentState());
        }
    }

    /**
     * previousState may be null and is then recorded as "N/A"; currentState is dereferenced
     * without a check, so it must be non-null. Both states are stored by getName, and the returned
     * map is new, so callers extend it freely.
     */
    private static Map<String, Object> buildStateParams(@Nullable MissionState previousState, @NonNull MissionState currentState) {
        Map<String, Object> params = new HashMap();
        if (previousState == null) {
            params.put(PREVIOUS_STATE_KEY, "N/A");
        } else {
            params.put(PREVIOUS_STATE_KEY, previousState.getName());
        }
        params.put(CURRENT_STATE_KEY, currentState.getName());
        return params;
    }

    /**
     * Does not create an id; it reuses the one from setupPanorama, which stays "N/A" if no setup
     * has run.
     */
    public static void startPanorama() {
        DJIAnalyticsEngine.getInstance().track(START_ACTION, MISSION_CATEGORY, panoramaParams());
    }

    public static void stopPanorama() {
        DJIAnalyticsEngine.getInstance().track(STOP_ACTION, MISSION_CATEGORY, panoramaParams());
    }

    public static void stopTapFly() {
        DJIAnalyticsEngine.getInstance().track(STOP_ACTION, MISSION_CATEGORY, tapFlyParams());
    }

    /**
     * Upload and download carry only the type and id; the settings were sent once by
     * loadWaypointMission.
     */
    public static void uploadWaypointMission() {
        DJIAnalyticsEngine.getInstance().track(UPLOAD_ACTION, MISSION_CATEGORY, waypointParams());
    }

    public static void downloadWaypointMission() {
        DJIAnalyticsEngine.getInstance().track(DOWNLOAD_ACTION, MISSION_CATEGORY, waypointParams());
    }

    /**
     * Starting does not refresh waypointMissionId, so several starts after one load share an id.
     */
    public static void startWaypointMission() {
        DJIAnalyticsEngine.getInstance().track(START_ACTION, MISSION_CATEGORY, waypointParams());
    }

    public static void pauseWaypointMission() {
        DJIAnalyticsEngine.getInstance().track(PAUSE_ACTION, MISSION_CATEGORY, waypointParams());
    }

    public static void resumeWaypointMission() {
        DJIAnalyticsEngine.getInstance().track(RESUME_ACTION, MISSION_CATEGORY, waypointParams());
    }

    public static void stopWaypointMission() {
        DJIAnalyticsEngine.getInstance().track(STOP_ACTION, MISSION_CATEGORY, waypointParams());
    }

    /**
     * Each call builds a new map, so callers such as the state trackers can merge it or add keys
     * without affecting other events.
     */
    private static Map<String, Object> activeTrackParams() {
        Map<String, Object> params = new HashMap();
        params.put(MISSION_TYPE_KEY, ACTIVE_TRACK_TYPE);
        params.put(MISSION_ID_KEY, activeTrackMissionId);
        return params;
    }

    private static Map<String, Object> followMeParams() {
        Map<String, Object> params = new HashMap();
        params.put(MISSION_TYPE_KEY, "FollowMe");
        params.put(MISSION_ID_KEY, followMeMissionId);
        return params;
    }

    private static Map<String, Object> hotpointParams() {
        Map<String, Object> params = new HashMap();
        params.put(MISSION_TYPE_KEY, HOTPOINT_TYPE);
        params.put(MISSION_ID_KEY, hotpointMissionId);
        return params;
    }

    private static Map<String, Object> panoramaParams() {
        Map<String, Object> params = new HashMap();
        params.put(MISSION_TYPE_KEY, PANORAMA_TYPE);
        params.put(MISSION_ID_KEY, panoramaMissionId);
        return params;
    }

    private static Map<String, Object> tapFlyParams() {
        Map<String, Object> params = new HashMap();
        params.put(MISSION_TYPE_KEY, TAP_FLY_TYPE);
        params.put(MISSION_ID_KEY, tapFlyMissionId);
        return params;
    }

    private static Map<String, Object> waypointParams() {
        Map<String, Object> params = new HashMap();
        params.put(MISSION_TYPE_KEY, WAYPOINT_TYPE);
        params.put(MISSION_ID_KEY, waypointMissionId);
        return params;
    }

    /**
     * A random UUID string, so each start, setup or load gets an id distinct from earlier runs.
     */
    private static String newMissionId() {
        return UUID.randomUUID().toString();
    }
}
