// Stand-in for the vendor SDK's missing SDCardState: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * Snapshot of the SD card state, made by {@link Builder#build()}.
 */
public class SDCardState {
    /**
     * All thirteen card values are kept in private final fields, and this stub declares no getter
     * for any of them, so code outside the class cannot read a built SDCardState back. The public
     * SDK class offers getters for these values, such as whether the card is inserted, full or
     * formatting, its total and remaining space, and its available capture count.
     */
    private final boolean isInitializing;
    private final boolean hasError;
    private final boolean isReadOnly;
    private final boolean isInvalidFormat;
    private final boolean isFormatted;
    private final boolean isFormatting;
    private final boolean isFull;
    private final boolean isVerified;
    private final boolean isInserted;
    private final int totalSpace;
    private final int remainingSpace;
    private final long availableCaptureCount;
    private final int availableRecordingTime;

    private SDCardState(Builder builder) {
        this.isInitializing = builder.isInitializing;
        this.hasError = builder.hasError;
        this.isReadOnly = builder.isReadOnly;
        this.isInvalidFormat = builder.isInvalidFormat;
        this.isFormatted = builder.isFormatted;
        this.isFormatting = builder.isFormatting;
        this.isFull = builder.isFull;
        this.isVerified = builder.isVerified;
        this.isInserted = builder.isInserted;
        this.totalSpace = builder.totalSpace;
        this.remainingSpace = builder.remainingSpace;
        this.availableCaptureCount = builder.availableCaptureCount;
        this.availableRecordingTime = builder.availableRecordingTime;
    }

    /**
     * Receives each new SDCardState.
     */
    public interface Callback {
        void onUpdate(SDCardState state);
    }

    /**
     * Keeps the values set so far; build() copies them into a new SDCardState, so one builder can
     * be reused across pushes.
     */
    public static class Builder {
        private boolean isInitializing;
        private boolean hasError;
        private boolean isReadOnly;
        private boolean isInvalidFormat;
        private boolean isFormatted;
        private boolean isFormatting;
        private boolean isFull;
        private boolean isVerified;
        private boolean isInserted;
        private int totalSpace;
        private int remainingSpace;
        private long availableCaptureCount;
        private int availableRecordingTime;

        public Builder isInitializing(boolean isInitializing) {
            this.isInitializing = isInitializing;
            return this;
        }

        public Builder hasError(boolean hasError) {
            this.hasError = hasError;
            return this;
        }

        public Builder isReadOnly(boolean isReadOnly) {
            this.isReadOnly = isReadOnly;
            return this;
        }

        public Builder isInvalidFormat(boolean isInvalidFormat) {
            this.isInvalidFormat = isInvalidFormat;
            return this;
        }

        public Builder isFormatted(boolean isFormatted) {
            this.isFormatted = isFormatted;
            return this;
        }

        public Builder isFormatting(boolean isFormatting) {
            this.isFormatting = isFormatting;
            return this;
        }

        public Builder isFull(boolean isFull) {
            this.isFull = isFull;
            return this;
        }

        public Builder isVerified(boolean isVerified) {
            this.isVerified = isVerified;
            return this;
        }

        public Builder isInserted(boolean isInserted) {
            this.isInserted = isInserted;
            return this;
        }

        public Builder totalSpace(int totalSpace) {
            this.totalSpace = totalSpace;
            return this;
        }

        public Builder remainingSpace(int remainingSpace) {
            this.remainingSpace = remainingSpace;
            return this;
        }

        public Builder availableCaptureCount(long availableCaptureCount) {
            this.availableCaptureCount = availableCaptureCount;
            return this;
        }

        public Builder availableRecordingTime(int availableRecordingTime) {
            this.availableRecordingTime = availableRecordingTime;
            return this;
        }

        public SDCardState build() {
            return new SDCardState(this);
        }
    }
}
