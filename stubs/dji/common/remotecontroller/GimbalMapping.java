// Stand-in for the vendor SDK's missing GimbalMapping: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class GimbalMapping {
}
