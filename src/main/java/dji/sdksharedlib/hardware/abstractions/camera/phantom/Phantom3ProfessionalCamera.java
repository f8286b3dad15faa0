/*
 * Defines the Phantom 3 Professional as a primary camera that, unlike the Advanced and 4K models
 * here, reports a gimbal lock.
 */
package dji.sdksharedlib.hardware.abstractions.camera.phantom;

import dji.sdksharedlib.hardware.abstractions.camera.CameraBase;
import dji.sdksharedlib.metadata.CameraRegistry;

public class Phantom3ProfessionalCamera extends CameraBase {
    @Override
    protected boolean isPrimaryCamera() {
        return true;
    }

    @Override
    protected String getCameraName() {
        return "Phantom 3 Professional Camera";
    }

    @Override
    protected boolean hasGimbalLock() {
        return true;
    }

    @Override
    protected void registerCameraClass() {
        // Registers CameraRegistry keys under this camera's runtime class, not under CameraBase.
        registerKeys(CameraRegistry.class, getClass());
    }
}
