// Stand-in for the vendor SDK's missing ObstacleDetectionSector: one sector of the obstacle-detection view.
package dji.common.flightcontroller;

public class ObstacleDetectionSector {
    /**
     * The SDK class has getWarningLevel(); this stub gives no way to read this.
     */
    private ObstacleDetectionSectorWarning warningLevel;
    private float obstacleDistanceInMeters;

    public ObstacleDetectionSector(ObstacleDetectionSectorWarning warningLevel, float obstacleDistanceInMeters) {
        this.warningLevel = warningLevel;
        this.obstacleDistanceInMeters = obstacleDistanceInMeters;
    }

    public void setWarningLevel(ObstacleDetectionSectorWarning warningLevel) {
        this.warningLevel = warningLevel;
    }

    public float getObstacleDistanceInMeters() {
        return obstacleDistanceInMeters;
    }

    public void setObstacleDistanceInMeters(float obstacleDistanceInMeters) {
        this.obstacleDistanceInMeters = obstacleDistanceInMeters;
    }
}
