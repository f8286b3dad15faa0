/*
 * Zenmuse X4S: takes all ZenmuseAdvancedCamera behavior except its own name, and reports no
 * aperture or dual-ISO support.
 */
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

public class ZenmuseX4SCamera extends ZenmuseAdvancedCamera {
    @Override
    protected String getCameraName() {
        return "Zenmuse X4S";
    }

    @Override
    protected boolean supportsAperture() {
        return false;
    }

    @Override
    protected boolean supportsDualIso() {
        return false;
    }

}
