// Stand-in for the vendor SDK's missing BluetoothDevice: one Bluetooth product as a scan reported it.
package dji.sdk.sdkmanager;

public class BluetoothDevice {
    /**
     * In the order of the scan events after FOUND, which the product connector maps onto these by
     * position.
     */
    public enum BluetoothDeviceStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    private String address;
    private String name;
    private int rssi;
    private BluetoothDeviceStatus status;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDeviceStatus getStatus() {
        return status;
    }

    public void setStatus(BluetoothDeviceStatus status) {
        this.status = status;
    }
}
