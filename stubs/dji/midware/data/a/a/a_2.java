// Stand-in for the vendor SDK's missing a_2 (its name is the vendor's own): the base of the packs exchanged with the aircraft.
package dji.midware.data.a.a;

public class a_2 {
    /** The pack's raw bytes. */
    public byte[] r;
}
