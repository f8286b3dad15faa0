// Stand-in for the vendor SDK's missing SendPack: a pack sent to the aircraft.
package dji.midware.data.pack.base;

public class SendPack extends Pack {
}
