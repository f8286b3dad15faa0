// Stand-in for the vendor SDK's missing AircraftStickMappingTarget: what a remote controller stick drives, kept as its raw code.
package dji.common.remotecontroller;

/** No target codes are known here, so each target keeps the code it was found by. */
public class AircraftStickMappingTarget {
    private final int value;

    private AircraftStickMappingTarget(int value) {
        this.value = value;
    }

    public static AircraftStickMappingTarget find(int value) {
        return new AircraftStickMappingTarget(value);
    }

    public int value() {
        return this.value;
    }
}
