// Stand-in for the vendor SDK's missing LightbridgeSecondaryVideoOutputPort: the secondary video output ports.
package dji.common.airlink;

public enum LightbridgeSecondaryVideoOutputPort {
    HDMI,
    SDI
}
