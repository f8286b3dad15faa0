// Stand-in for the vendor SDK's missing VideoRenderManager: only the members that the SDK tree calls.
package dji.midware.media.render.manager;

import android.graphics.SurfaceTexture;

/**
 * Renders decoded video onto a surface texture. This stand-in renders nothing: it keeps the
 * target it is given until release().
 */
public class VideoRenderManager {
    private SurfaceTexture surfaceTexture;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;

    public void init(SurfaceTexture surfaceTexture, int width, int height, int offsetX, int offsetY) {
        this.surfaceTexture = surfaceTexture;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void release() {
        this.surfaceTexture = null;
    }
}
