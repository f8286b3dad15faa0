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

/**
 * Hosts a GL video surface that the AutoVideoSizeCalculator resizes to fit this layout. It
 * recalculates whenever orientation, image ratio, view size or the render surface changes.
 */
public class CameraLiveView extends RelativeLayout implements GLVideoSurfaceView.RenderListener, FrameListener, DJIParamAccessListener
{
    protected GLVideoSurfaceView mglVideoSurface;
    protected VideoRenderManager renderManager = null;
    protected LiveVideoDecoder videoDecoder = null;
    protected AutoVideoSizeCalculator calculator;
    private Handler handler;
    private SettingsDefinitions.Orientation lastOrientation;
    protected DataCameraGetImageSize.RatioType tmpRatioType = DataCameraGetImageSize.RatioType.OTHER;
    private MediaManager.VideoPlaybackStateListener updatedVideoPlaybackStateListener = null;
    
    public CameraLiveView(Context paramContext)
    {
        super(paramContext);
        init();
    }
    
    public CameraLiveView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }
    
    /**
     * Orientation and size are read when the runnable runs, 300 ms later, not when it is posted.
     * Each call queues its own run, and earlier ones are not cancelled.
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
     * Unlike the no-argument form, the angle is fixed when posted, so the playback file's
     * orientation is used rather than the camera setting.
     */
    private void delayCalculator(final int paramInt)
    {
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                CameraLiveView.this.notifyCalculator(paramInt);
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
     * Returns null until a decoder with an inner decoder exists, so a calculation before the first
     * render surface carries no video type.
     */
    private AutoVideoSizeCalculator.Config.VideoType getVideoType()
    {
        AutoVideoSizeCalculator.Config.VideoType localVideoType;
        if ((this.videoDecoder == null) || (this.videoDecoder.decoder == null)) {
            localVideoType = null;
        }
        else
        {
            int i = DJIVideoDecoder.videoWidth;
            int j = DJIVideoDecoder.videoHeight;
            ConnectionType localConnectionType = ConnectionManager.getInstance().getConnectionType();
            if ((localConnectionType == ConnectionType.KumquatS) || (localConnectionType == ConnectionType.Pomato))
            {
                // pick the ratio closest to the decoded frame size
                float f = i * 1.0F / j;
                // Example: 1280x720 gives 1.78, nearest 16:9; 1440x1080 gives 1.33, which fails
                // both tests and lands on 4:3. A zero height makes f infinite or NaN, so every
                // comparison is false and the result is 4:3.
                if (Math.abs(f - 1.7777778F) < Math.abs(f - 1.5F)) {
                    localVideoType = AutoVideoSizeCalculator.Config.VideoType.Ratio16X9;
                } else if (Math.abs(f - 1.5F) < Math.abs(f - 1.3333334F)) {
                    localVideoType = AutoVideoSizeCalculator.Config.VideoType.Ratio3X2;
                } else {
                    localVideoType = AutoVideoSizeCalculator.Config.VideoType.Ratio4X3;
                }
            }
            else if ((this.tmpRatioType == DataCameraGetImageSize.RatioType.R_4_3) && (DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.TAKEPHOTO))
            {
                localVideoType = AutoVideoSizeCalculator.Config.VideoType.Ratio4X3_IN16X9;
            }
            else if ((this.tmpRatioType == DataCameraGetImageSize.RatioType.R_3_2) && (DataCameraGetPushStateInfo.getInstance().getMode() == DataCameraGetMode.MODE.TAKEPHOTO))
            {
                localVideoType = AutoVideoSizeCalculator.Config.VideoType.Ratio3X2_IN16X9;
            }
            else
            {
                localVideoType = AutoVideoSizeCalculator.Config.VideoType.Ratio16X9;
            }
        }
        return localVideoType;
    }
    
    /**
     * Runs from onFinishInflate when inflated from XML, or from the context-only constructor when
     * created in code.
     */
    private void init()
    {
        // Created on the thread running init, so callbacks from background threads do their layout
        // work there.
        this.handler = new Handler();
        this.mglVideoSurface = new GLVideoSurfaceView(getContext());
        // Starts at 1x1, centred (13 is CENTER_IN_PARENT), until the calculator supplies the real
        // size.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(1, 1);
        localLayoutParams.addRule(13);
        addView(this.mglVideoSurface, localLayoutParams);
        this.calculator = new AutoVideoSizeCalculator();
        this.calculator.setOnVideoSizeChangedListener(new AutoVideoSizeCalculator.OnVideoSizeChangedListener()
        {
            public void onVideoSizeChanged(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, int paramAnonymousInt4)
            {
                System.out.println("AutoVideoSizeCalculator onVideoSizeChanged width : " + paramAnonymousInt1 + ", height: " + paramAnonymousInt2 + "");
                RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(paramAnonymousInt1, paramAnonymousInt2);
                // -1 is RelativeLayout.TRUE, keeping the resized surface centred.
                localLayoutParams.addRule(13, -1);
                mglVideoSurface.setLayoutParams(localLayoutParams);
            }
        });
        this.mglVideoSurface.initSurface();
        this.mglVideoSurface.setRenderListener(this);
    }
    
    private void initPlaybackCallback()
    {
        this.updatedVideoPlaybackStateListener = new MediaManager.VideoPlaybackStateListener()
        {
            public void onUpdate(MediaManager.VideoPlaybackState paramAnonymousVideoPlaybackState)
            {
                // Recalculates only when the playing file's orientation differs from the last one
                // seen. This also updates lastOrientation, so live and playback share that value.
                if ((paramAnonymousVideoPlaybackState.getPlayingMediaFile() != null) && (lastOrientation != paramAnonymousVideoPlaybackState.getPlayingMediaFile().getVideoOrientation()))
                {
                    lastOrientation = paramAnonymousVideoPlaybackState.getPlayingMediaFile().getVideoOrientation();
                    delayCalculator(transformOrientationToAngle(lastOrientation));
                }
            }
        };
    }
    
    /**
     * A nonzero angle, which here can only be 270, marks the config as rotated. The show size is
     * this view's current size, so it is 0x0 before the first layout.
     */
    private void notifyCalculator(int paramInt)
    {
        AutoVideoSizeCalculator.Config localConfig = this.calculator.getConfig();
        localConfig.setVideoType(getVideoType());
        localConfig.setRotated(paramInt != 0);
        if (this.mglVideoSurface != null) {
            this.mglVideoSurface.setRotateDegree(paramInt);
        }
        localConfig.setShowSize(getShowWidth(), getShowHeight());
        this.calculator.calculate();
    }
    
    private void releaseDecoder()
    {
        if (this.videoDecoder != null)
        {
            // The render manager is detached before release, and both fields are nulled, so the
            // next onRenderCreated builds a fresh decoder.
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
     * PORTRAIT maps to 270. Any other value, including null, maps to 0.
     */
    private int transformOrientationToAngle(SettingsDefinitions.Orientation paramOrientation)
    {
        int i;
        if ((paramOrientation != null) && (paramOrientation.equals(SettingsDefinitions.Orientation.PORTRAIT))) {
            i = 270;
        } else {
            i = 0;
        }
        return i;
    }
    
    protected void initDecoder(VideoRenderManager paramVideoRenderManager)
    {
        this.videoDecoder = new LiveVideoDecoder(getContext(), paramVideoRenderManager);
        this.videoDecoder.setFrameListener(this);
        FPVController.native_setDecodeMode(false);
    }
    
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        this.tmpRatioType = DataCameraGetPushShotParams.getInstance().getImageRatio();
        this.lastOrientation = ((SettingsDefinitions.Orientation)ExtensionUtil.getValue("Orientation"));
        // Playback orientation is followed only when attached in MEDIA_DOWNLOAD mode. Later mode
        // switches are handled in onValueChange.
        if (ExtensionUtil.getValue("Mode") == SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD)
        {
            initPlaybackCallback();
            MediaManager localMediaManager = DJISDKManager.getInstance().getProduct().getCamera().getMediaManager();
            if (localMediaManager != null) {
                localMediaManager.addMediaUpdatedVideoPlaybackStateListener(this.updatedVideoPlaybackStateListener);
            }
        }
        ExtensionUtil.addListener(this, new String[] { "Orientation", "Mode" });
        EventBus.getDefault().register(this);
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
     * Runs on an EventBus background thread. It reads the shared instance rather than the event,
     * and recalculates only when the ratio actually changed.
     */
    public void onEventBackgroundThread(DataCameraGetPushShotParams paramDataCameraGetPushShotParams)
    {
        DataCameraGetImageSize.RatioType localRatioType = DataCameraGetPushShotParams.getInstance().getImageRatio();
        if (localRatioType != this.tmpRatioType)
        {
            this.tmpRatioType = localRatioType;
            delayCalculator();
        }
    }
    
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }
    
    /**
     * The first surface creates the decoder. Later surfaces reuse it and only rebind the render
     * manager.
     */
    public LiveVideoDecoder onRenderCreated(VideoRenderManager paramVideoRenderManager)
    {
        System.out.println("xxxgbac glsurface");
        this.renderManager = paramVideoRenderManager;
        if (this.videoDecoder == null)
            initDecoder(paramVideoRenderManager);
        else
            this.videoDecoder.setRenderManager(paramVideoRenderManager);
        return this.videoDecoder;
    }
    
    public void onRenderCreatedPrepared()
    {
        delayCalculator();
    }
    
    /**
     * Keeps the decoder and only unbinds the render manager, so onRenderCreated can reattach it to
     * the next surface.
     */
    public void onRenderDestroy()
    {
        if (this.videoDecoder != null) {
            this.videoDecoder.setRenderManager((VideoRenderManager)null);
        }
    }
    
    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        delayCalculator();
    }
    
    public void onValueChange(ParamKey paramParamKey, DJISDKCacheParamValue paramDJISDKCacheParamValue1, DJISDKCacheParamValue paramDJISDKCacheParamValue2)
    {
        if ((paramParamKey != null) && (paramParamKey.getKey() != null) && (paramParamKey.getKey().equals("Orientation")))
        {
            // A cleared orientation value is ignored, so the last known orientation stays in
            // effect.
            if ((paramDJISDKCacheParamValue2 == null) || (paramDJISDKCacheParamValue2.getData() == null)) {
                return;
            }
            // The cached value is read instead of the new value passed in.
            this.lastOrientation = ((SettingsDefinitions.Orientation)ExtensionUtil.getValue("Orientation"));
            delayCalculator();
        }
        else if ((paramParamKey != null) && (paramParamKey.getKey() != null) && (paramParamKey.getKey().equals("Mode")))
        {
            // Entering MEDIA_DOWNLOAD registers the playback listener. Any other mode removes it
            // when product, camera and media manager all exist.
            if ((paramDJISDKCacheParamValue2 != null) && (paramDJISDKCacheParamValue2.getData() == SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD))
            {
                initPlaybackCallback();
                if (this.updatedVideoPlaybackStateListener == null)
                    initPlaybackCallback();
                MediaManager localMediaManager2 = DJISDKManager.getInstance().getProduct().getCamera().getMediaManager();
                if (localMediaManager2 != null) {
                    localMediaManager2.addMediaUpdatedVideoPlaybackStateListener(this.updatedVideoPlaybackStateListener);
                }
            }
            else if ((DJISDKManager.getInstance().getProduct() != null) && (DJISDKManager.getInstance().getProduct().getCamera() != null) && (DJISDKManager.getInstance().getProduct().getCamera().getMediaManager() != null))
            {
                MediaManager localMediaManager1 = DJISDKManager.getInstance().getProduct().getCamera().getMediaManager();
                if (localMediaManager1 != null) {
                    localMediaManager1.removeMediaUpdatedVideoPlaybackStateListener(this.updatedVideoPlaybackStateListener);
                }
            }
        }
    }

	@Override
	public void oneFrameComeIn() {
		
	}

	@Override
	public void resetVideoSurface(int paramInt1, int paramInt2) {
		  delayCalculator();
		
	}
}
