// Stand-in for the vendor SDK's missing VideoRenderManager: only the members that the SDK tree calls.
package dji.midware.media.render.manager;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Renders decoded video onto a surface texture. This stand-in renders nothing: it keeps the
 * target it is given until release().
 */
public class VideoRenderManager {
    private SurfaceTexture surfaceTexture;
    private SurfaceHolder surfaceHolder;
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

    /** Renders onto the surface of the holder, sized and offset as given. */
    public void setup(SurfaceHolder surfaceHolder, int width, int height, int offsetX, int offsetY, boolean offscreen) {
        this.surfaceHolder = surfaceHolder;
        resize(width, height, offsetX, offsetY);
    }

    public void resize(int width, int height, int offsetX, int offsetY) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** A frame is ready to draw; none comes here, so there is nothing to draw. */
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    public void release() {
        this.surfaceTexture = null;
        this.surfaceHolder = null;
    }
}
