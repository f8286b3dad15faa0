// Stand-in for the vendor SDK's missing HotpointMission: the settings of a flight around a point.
package dji.common.mission.hotpoint;

import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.mission.MissionUtils;
import dji.common.model.LocationCoordinate2D;

/**
 * Radius and altitude in meters, angular velocity in degrees per second (negative while flying
 * clockwise, as the mission manager stores it).
 */
public class HotpointMission {
    private LocationCoordinate2D hotpoint;
    private float altitude;
    private double radius;
    private float angularVelocity;
    private boolean clockwise;
    private HotpointStartPoint startPoint;
    private HotpointHeading heading;

    public HotpointMission() {
    }

    /**
     * Takes over every setting of the given mission.
     */
    public void resetMissionWithData(HotpointMission mission) {
        this.hotpoint = mission.hotpoint;
        this.altitude = mission.altitude;
        this.radius = mission.radius;
        this.angularVelocity = mission.angularVelocity;
        this.clockwise = mission.clockwise;
        this.startPoint = mission.startPoint;
        this.heading = mission.heading;
    }

    /**
     * Null when the mission can be flown: hotpoint, heading and start point set, a valid
     * coordinate, and radius and altitude each from 5 to 500.
     */
    public DJIError checkParameters() {
        if (hotpoint == null || heading == null || startPoint == null
                || !MissionUtils.checkValidGPSCoordinate(hotpoint.getLatitude(), hotpoint.getLongitude())
                || radius < 5 || radius > 500 || altitude < 5 || altitude > 500) {
            return DJIMissionError.MISSION_PARAMETERS_INVALID;
        }
        return null;
    }

    public LocationCoordinate2D getHotpoint() {
        return hotpoint;
    }

    public void setHotpoint(LocationCoordinate2D hotpoint) {
        this.hotpoint = hotpoint;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public float getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(float angularVelocity) {
        this.angularVelocity = angularVelocity;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    public HotpointStartPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(HotpointStartPoint startPoint) {
        this.startPoint = startPoint;
    }

    public HotpointHeading getHeading() {
        return heading;
    }

    public void setHeading(HotpointHeading heading) {
        this.heading = heading;
    }
}
