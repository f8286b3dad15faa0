/*
 * Defines the Zenmuse X3 as a primary camera with gimbal lock, relying on CameraBase for
 * everything else and registering its keys under its runtime class.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.sdksharedlib.hardware.abstractions.camera.CameraBase;
import dji.sdksharedlib.metadata.CameraRegistry;

public class ZenmuseX3Camera extends CameraBase {
    @Override
    protected boolean isPrimaryCamera() {
        return true;
    }

    @Override
    protected String getCameraName() {
        return "Zenmuse X3";
    }

    @Override
    protected boolean hasGimbalLock() {
        return true;
    }

    @Override
    protected void registerCameraClass() {
        registerKeys(CameraRegistry.class, getClass());
    }
}
