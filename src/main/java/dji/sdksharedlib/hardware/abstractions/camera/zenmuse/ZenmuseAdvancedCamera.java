/*
 * Extends ZenmuseCamera for a primary camera with filters, video mode, timelapse and HDR, but no
 * zoom, photo format or gimbal lock. Two annotated setters check an enum argument, reject UNKNOWN
 * with COMMON_PARAM_ILLEGAL, then send one command whose outcome reaches the caller's callback. It
 * also remaps two camera modes to fixed protocol values and limits photo counts by the image
 * format read from pushed shot parameters.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJICameraError;
import dji.common.util.CallbackUtils;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraSetShotParams;
import dji.midware.data.model.P3.DataCameraSetSsdFilter;
import dji.midware.data.model.P3.PhotoTypeHolder;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;

public class ZenmuseAdvancedCamera extends ZenmuseCamera {

    @Override
    protected boolean isPrimaryCamera() {
        return true;
    }

    @Override
    protected boolean supportsZoom() {
        return false;
    }

    @Override
    protected boolean supportsFilters() {
        return true;
    }

    @Override
    protected boolean supportsVideoMode() {
        return true;
    }

    @Override
    protected boolean supportsPhotoFormat() {
        return false;
    }

    @CameraParamAnnotation(value = "SSDVideoDigitalFilter")
    public void setSsdVideoFilter(SettingsDefinitions.SSDVideoDigitalFilter filter, CameraCallbacks.SetterCallback callback) {
        // UNKNOWN is rejected before any command is built; with a null callback the call simply
        // returns and the failure is not reported.
        if (filter == SettingsDefinitions.SSDVideoDigitalFilter.UNKNOWN) {
            if (callback != null) {
                callback.onFailure(DJICameraError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        // The filter is sent as its value(), and the setter callback adapter carries the command's
        // outcome back to the caller.
        DataCameraSetSsdFilter.getInstance().setFilter(filter.value()).start(CallbackUtils.getSetterDJIDataCallback(callback));
    }

    @CameraParamAnnotation(value = "PhotoRAWBurstCount")
    public void setPhotoBurstCount(SettingsDefinitions.PhotoBurstCount burstCount, CameraCallbacks.SetterCallback callback) {
        if (burstCount == SettingsDefinitions.PhotoBurstCount.UNKNOWN) {
            if (callback != null) {
                callback.onFailure(DJICameraError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        // Sets the photo type to RAWBURST together with the count, so choosing a burst count also
        // switches the shot type.
        DataCameraSetShotParams.getInstance().setPhotoType(PhotoTypeHolder.PhotoType.RAWBURST).setBurstCount(burstCount.value()).start(CallbackUtils.getSetterDJIDataCallback(callback));
    }

    @Override
    protected int toProtocolMode(SettingsDefinitions.CameraMode mode) {
        // Two modes get fixed protocol numbers, MEDIA_DOWNLOAD becoming 2 and BROADCAST 8; any
        // other mode is sent as its own value().
        if (SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD == mode) {
            return 2;
        }
        if (SettingsDefinitions.CameraMode.BROADCAST == mode) {
            return 8;
        }
        return mode.value();
    }

    // JPEG needs at least 2, RAW formats at least 5
    @Override
    protected boolean isPhotoCountAllowed(int count) {
        // The pushed image format is used directly as an index into PhotoFileFormat, so the enum's
        // order must match the numbering in the shot parameters.
        SettingsDefinitions.PhotoFileFormat photoFileFormat = SettingsDefinitions.PhotoFileFormat.values()[DataCameraGetPushShotParams.getInstance().getImageFormat()];
        if (photoFileFormat == SettingsDefinitions.PhotoFileFormat.JPEG && count < 2) {
            return false;
        }
        // Example: RAW with count 4 is refused, while RAW with 5 and JPEG with 2 pass; formats
        // other than JPEG, RAW and RAW_AND_JPEG have no lower bound here.
        if ((photoFileFormat == SettingsDefinitions.PhotoFileFormat.RAW || photoFileFormat == SettingsDefinitions.PhotoFileFormat.RAW_AND_JPEG) && count < 5) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean supportsTimelapse() {
        return true;
    }

    @Override
    protected boolean supportsHdrMode() {
        return true;
    }

    @Override
    protected boolean hasGimbalLock() {
        return false;
    }
}
