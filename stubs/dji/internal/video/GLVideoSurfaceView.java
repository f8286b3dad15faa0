// Stand-in for the vendor SDK's missing GLVideoSurfaceView: the surface a live view shows the video on.
package dji.internal.video;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import dji.midware.media.render.VideoRenderManagerFactory;
import dji.midware.media.render.manager.VideoRenderManager;

/**
 * No GL renderer exists here, so this is a plain surface. While it exists it has a render manager,
 * which the render listener is given to bind a decoder to.
 */
public class GLVideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private RenderListener renderListener;
    private VideoRenderManager renderManager;
    private int rotateDegree;

    public GLVideoSurfaceView(Context context) {
        super(context);
    }

    public void initSurface() {
        getHolder().addCallback(this);
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /** The angle the picture is turned by. */
    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.renderManager = VideoRenderManagerFactory.create();
        this.renderManager.setup(holder, getWidth(), getHeight(), 0, 0, false);
        if (this.renderListener != null) {
            this.renderListener.onRenderCreated(this.renderManager);
            this.renderListener.onRenderCreatedPrepared();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.renderManager != null) {
            this.renderManager.resize(width, height, 0, 0);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.renderListener != null) {
            this.renderListener.onRenderDestroy();
        }
        if (this.renderManager != null) {
            this.renderManager.release();
            this.renderManager = null;
        }
    }

    /** Hears of the surface's render manager coming and going. */
    public interface RenderListener {
        /** Returns the decoder bound to the render manager. */
        LiveVideoDecoder onRenderCreated(VideoRenderManager renderManager);

        void onRenderCreatedPrepared();

        void onRenderDestroy();
    }
}
