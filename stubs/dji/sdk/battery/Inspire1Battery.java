// Stand-in for the vendor SDK's missing Inspire1Battery: that product's battery, served by the tree's pushed-data aircraft battery.
package dji.sdk.battery;

public class Inspire1Battery extends AircraftBattery {
}
