/*
 * Mutable record of a waypoint mission's status: flight controller and remote control state,
 * upload and execution progress, the last mission info message, and when the mission builder was
 * last refreshed. reset sets the status fields back to null. isMissionInfoChanged compares an
 * incoming mission info message with the stored one by their raw bytes. updateTimestamp and
 * isRecent tell whether the builder was refreshed within the last five seconds.
 */
package dji.internal.fsm.waypoint;

import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointUploadProgress;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class WaypointMissionContext {
    private static final double TIMEOUT_MS = 5000.0D;
    public DataOsdGetPushCommon.RcModeChannel rcModeChannel;
    public DataOsdGetPushCommon.FLYC_STATE flycState;
    public Boolean uploaded;
    public Boolean started;
    public Boolean paused;
    public Boolean stopped;
    public Integer currentWaypointIndex;
    public WaypointUploadProgress uploadProgress;
    public Integer uploadedCount;
    public Integer retryCount;
    public WaypointMission.Builder missionBuilder;
    public WaypointExecutionProgress executionProgress;
    public Integer totalWaypointCount;
    public Integer reachedWaypointCount;
    public DataFlycGetPushWayPointMissionInfo missionInfo;
    public Date lastUpdateTime;

    public WaypointMissionContext() {
        this.reset();
    }

    /**
     * Leaves missionBuilder, executionProgress, totalWaypointCount and reachedWaypointCount
     * untouched, and replaces missionInfo with an empty message rather than null, so
     * hasMissionInfo stays true after a reset.
     */
    public void reset() {
        this.rcModeChannel = null;
        this.flycState = null;
        this.uploaded = null;
        this.started = null;
        this.paused = null;
        this.stopped = null;
        this.currentWaypointIndex = null;
        this.uploadProgress = null;
        this.uploadedCount = null;
        this.retryCount = null;
        this.lastUpdateTime = null;
        this.missionInfo = new DataFlycGetPushWayPointMissionInfo();
    }

    public void setMissionBuilder(WaypointMission.Builder missionBuilder) {
        this.missionBuilder = missionBuilder;
        // Clearing the time means a new builder is not recent until updateTimestamp is called.
        this.lastUpdateTime = null;
    }

    public boolean isMissionInfoChanged(DataFlycGetPushWayPointMissionInfo dataFlycGetPushWayPointMissionInfo) {
        // Exactly one side being null counts as a change and both null counts as none; otherwise
        // the received byte arrays are compared element by element.
        if (this.missionInfo == null && dataFlycGetPushWayPointMissionInfo != null || dataFlycGetPushWayPointMissionInfo == null && this.missionInfo != null) {
            return true;
        } else if (this.missionInfo == null && dataFlycGetPushWayPointMissionInfo == null) {
            return false;
        } else {
            byte[] recData = this.missionInfo.getRecData();
            return !Arrays.equals(recData, dataFlycGetPushWayPointMissionInfo.getRecData());
        }
    }

    public void resetMissionInfo() {
        this.missionInfo = new DataFlycGetPushWayPointMissionInfo();
    }

    public boolean hasMissionInfo() {
        return this.missionInfo != null;
    }

    public void updateTimestamp() {
        if (this.missionBuilder != null) {
            this.lastUpdateTime = Calendar.getInstance().getTime();
        }
    }

    public boolean isRecent() {
        // Math.abs makes a future timestamp count too; an update 3000 ms ago is recent, and one
        // 6000 ms ago is not.
        return this.missionBuilder != null && this.lastUpdateTime != null && Math.abs(this.lastUpdateTime.getTime() - System.currentTimeMillis()) < TIMEOUT_MS;
    }
}
