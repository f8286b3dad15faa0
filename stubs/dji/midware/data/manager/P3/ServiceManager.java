// Stand-in for the vendor SDK's missing ServiceManager: the connection state of the aircraft, set through a device hook.
package dji.midware.data.manager.P3;

public class ServiceManager {
    private static ServiceManager instance;

    private volatile boolean connected;

    private volatile boolean supportOnlyForBluetoothDevice;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /** Drops the instance; the next getInstance starts disconnected. */
    public static synchronized void Destroy() {
        instance = null;
    }

    /** False until the device reports a connection. */
    public boolean isConnected() {
        return this.connected;
    }

    /** Device hook: whether the aircraft is connected. */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setSupportOnlyForBluetoothDevice(boolean supportOnlyForBluetoothDevice) {
        this.supportOnlyForBluetoothDevice = supportOnlyForBluetoothDevice;
    }
}
