// Stand-in for the vendor SDK's missing AircraftMapping: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class AircraftMapping {
    public AircraftMappingStyle aircraftMappingStyle;
    /** The sticks, set for the custom style only. */
    public AircraftStickMapping leftHorizontal;
    public AircraftStickMapping leftVertical;
    public AircraftStickMapping rightHorizontal;
    public AircraftStickMapping rightVertical;

    public AircraftMapping(AircraftMappingStyle aircraftMappingStyle) {
        this.aircraftMappingStyle = aircraftMappingStyle;
    }
}
