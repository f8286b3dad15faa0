// Stand-in for the vendor SDK's missing HardwareState: the remote controller's sticks, wheels, switches and buttons as given to its builder.
package dji.common.remotecontroller;

import dji.common.Stick;
import dji.midware.product.ProductManager;

/**
 * Holds one snapshot of the remote controller's sticks, wheels, switches and buttons exactly as
 * handed to its builder, with no parsing of raw input. Unlike the SDK class, it has no getters for
 * the left stick, the left wheel or the flight mode switch, so those values are stored but cannot
 * be read back.
 */
public class HardwareState {
    private final Stick leftStick;
    private final Stick rightStick;
    private final int leftWheel;
    private final RightWheel rightWheel;
    private final TransformationSwitch transformationSwitch;
    private final FlightModeSwitch flightModeSwitch;
    private final Button goHomeButton;
    private final Button recordButton;
    private final Button shutterButton;
    private final Button playbackButton;
    private final Button pauseButton;
    private final Button c1Button;
    private final Button c2Button;
    private final FiveDButton fiveDButton;

    private HardwareState(Builder builder) {
        this.leftStick = builder.leftStick;
        this.rightStick = builder.rightStick;
        this.leftWheel = builder.leftWheel;
        this.rightWheel = builder.rightWheel;
        this.transformationSwitch = builder.transformationSwitch;
        this.flightModeSwitch = builder.flightModeSwitch;
        this.goHomeButton = builder.goHomeButton;
        this.recordButton = builder.recordButton;
        this.shutterButton = builder.shutterButton;
        this.playbackButton = builder.playbackButton;
        this.pauseButton = builder.pauseButton;
        this.c1Button = builder.c1Button;
        this.c2Button = builder.c2Button;
        this.fiveDButton = builder.fiveDButton;
    }

    public Stick getRightStick() {
        return rightStick;
    }

    public RightWheel getRightWheel() {
        return rightWheel;
    }

    public TransformationSwitch getTransformationSwitch() {
        return transformationSwitch;
    }

    public Button getGoHomeButton() {
        return goHomeButton;
    }

    public Button getRecordButton() {
        return recordButton;
    }

    public Button getShutterButton() {
        return shutterButton;
    }

    public Button getPlaybackButton() {
        return playbackButton;
    }

    public Button getPauseButton() {
        return pauseButton;
    }

    public Button getC1Button() {
        return c1Button;
    }

    public Button getC2Button() {
        return c2Button;
    }

    public FiveDButton getFiveDButton() {
        return fiveDButton;
    }

    public interface HardwareStateCallback {
        void onUpdate(HardwareState hardwareState);
    }

    public static class Button {
        private boolean isPresent;
        private final boolean isClicked;

        public Button(boolean isPresent, boolean isClicked) {
            this.isPresent = isPresent;
            this.isClicked = isClicked;
        }

        public boolean isPresent() {
            return isPresent;
        }

        public void setPresent(boolean isPresent) {
            this.isPresent = isPresent;
        }

        public boolean isClicked() {
            return isClicked;
        }
    }

    /**
     * Only presence can be read from this stub. The change flag, the button state and the offset
     * are stored with no getter, while the SDK class exposes them.
     */
    public static class RightWheel {
        private boolean isPresent;
        private final boolean wheelChanged;
        private final boolean buttonDown;
        private final int offset;

        public RightWheel(boolean wheelChanged, boolean buttonDown, int offset) {
            this.wheelChanged = wheelChanged;
            this.buttonDown = buttonDown;
            this.offset = offset;
        }

        public RightWheel(boolean isPresent, boolean wheelChanged, boolean buttonDown, int offset) {
            this(wheelChanged, buttonDown, offset);
            this.isPresent = isPresent;
        }

        public void setPresent(boolean isPresent) {
            this.isPresent = isPresent;
        }

        public boolean isPresent() {
            return isPresent;
        }
    }

    public static class TransformationSwitch {
        private boolean isPresent;
        private final State state;

        public TransformationSwitch(State state) {
            this.state = state;
        }

        public TransformationSwitch(boolean isPresent, State state) {
            this(state);
            this.isPresent = isPresent;
        }

        public boolean isPresent() {
            return isPresent;
        }

        public State getState() {
            return state;
        }

        public void setPresent(boolean isPresent) {
            this.isPresent = isPresent;
        }

        public enum State {
            RETRACT(0),
            DEPLOY(1),
            UNKNOWN(255);

            private final int value;

            State(int value) {
                this.value = value;
            }

            /**
             * The switch state whose code is given; UNKNOWN for any other code.
             */
            public static State find(int value) {
                for (State state : values()) {
                    if (state.value == value) {
                        return state;
                    }
                }
                return UNKNOWN;
            }
        }
    }

    public enum FlightModeSwitch {
        ONE(0),
        TWO(1),
        THREE(2);

        /** The same positions under the names the remote controller abstraction uses. */
        public static final FlightModeSwitch POSITION_ONE = ONE;
        public static final FlightModeSwitch POSITION_TWO = TWO;
        public static final FlightModeSwitch POSITION_THREE = THREE;

        private final int value;

        FlightModeSwitch(int value) {
            this.value = value;
        }

        /**
         * The switch position for the raw mode code; the code is read the same way on every
         * product here. Null when the code is none of the positions.
         */
        public static FlightModeSwitch find(ProductManager.ProductType productType, int value) {
            for (FlightModeSwitch position : values()) {
                if (position.value == value) {
                    return position;
                }
            }
            return null;
        }
    }

    public enum FiveDButtonDirection {
        NEGATIVE,
        MIDDLE,
        POSITIVE
    }

    /**
     * Only presence can be read here. The click flag and both directions are stored with no
     * getter, unlike the SDK class.
     */
    public static class FiveDButton {
        private final boolean isClicked;
        private final boolean isPresent;
        private final FiveDButtonDirection verticalDirection;
        private final FiveDButtonDirection horizontalDirection;

        public FiveDButton(boolean isClicked, boolean isPresent, FiveDButtonDirection verticalDirection, FiveDButtonDirection horizontalDirection) {
            this.isClicked = isClicked;
            this.isPresent = isPresent;
            this.verticalDirection = verticalDirection;
            this.horizontalDirection = horizontalDirection;
        }

        public boolean isPresent() {
            return isPresent;
        }
    }

    /**
     * Starts with every button, the right wheel, the transformation switch and the
     * five-direction button absent and idle, so a state built before any push has them all.
     */
    public static class Builder {
        private Stick leftStick;
        private Stick rightStick;
        private int leftWheel;
        private RightWheel rightWheel = new RightWheel(false, false, 0);
        private TransformationSwitch transformationSwitch = new TransformationSwitch(TransformationSwitch.State.UNKNOWN);
        private FlightModeSwitch flightModeSwitch;
        private Button goHomeButton = new Button(false, false);
        private Button recordButton = new Button(false, false);
        private Button shutterButton = new Button(false, false);
        private Button playbackButton = new Button(false, false);
        private Button pauseButton = new Button(false, false);
        private Button c1Button = new Button(false, false);
        private Button c2Button = new Button(false, false);
        private FiveDButton fiveDButton = new FiveDButton(false, false, FiveDButtonDirection.MIDDLE, FiveDButtonDirection.MIDDLE);

        public Builder leftStick(Stick leftStick) {
            this.leftStick = leftStick;
            return this;
        }

        public Builder rightStick(Stick rightStick) {
            this.rightStick = rightStick;
            return this;
        }

        public Builder leftWheel(int leftWheel) {
            this.leftWheel = leftWheel;
            return this;
        }

        public Builder rightWheel(RightWheel rightWheel) {
            this.rightWheel = rightWheel;
            return this;
        }

        public Builder transformationSwitch(TransformationSwitch transformationSwitch) {
            this.transformationSwitch = transformationSwitch;
            return this;
        }

        public Builder flightModeSwitch(FlightModeSwitch flightModeSwitch) {
            this.flightModeSwitch = flightModeSwitch;
            return this;
        }

        public Builder goHomeButton(Button goHomeButton) {
            this.goHomeButton = goHomeButton;
            return this;
        }

        public Builder recordButton(Button recordButton) {
            this.recordButton = recordButton;
            return this;
        }

        public Builder shutterButton(Button shutterButton) {
            this.shutterButton = shutterButton;
            return this;
        }

        public Builder playbackButton(Button playbackButton) {
            this.playbackButton = playbackButton;
            return this;
        }

        public Builder c1Button(Button c1Button) {
            this.c1Button = c1Button;
            return this;
        }

        public Builder c2Button(Button c2Button) {
            this.c2Button = c2Button;
            return this;
        }

        public Builder fiveDButton(FiveDButton fiveDButton) {
            this.fiveDButton = fiveDButton;
            return this;
        }

        public HardwareState build() {
            return new HardwareState(this);
        }
    }
}
