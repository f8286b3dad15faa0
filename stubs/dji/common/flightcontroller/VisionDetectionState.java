// Stand-in for the vendor SDK's missing VisionDetectionState: what the obstacle-sensing cameras currently report.
package dji.common.flightcontroller;

/**
 * The SDK class exposes these fields through getters such as getDetectionSectors(); this stub has
 * none.
 */
public class VisionDetectionState {
    private final boolean isSensorBeingUsed;
    private final double obstacleDistanceInMeters;
    private final VisionSystemWarning systemWarning;
    private final ObstacleDetectionSector[] detectionSectors;
    private final VisionSensorPosition position;

    private VisionDetectionState(boolean isSensorBeingUsed, double obstacleDistanceInMeters, VisionSystemWarning systemWarning,
                                 ObstacleDetectionSector[] detectionSectors, VisionSensorPosition position) {
        this.isSensorBeingUsed = isSensorBeingUsed;
        this.obstacleDistanceInMeters = obstacleDistanceInMeters;
        this.systemWarning = systemWarning;
        this.detectionSectors = detectionSectors;
        this.position = position;
    }

    public static VisionDetectionState createInstance(boolean isSensorBeingUsed, double obstacleDistanceInMeters, VisionSystemWarning systemWarning,
                                                      ObstacleDetectionSector[] detectionSectors, VisionSensorPosition position) {
        return new VisionDetectionState(isSensorBeingUsed, obstacleDistanceInMeters, systemWarning, detectionSectors, position);
    }

    public interface Callback {
        void onUpdate(VisionDetectionState state);
    }
}
