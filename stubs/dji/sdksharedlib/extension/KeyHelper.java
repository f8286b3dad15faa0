// Stand-in for the vendor SDK's missing KeyHelper: builds the cache keys of each component.
package dji.sdksharedlib.extension;

import dji.sdksharedlib.metadata.ParamKey;

/**
 * Keys of index 0 of each component; the air links and the intelligent flight assistant are
 * sub-components.
 */
public class KeyHelper {

    public static ParamKey getFlightControllerKey(String paramKey) {
        return ParamKey.create("FlightController", 0, paramKey);
    }

    public static ParamKey getIntelligentFlightAssistantKey(String paramKey) {
        return new ParamKey.ParamKeyBuilder().component("FlightController").subComponent("IntelligentFlightAssistant").paramKey(paramKey).build();
    }

    public static ParamKey getProductKey(String paramKey) {
        return ParamKey.create("Product", 0, paramKey);
    }

    public static ParamKey getCameraKey(String paramKey) {
        return ParamKey.create("Camera", 0, paramKey);
    }

    public static ParamKey getGimbalKey(String paramKey) {
        return ParamKey.create("Gimbal", 0, paramKey);
    }

    public static ParamKey getBatteryKey(String paramKey) {
        return ParamKey.create("Battery", 0, paramKey);
    }

    public static ParamKey getRemoteControllerKey(String paramKey) {
        return ParamKey.create("RemoteController", 0, paramKey);
    }

    public static ParamKey getHandheldControllerKey(String paramKey) {
        return ParamKey.create("HandheldController", 0, paramKey);
    }

    public static ParamKey getAirLinkKey(String paramKey) {
        return ParamKey.create("AirLink", 0, paramKey);
    }

    public static ParamKey getLightbridgeLinkKey(String paramKey) {
        return new ParamKey.ParamKeyBuilder().component("AirLink").subComponent("LightbridgeLink").paramKey(paramKey).build();
    }

    public static ParamKey getWiFiAirLinkKey(String paramKey) {
        return new ParamKey.ParamKeyBuilder().component("AirLink").subComponent("WifiLink").paramKey(paramKey).build();
    }
}
