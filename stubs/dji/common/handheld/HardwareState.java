// Stand-in for the vendor SDK's missing HardwareState: the buttons and stick of a handheld controller.
package dji.common.handheld;

import dji.common.Stick;

/**
 * This stub keeps every value in a private field with no getter, so a built state can only be
 * passed on; the SDK's HardwareState lets a callback read its buttons, stick directions and
 * trigger.
 */
public class HardwareState {
    private final RecordAndShutterButtons recordAndShutterButtons;
    private final TriggerButton triggerButton;
    private final StickHorizontalDirection stickHorizontalDirection;
    private final StickVerticalDirection stickVerticalDirection;
    private final boolean isTriggerBeingPressed;
    private final Stick stick;

    private HardwareState(Builder builder) {
        this.recordAndShutterButtons = builder.recordAndShutterButtons;
        this.triggerButton = builder.triggerButton;
        this.stickHorizontalDirection = builder.stickHorizontalDirection;
        this.stickVerticalDirection = builder.stickVerticalDirection;
        this.isTriggerBeingPressed = builder.isTriggerBeingPressed;
        this.stick = builder.stick;
    }

    public interface Callback {
        void onUpdate(HardwareState state);
    }

    public static class Builder {
        private RecordAndShutterButtons recordAndShutterButtons;
        private TriggerButton triggerButton;
        private StickHorizontalDirection stickHorizontalDirection;
        private StickVerticalDirection stickVerticalDirection;
        private boolean isTriggerBeingPressed;
        private Stick stick;

        public Builder recordAndShutterButtons(RecordAndShutterButtons recordAndShutterButtons) {
            this.recordAndShutterButtons = recordAndShutterButtons;
            return this;
        }

        public Builder triggerButton(TriggerButton triggerButton) {
            this.triggerButton = triggerButton;
            return this;
        }

        public Builder stickHorizontalDirection(StickHorizontalDirection stickHorizontalDirection) {
            this.stickHorizontalDirection = stickHorizontalDirection;
            return this;
        }

        public Builder stickVerticalDirection(StickVerticalDirection stickVerticalDirection) {
            this.stickVerticalDirection = stickVerticalDirection;
            return this;
        }

        public Builder isTriggerBeingPressed(boolean isTriggerBeingPressed) {
            this.isTriggerBeingPressed = isTriggerBeingPressed;
            return this;
        }

        public Builder stick(Stick stick) {
            this.stick = stick;
            return this;
        }

        public HardwareState build() {
            return new HardwareState(this);
        }
    }
}
