// Stand-in for the vendor SDK's missing LiveVideoDecoder: decodes the aircraft's live video for a live view.
package dji.internal.video;

import android.content.Context;

import dji.midware.frame.FrameListener;
import dji.midware.media.DJIVideoDecoder;
import dji.midware.media.render.manager.VideoRenderManager;

/**
 * Wraps the decoder of the live stream, which draws through the render manager it is given. No
 * video reaches it here, so the frame listener never hears of a frame.
 */
public class LiveVideoDecoder {
    /** The inner decoder; null once released. */
    public DJIVideoDecoder decoder;

    private VideoRenderManager renderManager;
    private FrameListener frameListener;

    public LiveVideoDecoder(Context context, VideoRenderManager renderManager) {
        this.renderManager = renderManager;
        this.decoder = new DJIVideoDecoder(context, true, renderManager);
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    /** The render manager to draw through; null while no surface is bound. */
    public void setRenderManager(VideoRenderManager renderManager) {
        this.renderManager = renderManager;
    }

    public void release() {
        if (this.decoder != null) {
            this.decoder.release();
            this.decoder = null;
        }
        this.frameListener = null;
    }
}
