// Stand-in for the vendor SDK's missing WaypointMission: the waypoints and settings of a waypoint mission.
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Speeds in m/s. The settings the builder does not take (first-waypoint mode, exit on signal
 * loss, gimbal pitch rotation, repeat times) are always in their zero state.
 */
public class WaypointMission {
    private final float maxFlightSpeed;
    private final float autoFlightSpeed;
    private final WaypointMissionHeadingMode headingMode;
    private final WaypointMissionFinishedAction finishedAction;
    private final WaypointMissionFlightPathMode flightPathMode;
    private final List<Waypoint> waypointList;
    private final int waypointCount;

    private WaypointMission(Builder builder) {
        this.maxFlightSpeed = builder.maxFlightSpeed;
        this.autoFlightSpeed = builder.autoFlightSpeed;
        this.headingMode = builder.headingMode;
        this.finishedAction = builder.finishedAction;
        this.flightPathMode = builder.flightPathMode;
        this.waypointList = builder.waypointList;
        this.waypointCount = builder.waypointCount;
    }

    public float getMaxFlightSpeed() {
        return maxFlightSpeed;
    }

    public float getAutoFlightSpeed() {
        return autoFlightSpeed;
    }

    public WaypointMissionHeadingMode getHeadingMode() {
        return headingMode;
    }

    public WaypointMissionFinishedAction getFinishedAction() {
        return finishedAction;
    }

    public WaypointMissionFlightPathMode getFlightPathMode() {
        return flightPathMode;
    }

    /**
     * Fixed at null here, like the next three getters at false, false and 0; in the vendor SDK all
     * four return what the mission's builder was given.
     */
    public WaypointMissionGotoWaypointMode getGotoFirstWaypointMode() {
        return null;
    }

    public boolean isExitMissionOnRCSignalLostEnabled() {
        return false;
    }

    public boolean isGimbalPitchRotationEnabled() {
        return false;
    }

    public int getRepeatTimes() {
        return 0;
    }

    public List<Waypoint> getWaypointList() {
        return waypointList;
    }

    public int getWaypointCount() {
        return waypointCount;
    }

    public static class Builder {
        private float maxFlightSpeed;
        private float autoFlightSpeed;
        private WaypointMissionHeadingMode headingMode;
        private WaypointMissionFinishedAction finishedAction;
        private WaypointMissionFlightPathMode flightPathMode;
        private List<Waypoint> waypointList = new ArrayList<Waypoint>();
        private int waypointCount;

        public Builder maxFlightSpeed(float maxFlightSpeed) {
            this.maxFlightSpeed = maxFlightSpeed;
            return this;
        }

        public Builder autoFlightSpeed(float autoFlightSpeed) {
            this.autoFlightSpeed = autoFlightSpeed;
            return this;
        }

        public Builder headingMode(WaypointMissionHeadingMode headingMode) {
            this.headingMode = headingMode;
            return this;
        }

        public Builder finishedAction(WaypointMissionFinishedAction finishedAction) {
            this.finishedAction = finishedAction;
            return this;
        }

        public Builder flightPathMode(WaypointMissionFlightPathMode flightPathMode) {
            this.flightPathMode = flightPathMode;
            return this;
        }

        public Builder waypointList(List<Waypoint> waypointList) {
            this.waypointList = waypointList;
            return this;
        }

        public Builder waypointCount(int waypointCount) {
            this.waypointCount = waypointCount;
            return this;
        }

        public WaypointMission build() {
            return new WaypointMission(this);
        }
    }
}
