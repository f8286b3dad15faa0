// Stand-in for the vendor SDK's missing DJIVideoDecoder: only the members that the SDK tree calls.
package dji.midware.media;

import android.content.Context;
import android.view.Surface;

import dji.midware.media.render.manager.VideoRenderManager;
import dji.midware.usb.P3.UsbAccessoryService;

/**
 * Video decoder that draws through a render manager. This stand-in decodes nothing: it keeps what
 * it is given and, having decoded no frame, reports a 0 x 0 video.
 */
public class DJIVideoDecoder {
    /** The size of the last frame decoded; 0 x 0 as none is. */
    public static int videoWidth;
    public static int videoHeight;

    private final Context context;
    private final boolean isLiveStream;
    private final VideoRenderManager renderManager;
    private Surface surface;
    private RecvDataCallBack recvDataCallBack;

    public DJIVideoDecoder(Context context, boolean isLiveStream, VideoRenderManager renderManager) {
        this.context = context;
        this.isLiveStream = isLiveStream;
        this.renderManager = renderManager;
    }

    /** A decoder of the stream from the source given. */
    public DJIVideoDecoder(Context context, boolean isLiveStream, VideoRenderManager renderManager, UsbAccessoryService.VideoStreamSource source) {
        this(context, isLiveStream, renderManager);
    }

    public void setRecvDataCallBack(RecvDataCallBack recvDataCallBack) {
        this.recvDataCallBack = recvDataCallBack;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void release() {
        this.surface = null;
        this.recvDataCallBack = null;
    }

    /**
     * Listener for the data the decoder receives; this stand-in receives none.
     */
    public interface RecvDataCallBack {
    }
}
