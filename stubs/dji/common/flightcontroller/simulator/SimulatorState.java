// Stand-in for the vendor SDK's missing SimulatorState: the aircraft state the flight simulator reports.
package dji.common.flightcontroller.simulator;

import dji.common.model.LocationCoordinate2D;

/**
 * The SDK class has getters such as getPositionX() and isFlying(); this stub has none, so built
 * values cannot be read back.
 */
public class SimulatorState {
    private final boolean areMotorsOn;
    private final boolean isFlying;
    private final float pitch;
    private final float roll;
    private final float yaw;
    private final float positionX;
    private final float positionY;
    private final float positionZ;
    private final LocationCoordinate2D location;

    private SimulatorState(Builder builder) {
        this.areMotorsOn = builder.areMotorsOn;
        this.isFlying = builder.isFlying;
        this.pitch = builder.pitch;
        this.roll = builder.roll;
        this.yaw = builder.yaw;
        this.positionX = builder.positionX;
        this.positionY = builder.positionY;
        this.positionZ = builder.positionZ;
        this.location = builder.location;
    }

    public static class Builder {
        private boolean areMotorsOn;
        private boolean isFlying;
        private float pitch;
        private float roll;
        private float yaw;
        private float positionX;
        private float positionY;
        private float positionZ;
        private LocationCoordinate2D location;

        public Builder areMotorsOn(boolean areMotorsOn) {
            this.areMotorsOn = areMotorsOn;
            return this;
        }

        public Builder isFlying(boolean isFlying) {
            this.isFlying = isFlying;
            return this;
        }

        public Builder pitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder roll(float roll) {
            this.roll = roll;
            return this;
        }

        public Builder yaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public Builder positionX(float positionX) {
            this.positionX = positionX;
            return this;
        }

        public Builder positionY(float positionY) {
            this.positionY = positionY;
            return this;
        }

        public Builder positionZ(float positionZ) {
            this.positionZ = positionZ;
            return this;
        }

        public Builder location(LocationCoordinate2D location) {
            this.location = location;
            return this;
        }

        public SimulatorState build() {
            return new SimulatorState(this);
        }
    }
}
