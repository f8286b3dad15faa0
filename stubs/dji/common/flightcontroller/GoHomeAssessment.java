// Stand-in for the vendor SDK's missing GoHomeAssessment: the battery-based go-home estimates of the aircraft.
package dji.common.flightcontroller;

public class GoHomeAssessment {
    private final boolean isAircraftRequestingToGoHome;
    private final int batteryPercentageNeededToGoHome;
    private final int batteryPercentageNeededToLandFromCurrentHeight;
    private final float maxRadiusAircraftCanFlyAndGoHome;
    private final int remainingFlightTime;
    private final int timeNeededToGoHome;
    private final int timeNeededToLandFromCurrentHeight;

    private GoHomeAssessment(Builder builder) {
        this.isAircraftRequestingToGoHome = builder.aircraftRequestingToGoHome;
        this.batteryPercentageNeededToGoHome = builder.batteryPercentageNeededToGoHome;
        this.batteryPercentageNeededToLandFromCurrentHeight = builder.batteryPercentageNeededToLandFromCurrentHeight;
        this.maxRadiusAircraftCanFlyAndGoHome = builder.maxRadiusAircraftCanFlyAndGoHome;
        this.remainingFlightTime = builder.remainingFlightTime;
        this.timeNeededToGoHome = builder.timeNeededToGoHome;
        this.timeNeededToLandFromCurrentHeight = builder.timeNeededToLandFromCurrentHeight;
    }

    /**
     * This is the stub's only getter. The SDK class also has getters for the battery percentages,
     * the radius and the times, which this stub stores but gives no way to read.
     */
    public boolean isAircraftRequestingToGoHome() {
        return isAircraftRequestingToGoHome;
    }

    public static class Builder {
        private boolean aircraftRequestingToGoHome;
        private int batteryPercentageNeededToGoHome;
        private int batteryPercentageNeededToLandFromCurrentHeight;
        private float maxRadiusAircraftCanFlyAndGoHome;
        private int remainingFlightTime;
        private int timeNeededToGoHome;
        private int timeNeededToLandFromCurrentHeight;

        public Builder aircraftRequestingToGoHome(boolean aircraftRequestingToGoHome) {
            this.aircraftRequestingToGoHome = aircraftRequestingToGoHome;
            return this;
        }

        public Builder batteryPercentageNeededToGoHome(int batteryPercentageNeededToGoHome) {
            this.batteryPercentageNeededToGoHome = batteryPercentageNeededToGoHome;
            return this;
        }

        public Builder batteryPercentageNeededToLandFromCurrentHeight(int batteryPercentageNeededToLandFromCurrentHeight) {
            this.batteryPercentageNeededToLandFromCurrentHeight = batteryPercentageNeededToLandFromCurrentHeight;
            return this;
        }

        public Builder maxRadiusAircraftCanFlyAndGoHome(float maxRadiusAircraftCanFlyAndGoHome) {
            this.maxRadiusAircraftCanFlyAndGoHome = maxRadiusAircraftCanFlyAndGoHome;
            return this;
        }

        public Builder remainingFlightTime(int remainingFlightTime) {
            this.remainingFlightTime = remainingFlightTime;
            return this;
        }

        public Builder timeNeededToGoHome(int timeNeededToGoHome) {
            this.timeNeededToGoHome = timeNeededToGoHome;
            return this;
        }

        public Builder timeNeededToLandFromCurrentHeight(int timeNeededToLandFromCurrentHeight) {
            this.timeNeededToLandFromCurrentHeight = timeNeededToLandFromCurrentHeight;
            return this;
        }

        public GoHomeAssessment build() {
            return new GoHomeAssessment(this);
        }
    }
}
