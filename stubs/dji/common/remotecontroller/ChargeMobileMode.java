// Stand-in for the vendor SDK's missing ChargeMobileMode: the enum type the tree passes through the cache.
package dji.common.remotecontroller;

public enum ChargeMobileMode {
}
