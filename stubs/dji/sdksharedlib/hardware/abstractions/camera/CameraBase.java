// Stand-in for the vendor SDK's missing CameraBase: the base of the camera abstractions.
package dji.sdksharedlib.hardware.abstractions.camera;

import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.metadata.CameraRegistry;
import dji.sdksharedlib.store.StoreConfig;

/**
 * Serves the keys of a camera ("Camera" component). A camera model overrides the hooks that
 * describe it: its name, the protocol value of each camera mode, and the supports.../has... flags
 * (false here; isStabilized true). When it starts it publishes "DisplayName", "IsThermalCamera",
 * "IsTimeLapseSupported", "IsAdjustableApertureSupported" and "isMediaDownModeMapValue2" (whether
 * MEDIA_DOWNLOAD goes out as protocol value 2) from them.
 *
 * The bound setters first fail with getFirmwareError when there is one. "Mode" sends the camera
 * mode's protocol value; "OpticalZoomFocalLength" runs setZoomPosition, which the models with a
 * zoom command override; "ResolutionFrameRate" has no command known here, so it goes to the
 * device under its key (DJISDKCache.toDevice), which answers.
 */
public abstract class CameraBase extends CameraCallbacks {

    @Override
    public void init(String component, int index, String subComponent, int subComponentIndex, StoreConfig store, CameraCallbacks.InitListener listener) {
        super.init(component, index, subComponent, subComponentIndex, store, listener);
        notifyValueChangeByName(getCameraName(), "DisplayName");
        notifyValueChangeByName(Boolean.valueOf(supportsThermal()), "IsThermalCamera");
        notifyValueChangeByName(Boolean.valueOf(supportsTimelapse()), "IsTimeLapseSupported");
        notifyValueChangeByName(Boolean.valueOf(supportsAperture()), "IsAdjustableApertureSupported");
        notifyValueChangeByName(Boolean.valueOf(toProtocolMode(SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD) == 2), "isMediaDownModeMapValue2");
    }

    @Override
    protected void registerEventClasses() {
        registerCameraClass();
    }

    protected void registerCameraClass() {
        registerKeys(CameraRegistry.class, getClass());
    }

    /**
     * The camera's display name, or null when the model gives none.
     */
    protected String getCameraName() {
        return null;
    }

    /**
     * The protocol value the camera takes for mode: the mode's own value unless the model maps it.
     */
    protected int toProtocolMode(SettingsDefinitions.CameraMode mode) {
        return mode.value();
    }

    /**
     * The error with which the camera's firmware refuses the setters, or null when it takes them.
     */
    public DJIError getFirmwareError() {
        return null;
    }

    protected boolean isPrimaryCamera() {
        return false;
    }

    protected boolean hasGimbalLock() {
        return false;
    }

    protected boolean isStabilized() {
        return true;
    }

    protected boolean isFc330xTrueColor() {
        return false;
    }

    public boolean supportsThermal() {
        return false;
    }

    protected boolean supportsRadiometry() {
        return false;
    }

    protected boolean supportsHdrMode() {
        return false;
    }

    protected boolean supportsHistogram() {
        return false;
    }

    protected boolean supportsZoom() {
        return false;
    }

    protected boolean supportsTimelapse() {
        return false;
    }

    protected boolean supportsFocusAssist() {
        return false;
    }

    protected boolean supportsVideoMode() {
        return false;
    }

    protected boolean supportsRawBurst() {
        return false;
    }

    protected boolean supportsPhotoFormat() {
        return false;
    }

    protected boolean supportsFilters() {
        return false;
    }

    protected boolean supportsWhiteBalance() {
        return false;
    }

    protected boolean supportsSharpness() {
        return false;
    }

    protected boolean supportsContrast() {
        return false;
    }

    protected boolean supportsSaturation() {
        return false;
    }

    protected boolean supportsResolutionAndFrameRate() {
        return false;
    }

    protected boolean supportsAperture() {
        return false;
    }

    protected boolean supportsDualIso() {
        return false;
    }

    protected boolean supportsFocus() {
        return false;
    }

    protected boolean supportsIris() {
        return false;
    }

    /**
     * Whether a burst of count photos can be taken in the current photo format.
     */
    protected boolean isPhotoCountAllowed(int count) {
        return true;
    }

    @CameraParamAnnotation(value = "Mode")
    public void setMode(SettingsDefinitions.CameraMode mode, final CameraCallbacks.SetterCallback callback) {
        if (failsFirmware(callback)) {
            return;
        }
        int protocolMode = toProtocolMode(mode);
        for (DataCameraGetMode.MODE candidate : DataCameraGetMode.MODE.values()) {
            if (candidate.value() == protocolMode) {
                DataCameraSetMode.getInstance().setMode(candidate).start(setterCallback(callback));
                return;
            }
        }
        fail(callback, DJIError.COMMON_PARAM_ILLEGAL);
    }

    @CameraParamAnnotation(value = "OpticalZoomFocalLength")
    public void setOpticalZoomFocalLength(Integer focalLength, CameraCallbacks.SetterCallback callback) {
        if (!failsFirmware(callback)) {
            setZoomPosition(focalLength.intValue(), callback);
        }
    }

    /**
     * Moves the zoom to position; the models with a zoom command override it.
     */
    protected void setZoomPosition(int position, CameraCallbacks.SetterCallback callback) {
        fail(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @CameraParamAnnotation(value = "ResolutionFrameRate")
    public void setResolutionAndFrameRate(ResolutionAndFrameRate resolutionAndFrameRate, CameraCallbacks.SetterCallback callback) {
        if (failsFirmware(callback)) {
            return;
        }
        DJISDKCache.getInstance().toDevice(buildKey("ResolutionFrameRate"), resolutionAndFrameRate, null, callback);
    }

    /**
     * Publishes resolutionAndFrameRate as "ResolutionFrameRate" once the camera has taken it, and
     * reports success.
     */
    protected void updateResolutionAndFrameRate(ResolutionAndFrameRate resolutionAndFrameRate, CameraCallbacks.SetterCallback callback) {
        notifyValueChangeByName(resolutionAndFrameRate, "ResolutionFrameRate");
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private boolean failsFirmware(CameraCallbacks.SetterCallback callback) {
        DJIError error = getFirmwareError();
        if (error != null) {
            fail(callback, error);
            return true;
        }
        return false;
    }

    private static void fail(CameraCallbacks.SetterCallback callback, DJIError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    private static DataCallback setterCallback(final CameraCallbacks.SetterCallback callback) {
        return new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ErrorCode error) {
                fail(callback, DJIError.getDJIError(error));
            }
        };
    }
}
