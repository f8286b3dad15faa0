// Stand-in for the vendor SDK's missing FoldingDroneBattery: that product's battery, served by the tree's cache-backed battery.
package dji.sdk.battery;

public class FoldingDroneBattery extends M600Battery {
}
