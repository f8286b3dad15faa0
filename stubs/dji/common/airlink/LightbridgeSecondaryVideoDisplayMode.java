// Stand-in for the vendor SDK's missing LightbridgeSecondaryVideoDisplayMode: the enum type the tree passes through the cache.
package dji.common.airlink;

public enum LightbridgeSecondaryVideoDisplayMode {
}
