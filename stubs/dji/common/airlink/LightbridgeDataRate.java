// Stand-in for the vendor SDK's missing LightbridgeDataRate: the video link data rates the app selects.
package dji.common.airlink;

public enum LightbridgeDataRate {
    BANDWIDTH_4_MBPS,
    BANDWIDTH_6_MBPS,
    BANDWIDTH_8_MBPS,
    BANDWIDTH_10_MBPS,
    UNKNOWN
}
