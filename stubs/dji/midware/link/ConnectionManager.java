// Stand-in for the vendor SDK's missing ConnectionManager: the link to the aircraft, set through a device hook.
package dji.midware.link;

public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private volatile ConnectionType connectionType;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** The link in use; null until the device sets it. */
    public ConnectionType getConnectionType() {
        return this.connectionType;
    }

    /** Device hook: the link the aircraft is reached through. */
    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }
}
