// Stand-in for the vendor SDK's missing FocusState: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * Snapshot of the lens focus state, made by {@link Builder#build()}.
 */
public class FocusState {
    /**
     * This stub stores every focus value in a private field and declares no getter, so a
     * FocusState passed to a Callback carries nothing a receiver can read. The public SDK class
     * offers getters for these values, such as the focus mode, the focus status and whether a lens
     * is mounted.
     */
    private final boolean isLensMounted;
    private final boolean isAFSwitchOn;
    private final SettingsDefinitions.FocusStatus focusStatus;
    private final SettingsDefinitions.FocusMode focusMode;
    private final boolean isFocusAssistantWorking;
    private final boolean isFocusAssistantEnabledForAF;
    private final boolean isFocusAssistantEnabledForMF;

    private FocusState(Builder builder) {
        this.isLensMounted = builder.isLensMounted;
        this.isAFSwitchOn = builder.isAFSwitchOn;
        this.focusStatus = builder.focusStatus;
        this.focusMode = builder.focusMode;
        this.isFocusAssistantWorking = builder.isFocusAssistantWorking;
        this.isFocusAssistantEnabledForAF = builder.isFocusAssistantEnabledForAF;
        this.isFocusAssistantEnabledForMF = builder.isFocusAssistantEnabledForMF;
    }

    /**
     * Receives each new FocusState.
     */
    public interface Callback {
        void onUpdate(FocusState state);
    }

    /**
     * Keeps the values set so far; build() copies them into a new FocusState, so one builder can
     * be reused across pushes.
     */
    public static class Builder {
        private boolean isLensMounted;
        private boolean isAFSwitchOn;
        private SettingsDefinitions.FocusStatus focusStatus;
        private SettingsDefinitions.FocusMode focusMode;
        private boolean isFocusAssistantWorking;
        private boolean isFocusAssistantEnabledForAF;
        private boolean isFocusAssistantEnabledForMF;

        public Builder isLensMounted(boolean isLensMounted) {
            this.isLensMounted = isLensMounted;
            return this;
        }

        public Builder isAFSwitchOn(boolean isAFSwitchOn) {
            this.isAFSwitchOn = isAFSwitchOn;
            return this;
        }

        public Builder focusStatus(SettingsDefinitions.FocusStatus focusStatus) {
            this.focusStatus = focusStatus;
            return this;
        }

        public Builder focusMode(SettingsDefinitions.FocusMode focusMode) {
            this.focusMode = focusMode;
            return this;
        }

        public Builder isFocusAssistantWorking(boolean isFocusAssistantWorking) {
            this.isFocusAssistantWorking = isFocusAssistantWorking;
            return this;
        }

        public Builder isFocusAssistantEnabledForAF(boolean isFocusAssistantEnabledForAF) {
            this.isFocusAssistantEnabledForAF = isFocusAssistantEnabledForAF;
            return this;
        }

        public Builder isFocusAssistantEnabledForMF(boolean isFocusAssistantEnabledForMF) {
            this.isFocusAssistantEnabledForMF = isFocusAssistantEnabledForMF;
            return this;
        }

        public FocusState build() {
            return new FocusState(this);
        }
    }
}
