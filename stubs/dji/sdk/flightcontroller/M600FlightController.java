// Stand-in for the vendor SDK's missing M600FlightController: that product's flight controller, served by the tree's key-based one.
package dji.sdk.flightcontroller;

public class M600FlightController extends FlightKeys {
}
