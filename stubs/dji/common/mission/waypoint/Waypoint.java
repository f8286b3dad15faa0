// Stand-in for the vendor SDK's missing Waypoint: one point of a waypoint mission.
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates in degrees, altitude in meters.
 */
public class Waypoint {
    public final double latitude;
    public final double longitude;
    public final float altitude;
    public WaypointTurnMode turnMode;
    public List<WaypointAction> waypointActions = new ArrayList<WaypointAction>();

    public Waypoint(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public boolean isEqualPosition(Waypoint other) {
        return other != null && latitude == other.latitude && longitude == other.longitude
                && altitude == other.altitude;
    }
}
