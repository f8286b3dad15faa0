/*
 * Caches the latest known hotpoint status: the mission, remote controller mode, flight controller
 * state, enabled flag and last waypoint push. It also keeps a timestamp that marks when the
 * mission was last confirmed. reset clears all of this except the mission. setMission clears the
 * timestamp, so recordTimestamp must run again before isRecent can return true.
 * isWaypointInfoChanged compares raw bytes so that callers can skip repeated identical pushes.
 */
package dji.internal.hotpoint.control;

import dji.common.mission.hotpoint.HotpointMission;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class HotpointMissionCache {

    /**
     * Five seconds in milliseconds, compared in isRecent against a millisecond difference.
     */
    private static final double TIMEOUT_MS = 5 * 1E3;

    private HotpointMission mission;
    private DataOsdGetPushCommon.RcModeChannel rcMode;
    private DataOsdGetPushCommon.FLYC_STATE flycState;
    /**
     * Boxed so that null means the value has not been received since the last reset.
     */
    private Boolean enabled;
    private Date timestamp;
    private DataFlycGetPushWayPointMissionInfo waypointInfo;

    public HotpointMissionCache() {
        reset();
    }

    /**
     * Leaves the mission in place; only the received status and the timestamp are cleared.
     */
    public void reset() {
        rcMode = null;
        flycState = null;
        enabled = null;
        timestamp = null;
        waypointInfo = null;
    }

    public void setMission(HotpointMission mission) {
        this.mission = mission;
        this.timestamp = null;
    }

    public void setFlycState(DataOsdGetPushCommon.FLYC_STATE state) {
        this.flycState = state;
    }

    public void setRcMode(DataOsdGetPushCommon.RcModeChannel mode) {
        this.rcMode = mode;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Returns true when exactly one of the stored and new info is null, or when their raw data differ.
     */
    public boolean isWaypointInfoChanged(DataFlycGetPushWayPointMissionInfo newInfo) {
        boolean result = true;
        // Both null gives false, and exactly one null gives true. With both non-null, the result
        // is true only when getRecData arrays differ, checked by Arrays.equals.
        if (!((waypointInfo == null && newInfo != null) || (newInfo == null && waypointInfo != null))
                && ((waypointInfo == null && newInfo == null) || Arrays.equals(this.waypointInfo.getRecData(),
                newInfo.getRecData()))) {

            result = false;
        }
        return result;
    }

    public void setWaypointInfo(DataFlycGetPushWayPointMissionInfo waypointInfo) {
        this.waypointInfo = waypointInfo;
    }

    public boolean hasWaypointInfo() {
        return waypointInfo != null;
    }

    /**
     * Does nothing without a mission, so the timestamp stays null after setMission(null).
     */
    public void recordTimestamp() {
        if (mission != null) {
            timestamp = Calendar.getInstance().getTime();
        }
    }

    public boolean isRecent() {
        // Recorded 3000 ms ago gives 3000 < 5000, which is true; 6000 ms ago gives false. Because
        // of abs, a timestamp up to five seconds in the future also counts.
        return mission != null
                && timestamp != null
                && Math.abs(timestamp.getTime() - System.currentTimeMillis()) < TIMEOUT_MS;
    }

    public DataOsdGetPushCommon.RcModeChannel getRcMode() {
        return rcMode;
    }

    public DataOsdGetPushCommon.FLYC_STATE getFlycState() {
        return flycState;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public DataFlycGetPushWayPointMissionInfo getWaypointInfo() {
        return waypointInfo;
    }
}
