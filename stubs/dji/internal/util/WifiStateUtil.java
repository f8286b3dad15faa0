// Stand-in for the vendor SDK's missing WifiStateUtil: tells whether a server can be reached.
package dji.internal.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

public class WifiStateUtil {
    /**
     * True when a connection to the URL's host and port opens within timeoutMs milliseconds;
     * false for an empty or malformed URL, which reaches nothing.
     */
    public static boolean ping(String url, int timeoutMs) {
        URL target;
        try {
            target = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }
        if (target.getHost() == null || target.getHost().isEmpty()) {
            return false;
        }
        int port = target.getPort() != -1 ? target.getPort() : target.getDefaultPort();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(target.getHost(), port), timeoutMs);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing was opened
            }
        }
    }
}
