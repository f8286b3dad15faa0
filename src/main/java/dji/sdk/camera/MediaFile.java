package dji.sdk.camera;

import android.support.annotation.NonNull;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SettingsDefinitions.Orientation;
import dji.common.camera.SettingsDefinitions.VideoFrameRate;
import dji.common.camera.SettingsDefinitions.VideoResolution;
import dji.logic.album.model.DJIAlbumFileInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Describes one file in the camera album. It is built either from DJIAlbumFileInfo or through
 * Builder.
 */
public class MediaFile {
    private DJIAlbumFileInfo albumFileInfo;
    private int id;
    private long timeCreated;
    protected long timeCreatedOrg;
    private long fileSize;
    private int subIndex;
    private MediaType mediaType;
    private SettingsDefinitions.Orientation videoOrientation;
    private SettingsDefinitions.VideoFrameRate frameRate;
    private SettingsDefinitions.VideoResolution resolution;
    private float durationInSeconds;
    private String fileName;
    /**
     * The class name of the runtime object, kept for logging.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * MediaFile Builder
     */
    public static final class Builder {
        private int id;
        private long timeCreated;
        protected long timeCreatedOrg;
        /**
         * Defaults when a setter is not called: size 0, duration 0, resolution and frame rate
         * UNKNOWN. Orientation, media type and file name stay null.
         */
        private long fileSize = 0;
        private int subIndex;
        private MediaFile.MediaType mediaType;
        private float durationInSeconds = 0f;
        private VideoResolution resolution = VideoResolution.UNKNOWN;
        private VideoFrameRate frameRate = VideoFrameRate.UNKNOWN;
        private Orientation videoOrientation;
        private String fileName;

        private DJIAlbumFileInfo albumFileInfo;

        public Builder albumFileInfo(DJIAlbumFileInfo val) {
            albumFileInfo = val;
            return this;
        }

        /**
         * Build a media file according to the parameters which have been set
         *
         * @return MediaFile
         */
        public MediaFile build() {
            return new MediaFile(this);
        }

        /**
         * Set MediaFile durationInSeconds
         *
         * @param val Duration of video
         * @return MediaFile Builder
         */
        public Builder durationInSeconds(float val) {
            durationInSeconds = val;
            return this;
        }

        /**
         * Set MediaFile file name
         *
         * @param val fileName
         * @return MediaFile Builder
         */
        public Builder fileName(String val) {
            fileName = val;
            return this;
        }

        /**
         * Set MediaFile file size
         *
         * @param val Size of MediaFile
         * @return MediaFile Builder
         */
        public Builder fileSize(long val) {
            fileSize = val;
            return this;
        }

        /**
         * Set MediaFile frame rate(Video)
         *
         * @param val Frame Rate
         * @return MediaFile Builder
         */
        public Builder frameRate(VideoFrameRate val) {
            this.frameRate = val;
            return this;
        }

        /**
         * Set MediaFile ID
         *
         * @param val ID
         * @return MediaFile Builder
         */
        public Builder id(int val) {
            id = val;
            return this;
        }

        /**
         * Set Media Type as photo or video
         *
         * @param val MediaType
         * @return MediaFile Builder
         */
        public Builder mediaType(MediaType val) {
            mediaType = val;
            return this;
        }

        /**
         * Set MediaFile orientation
         *
         * @param val Orientation
         * @return MediaFile Builder
         */
        public Builder orientation(Orientation val) {
            videoOrientation = val;
            return this;
        }

        /**
         * Set MediaFile width and height
         *
         * @param val resolution
         * @return MediaFile Builder
         */
        public Builder resolution(VideoResolution val) {
            resolution = val;
            return this;
        }

        /**
         * Set Sub Index
         *
         * @param val sub index
         * @return MediaFile Builder
         */
        public Builder subIndex(int val) {
            subIndex = val;
            return this;
        }

        /**
         * Set MediaFile timeCreated
         *
         * @param val time created
         * @return MediaFile Builder
         */
        public Builder timeCreated(long val) {
            timeCreated = val;
            return this;
        }

        /**
         * Set MediaFile timeCreatedOrg
         *
         * @param val timecreated
         * @return MediaFile Builder
         */
        public Builder timeCreatedOrg(long val) {
            timeCreatedOrg = val;
            return this;
        }
    }

    /**
     * Copies every Builder field once, so later Builder changes do not affect this MediaFile.
     */
    private MediaFile(Builder builder) {
        fileName = builder.fileName;
        fileSize = builder.fileSize;
        durationInSeconds = builder.durationInSeconds;
        frameRate = builder.frameRate;
        resolution = builder.resolution;
        albumFileInfo = builder.albumFileInfo;
        id = builder.id;
        subIndex = builder.subIndex;
        mediaType = builder.mediaType;
        timeCreated = builder.timeCreated;
        timeCreatedOrg = builder.timeCreatedOrg;
        videoOrientation = builder.videoOrientation;
    }

    public MediaFile(DJIAlbumFileInfo fileInfo) {
        albumFileInfo = fileInfo;

        timeCreated = fileInfo.createTime;
        timeCreatedOrg = fileInfo.createTimeOrg;
        // A file type code with no matching MediaType becomes UNKNOWN.
        mediaType = MediaType.find(fileInfo.fileType.value());
        id = fileInfo.index;
        fileSize = fileInfo.fileSize;
        frameRate = VideoFrameRate.find(fileInfo.frameRate);
        durationInSeconds = fileInfo.duration;
        subIndex = fileInfo.subIndex;

        // Only these four video sizes map to a resolution; any other size becomes UNKNOWN.
        switch (fileInfo.videoSize) {
            case Size_1280_720p:
                resolution = VideoResolution.RESOLUTION_1280x720;
                break;
            case Size_1920_1080p:
                resolution = VideoResolution.RESOLUTION_1920x1080;
                break;
            case Size_3840_2160p:
                resolution = VideoResolution.RESOLUTION_3840x2160;
                break;
            case Size_4096_2160p:
                resolution = VideoResolution.RESOLUTION_4096x2160;
                break;
            default:
                resolution = VideoResolution.UNKNOWN;
                break;
        }
        // Only MOV, MP4 and M4V read the stored orientation. Every other type is reported as
        // LANDSCAPE.
        if (mediaType == MediaType.MP4 || mediaType == MediaType.MOV || mediaType == MediaType.M4V) {
            // Values above 1 become UNKNOWN; 0 and 1 are used as indexes into the Orientation
            // constants.
            if (fileInfo.orientation > 1) {
                videoOrientation = Orientation.UNKNOWN;
            } else {
                videoOrientation = Orientation.values()[fileInfo.orientation];
            }
        } else {
            videoOrientation = Orientation.LANDSCAPE;
        }
    }

    /**
     * Get the date and time on which the media file was created.
     *
     * @return String
     */
    public String getDateCreated() {
        // The pattern uses "kk", Android's 24-hour hour field, and formats timeCreated in the
        // device's time zone.
        String data = android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", timeCreated).toString();
        return data;
    }

    public float getDurationInSeconds() {
        return durationInSeconds;
    }

    String getExt() {
        // The extension is the lowercase constant name, for example ".jpeg" or ".raw_dng".
        MediaType type = mediaType == null ? MediaType.UNKNOWN : mediaType;
        String ext = "." + type.toString().toLowerCase(Locale.ENGLISH);
        return ext;
    }

    /**
     * The name is rebuilt on every call and overwrites any name set through the Builder.
     */
    public String getFileName() {
        // Example: id 1005 gives 1005 % 999 = 6, so the name is DJI_0006.jpeg. With subIndex 2 it
        // becomes DJI_0006_02.jpeg.
        int id1 = id % 999;
        fileName = "DJI_" + String.format("%04d", id1) + getExt();
        // A subIndex of 0 or less leaves the suffix off.
        if (subIndex > 0) {
            fileName = "DJI_" + String.format("%04d", id1) + '_' + String.format("%02d", subIndex) + getExt();
        }
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public VideoFrameRate getFrameRate() {
        return frameRate;
    }

    public int getID() {
        return id;
    }

    public DJIAlbumFileInfo getInnerFileInfo() {
        return albumFileInfo;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public VideoResolution getResolution() {
        return resolution;
    }

    int getSubID() {
        return subIndex;
    }

    long getTimeCreated() {
        return timeCreated;
    }

    public Orientation getVideoOrientation() {
        return videoOrientation;
    }

    /**
     * Media File call back
     */
    public interface Callback {
        void onNewFile(@NonNull MediaFile file);
    }

    /**
     * Enum used to check on the current playback status of a video.
     */
    public enum VideoPlaybackStatus {
        STOPPED, PLAYING, PAUSED, UNKNOWN
    }

    /**
     * Enum used to set the media file type
     */
    public enum MediaType {
        JPEG(0),
        RAW_DNG(1),
        MOV(2),
        MP4(3),
        PANORAMA(4),
        M4V(6),
        TIFF(5),
        UNKNOWN(100);

        private int data;

        MediaType(int data) {
            this.data = data;
        }

        private boolean _equals(int data) {
            return this.data == data;
        }

        /**
         * Obtain the media type for one integer data.
         *
         * @param data
         * @return MediaType
         */
        public static MediaType find(int data) {
            // Scans the constants in order and returns the first one whose code matches; an
            // unmatched code gives UNKNOWN.
            MediaType mediaType = UNKNOWN;
            for (int i = 0; i < MediaType.values().length; i++) {
                if (MediaType.values()[i]._equals(data)) {
                    mediaType = MediaType.values()[i];
                    break;
                }
            }
            return mediaType;
        }

        /**
         * Returns the integer value of the media type.
         *
         * @return integer
         */
        public int value() {
            return data;
        }
    }

    /**
     * Parsing FAT time
     *
     * @param time fatTime
     */
    public static long parseTime(long time) {
        // The year is the bits above bit 25 added to 1980. For example, 44 in those bits gives
        // 2024.
        int year = 1980 + (int) (time >> 25);
        // The month is 4 bits at bit 21, the day 5 bits at 16, the hour 5 bits at 11, the minute 6
        // bits at 5, and the low 5 bits are used directly as seconds.
        int month = (int) (time >> 21 & 0xf);
        int day = (int) (time >> 16 & 0x1f);
        int hour = (int) (time >> 11 & 0x1f);
        int minute = (int) (time >> 5 & 0x3f);
        int second = (int) (time & 0x1f);
        // The fields are joined without zero padding, for example "2024-3-5 9:7:4". The
        // non-lenient default parse still accepts this with the given pattern.
        String timeStr = "" + year + '-' + month + '-' + day + ' ' + hour + ':' + minute + ':'
                + second;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long seconds = 0;
        try {
            seconds = df.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }
}
