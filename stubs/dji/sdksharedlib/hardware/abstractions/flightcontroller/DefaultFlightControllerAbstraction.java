// Stand-in for the vendor SDK's missing concrete flight-controller abstraction, made by DJISDKCache.
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

import dji.midware.product.ProductManager;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.activetrack.ActiveTrackModeAdapter;
import dji.sdksharedlib.hardware.abstractions.activetrack.IntelligentActiveTrackAdapter;
import dji.sdksharedlib.hardware.abstractions.activetrack.ObstacleAvoidance;
import dji.sdksharedlib.store.DataStore;

/**
 * The abstraction DJISDKCache creates for the "FlightController" component. Everything is
 * FlightControllerAbstraction's; the serial number is read with the single active-status request.
 *
 * On the products with a vision system it adds the intelligent flight assistant, sub-component
 * "IntelligentFlightAssistant" number 0, and publishes "IntelligentFlightAssistantSupported" true:
 * P4 ObstacleAvoidance (tracking in TRACE only), P4P and FoldingDrone ActiveTrackModeAdapter,
 * Inspire2 IntelligentActiveTrackAdapter.
 */
public class DefaultFlightControllerAbstraction extends FlightControllerAbstraction {
    private boolean flightAssistantAdded;

    @Override
    protected boolean isActiveStatusSupported() {
        return false;
    }

    @Override
    protected void registerComponents(DataStore registry) {
        ProductManager.ProductType product = ProductManager.getInstance().getProductType();
        if (product == null) {
            product = ProductManager.getInstance().getFallbackProductType();
        }
        CameraCallbacks flightAssistant = flightAssistant(product);
        if (flightAssistant != null) {
            addSubComponent(flightAssistant, "IntelligentFlightAssistant", 0, registry);
            flightAssistantAdded = true;
        }
    }

    @Override
    protected void setDefaultParams() {
        super.setDefaultParams();
        if (flightAssistantAdded) {
            notifyValueChange(Boolean.TRUE, buildKey("IntelligentFlightAssistantSupported"));
        }
    }

    private static CameraCallbacks flightAssistant(ProductManager.ProductType product) {
        if (product == null) {
            return null;
        }
        switch (product) {
            case P4:
                return new ObstacleAvoidance();
            case P4P:
            case FoldingDrone:
                return new ActiveTrackModeAdapter();
            case Inspire2:
                return new IntelligentActiveTrackAdapter();
            default:
                return null;
        }
    }
}
