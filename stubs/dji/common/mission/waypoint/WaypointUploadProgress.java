// Stand-in for the vendor SDK's missing WaypointUploadProgress: how far a waypoint mission's upload has come.
package dji.common.mission.waypoint;

/**
 * The tree reads no value from it.
 */
public class WaypointUploadProgress {
}
