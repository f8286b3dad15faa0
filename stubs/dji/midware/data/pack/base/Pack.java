// Stand-in for the vendor SDK's missing Pack: a pack exchanged with the aircraft.
package dji.midware.data.pack.base;

import dji.midware.data.a.a.a_2;

public class Pack extends a_2 {
}
