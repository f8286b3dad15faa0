package dji.internal.devices;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.camera.CameraImpl;
import dji.internal.component.ComponentManager;
import dji.internal.component.EventBusComponent;
import dji.midware.product.ProductManager;
import dji.midware.data.model.P3.DataCameraGetPushShotInfo;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.sdk.camera.Camera;

import java.lang.reflect.Method;

public class CameraComponent extends EventBusComponent<CameraComponent.CameraParam> {

    private Camera camera = null;

    /**
     * Each constant's name is also the suffix of the camera getter and setter found by reflection.
     */
    public static enum CameraParam {

        // camera work mode
        Mode,
        // shoot photo mode for single shot
        ShootPhotoMode,
        // video resolution and frame rate
        VideoResolutionAndFrameRate,
        // video file format
        VideoFileFormat,
        // video standard
        VideoStandard,
        // photo ratio
        PhotoRatio,
        // photo quality
        PhotoQuality,
        // photo file format
        PhotoFileFormat,
        // photo burst count
        PhotoBurstCount,
        // photo shoot interval
        PhotoIntervalParam,
        // exposure mode
        ExposureMode,
        // ISO value
        ISO,
        // shutter speed
        ShutterSpeed,
        // white balance
        WhiteBalance,
        // metering mode
        MeteringMode,
        // exposure compensation value
        ExposureCompensation,
        // anti-flicker frequency
        AntiFlicker,
        // sharpness value
        Sharpness,
        // contrast value
        Contrast,
        // saturation value
        Saturation,
        // hue value
        Hue,
        // spot metering area
        SpotMeteringArea,
        // digital filter
        DigitalFilter,
        // AE-Lock
        AELock,
        // AEB
        AEBParam,
        // quick view enabled or not
        QuickViewEnabled,
        // quick view param
        QuickViewParam,
        // audio record when shooting video on/off
        AudioRecordEnabled,
        // slow motion enabled or not
        VideoSlowMotionEnabled,
        // photo time-lapse interval and duration param
        PhotoTimeLapseIntervalDurationAndFileFormat,
        // aperture param
        Aperture,
        // lens information
        LensInformation,
        // focus mode
        LensFocusMode,
        // focus target
        LensFocusTarget,
        // max value of focus ring usable range
        LensFocusRingValueUpperBound,
        // focus assistant
        LensFocusAssistantEnabled,
        // focus ring value
        LensFocusRingValue,
        // file index mode for camera media management
        CameraFileIndexMode,
        // delete photo operation for camera media management
        CameraDeletePhotoOperation,
        // video playback operation for camera media management
        CameraVideoPlaybackOperation,
        // camera playback mode
        CameraPlaybackMode,
        // camera media file type
        CameraMediaFileType,
        // camera media file delete status
        CameraMediaFileDeleteStatus,
        ;

        /**
         * Defaults for constants built with the no-argument constructor.
         */
        private boolean readable = true;
        private boolean writable = true;
        private boolean cached = true;
        private Class paramClass;

        CameraParam() {
            // the value class is looked up by the constant's name
            try {
                // If the class is not found, paramClass stays null and set() rejects every value
                // for this constant as illegal.
                this.paramClass = Class.forName("dji.sdk.Camera.SettingsDefinitions.Camera" + this.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CameraParam(Class paramClass) {
            this.paramClass = paramClass;
        }

        CameraParam(Class paramClass, boolean readable, boolean writable, boolean cached) {
            this.readable = readable;
            this.writable = writable;
            this.cached = cached;
            this.paramClass = paramClass;
        }

        public boolean isReadable() {
            return readable;
        }

    }

    public static CameraComponent getInstance() {
        return (CameraComponent) ComponentManager.getInstance().getComponent(ComponentManager.DeviceType2.Camera);
    }

    /**
     * Replaces the camera each time it is called; cameraType is read but not used to choose the
     * implementation.
     */
    private void initCamera() {
        ProductManager manager = ProductManager.getInstance();
        ProductManager.CameraType cameraType = manager.getCameraType();
        camera = new CameraImpl();
    }

    /**
     * Returns false when no camera has been created yet, param is null, or the reflective lookup
     * or call throws. On success the result arrives later through the callback.
     */
    private boolean invokeGetter(CameraParam param, GetCallback<CameraParam> callback) {

        boolean invokeSuccessful = true;

        if (camera == null || param == null) {
            return false;
        } else {
            try {
                // Looks up a public method named "get" plus the constant name, for example getISO,
                // taking a CommonCallbacks.CompletionCallbackWith.
                Method djiMethod = camera.getClass().getMethod("get" + param, CommonCallbacks.CompletionCallbackWith.class);
                djiMethod.invoke(camera, new CameraGetCallback(callback, param));
            } catch (Exception e) {
                e.printStackTrace();
                invokeSuccessful = false;
            }
        }
        return invokeSuccessful;
    }

    /**
     * Returns false if there is no camera, the value is null, or the lookup or call throws.
     */
    private boolean invokeSetter(CameraParam param, Object value, SetCallback<CameraParam> callback) {

        boolean invokeSuccessful = true;

        if (camera == null || value == null) {
            return false;
        } else {
            try {
                // The lookup uses the runtime class of value, so the camera method's first
                // parameter type must match it exactly.
                Method djiMethod = camera.getClass().getMethod("set" + param, value.getClass(), CommonCallbacks.CompletionCallback.class);
                djiMethod.invoke(camera, value, new CameraSetCallback(callback, param, value));
            } catch (Exception e) {
                e.printStackTrace();
                invokeSuccessful = false;
            }
        }
        return invokeSuccessful;
    }


    /**
     * Stores the value the camera's getter returns, then turns the result into GetCallback
     * onSuccess or onFailure. A null callback drops the result.
     */
    private class CameraGetCallback implements CommonCallbacks.CompletionCallbackWith<Object> {

        private GetCallback<CameraParam> callback;
        private CameraParam param;

        public CameraGetCallback(GetCallback<CameraParam> callback, CameraParam param) {
            this.callback = callback;
            this.param = param;
        }

        @Override
        public void onSuccess(Object value) {
            updateDirect(param, value);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailure(DJIError error) {
            if (callback != null) {
                callback.onFailure(error);
            }
        }
    }

    private class CameraSetCallback implements CommonCallbacks.CompletionCallback {

        private SetCallback<CameraParam> listener;
        private CameraParam param;
        private Object value;

        /**
         * Keeps param and value so the cache can be updated once the camera confirms the set.
         */
        public CameraSetCallback(SetCallback<CameraParam> listener, CameraParam param, Object value) {
            this.listener = listener;
            this.param = param;
            this.value = value;
        }

        @Override
        public void onResult(DJIError error) {
            if (listener != null) {
                if (error == null) {
                    listener.onSuccess();
                    // Timestamped so that throttled push data does not replace the confirmed value
                    // for THROTTLE_MS.
                    updateTimestamped(param, value);
                } else {
                    listener.onFailure(error);
                }
            }
        }
    }

    ;

    @Override
    public void refresh(CameraParam param, GetCallback<CameraParam> callback) {

        // Without a connected camera, fails at once without touching the cache.
        if (ProductManager.getInstance().getCameraType() == ProductManager.CameraType.None) {

            callback.onFailure(DJIError.COMMON_DISCONNECTED);

        } else {

            if (!param.isReadable()) {
                callback.onSuccess();
            } else if (invokeGetter(param, callback)) {
                // the getter reports its result through the callback
            } else {
                // no matching getter on the camera
                super.refresh(param, callback);
            }
        }
    }

    @Override
    public void set(CameraParam param, Object value, SetCallback<CameraParam> callback) {

        if (ProductManager.getInstance().getCameraType() == ProductManager.CameraType.None) {

            callback.onFailure(DJIError.COMMON_DISCONNECTED);

        } else if (value == null || value.getClass() != param.paramClass) {

            callback.onFailure(DJIError.COMMON_PARAM_ILLEGAL);

        } else if (invokeSetter(param, value, callback)) {
            // callback for setter will update value
        } else {
            // no matching setter on the camera
            callback.onFailure(DJIError.COMMON_PARAM_ILLEGAL);
        }
    }

    /**
     * Recreates the camera on every camera type change. On disconnect, cached values are also
     * cleared so listeners see null.
     */
    public void onEventBackgroundThread(ProductManager.CameraType cameraType) {

        initCamera();

        if (cameraType == ProductManager.CameraType.None) {
            clearValues();
        }
    }

    public void onEventBackgroundThread(DataCameraGetPushShotInfo info) {
        // Shot info is not cached
    }

    /**
     * Pushed values go through the throttled path, so for THROTTLE_MS after a confirmed set they
     * cannot override it.
     */
    public void onEventBackgroundThread(DataCameraGetPushShotParams info) {
        updateThrottled(CameraParam.ISO, SettingsDefinitions.ISO.find(info.getISO()));
        updateThrottled(CameraParam.WhiteBalance, SettingsDefinitions.WhiteBalancePreset.find(info.getWhiteBalance()));
        updateThrottled(CameraParam.MeteringMode, SettingsDefinitions.MeteringMode.find(info.getMetering()));
        updateThrottled(CameraParam.PhotoFileFormat, SettingsDefinitions.PhotoFileFormat.find(info.getImageFormat()));
        updateThrottled(CameraParam.ExposureCompensation, SettingsDefinitions.ExposureCompensation.find(info.getExposureCompensation()));
        updateThrottled(CameraParam.AntiFlicker, SettingsDefinitions.AntiFlickerFrequency.find(info.getAntiFlicker()));
        // Sharpness and Contrast are cached as the raw pushed values, not as enum constants.
        updateThrottled(CameraParam.Sharpness, info.getSharpe());
        updateThrottled(CameraParam.Contrast, info.getContrast());
        updateThrottled(CameraParam.DigitalFilter, SettingsDefinitions.DigitalFilter.find(info.getDigitalFilter()));
        updateThrottled(CameraParam.VideoFileFormat, SettingsDefinitions.VideoFileFormat.find(info.getVideoStoreFormat()));
        updateThrottled(CameraParam.VideoStandard, SettingsDefinitions.VideoStandard.find(info.getVideoStandard()));
        updateThrottled(CameraParam.ExposureMode, SettingsDefinitions.ExposureMode.find(info.getExposureMode().value()));
        updateThrottled(CameraParam.Aperture, SettingsDefinitions.Aperture.find(info.getRealApertureSize()));

    }

    public void onEventBackgroundThread(DataCameraGetPushStateInfo info) {
        // Mode comes from the state push rather than the shot parameter push.
        updateThrottled(CameraParam.Mode, SettingsDefinitions.CameraMode.find(info.getMode().value()));
    }
}
