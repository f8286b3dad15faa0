// Stand-in for the vendor SDK's missing GimbalMappingStyle: the enum type the tree passes through the cache.
package dji.common.remotecontroller;

public enum GimbalMappingStyle {
    DEFAULT,
    CUSTOM
}
