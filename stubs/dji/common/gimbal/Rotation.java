// Stand-in for the vendor SDK's missing Rotation: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Rotation instructions for the gimbal. The tree only passes it through as the Rotate action
 * argument.
 */
public class Rotation {
    private final RotationMode mode;
    private final float pitch;
    private final float roll;
    private final float yaw;
    private final double time;

    private Rotation(Builder builder) {
        this.mode = builder.mode;
        this.pitch = builder.pitch;
        this.roll = builder.roll;
        this.yaw = builder.yaw;
        this.time = builder.time;
    }

    public static class Builder {
        private RotationMode mode;
        private float pitch;
        private float roll;
        private float yaw;
        private double time;

        public Builder mode(RotationMode mode) {
            this.mode = mode;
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

        /** The seconds the rotation is to take. */
        public Builder time(double time) {
            this.time = time;
            return this;
        }

        public Rotation build() {
            return new Rotation(this);
        }
    }
}
