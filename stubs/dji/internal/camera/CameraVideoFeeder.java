// Stand-in for the vendor SDK's missing CameraVideoFeeder: only the members that the SDK tree calls.
package dji.internal.camera;

import dji.sdk.camera.VideoFeeder;

import java.util.ArrayList;
import java.util.List;

/**
 * The video feeder of the connected camera. Its feed list holds the feeds a device hook adds (none
 * unless one does), and no source change is ever reported to the kept listeners.
 */
public class CameraVideoFeeder extends VideoFeeder {
    private final List<PhysicalSourceListener> physicalSourceListeners = new ArrayList<PhysicalSourceListener>();

    public CameraVideoFeeder() {
        this.videoFeeds = new ArrayList<VideoFeed>();
    }

    /** Device hook: a feed of the video link reaches the feeder. */
    public synchronized void addVideoFeed(VideoFeed feed) {
        videoFeeds.add(feed);
    }

    /** Device hook: the feed leaves with its video link. */
    public synchronized void removeVideoFeed(VideoFeed feed) {
        videoFeeds.remove(feed);
    }

    @Override
    public synchronized void addPhysicalSourceListener(PhysicalSourceListener listener) {
        if (listener != null && !physicalSourceListeners.contains(listener)) {
            physicalSourceListeners.add(listener);
        }
    }

    @Override
    public synchronized void removePhysicalSourceListener(PhysicalSourceListener listener) {
        physicalSourceListeners.remove(listener);
    }

    @Override
    public synchronized void destroy() {
        physicalSourceListeners.clear();
    }
}
