/*
 * Defines a Zenmuse XT variant on ZenmuseXTBaseCamera that reports radiometry support, registers
 * its keys under its runtime class, and shares its display name with ZenmuseXTCamera.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.sdksharedlib.metadata.CameraRegistry;

public class ZenmuseXTLegacyCamera extends ZenmuseXTBaseCamera {
    @Override
    protected boolean supportsRadiometry() {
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
