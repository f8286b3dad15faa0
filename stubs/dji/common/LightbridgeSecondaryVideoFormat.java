// Stand-in for the vendor SDK's missing LightbridgeSecondaryVideoFormat: the enum type the tree passes through the cache.
package dji.common;

public enum LightbridgeSecondaryVideoFormat {
}
