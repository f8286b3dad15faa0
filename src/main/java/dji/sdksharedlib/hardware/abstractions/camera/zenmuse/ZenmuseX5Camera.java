/*
 * Defines the Zenmuse X5 as a ZenmuseCamera with focus, iris and gimbal lock; it is the one class
 * here that answers false to isPrimaryCamera.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.sdksharedlib.metadata.CameraRegistry;

public class ZenmuseX5Camera extends ZenmuseCamera {
    private static final String cameraTag = "X5Camera";

    @Override
    protected boolean isPrimaryCamera() {
        return false;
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
    protected String getCameraName() {
        return "Zenmuse X5";
    }

    @Override
    protected boolean hasGimbalLock() {
        return true;
    }

    @Override
    protected void registerCameraClass() {
        // Keys are registered under the runtime class rather than under ZenmuseCamera.
        registerKeys(CameraRegistry.class, getClass());
    }
}
