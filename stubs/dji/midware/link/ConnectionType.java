// Stand-in for the vendor SDK's missing ConnectionType: the kinds of link to the aircraft.
package dji.midware.link;

public enum ConnectionType {
    ADB
}
