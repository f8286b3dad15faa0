// Stand-in for the vendor SDK's missing TapFlyExecutionState: the progress of a running tap-fly mission.
package dji.common.mission.tapfly;

import android.graphics.PointF;

/**
 * imageLocation is where the aircraft is heading in the live view (0 to 1 per axis);
 * relativeHeading is in degrees, speed in m/s.
 */
public class TapFlyExecutionState {
    private final BypassDirection bypassDirection;
    private final Vector direction;
    private final float speed;
    private final PointF imageLocation;
    private final float relativeHeading;

    private TapFlyExecutionState(Builder builder) {
        this.bypassDirection = builder.bypassDirection;
        this.direction = builder.direction;
        this.speed = builder.speed;
        this.imageLocation = builder.imageLocation;
        this.relativeHeading = builder.relativeHeading;
    }

    public BypassDirection getBypassDirection() {
        return bypassDirection;
    }

    public Vector getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public PointF getImageLocation() {
        return imageLocation;
    }

    public float getRelativeHeading() {
        return relativeHeading;
    }

    public static class Builder {
        private BypassDirection bypassDirection;
        private Vector direction;
        private float speed;
        private PointF imageLocation;
        private float relativeHeading;

        public Builder bypassDirection(BypassDirection bypassDirection) {
            this.bypassDirection = bypassDirection;
            return this;
        }

        public Builder direction(Vector direction) {
            this.direction = direction;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder imageLocation(PointF imageLocation) {
            this.imageLocation = imageLocation;
            return this;
        }

        public Builder relativeHeading(float relativeHeading) {
            this.relativeHeading = relativeHeading;
            return this;
        }

        public TapFlyExecutionState build() {
            return new TapFlyExecutionState(this);
        }
    }
}
