// Stand-in for the vendor SDK's missing AirLink: the component holding the WiFi and Lightbridge links it is given.
package dji.sdk.airlink;

import dji.common.airlink.SignalQualityCallback;
import dji.sdk.base.BaseComponent;

public class AirLink extends BaseComponent {
    private final WiFiLink wiFiLink;
    private final LightbridgeLink lightbridgeLink;

    /**
     * Either link may be null when the product does not have it.
     */
    public AirLink(WiFiLink wiFiLink, LightbridgeLink lightbridgeLink) {
        this.wiFiLink = wiFiLink;
        this.lightbridgeLink = lightbridgeLink;
    }

    public boolean isLightbridgeLinkSupported() {
        return lightbridgeLink != null;
    }

    public LightbridgeLink getLightbridgeLink() {
        return lightbridgeLink;
    }

    /**
     * Hands the callback to each link this air link holds.
     */
    public void setUplinkSignalQualityCallback(SignalQualityCallback callback) {
        if (wiFiLink != null) {
            wiFiLink.setUplinkSignalQualityCallback(callback);
        }
        if (lightbridgeLink != null) {
            lightbridgeLink.setUplinkSignalQualityCallback(callback);
        }
    }

    public void setDownlinkSignalQualityCallback(SignalQualityCallback callback) {
        if (wiFiLink != null) {
            wiFiLink.setDownlinkSignalQualityCallback(callback);
        }
        if (lightbridgeLink != null) {
            lightbridgeLink.setDownlinkSignalQualityCallback(callback);
        }
    }
}
