// Stand-in for the vendor SDK's missing DJIParamMinMaxCapability: only the members that the SDK tree calls.
package dji.common.util;

/**
 * A supported-or-not feature together with the range of values it accepts.
 */
public class DJIParamMinMaxCapability extends DJIParamCapability {
    private final Number min;
    private final Number max;

    public DJIParamMinMaxCapability(boolean supported, Number min, Number max) {
        super(supported);
        this.min = min;
        this.max = max;
    }

    public Number getMin() {
        return min;
    }

    public Number getMax() {
        return max;
    }
}
