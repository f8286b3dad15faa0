// Stand-in for the vendor SDK's missing FollowMeMission: the settings of a follow-me mission.
package dji.common.mission.followme;

/**
 * The position to follow in degrees; the altitude in meters.
 */
public class FollowMeMission {
    private final FollowMeHeading heading;
    private final double latitude;
    private final double longitude;
    private final float altitude;

    public FollowMeMission(FollowMeHeading heading, double latitude, double longitude, float altitude) {
        this.heading = heading;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public FollowMeHeading getHeading() {
        return heading;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }
}
