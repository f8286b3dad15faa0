// Stand-in for the vendor SDK's missing KeyHelper: builds the cache keys of each component.
package dji.sdksharedlib.extension;

import dji.sdksharedlib.metadata.ParamKey;

/**
 * Keys of index 0 of each component unless an index is given; the air links and the intelligent
 * flight assistant are sub-components.
 */
public class KeyHelper {

    /**
     * The key of paramKey in component number index.
     */
    public static ParamKey get(String component, int index, String paramKey) {
        return ParamKey.create(component, index, paramKey);
    }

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

    public static ParamKey getBatteryKey(int index, String paramKey) {
        return ParamKey.create("Battery", index, paramKey);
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
        return getLightbridgeLinkKey(0, 0, paramKey);
    }

    /**
     * The key of paramKey in sub-component number subIndex of air link number index.
     */
    public static ParamKey getLightbridgeLinkKey(int index, int subIndex, String paramKey) {
        return airLinkKey(index, "LightbridgeLink", subIndex, paramKey);
    }

    public static ParamKey getOcuSyncLinkKey(int index, int subIndex, String paramKey) {
        return airLinkKey(index, "OcuSyncLink", subIndex, paramKey);
    }

    public static ParamKey getWiFiAirLinkKey(String paramKey) {
        return getWiFiAirLinkKey(0, 0, paramKey);
    }

    public static ParamKey getWiFiAirLinkKey(int index, int subIndex, String paramKey) {
        return airLinkKey(index, "WifiLink", subIndex, paramKey);
    }

    private static ParamKey airLinkKey(int index, String link, int subIndex, String paramKey) {
        return new ParamKey.ParamKeyBuilder().component("AirLink").index(index).subComponent(link).subComponentIndex(subIndex)
                .paramKey(paramKey).build();
    }
}
