// Stand-in for the vendor SDK's missing LightbridgeTransmissionMode: the video link quality/latency trade-off.
package dji.common.airlink;

public enum LightbridgeTransmissionMode {
    HIGH_QUALITY,
    LOW_LATENCY,
    UNKNOWN
}
