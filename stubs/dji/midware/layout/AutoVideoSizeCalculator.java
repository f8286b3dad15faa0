// Stand-in for the vendor SDK's missing AutoVideoSizeCalculator: sizes a video surface to fit the view that shows it.
package dji.midware.layout;

/**
 * calculate() fits the largest rectangle of the video's aspect ratio into the show size, centred,
 * and reports it. A rotated video has its width and height swapped. The _IN16X9 types carry their
 * picture inside a 16:9 frame, which is what is fitted. Nothing is reported while the video type
 * or the show size is unknown.
 */
public class AutoVideoSizeCalculator {
    private final Config config = new Config();
    private OnVideoSizeChangedListener listener;

    public Config getConfig() {
        return this.config;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.listener = listener;
    }

    public void calculate() {
        Config.VideoType type = this.config.videoType;
        int showWidth = this.config.showWidth;
        int showHeight = this.config.showHeight;
        if (type == null || showWidth <= 0 || showHeight <= 0 || this.listener == null) {
            return;
        }
        float ratio = type.frameWidth / type.frameHeight;
        if (this.config.rotated) {
            ratio = 1.0f / ratio;
        }
        int width = showWidth;
        int height = Math.round(showWidth / ratio);
        if (height > showHeight) {
            height = showHeight;
            width = Math.round(showHeight * ratio);
        }
        this.listener.onVideoSizeChanged(width, height, (showWidth - width) / 2, (showHeight - height) / 2);
    }

    public static class Config {
        private VideoType videoType;
        private boolean rotated;
        private int showWidth;
        private int showHeight;

        public void setVideoType(VideoType videoType) {
            this.videoType = videoType;
        }

        /** True when the video is shown turned by a quarter. */
        public void setRotated(boolean rotated) {
            this.rotated = rotated;
        }

        /** The size of the view the video is shown in. */
        public void setShowSize(int showWidth, int showHeight) {
            this.showWidth = showWidth;
            this.showHeight = showHeight;
        }

        /** The aspect ratios of the video frame. */
        public enum VideoType {
            Ratio16X9(16, 9),
            Ratio3X2(3, 2),
            Ratio4X3(4, 3),
            Ratio4X3_IN16X9(16, 9),
            Ratio3X2_IN16X9(16, 9);

            private final float frameWidth;
            private final float frameHeight;

            VideoType(float frameWidth, float frameHeight) {
                this.frameWidth = frameWidth;
                this.frameHeight = frameHeight;
            }
        }
    }

    public interface OnVideoSizeChangedListener {
        /** The video's size and the offset of its top left corner in the view. */
        void onVideoSizeChanged(int width, int height, int left, int top);
    }
}
