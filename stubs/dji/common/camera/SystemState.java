// Stand-in for the vendor SDK's missing SystemState: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * Snapshot of the camera system state, made by {@link Builder#build()}.
 */
public class SystemState {
    private final boolean isShootingSinglePhoto;
    /**
     * The shooting-RAW, burst, RAW-burst, overheating and error flags are stored here but have no
     * getter, whereas the SDK's SystemState lets callers read each of them, so code compiled
     * against this stub can set them through the Builder but never read them back.
     */
    private final boolean isShootingRawPhoto;
    private final boolean isShootingIntervalPhoto;
    private final boolean isShootingBurstPhoto;
    private final boolean isShootingRAWBurstPhoto;
    private final boolean isRecording;
    private final boolean isOverHeating;
    private final boolean hasError;
    private final int currentVideoRecordingTimeInSeconds;
    private final SettingsDefinitions.CameraMode mode;
    private final boolean isPhotoStoring;

    private SystemState(Builder builder) {
        this.isShootingSinglePhoto = builder.isShootingSinglePhoto;
        this.isShootingRawPhoto = builder.isShootingRawPhoto;
        this.isShootingIntervalPhoto = builder.isShootingIntervalPhoto;
        this.isShootingBurstPhoto = builder.isShootingBurstPhoto;
        this.isShootingRAWBurstPhoto = builder.isShootingRAWBurstPhoto;
        this.isRecording = builder.isRecording;
        this.isOverHeating = builder.isOverHeating;
        this.hasError = builder.hasError;
        this.currentVideoRecordingTimeInSeconds = builder.currentVideoRecordingTimeInSeconds;
        this.mode = builder.mode;
        this.isPhotoStoring = builder.isPhotoStoring;
    }

    public boolean isShootingSinglePhoto() {
        return isShootingSinglePhoto;
    }

    public boolean isShootingIntervalPhoto() {
        return isShootingIntervalPhoto;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public int getCurrentVideoRecordingTimeInSeconds() {
        return currentVideoRecordingTimeInSeconds;
    }

    public SettingsDefinitions.CameraMode getMode() {
        return mode;
    }

    /** Whether a photo is being stored. */
    public boolean isStoringPhoto() {
        return isPhotoStoring;
    }

    /**
     * Receives each new SystemState.
     */
    public interface Callback {
        void onUpdate(SystemState state);
    }

    /**
     * Keeps the values set so far; build() copies them into a new SystemState, so one builder can
     * be reused across pushes.
     */
    public static class Builder {
        private boolean isShootingSinglePhoto;
        private boolean isShootingRawPhoto;
        private boolean isShootingIntervalPhoto;
        private boolean isShootingBurstPhoto;
        private boolean isShootingRAWBurstPhoto;
        private boolean isRecording;
        private boolean isOverHeating;
        private boolean hasError;
        private int currentVideoRecordingTimeInSeconds;
        private SettingsDefinitions.CameraMode mode;
        private boolean isPhotoStoring;

        public Builder isShootingSinglePhoto(boolean isShootingSinglePhoto) {
            this.isShootingSinglePhoto = isShootingSinglePhoto;
            return this;
        }

        public Builder isShootingRawPhoto(boolean isShootingRawPhoto) {
            this.isShootingRawPhoto = isShootingRawPhoto;
            return this;
        }

        public Builder isShootingIntervalPhoto(boolean isShootingIntervalPhoto) {
            this.isShootingIntervalPhoto = isShootingIntervalPhoto;
            return this;
        }

        public Builder isShootingBurstPhoto(boolean isShootingBurstPhoto) {
            this.isShootingBurstPhoto = isShootingBurstPhoto;
            return this;
        }

        public Builder isShootingRAWBurstPhoto(boolean isShootingRAWBurstPhoto) {
            this.isShootingRAWBurstPhoto = isShootingRAWBurstPhoto;
            return this;
        }

        public Builder isRecording(boolean isRecording) {
            this.isRecording = isRecording;
            return this;
        }

        public Builder isOverHeating(boolean isOverHeating) {
            this.isOverHeating = isOverHeating;
            return this;
        }

        public Builder hasError(boolean hasError) {
            this.hasError = hasError;
            return this;
        }

        public Builder currentVideoRecordingTimeInSeconds(int currentVideoRecordingTimeInSeconds) {
            this.currentVideoRecordingTimeInSeconds = currentVideoRecordingTimeInSeconds;
            return this;
        }

        public Builder mode(SettingsDefinitions.CameraMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder isPhotoStoring(boolean isPhotoStoring) {
            this.isPhotoStoring = isPhotoStoring;
            return this;
        }

        public SystemState build() {
            return new SystemState(this);
        }
    }
}
