// Stand-in for the vendor SDK's missing UnknownFlightController: that product's flight controller, served by the tree's key-based one.
package dji.sdk.flightcontroller;

public class UnknownFlightController extends FlightKeys {
}
