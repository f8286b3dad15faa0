/*
 * Wraps a shared BLE service so callers can scan for nearby Bluetooth products, receive each scan
 * result as a list of BluetoothDevice objects, and connect to or disconnect from one of them. init
 * fetches the service singleton when needed and builds a scan listener once.
 * searchBluetoothProducts starts a scan and installs that listener, which rebuilds the static
 * device list on every result and passes it to the static list callback. connect and disconnect
 * turn the service's BLE connection results into DJIError values. The device list and the list
 * callback are static, so all instances share them, and destroy drops the list so later scan
 * results are ignored.
 */
package dji.sdk.sdkmanager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.midware.ble.BLE;
import dji.midware.ble.BLEObject;
import dji.midware.ble.BluetoothLeService;

import java.util.ArrayList;

public class BluetoothProductConnector {
    private static final int SCAN_DURATION = 30;
    private static final String TAG = "DJIBLEConnector";
    /**
     * Shared by all instances. It is null before init and after destroy, and while it is null the
     * scan listener drops results. Each call to init replaces it with a fresh list.
     */
    private static ArrayList<BluetoothDevice> devices = null;
    /**
     * Static, so the last callback set through any instance receives every update. When it is
     * null, lists are still built but not delivered.
     */
    private static BluetoothDevicesListCallback bluetoothDevicesListCallback = null;
    private BLE.BLEScanListener scanListener;
    private BluetoothLeService service;

    public interface BluetoothDevicesListCallback {
        void onUpdate(@NonNull ArrayList<BluetoothDevice> devices);
    }

    /**
     * Called at the start of searching and disconnecting. Fetching the service for the first time
     * also stops any scan already running, so the busy check in searchBluetoothProducts can only
     * trip on a scan started later. The listener is built once and reused until destroy clears it.
     * Always returns true.
     */
    private boolean init() {
        devices = new ArrayList();
        if (this.service == null) {
            this.service = BluetoothLeService.getInstance();
            if (this.service.getBLE().isScanning()) {
                this.service.stopScan();
            }
        }
        if (this.scanListener == null) {
            this.scanListener = new BLE.BLEScanListener() {
                public void onScanResultUpdate(ArrayList<BLEObject> foundDevices) {
                    // Reads the static list on every update instead of capturing it, so results
                    // that arrive after destroy hit the null check and are dropped.
                    final ArrayList<BluetoothDevice> list = BluetoothProductConnector.devices;
                    if (list == null) {
                        return;
                    }
                    // Each update replaces the whole list with the latest scan snapshot instead of
                    // appending to it. The same list object is handed to the callback, so a
                    // receiver that keeps it will see it change on the next update.
                    list.clear();
                    if (foundDevices != null) {
                        for (int i = 0; i < foundDevices.size(); i++) {
                            BLEObject d = foundDevices.get(i);
                            BluetoothDevice device = new BluetoothDevice();
                            device.setAddress(d.address);
                            device.setName(d.name);
                            device.setRssi(d.rssi);
                            // The first event maps to DISCONNECTED, later events map one position lower onto the status values
                            switch (d.event.ordinal()) {
                                case 0:
                                    device.setStatus(BluetoothDevice.BluetoothDeviceStatus.DISCONNECTED);
                                    break;
                                default:
                                    // For example, an event ordinal of 3 selects values()[2].
                                    device.setStatus(BluetoothDevice.BluetoothDeviceStatus.values()[d.event.ordinal() - 1]);
                                    break;
                            }
                            list.add(device);
                        }
                    }
                    if (BluetoothProductConnector.bluetoothDevicesListCallback != null) {
                        BluetoothProductConnector.bluetoothDevicesListCallback.onUpdate(list);
                    }
                }
            };
        }
        return true;
    }

    public void setBluetoothDevicesListCallback(@Nullable BluetoothDevicesListCallback bluetoothDevicesListCallback) {
        BluetoothProductConnector.bluetoothDevicesListCallback = bluetoothDevicesListCallback;
    }

    /**
     * A null result only means the scan was started; found devices arrive later through the list
     * callback. If a scan is already running, the caller gets COMMON_SYSTEM_BUSY and the running
     * scan is left alone.
     */
    public void searchBluetoothProducts(@Nullable CommonCallbacks.CompletionCallback callback) {
        init();
        if (this.service.getBLE().isScanning()) {
            if (callback != null) {
                callback.onResult(DJIError.COMMON_SYSTEM_BUSY);
                return;
            }
            return;
        }
        devices.clear();
        this.service.startScan(30);
        // Installed after the scan starts. The same listener instance is reused across searches
        // until destroy clears it.
        this.service.getBLE().setScanResultListener(this.scanListener);
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Unlike the other entry points, this does not call init, so it works without a prior search.
     * A null device, or one whose status is already CONNECTED or CONNECTING, is rejected with
     * COMMON_PARAM_ILLEGAL.
     */
    public void connect(BluetoothDevice device, final CommonCallbacks.CompletionCallback callback) {
        if (this.service == null) {
            this.service = BluetoothLeService.getInstance();
        }
        if (device == null) {
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
        } else if (device.getStatus() == BluetoothDevice.BluetoothDeviceStatus.CONNECTED || device.getStatus() == BluetoothDevice.BluetoothDeviceStatus.CONNECTING) {
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
        } else if (callback == null) {
            // The service is picked up at the start of connect when no earlier init has set it.
            this.service.connect(device.getAddress());
        } else {
            this.service.connect(device.getAddress(), new BLE.BLEDeviceConnectionCallback() {
                public void onResult(BLE.BLEConnectionError result) {
                    if (result == BLE.BLEConnectionError.BLE_CONNECTION_CONNECTED) {
                        callback.onResult(null);
                    } else {
                        // Every outcome other than BLE_CONNECTION_CONNECTED is reported as
                        // COMMON_TIMEOUT, whatever its cause.
                        callback.onResult(DJIError.COMMON_TIMEOUT);
                    }
                }
            });
        }
    }

    /**
     * If the service reports no connection, the callback gets COMMON_DISCONNECTED and nothing is
     * torn down.
     */
    public void disconnect(final CommonCallbacks.CompletionCallback callback) {
        init();
        if (this.service == null || !this.service.isConnected()) {
            if (callback != null) {
                callback.onResult(DJIError.COMMON_DISCONNECTED);
            }
            return;
        }
        if (callback == null) {
            this.service.disconnect();
        } else {
            this.service.disconnect(new BLE.BLEDeviceConnectionCallback() {
                public void onResult(BLE.BLEConnectionError result) {
                    if (result == BLE.BLEConnectionError.BLE_CONNECTION_DISCONNECTED) {
                        callback.onResult(null);
                    } else {
                        callback.onResult(DJIError.COMMON_TIMEOUT);
                    }
                }
            });
        }
        // Runs right after the disconnect request is issued, without waiting for its result, so
        // scan results stop being collected from this point on.
        destroy();
    }

    public void destroy() {
        this.scanListener = null;
        devices = null;
    }
}
