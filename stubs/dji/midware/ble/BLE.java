// Stand-in for the vendor SDK's missing BLE: the phone's Bluetooth LE radio; there is none here.
package dji.midware.ble;

import java.util.ArrayList;

public class BLE {
    public interface BLEScanListener {
        void onScanResultUpdate(ArrayList<BLEObject> foundDevices);
    }

    public interface BLEDeviceConnectionCallback {
        void onResult(BLEConnectionError result);
    }

    public enum BLEConnectionError {
        BLE_CONNECTION_CONNECTED,
        BLE_CONNECTION_DISCONNECTED
    }

    private volatile BLEScanListener scanResultListener;

    /** No radio scans here. */
    public boolean isScanning() {
        return false;
    }

    public void setScanResultListener(BLEScanListener listener) {
        this.scanResultListener = listener;
    }
}
