// Stand-in for the vendor SDK's missing ObstacleDetectionSectorWarning: warning level of one obstacle-detection sector.
package dji.common.flightcontroller;

public enum ObstacleDetectionSectorWarning {
    INVALID,
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    UNKNOWN
}
