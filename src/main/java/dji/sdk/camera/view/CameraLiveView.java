/*
 * Shows the camera's live video in a GL surface centred in this layout and keeps that surface
 * sized to the frame's aspect ratio and rotation. Orientation, camera mode, photo ratio, view size
 * and decoder callbacks all end in delayCalculator, which recomputes the layout 300 ms later on
 * the handler's thread. The GL surface hands its render manager to onRenderCreated, which builds
 * or reuses the decoder. Attaching to the window subscribes to the cache keys, EventBus and, in
 * media download mode, playback updates; detaching releases the decoder and undoes those
 * subscriptions, so the two must stay paired.
 */
package dji.sdk.camera.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import dji.common.camera.SettingsDefinitions;
import dji.internal.video.GLVideoSurfaceView;
import dji.internal.video.LiveVideoDecoder;
import dji.midware.data.config.P3.ConnectionType;
import dji.midware.data.manager.P3.ConnectionManager;
import dji.midware.data.model.P3.DataCameraGetImageSize;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.frame.FrameListener;
import dji.midware.layout.AutoVideoSizeCalculator;
import dji.midware.media.DJIVideoDecoder;
import dji.midware.media.render.manager.VideoRenderManager;
import dji.midware.natives.FPVController;
import dji.sdk.camera.MediaManager;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

public class CameraLiveView extends RelativeLayout implements GLVideoSurfaceView.RenderListener, FrameListener, DJIParamAccessListener
{
    /**
     * Created in init and resized only through the calculator's size-changed listener.
     */
    protected GLVideoSurfaceView mglVideoSurface;
    protected VideoRenderManager renderManager = null;
    protected LiveVideoDecoder videoDecoder = null;
    protected AutoVideoSizeCalculator calculator;
    private Handler handler;
    private SettingsDefinitions.Orientation lastOrientation;
    /**
     * Last photo ratio seen; onEventBackgroundThread compares against it so only a real ratio
     * change triggers a recalculation.
     */
    protected DataCameraGetImageSize.RatioType tmpRatioType = DataCameraGetImageSize.RatioType.OTHER;
    private MediaManager.VideoPlaybackStateListener updatedVideoPlaybackStateListener = null;
    
    public CameraLiveView(Context context)
    {
        super(context);
        init();
    }
    
    /**
     * Unlike the context-only constructor this does not call init, so handler and the surface are
     * null until inflation finishes.
     */
    public CameraLiveView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    /**
     * Re-reads the cached orientation when the delay expires, not when scheduled, so the newest
     * value wins; requires init to have created handler.
     */
    private void delayCalculator()
    {
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                CameraLiveView.this.notifyCalculator(CameraLiveView.this.getDegree());
            }
        }, 300L);
    }
    
    /**
     * Uses the given angle instead of the cache, for playback files whose orientation differs from
     * the camera setting.
     */
    private void delayCalculator(final int angle)
    {
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                CameraLiveView.this.notifyCalculator(angle);
            }
        }, 300L);
    }
    
    private int getDegree()
    {
        return transformOrientationToAngle((SettingsDefinitions.Orientation)ExtensionUtil.getValue("Orientation"));
    }
    
    private int getShowHeight()
    {
        return getHeight();
    }
    
    private int getShowWidth()
    {
        return getWidth();
    }
    
    /**
     * Returns null until a decoder with an inner decoder exists; otherwise KumquatS and Pomato use
     * the decoded frame size, while other connections use the last photo ratio and camera mode.
     * Example: 1280x720 gives 1.778, nearer 16:9 than 3:2, so Ratio16X9; 1.4 is nearer 3:2 than
     * 16:9 but nearer 4:3 than 3:2, so Ratio4X3.
     */
    private AutoVideoSizeCalculator.Config.VideoType getVideoType()
    {
        AutoVideoSizeCalculator.Config.VideoType videoType;
        if ((this.videoDecoder == null) || (this.videoDecoder.decoder == null)) {
            videoType = null;
        }
        else
        {
            // Static fields, so the size is that of the most recent decoded stream, not one tied
            // to this view's decoder.
            int i = DJIVideoDecoder.videoWidth;
            int j = DJIVideoDecoder.videoHeight;
            ConnectionType connectionType = ConnectionManager.getInstance().getConnectionType();
            if ((connectionType == ConnectionType.KumquatS) || (connectionType == ConnectionType.Pomato))
            {
                // pick the ratio closest to the decoded frame size
                float f = i * 1.0F / j;
                if (Math.abs(f - 1.7777778F) < Math.abs(f - 1.5F)) {
                    videoType = AutoVideoSizeCalculator.Config.VideoType.Ratio16X9;
                } else if (Math.abs(f - 1.5F) < Math.abs(f - 1.3333334F)) {
                    videoType = AutoVideoSizeCalculator.Config.VideoType.Ratio3X2;
                } else {
                    videoType = AutoVideoSizeCalculator.Config.VideoType.Ratio4X3;
                }
            }
            else if ((this.tmpRatioType == DataCameraGetImageSize.RatioType.R_4_3) && (DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.TAKEPHOTO))
            {
                videoType = AutoVideoSizeCalculator.Config.VideoType.Ratio4X3_IN16X9;
            }
            else if ((this.tmpRatioType == DataCameraGetImageSize.RatioType.R_3_2) && (DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.TAKEPHOTO))
            {
                videoType = AutoVideoSizeCalculator.Config.VideoType.Ratio3X2_IN16X9;
            }
            else
            {
                videoType = AutoVideoSizeCalculator.Config.VideoType.Ratio16X9;
            }
        }
        return videoType;
    }
    
    /**
     * Runs from onFinishInflate when inflated from XML, or from the context-only constructor when
     * created in code.
     */
    private void init()
    {
        this.handler = new Handler();
        this.mglVideoSurface = new GLVideoSurfaceView(getContext());
        // Starts at 1x1 so nothing visible is drawn before the first calculation supplies a real
        // size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
        layoutParams.addRule(13);
        addView(this.mglVideoSurface, layoutParams);
        this.calculator = new AutoVideoSizeCalculator();
        this.calculator.setOnVideoSizeChangedListener(new AutoVideoSizeCalculator.OnVideoSizeChangedListener()
        {
            // Each result replaces the surface's layout params with the computed width and height,
            // keeping it centred; left and top are not used.
            public void onVideoSizeChanged(int width, int height, int left, int top)
            {
                System.out.println("AutoVideoSizeCalculator onVideoSizeChanged width : " + width + ", height: " + height + "");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(13, -1);
                mglVideoSurface.setLayoutParams(layoutParams);
            }
        });
        this.mglVideoSurface.initSurface();
        this.mglVideoSurface.setRenderListener(this);
    }
    
    private void initPlaybackCallback()
    {
        // Fires only when the playing file's orientation differs from lastOrientation, so repeated
        // progress updates for the same file do not reschedule layout.
        this.updatedVideoPlaybackStateListener = new MediaManager.VideoPlaybackStateListener()
        {
            public void onUpdate(MediaManager.VideoPlaybackState state)
            {
                if ((state.getPlayingMediaFile() != null) && (lastOrientation != state.getPlayingMediaFile().getVideoOrientation()))
                {
                    lastOrientation = state.getPlayingMediaFile().getVideoOrientation();
                    delayCalculator(transformOrientationToAngle(lastOrientation));
                }
            }
        };
    }
    
    /**
     * The angle drives both the calculator's rotated flag and the GL surface's rotation, so any
     * non-zero angle swaps the fitted dimensions. The available area is this view's current width
     * and height.
     */
    private void notifyCalculator(int angle)
    {
        AutoVideoSizeCalculator.Config config = this.calculator.getConfig();
        config.setVideoType(getVideoType());
        config.setRotated(angle != 0);
        if (this.mglVideoSurface != null) {
            this.mglVideoSurface.setRotateDegree(angle);
        }
        config.setShowSize(getShowWidth(), getShowHeight());
        this.calculator.calculate();
    }
    
    /**
     * The render manager is detached from the decoder before the decoder is released, and both are
     * nulled so the next onRenderCreated builds a fresh decoder.
     */
    private void releaseDecoder()
    {
        if (this.videoDecoder != null)
        {
            this.videoDecoder.setRenderManager((VideoRenderManager)null);
            this.videoDecoder.release();
            this.videoDecoder = null;
        }
        if (this.renderManager != null)
        {
            this.renderManager.release();
            this.renderManager = null;
        }
    }
    
    /**
     * PORTRAIT maps to 270; every other orientation, including null, maps to 0 and so counts as
     * not rotated.
     */
    private int transformOrientationToAngle(SettingsDefinitions.Orientation orientation)
    {
        int i;
        if ((orientation != null) && (orientation.equals(SettingsDefinitions.Orientation.PORTRAIT))) {
            i = 270;
        } else {
            i = 0;
        }
        return i;
    }
    
    protected void initDecoder(VideoRenderManager videoRenderManager)
    {
        // Registers this view for frame callbacks, so resetVideoSurface reaches the layout logic.
        this.videoDecoder = new LiveVideoDecoder(getContext(), videoRenderManager);
        this.videoDecoder.setFrameListener(this);
        FPVController.native_setDecodeMode(false);
    }
    
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Snapshots the ratio and orientation so later change checks have a baseline.
        this.tmpRatioType = DataCameraGetPushShotParams.getInstance().getImageRatio();
        this.lastOrientation = ((SettingsDefinitions.Orientation)ExtensionUtil.getValue("Orientation"));
        // Playback updates are only followed while the camera is already in media download mode;
        // onValueChange handles later switches into or out of it.
        if (ExtensionUtil.getValue("Mode") == SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD)
        {
            initPlaybackCallback();
            MediaManager mediaManager = DJISDKManager.getInstance().getProduct().getCamera().getMediaManager();
            if (mediaManager != null) {
                mediaManager.addMediaUpdatedVideoPlaybackStateListener(this.updatedVideoPlaybackStateListener);
            }
        }
        ExtensionUtil.addListener(this, new String[] { "Orientation", "Mode" });
        EventBus.getDefault().register(this);
        // Schedules the first layout pass once attached.
        delayCalculator();
    }
    
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        releaseDecoder();
        ExtensionUtil.removeListeners(this);
        if ((this.updatedVideoPlaybackStateListener != null) && (DJISDKManager.getInstance().getProduct() != null) && (DJISDKManager.getInstance().getProduct().getCamera() != null) && (DJISDKManager.getInstance().getProduct().getCamera().getMediaManager() != null)) {
            DJISDKManager.getInstance().getProduct().getCamera().getMediaManager().removeMediaUpdatedVideoPlaybackStateListener(this.updatedVideoPlaybackStateListener);
        }
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * EventBus delivers on a background thread; the ratio is read from the singleton rather than
     * the event, and the recalculation is posted to handler so it runs on the thread that created
     * the view.
     */
    public void onEventBackgroundThread(DataCameraGetPushShotParams event)
    {
        DataCameraGetImageSize.RatioType ratioType = DataCameraGetPushShotParams.getInstance().getImageRatio();
        if (ratioType != this.tmpRatioType)
        {
            this.tmpRatioType = ratioType;
            delayCalculator();
        }
    }
    
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }
    
    public LiveVideoDecoder onRenderCreated(VideoRenderManager videoRenderManager)
    {
        System.out.println("xxxgbac glsurface");
        this.renderManager = videoRenderManager;
        // A decoder that survived onRenderDestroy is reused and only pointed at the new render
        // manager.
        if (this.videoDecoder == null)
            initDecoder(videoRenderManager);
        else
            this.videoDecoder.setRenderManager(videoRenderManager);
        return this.videoDecoder;
    }
    
    public void onRenderCreatedPrepared()
    {
        delayCalculator();
    }
    
    public void onRenderDestroy()
    {
        // Keeps the decoder alive without a render target so a recreated surface can reuse it
        // through onRenderCreated.
        if (this.videoDecoder != null) {
            this.videoDecoder.setRenderManager((VideoRenderManager)null);
        }
    }
    
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new width and height become the calculator's show size on the delayed pass.
        delayCalculator();
    }
    
    public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue)
    {
        // An orientation change whose new data is null is ignored; otherwise the cached value, not
        // newValue, is stored and used.
        if ((key != null) && (key.getKey() != null) && (key.getKey().equals("Orientation")))
        {
            if ((newValue == null) || (newValue.getData() == null)) {
                return;
            }
            this.lastOrientation = ((SettingsDefinitions.Orientation)ExtensionUtil.getValue("Orientation"));
            delayCalculator();
        }
        else if ((key != null) && (key.getKey() != null) && (key.getKey().equals("Mode")))
        {
            // Entering media download mode registers the playback listener; any other mode removes
            // it from the media manager if the product chain is available.
            if ((newValue != null) && (newValue.getData() == SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD))
            {
                initPlaybackCallback();
                if (this.updatedVideoPlaybackStateListener == null)
                    initPlaybackCallback();
                MediaManager mediaManager = DJISDKManager.getInstance().getProduct().getCamera().getMediaManager();
                if (mediaManager != null) {
                    mediaManager.addMediaUpdatedVideoPlaybackStateListener(this.updatedVideoPlaybackStateListener);
                }
            }
            else if ((DJISDKManager.getInstance().getProduct() != null) && (DJISDKManager.getInstance().getProduct().getCamera() != null) && (DJISDKManager.getInstance().getProduct().getCamera().getMediaManager() != null))
            {
                MediaManager mediaManager = DJISDKManager.getInstance().getProduct().getCamera().getMediaManager();
                if (mediaManager != null) {
                    mediaManager.removeMediaUpdatedVideoPlaybackStateListener(this.updatedVideoPlaybackStateListener);
                }
            }
        }
    }

	/**
	 * Nothing is done per frame; layout reacts only to size resets and setting changes.
	 */
	@Override
	public void oneFrameComeIn() {
		
	}

	@Override
	public void resetVideoSurface(int width, int height) {
		  // The width and height arguments are ignored; the delayed pass reads the decoder's
		  // static frame size instead.
		  delayCalculator();
		
	}
}
