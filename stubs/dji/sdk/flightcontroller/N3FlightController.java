// Stand-in for the vendor SDK's missing N3FlightController: that product's flight controller, served by the tree's key-based one.
package dji.sdk.flightcontroller;

public class N3FlightController extends FlightKeys {
}
