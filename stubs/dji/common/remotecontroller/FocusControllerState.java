// Stand-in for the vendor SDK's missing FocusControllerState: the focus controller state as given to its builder.
package dji.common.remotecontroller;

/**
 * Keeps its three values with no getter, so nothing can read them back; the vendor SDK class
 * returns the working flag, control type and direction.
 */
public class FocusControllerState {
    private final boolean isWorking;
    private final ControlType controlType;
    private final Direction direction;

    private FocusControllerState(Builder builder) {
        this.isWorking = builder.isWorking;
        this.controlType = builder.controlType;
        this.direction = builder.direction;
    }

    public enum ControlType {
        APERTURE,
        FOCUS_DISTANCE,
        FOCAL_LENGTH,
        UNKNOWN
    }

    public enum Direction {
        CLOCKWISE,
        COUNTER_CLOCKWISE,
        UNKNOWN
    }

    public interface FocusControllerStateCallback {
        void onUpdate(FocusControllerState state);
    }

    public static class Builder {
        private boolean isWorking;
        private ControlType controlType;
        private Direction direction;

        public Builder isWorking(boolean isWorking) {
            this.isWorking = isWorking;
            return this;
        }

        public Builder controlType(ControlType controlType) {
            this.controlType = controlType;
            return this;
        }

        public Builder direction(Direction direction) {
            this.direction = direction;
            return this;
        }

        public FocusControllerState build() {
            return new FocusControllerState(this);
        }
    }
}
