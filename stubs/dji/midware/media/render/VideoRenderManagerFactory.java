// Stand-in for the vendor SDK's missing VideoRenderManagerFactory: only the members that the SDK tree calls.
package dji.midware.media.render;

import dji.midware.media.render.manager.VideoRenderManager;

/**
 * Makes render managers; each call returns a new one.
 */
public class VideoRenderManagerFactory {

    public static VideoRenderManager getRenderManager() {
        return new VideoRenderManager();
    }

    /** The same as getRenderManager. */
    public static VideoRenderManager create() {
        return getRenderManager();
    }
}
