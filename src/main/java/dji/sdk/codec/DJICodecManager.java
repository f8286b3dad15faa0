package dji.sdk.codec;

import android.content.Context;
import android.graphics.SurfaceTexture;

import dji.midware.media.DJIVideoDecoder;
import dji.midware.media.render.VideoRenderManagerFactory;
import dji.midware.media.render.manager.VideoRenderManager;
import dji.midware.natives.FPVController;

/**
 * Class used to decode the received frames
 */
public class DJICodecManager
{
    private static final String TAG = "DJICodecManager";
    private VideoRenderManager  renderManager = null;
    private DJIVideoDecoder videoDecoder    = null;

    /**
     * Constructor for the DJICodecManager
     * @param context Application's context
     * @param videoSurfaceTexture SurfaceTexture for the video to be decoded on
     * @param width Width of the video surface
     * @param height Height of the video surface
     */
    public DJICodecManager(Context context, SurfaceTexture videoSurfaceTexture, int width, int height) {
        renderManager = VideoRenderManagerFactory.getRenderManager();
        // Offsets are passed as 0, 0, so the render area starts at the surface origin and spans
        // the given width and height.
        renderManager.init(videoSurfaceTexture, width, height, 0, 0);
        // The decoder draws through this render manager, so the manager has to be set up before
        // the decoder is built.
        videoDecoder = new DJIVideoDecoder(context, false, renderManager);
        // A null callback means the decoder gets no receive-data listener. Frames come in only
        // through sendDataToDecoder.
        videoDecoder.setRecvDataCallBack(null);
    }

    /**
     *  clean the surface and release the render manager
     */
    public void cleanSurface() {

        // The decoder is detached from the surface before the render manager is released, so it
        // does not draw into a released target. The decoder itself stays alive until destroyCodec.
        if (videoDecoder != null) {
            videoDecoder.setSurface(null);
        }
        if (renderManager != null) {
            renderManager.release();
            // Nulled so a second call does nothing. Nothing here creates a new manager, so
            // rendering needs a new instance after this.
            renderManager = null;
        }
    }

    /**
     *  destroy the codec
     */
    public void destroyCodec() {
        if (videoDecoder != null) {
            videoDecoder.release();
            videoDecoder = null;
        }
    }

    /**
     * Get the height of the video frame
     * @return Integer for the height
     */
    public Integer getVideoHeight() {
        // Returns null once destroyCodec has run. Callers must handle null before unboxing.
        if (videoDecoder != null) {
            return videoDecoder.getVideoHeight();
        }
        return null;
    }

    /**
     * Get the width of the video frame
     * @return Integer for the width
     */
    public Integer getVideoWidth() {
        if (videoDecoder != null) {
            return videoDecoder.getVideoWidth();
        }
        return null;
    }

    /**
     * Sends frame data to be decoded by the codec
     * @param videoBuffer Byte Array containing the video frame data
     * @param size Size of the frame to be decoded
     */
    public void sendDataToDecoder(byte[] videoBuffer, int size) {

        // Null buffers and sizes of zero or less are dropped silently. The data goes straight to
        // the native layer, not through videoDecoder, and size is not checked against the buffer
        // length.
        if (videoBuffer != null && size > 0) {
            FPVController.native_transferVideoData(videoBuffer, size);
        }
    }

}
