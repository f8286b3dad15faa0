// Stand-in for the vendor SDK's missing GimbalStickMappingTarget: what a remote controller stick drives, kept as its raw code.
package dji.common.remotecontroller;

/** No target codes are known here, so each target keeps the code it was found by. */
public class GimbalStickMappingTarget {
    private final int value;

    private GimbalStickMappingTarget(int value) {
        this.value = value;
    }

    public static GimbalStickMappingTarget find(int value) {
        return new GimbalStickMappingTarget(value);
    }
}
