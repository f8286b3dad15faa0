// Stand-in for the vendor SDK's missing Inspire2Battery: that product's indexed batteries, served by the tree's cache-backed battery.
package dji.sdk.battery;

public class Inspire2Battery extends M600Battery {
}
