/*
 * Defines the Phantom 4 Professional, tagged with the camera model and feature annotations, as a
 * primary camera with HDR, timelapse, focus assist, video mode and RAW burst, but no zoom, photo
 * format or gimbal lock. It also rewrites one camera mode before the mode reaches the protocol.
 */
package dji.sdksharedlib.hardware.abstractions.camera.phantom;

import dji.common.camera.SettingsDefinitions;
import dji.sdksharedlib.hardware.abstractions.camera.CameraBase;
import dji.sdksharedlib.metadata.CameraRegistry;
import dji.sdksharedlib.metadata.annotations.CameraFeatureAnnotation;
import dji.sdksharedlib.metadata.annotations.CameraModelAnnotation;

@CameraModelAnnotation
@CameraFeatureAnnotation
public class Phantom4ProfessionalCamera extends CameraBase {
    @Override
    protected boolean isPrimaryCamera() {
        return true;
    }

    @Override
    protected String getCameraName() {
        return "Phantom 4 Professional Camera";
    }

    @Override
    protected int toProtocolMode(SettingsDefinitions.CameraMode mode) {
        // MEDIA_DOWNLOAD goes out as 2 in place of its own value(); every other mode passes
        // value() through unchanged, so mode must not be null.
        if (SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD == mode) {
            return 2;
        }
        return mode.value();
    }

    @Override
    protected boolean hasGimbalLock() {
        return false;
    }

    @Override
    protected boolean supportsHdrMode() {
        return true;
    }

    @Override
    protected boolean supportsTimelapse() {
        return true;
    }

    @Override
    protected boolean supportsFocusAssist() {
        return true;
    }

    @Override
    protected boolean supportsZoom() {
        return false;
    }

    @Override
    protected boolean supportsVideoMode() {
        return true;
    }

    @Override
    protected boolean supportsRawBurst() {
        return true;
    }

    @Override
    protected boolean supportsPhotoFormat() {
        return false;
    }

    @Override
    protected void registerCameraClass() {
        registerKeys(CameraRegistry.class, getClass());
    }
}
