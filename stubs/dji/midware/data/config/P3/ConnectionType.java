// Stand-in for the vendor SDK's missing ConnectionType: the kinds of link to the aircraft.
package dji.midware.data.config.P3;

public enum ConnectionType {
    litchiC,
    N1,
    BigBanana,
    Orange,
    KumquatS,
    Pomato,
    OTHER
}
