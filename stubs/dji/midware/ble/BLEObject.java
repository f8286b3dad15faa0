// Stand-in for the vendor SDK's missing BLEObject: a Bluetooth product found by a scan.
package dji.midware.ble;

public class BLEObject {
    /**
     * What the scan saw of the product. FOUND comes first; the others follow in the order of the
     * product connector's device statuses, which the tree maps them to by position.
     */
    public enum BLEEvent {
        FOUND,
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    public String address;
    public String name;
    public int rssi;
    public BLEEvent event;
}
