// Stand-in for the vendor SDK's missing concrete flight-controller abstraction, made by DJISDKCache.
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

/**
 * The abstraction DJISDKCache creates for the "FlightController" component. Everything is
 * FlightControllerAbstraction's; the serial number is read with the single active-status request.
 */
public class DefaultFlightControllerAbstraction extends FlightControllerAbstraction {

    @Override
    protected boolean isActiveStatusSupported() {
        return false;
    }
}
