/*
 * Defines the Phantom 3 Standard as a primary camera with no gimbal lock that also reports itself
 * as not stabilized.
 */
package dji.sdksharedlib.hardware.abstractions.camera.phantom;

import dji.sdksharedlib.hardware.abstractions.camera.CameraBase;
import dji.sdksharedlib.metadata.CameraRegistry;

public class Phantom3StandardCamera extends CameraBase {
    @Override
    protected boolean isPrimaryCamera() {
        return true;
    }

    @Override
    protected String getCameraName() {
        return "Phantom 3 Standard Camera";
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
    protected boolean isStabilized() {
        // The other Phantom classes here leave isStabilized to CameraBase, so this is the one that
        // answers false.
        return false;
    }
}
