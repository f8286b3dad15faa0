// Stand-in for the vendor SDK's missing SocketService: the service of the Wi-Fi socket link to the aircraft.
package dji.midware.sockets.P3;

/** Reports the link that SocketConnection holds. */
public class SocketService {
    private static final SocketService INSTANCE = new SocketService();

    public static SocketService getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return SocketConnection.getInstance().isConnected();
    }
}
