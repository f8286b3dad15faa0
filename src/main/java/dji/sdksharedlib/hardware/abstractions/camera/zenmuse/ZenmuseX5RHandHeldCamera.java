/*
 * Defines a primary Zenmuse X5R for hand-held use with focus, iris, aperture, sharpness, white
 * balance and gimbal lock. Setting resolution and frame rate first checks the requested pair
 * against the range held in the SDK cache, rejects anything absent with COMMON_PARAM_ILLEGAL, and
 * only then calls CameraBase, chaining a successful set into updateResolutionAndFrameRate. Zoom is
 * sent as a SETZOOM command at medium speed, built from the two low bytes of the focal length.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.common.camera.ResolutionAndFrameRate;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ProtocolError;
import dji.midware.data.model.P3.DataCameraSetZoom;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.metadata.CameraRegistry;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.nio.ByteBuffer;

public class ZenmuseX5RHandHeldCamera extends ZenmuseCamera {
    private static String handHeldTag = "X5RHandHeldCamera";

    @Override
    protected boolean isPrimaryCamera() {
        return true;
    }

    @Override
    protected boolean supportsFocus() {
        return true;
    }

    @Override
    protected boolean supportsIris() {
        return true;
    }

    @Override
    protected boolean supportsAperture() {
        return true;
    }

    @Override
    protected String getCameraName() {
        return "Zenmuse X5R";
    }

    @Override
    protected boolean hasGimbalLock() {
        return true;
    }

    @Override
    protected void registerCameraClass() {
        registerKeys(CameraRegistry.class, getClass());
    }

    @Override
    protected boolean supportsSharpness() {
        return true;
    }

    @Override
    protected boolean supportsWhiteBalance() {
        return true;
    }

    // checks the rate against the cached range of supported values
    private boolean isResolutionAvailable(ResolutionAndFrameRate rate) {
        // A missing cache entry or null data counts as unavailable, so nothing can be set until
        // the range has been cached.
        DJISDKCacheParamValue paramValue = DJISDKCache.getInstance().getAvailableValue(buildKey("VideoResolutionFrameRateRange"));
        if (paramValue == null || paramValue.getData() == null) {
            return false;
        }
        // Matching uses equals, so the exact pair must be present; an empty array also yields
        // false.
        for (ResolutionAndFrameRate paramRate : (ResolutionAndFrameRate[]) paramValue.getData()) {
            if (paramRate.equals(rate)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setResolutionAndFrameRate(final ResolutionAndFrameRate rate, final CameraCallbacks.SetterCallback callback) {
        if (isResolutionAvailable(rate)) {
            super.setResolutionAndFrameRate(rate, new CameraCallbacks.SetterCallback() {
                @Override
                public void onSuccess(Object p) {
                    // On success the original callback is handed to updateResolutionAndFrameRate
                    // instead of being called here.
                    ZenmuseX5RHandHeldCamera.this.updateResolutionAndFrameRate(rate, callback);
                }

                @Override
                public void onFailure(DJIError error) {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
        } else if (callback != null) {
            callback.onFailure(DJICameraError.COMMON_PARAM_ILLEGAL);
        }
    }

    @Override
    protected void setZoomPosition(int zoomFocalLength, final CameraCallbacks.SetterCallback callback) {
        // Bytes come out big-endian: for 300 (0x012C), index 3 holds 44 and index 2 holds 1, and
        // any bits above the low 16 are dropped.
        byte[] zoomFocalLengthBytes = ByteBuffer.allocate(4).putInt(zoomFocalLength).array();
        // Byte.intValue sign-extends, so a low byte of 200 arrives as -56.
        Byte focalLengthLow = Byte.valueOf(zoomFocalLengthBytes[3]);
        Byte focalLengthHigh = Byte.valueOf(zoomFocalLengthBytes[2]);
        new DataCameraSetZoom().setZoomParams(DataCameraSetZoom.ZoomCommand.SETZOOM, DataCameraSetZoom.ZoomSpeed.MID, focalLengthLow.intValue(), focalLengthHigh.intValue()).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ProtocolError error) {
                if (callback != null) {
                    // Protocol errors are translated to camera errors before they reach the
                    // caller.
                    callback.onFailure(DJICameraError.getDJIError(error));
                }
            }
        });
    }
}
