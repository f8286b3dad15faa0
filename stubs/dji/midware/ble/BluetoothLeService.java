// Stand-in for the vendor SDK's missing BluetoothLeService: Bluetooth LE products; there is no radio here, so none is found or connected.
package dji.midware.ble;

public class BluetoothLeService {
    private static final BluetoothLeService INSTANCE = new BluetoothLeService();

    private final BLE ble = new BLE();

    public static BluetoothLeService getInstance() {
        return INSTANCE;
    }

    public BLE getBLE() {
        return this.ble;
    }

    /** No radio: nothing is scanned. */
    public void startScan(int seconds) {
    }

    public void stopScan() {
    }

    public boolean isConnected() {
        return false;
    }

    /** No product can be reached. */
    public void connect(String address) {
    }

    /** No product can be reached: answers that it stays disconnected. */
    public void connect(String address, BLE.BLEDeviceConnectionCallback callback) {
        callback.onResult(BLE.BLEConnectionError.BLE_CONNECTION_DISCONNECTED);
    }

    public void disconnect() {
    }

    /** Nothing is connected: answers disconnected. */
    public void disconnect(BLE.BLEDeviceConnectionCallback callback) {
        callback.onResult(BLE.BLEConnectionError.BLE_CONNECTION_DISCONNECTED);
    }
}
