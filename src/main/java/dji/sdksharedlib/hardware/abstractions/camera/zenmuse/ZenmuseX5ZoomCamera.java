/*
 * Defines a primary Zenmuse X5 variant with focus, iris, sharpness and white balance, and with no
 * saturation, photo format, zoom support flag or gimbal lock. Its zoom setter sends a SETZOOM
 * command at medium speed carrying the low two bytes of the requested position, and reports the
 * outcome through the setter callback.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.common.error.DJICameraError;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ProtocolError;
import dji.midware.data.model.P3.DataCameraSetZoom;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.metadata.CameraRegistry;

import java.nio.ByteBuffer;

public class ZenmuseX5ZoomCamera extends ZenmuseCamera {
    private DataCameraSetZoom.ZoomSpeed lastZoomMode = null;

    @Override
    protected boolean supportsSharpness() {
        return true;
    }

    @Override
    protected boolean supportsSaturation() {
        return false;
    }

    @Override
    protected boolean supportsPhotoFormat() {
        return false;
    }

    @Override
    protected boolean supportsWhiteBalance() {
        return true;
    }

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
    protected boolean supportsZoom() {
        return false;
    }

    @Override
    protected String getCameraName() {
        return "Zenmuse X5";
    }

    @Override
    protected boolean hasGimbalLock() {
        return false;
    }

    @Override
    protected void registerCameraClass() {
        registerKeys(CameraRegistry.class, getClass());
    }

    @Override
    protected void setZoomPosition(int position, final CameraCallbacks.SetterCallback callback) {
        // the two lowest bytes of the position, least significant first
        byte[] bytes = ByteBuffer.allocate(4).putInt(position).array();
        // Example: position 513 (0x0201) gives byteA 1 and byteB 2; a position above 65535 loses
        // its upper bits, and a byte of 128 or more becomes negative through intValue.
        Byte byteA = Byte.valueOf(bytes[3]);
        Byte byteB = Byte.valueOf(bytes[2]);
        // A new command object is built for each call, so parameters set here are not carried
        // between zoom requests.
        new DataCameraSetZoom().setZoomParams(DataCameraSetZoom.ZoomCommand.SETZOOM, DataCameraSetZoom.ZoomSpeed.MID, byteA.intValue(), byteB.intValue()).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ProtocolError error) {
                // ProtocolError is mapped with DJICameraError.getDJIError; with a null callback
                // both outcomes are ignored.
                if (callback != null) {
                    callback.onFailure(DJICameraError.getDJIError(error));
                }
            }
        });
    }
}
