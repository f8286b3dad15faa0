// Stand-in for the vendor SDK's missing SSDState: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * Snapshot of the SSD state, made by {@link Builder#build()}.
 */
public class SSDState {
    /**
     * Each SSD value is stored in a private field, but this stub declares no getter, so a receiver
     * of an SSDState cannot read its operation state, capacity or remaining space. The public SDK
     * class offers getters for these values, including whether the SSD is connected and its video
     * resolution and frame rate.
     */
    private final SSDOperationState ssdState;
    private final boolean isConnected;
    private final SSDCapacity capacity;
    private final int remainingTime;
    private final long remainingSpaceInMB;
    private final SettingsDefinitions.VideoResolution videoResolution;
    private final SettingsDefinitions.VideoFrameRate videoFrameRate;
    private final int burstPhotoShootCount;

    private SSDState(Builder builder) {
        this.ssdState = builder.ssdState;
        this.isConnected = builder.isConnected;
        this.capacity = builder.capacity;
        this.remainingTime = builder.remainingTime;
        this.remainingSpaceInMB = builder.remainingSpaceInMB;
        this.videoResolution = builder.videoResolution;
        this.videoFrameRate = builder.videoFrameRate;
        this.burstPhotoShootCount = builder.burstPhotoShootCount;
    }

    /**
     * Receives each new SSDState.
     */
    public interface Callback {
        void onUpdate(SSDState state);
    }

    /**
     * Keeps the values set so far; build() copies them into a new SSDState, so one builder can
     * be reused across pushes.
     */
    public static class Builder {
        private SSDOperationState ssdState;
        private boolean isConnected;
        private SSDCapacity capacity;
        private int remainingTime;
        private long remainingSpaceInMB;
        private SettingsDefinitions.VideoResolution videoResolution;
        private SettingsDefinitions.VideoFrameRate videoFrameRate;
        private int burstPhotoShootCount;

        public Builder ssdState(SSDOperationState ssdState) {
            this.ssdState = ssdState;
            return this;
        }

        public Builder isConnected(boolean isConnected) {
            this.isConnected = isConnected;
            return this;
        }

        public Builder capacity(SSDCapacity capacity) {
            this.capacity = capacity;
            return this;
        }

        public Builder remainingTime(int remainingTime) {
            this.remainingTime = remainingTime;
            return this;
        }

        public Builder remainingSpaceInMB(long remainingSpaceInMB) {
            this.remainingSpaceInMB = remainingSpaceInMB;
            return this;
        }

        public Builder videoResolution(SettingsDefinitions.VideoResolution videoResolution) {
            this.videoResolution = videoResolution;
            return this;
        }

        public Builder videoFrameRate(SettingsDefinitions.VideoFrameRate videoFrameRate) {
            this.videoFrameRate = videoFrameRate;
            return this;
        }

        public Builder burstPhotoShootCount(int burstPhotoShootCount) {
            this.burstPhotoShootCount = burstPhotoShootCount;
            return this;
        }

        public SSDState build() {
            return new SSDState(this);
        }
    }
}
