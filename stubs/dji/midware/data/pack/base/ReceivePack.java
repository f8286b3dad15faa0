// Stand-in for the vendor SDK's missing ReceivePack: a pack received from the aircraft.
package dji.midware.data.pack.base;

public class ReceivePack extends Pack {
}
