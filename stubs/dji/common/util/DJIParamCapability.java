// Stand-in for the vendor SDK's missing DJIParamCapability: only the members that the SDK tree calls.
package dji.common.util;

/**
 * Whether a product supports a feature.
 */
public class DJIParamCapability {
    private final boolean supported;

    public DJIParamCapability(boolean supported) {
        this.supported = supported;
    }

    public boolean isSupported() {
        return supported;
    }
}
