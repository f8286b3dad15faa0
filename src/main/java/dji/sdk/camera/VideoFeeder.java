package dji.sdk.camera;

import android.support.annotation.Nullable;

import dji.internal.camera.CameraVideoFeeder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * VideoFeeder provides VideoFeed objects, each associated with a physical
 * source.
 * <p>
 * Each VideoFeed object can be associated with a VideoDataCallback that
 * receives the video data.
 */
public abstract class VideoFeeder {
    /**
     * Values used for PhysicalSource. UNKNOWN marks a source that has not been identified.
     */
    public static final int UNKNOWN = -1;
    public static final int EXT = 0;
    public static final int LB = 1;
    public static final int HDMI = 2;
    public static final int AV = 3;

    @Retention(RetentionPolicy.RUNTIME)
    public @interface PhysicalSource {}

    /**
     * Filled in by the subclass. getVideoFeeds returns this same list reference.
     */
    protected List<VideoFeed> videoFeeds;

    protected VideoFeeder() {
    }

    /**
     * The holder class is loaded on the first call, which creates the single CameraVideoFeeder
     * lazily and thread-safely under JVM class-initialization rules.
     */
    public static VideoFeeder getInstance() {
        return HOLDER.videoFeeder;
    }

    public abstract void addPhysicalSourceListener(PhysicalSourceListener listener);

    public abstract void destroy();

    public List<VideoFeed> getVideoFeeds() {
        return videoFeeds;
    }

    public abstract void removePhysicalSourceListener(PhysicalSourceListener listener);

    private static class HOLDER {
        private static final VideoFeeder videoFeeder = new CameraVideoFeeder();
    }

    /**
     * VideoFeed is associated with a physical source, and you can add
     * VideoDataCallback to get live feed.
     */
    public interface VideoFeed {
        /**
         * Get the physical source of this video feed. The source type value
         * can be obtained from {@link PhysicalSource} constants.
         * @return The physical source of this video feed.
         */
        @PhysicalSource
        int getVideoSource();

        /**
         * Set a VideoDataCallback to get LIVE FEED. You can use it to decode data
         * into display or render by yourself.
         *
         * @param callback The callback to get LIVE FEED
         */
        void setCallback(@Nullable VideoDataCallback callback);
    }

    /**
     * size is passed alongside the buffer, so read only the first size bytes of videoBuffer.
     */
    public interface VideoDataCallback {
        void onReceive(byte[] videoBuffer, int size);
    }

    /**
     * A callback interface of physical source changing event.
     */
    public interface PhysicalSourceListener {
        /**
         * Called when the physical source of a video feed changes. The source
         * type value can be obtained from {@link PhysicalSource} constants.
         *
         * @param videoFeed The VideoFeed which got changed.
         * @param physicalSource The data source of the video feed that got switched.
         */
        void onChange(VideoFeed videoFeed, @PhysicalSource int physicalSource);
    }
}
