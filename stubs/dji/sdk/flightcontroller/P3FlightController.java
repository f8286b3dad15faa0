// Stand-in for the vendor SDK's missing P3FlightController: that product's flight controller, served by the tree's key-based one.
package dji.sdk.flightcontroller;

public class P3FlightController extends FlightKeys {
}
