// Stand-in for the vendor SDK's missing ConnectionManager: the link to the aircraft, set through a device hook.
package dji.midware.data.manager.P3;

import dji.midware.data.config.P3.ConnectionType;

public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private volatile ConnectionType connectionType = ConnectionType.OTHER;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** The link in use; OTHER until the device sets it. */
    public ConnectionType getConnectionType() {
        return this.connectionType;
    }

    /** Device hook: the link the aircraft is reached through. */
    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }
}
