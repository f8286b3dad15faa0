// Stand-in for the vendor SDK's missing AircraftMapping: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class AircraftMapping {
}
