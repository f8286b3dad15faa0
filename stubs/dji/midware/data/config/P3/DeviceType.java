// Stand-in for the vendor SDK's missing DeviceType: the devices of the aircraft a packet can be addressed to.
package dji.midware.data.config.P3;

public enum DeviceType {
    FLYC,
    DM368_G,
    litchiS,
    RC,
    BATTERY
}
