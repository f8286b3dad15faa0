/*
 * Defines a Zenmuse X3 variant that gates features on the firmware version pushed in state info,
 * reporting a firmware error below version 4 and deferring to CameraBase otherwise. It turns on
 * zoom, histogram, white balance, sharpness, contrast, saturation and resolution-and-frame-rate
 * support, without gimbal lock. Setting resolution and frame rate goes through CameraBase but is
 * wrapped so the caller sees a null success value.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.common.camera.ResolutionAndFrameRate;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.camera.CameraBase;
import dji.sdksharedlib.metadata.CameraRegistry;

public class ZenmuseX3VersionedCamera extends CameraBase {
    @Override
    protected boolean isPrimaryCamera() {
        return true;
    }

    @Override
    protected String getCameraName() {
        return "Zenmuse X3";
    }

    // firmware versions below 4 do not support the command
    @Override
    public DJIError getFirmwareError() {
        // Example: version 3 returns COMMAND_NOT_SUPPORTED_BY_FIRMWARE, while version 4 returns
        // whatever CameraBase reports.
        if (DataCameraGetPushStateInfo.getInstance().getVerstion() < 4) {
            return DJICameraError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE;
        }
        return super.getFirmwareError();
    }

    @Override
    protected boolean supportsZoom() {
        return true;
    }

    @Override
    protected boolean supportsHistogram() {
        return true;
    }

    @Override
    protected boolean supportsWhiteBalance() {
        return true;
    }

    @Override
    protected boolean supportsSharpness() {
        return true;
    }

    @Override
    protected boolean supportsContrast() {
        return true;
    }

    @Override
    protected boolean supportsSaturation() {
        return true;
    }

    @Override
    protected boolean supportsResolutionAndFrameRate() {
        return true;
    }

    @Override
    @CameraParamAnnotation(value = "VideoResolutionAndFrameRate")
    public void setResolutionAndFrameRate(final ResolutionAndFrameRate resAndRate, final CameraCallbacks.SetterCallback callback) {
        resAndRate.getResolution();
        resAndRate.getFrameRate();
        // The base setter does the actual work; this wrapper only reshapes what the caller's
        // callback receives.
        super.setResolutionAndFrameRate(resAndRate, new CameraCallbacks.SetterCallback() {
            @Override
            public void onSuccess(Object p) {
                // Whatever the base passes on success is discarded and null is reported instead.
                CallbackUtils.onSuccess(callback, null);
            }

            @Override
            public void onFailure(DJIError error) {
                // Errors from the base setter go to the caller unchanged.
                CallbackUtils.onFailure(callback, error);
            }
        });
    }

    @Override
    protected boolean hasGimbalLock() {
        return false;
    }

    @Override
    protected void registerCameraClass() {
        registerKeys(CameraRegistry.class, getClass());
    }
}
