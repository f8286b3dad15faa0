// Stand-in for the vendor SDK's missing SettingsDefinitions: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * Holder of the camera setting types. Enums the tree looks up by code carry that code; value 255
 * is outside the one-byte codes and marks UNKNOWN, which find() returns when no constant matches.
 * Types the tree only passes through name no constants.
 */
public class SettingsDefinitions {
    /**
     * Aperture, looked up from a pushed aperture code.
     */
    public enum Aperture {
        /**
         * Only UNKNOWN exists, so find() gives UNKNOWN for every code; the SDK names each aperture
         * stop.
         */
        UNKNOWN(255);

        private final int value;

        Aperture(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static Aperture find(int value) {
            for (Aperture constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Camera work mode, looked up from the pushed mode value.
     */
    public enum CameraMode {
        /**
         * There is no PLAYBACK constant here, although the SDK's CameraMode has one.
         */
        SHOOT_PHOTO(0),
        RECORD_VIDEO(1),
        MEDIA_DOWNLOAD(4),
        BROADCAST(5),
        UNKNOWN(255);

        private final int value;

        CameraMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static CameraMode find(int value) {
            for (CameraMode constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Exposure compensation, looked up from a pushed compensation code.
     */
    public enum ExposureCompensation {
        UNKNOWN(255);

        private final int value;

        ExposureCompensation(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static ExposureCompensation find(int value) {
            for (ExposureCompensation constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ExposureMode {
        UNKNOWN(255);

        private final int value;

        ExposureMode(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static ExposureMode find(int value) {
            for (ExposureMode constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * ISO, looked up from a pushed ISO code.
     */
    public enum ISO {
        /**
         * Only UNKNOWN exists, so every code gives UNKNOWN; the SDK names AUTO and each ISO step.
         */
        UNKNOWN(255);

        private final int value;

        ISO(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static ISO find(int value) {
            for (ISO constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Orientation of a video file. MediaFile indexes values() with the stored orientation code, so the order is the code order.
     */
    public enum Orientation {
        LANDSCAPE,
        PORTRAIT,
        UNKNOWN
    }

    /**
     * Shutter speed.
     */
    public enum ShutterSpeed {
        UNKNOWN
    }

    /**
     * Video frame rate, looked up from a frame rate code.
     */
    public enum VideoFrameRate {
        UNKNOWN(255);

        private final int value;

        VideoFrameRate(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static VideoFrameRate find(int value) {
            for (VideoFrameRate constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Video resolution, looked up from a resolution code.
     */
    public enum VideoResolution {
        /**
         * Only four sizes are named, so any other code gives UNKNOWN; the SDK names many more
         * resolutions.
         */
        RESOLUTION_1280x720(0),
        RESOLUTION_1920x1080(1),
        RESOLUTION_3840x2160(2),
        RESOLUTION_4096x2160(3),
        UNKNOWN(255);

        private final int value;

        VideoResolution(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static VideoResolution find(int value) {
            for (VideoResolution constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * With no constants, null is the only value this type can hold; the SDK has ZOOM_IN and
     * ZOOM_OUT.
     */
    public enum ZoomDirection {
    }

    public enum ZoomSpeed {
    }

    /**
     * Optical zoom specification, read from the SDK cache.
     */
    public static class OpticalZoomSpec {
    }

    /**
     * White balance preset, looked up from a pushed white balance code.
     */
    public enum WhiteBalancePreset {
        UNKNOWN(255);

        private final int value;

        WhiteBalancePreset(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static WhiteBalancePreset find(int value) {
            for (WhiteBalancePreset constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    public enum MeteringMode {
        UNKNOWN(255);

        private final int value;

        MeteringMode(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static MeteringMode find(int value) {
            for (MeteringMode constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    public enum PhotoBurstCount {
        UNKNOWN(255);

        private final int value;

        PhotoBurstCount(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum PhotoAspectRatio {
    }

    public enum PhotoFileFormat {
        JPEG(0),
        RAW(1),
        RAW_AND_JPEG(2),
        UNKNOWN(255);

        private final int value;

        PhotoFileFormat(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static PhotoFileFormat find(int value) {
            for (PhotoFileFormat constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Interval shooting settings, passed through the SDK cache.
     */
    public static class PhotoTimeIntervalSettings {
        /**
         * Neither value has a getter here, unlike the SDK, which reads both back.
         */
        private final int captureCount;
        private final int timeIntervalInSeconds;

        public PhotoTimeIntervalSettings(int captureCount, int timeIntervalInSeconds) {
            this.captureCount = captureCount;
            this.timeIntervalInSeconds = timeIntervalInSeconds;
        }
    }

    public enum PhotoAEBCount {
    }

    /**
     * Lens focus mode, looked up from the pushed focus mode value.
     */
    public enum FocusMode {
        UNKNOWN(255);

        private final int value;

        FocusMode(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static FocusMode find(int value) {
            for (FocusMode constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    public enum AntiFlickerFrequency {
        UNKNOWN(255);

        private final int value;

        AntiFlickerFrequency(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static AntiFlickerFrequency find(int value) {
            for (AntiFlickerFrequency constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    public enum VideoFileFormat {
        UNKNOWN(255);

        private final int value;

        VideoFileFormat(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static VideoFileFormat find(int value) {
            for (VideoFileFormat constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    public enum VideoFileCompressionStandard {
    }

    public enum VideoStandard {
        UNKNOWN(255);

        private final int value;

        VideoStandard(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static VideoStandard find(int value) {
            for (VideoStandard constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    public enum SSDVideoDigitalFilter {
        UNKNOWN(255);

        private final int value;

        SSDVideoDigitalFilter(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum DigitalFilter {
        UNKNOWN(255);

        private final int value;

        DigitalFilter(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static DigitalFilter find(int value) {
            for (DigitalFilter constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    public enum FileIndexMode {
    }

    public enum ThermalDigitalZoomFactor {
    }

    public enum ThermalIsothermUnit {
    }

    public enum ThermalFFCMode {
    }

    public enum ThermalGainMode {
    }

    public enum ThermalCustomExternalSceneSettingsProfile {
    }

    public enum ThermalPalette {
    }

    public enum ThermalROI {
    }

    /**
     * Thermal camera profile, read from the SDK cache.
     */
    public static class ThermalProfile {
    }

    public enum ThermalScene {
    }

    public enum CustomSettingsProfile {
    }

    /**
     * Playback mode, looked up from the pushed playback mode value.
     */
    public enum PlaybackMode {
        SINGLE_PHOTO_PREVIEW(0),
        UNKNOWN(255);

        private final int value;

        PlaybackMode(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static PlaybackMode find(int value) {
            for (PlaybackMode constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Type of the file shown in playback, looked up from the pushed file type value.
     */
    public enum FileType {
        UNKNOWN(255);

        private final int value;

        FileType(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static FileType find(int value) {
            for (FileType constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * State of a playback deletion, looked up from the pushed deletion status.
     */
    public enum PlaybackDeletionState {
        UNKNOWN(255);

        private final int value;

        PlaybackDeletionState(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static PlaybackDeletionState find(int value) {
            for (PlaybackDeletionState constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ShootPhotoMode {
        /**
         * Only two modes exist here; the SDK also has BURST, AEB, HDR and others.
         */
        SINGLE,
        INTERVAL
    }

    /**
     * Focus status, looked up from the pushed focus status value.
     */
    public enum FocusStatus {
        UNKNOWN(255);

        private final int value;

        FocusStatus(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value is the given code, or UNKNOWN when none matches.
         */
        public static FocusStatus find(int value) {
            for (FocusStatus constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return UNKNOWN;
        }
    }
}
