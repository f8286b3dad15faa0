/*
 * Decodes the FPV video stream straight into this SurfaceView's surface. surfaceCreated builds a
 * render manager on the holder and a decoder feeding it, surfaceChanged resizes that render
 * manager, and surfaceDestroyed releases decoder and render manager.
 */
package dji.sdk.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import dji.log.DJILog;
import dji.midware.media.DJIVideoDecoder;
import dji.midware.media.render.VideoRenderManagerFactory;
import dji.midware.media.render.manager.VideoRenderManager;
import dji.midware.natives.FPVController;
import dji.midware.usb.P3.UsbAccessoryService;

public class FpvLiveView extends SurfaceView implements SurfaceHolder.Callback
{
	public static final String TAG = "FpvLiveView";
	public  DJIVideoDecoder decoder;
	private VideoRenderManager renderManager;
	
	public FpvLiveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	private void init()
	{
		// Skipped in the layout editor, where no surface callbacks or decoding are wanted.
		if (!isInEditMode())
		{
			setZOrderOnTop(true);
			setZOrderMediaOverlay(true);
			getHolder().setFormat(4);
			getHolder().setKeepScreenOn(true);
			getHolder().addCallback(this);
			DJILog.d(TAG, "addCallback");
		}
	}
		@Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    DJILog.d(TAG, "surfaceChanged");
    // Before surfaceCreated there is no render manager, so early size changes are ignored.
    if (this.renderManager != null)
    {
      this.renderManager.resize(width, height, 0, 0);
      this.renderManager.onFrameAvailable(null);
    }
  }
  @Override
 public void surfaceCreated(SurfaceHolder holder)
 {
    this.renderManager = VideoRenderManagerFactory.create();
    this.renderManager.setup(holder, getWidth(), getHeight(), 0, 0, false);
    // Reads from the Fpv stream source and renders through the render manager just set up.
    this.decoder = new DJIVideoDecoder(getContext(), true, this.renderManager, UsbAccessoryService.VideoStreamSource.Fpv);
    FPVController.native_setDecodeMode(false);
  }
  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // The decoder is nulled so a later surfaceCreated starts a new one.
    if (this.decoder != null)
    {
      this.decoder.release();
      this.decoder.setSurface(null);
      this.decoder = null;
    }
    if (this.renderManager != null) {
      this.renderManager.release();
    }
  }
}
