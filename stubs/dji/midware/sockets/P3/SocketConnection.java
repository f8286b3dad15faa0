// Stand-in for the vendor SDK's missing SocketConnection: the Wi-Fi socket link to the aircraft, played by the device hook.
package dji.midware.sockets.P3;

/** Not connected until the device hook says so. */
public class SocketConnection {
    private static final SocketConnection INSTANCE = new SocketConnection();

    private volatile boolean connected;

    public static SocketConnection getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /** Device hook: whether the aircraft is linked over the Wi-Fi socket. */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
