/*
 * Defines the Zenmuse X5R as a primary ZenmuseCamera with focus, iris, aperture and gimbal lock,
 * registering its keys under its runtime class.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.sdksharedlib.metadata.CameraRegistry;

public class ZenmuseX5RCamera extends ZenmuseCamera {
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
        // Aperture support, together with being primary, is what sets this class apart from
        // ZenmuseX5Camera.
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
}
