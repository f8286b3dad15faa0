/*
 * Defines the Phantom 3 Advanced as a primary camera without gimbal lock; the rest of its behavior
 * comes from CameraBase.
 */
package dji.sdksharedlib.hardware.abstractions.camera.phantom;

import dji.sdksharedlib.hardware.abstractions.camera.CameraBase;
import dji.sdksharedlib.metadata.CameraRegistry;

public class Phantom3AdvancedCamera extends CameraBase {
    @Override
    protected boolean isPrimaryCamera() {
        return true;
    }

    @Override
    protected String getCameraName() {
        return "Phantom 3 Advanced Camera";
    }

    @Override
    protected boolean hasGimbalLock() {
        return false;
    }

    @Override
    protected void registerCameraClass() {
        // Keys are registered for the runtime class, so a subclass would register under itself
        // rather than under this class.
        registerKeys(CameraRegistry.class, getClass());
    }
}
