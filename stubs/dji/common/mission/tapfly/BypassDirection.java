// Stand-in for the vendor SDK's missing BypassDirection: the way the aircraft goes around an obstacle.
package dji.common.mission.tapfly;

public enum BypassDirection {
    NONE,
    OVER,
    LEFT,
    RIGHT
}
