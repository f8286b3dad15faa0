/*
 * Defines the Zenmuse XT on top of ZenmuseXTBaseCamera, adding thermal support, its display name
 * and key registration under its runtime class.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.sdksharedlib.metadata.CameraRegistry;

public class ZenmuseXTCamera extends ZenmuseXTBaseCamera {
    @Override
    public boolean supportsThermal() {
        return true;
    }

    @Override
    protected String getCameraName() {
        return "Zenmuse XT";
    }

    @Override
    protected void registerCameraClass() {
        registerKeys(CameraRegistry.class, getClass());
    }
}
