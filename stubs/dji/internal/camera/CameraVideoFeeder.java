// Stand-in for the vendor SDK's missing CameraVideoFeeder: only the members that the SDK tree calls.
package dji.internal.camera;

import dji.sdk.camera.VideoFeeder;

import java.util.ArrayList;
import java.util.List;

/**
 * The video feeder of the connected camera. No video link reaches it here, so its feed list stays
 * empty and no source change is ever reported to the kept listeners.
 */
public class CameraVideoFeeder extends VideoFeeder {
    private final List<PhysicalSourceListener> physicalSourceListeners = new ArrayList<PhysicalSourceListener>();

    public CameraVideoFeeder() {
        this.videoFeeds = new ArrayList<VideoFeed>();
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
