/*
 * Static helpers that look up the product held by GroundStationApplication, then check for or
 * fetch its remote controller, air link, Lightbridge link and flight controller. Each availability
 * check returns false rather than throwing when the product or part is absent. The matching
 * getters cast and dereference directly, so callers should run the check first.
 */
package com.fenvara.GroundStation.utils;

import com.fenvara.GroundStation.GroundStationApplication;

import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

public class DJIProductUtils {

    private DJIProductUtils() {

    }

    public static boolean isProductConnected() {
        BaseProduct product = GroundStationApplication.getProductInstance();
        return product != null && product.isConnected();
    }

    /*
        Remote controller
    */

    public static boolean isRemoteControllerAvailable() {
        // The instanceof test guards the cast, since only an Aircraft exposes a remote controller
        // here; connection state is not tested, unlike the Lightbridge check.
        return GroundStationApplication.getProductInstance() != null
               && GroundStationApplication.getProductInstance() instanceof Aircraft
               && ((Aircraft) GroundStationApplication.getProductInstance()).getRemoteController() != null;
    }

    /**
     * Throws NullPointerException when no product is set and ClassCastException when it is not an
     * Aircraft.
     */
    public static RemoteController getRemoteController() {
        return ((Aircraft) GroundStationApplication.getProductInstance()).getRemoteController();
    }

    /*
        Lightbridge
    */

    public static boolean isLightbridgeAirLinkAvailable() {
        BaseProduct product = GroundStationApplication.getProductInstance();
        boolean productIsConnected = product != null && product.isConnected();
        if (productIsConnected) {

            AirLink airLink = product.getAirLink();
            boolean lbLinkIsSupported = airLink != null && airLink.isLightbridgeLinkSupported();
            if (lbLinkIsSupported) {
                return true;
            }
        }

        return false;
    }

    /**
     * Throws NullPointerException when no product is set; the Lightbridge getter also needs a
     * non-null air link.
     */
    public static AirLink getAirLink() {
        return GroundStationApplication.getProductInstance().getAirLink();
    }

    public static LightbridgeLink getLightbridgeAirLink() {
        return GroundStationApplication.getProductInstance().getAirLink().getLightbridgeLink();
    }

    /*
        Flight controller
     */

    public static boolean isFlightControllerAvailable() {
        return GroundStationApplication.getProductInstance() != null
                && GroundStationApplication.getProductInstance() instanceof Aircraft
                && ((Aircraft) GroundStationApplication.getProductInstance()).getFlightController() != null;
    }

    public static FlightController getFlightController() {
        return ((Aircraft) GroundStationApplication.getProductInstance()).getFlightController();
    }
}
