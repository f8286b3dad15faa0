// Stand-in for the vendor SDK's missing GimbalMapping: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class GimbalMapping {
    public GimbalMappingStyle gimbalMappingStyle;
    /** The sticks, set for the custom style only. */
    public GimbalStickMapping leftHorizontal;
    public GimbalStickMapping leftVertical;
    public GimbalStickMapping rightHorizontal;
    public GimbalStickMapping rightVertical;
}
