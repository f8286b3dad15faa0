// Stand-in for the vendor SDK's missing UsbAccessoryService: there is no USB accessory here; the device hook plays the link.
package dji.midware.usb.P3;

import android.content.Context;

public class UsbAccessoryService {
    private static UsbAccessoryService instance;

    public static synchronized UsbAccessoryService getInstance() {
        if (instance == null) {
            instance = new UsbAccessoryService();
        }
        return instance;
    }

    /** Drops the instance. */
    public static synchronized void release() {
        instance = null;
    }

    /** No accessory broadcasts exist here, so nothing is registered. */
    public static void registerAoaReceiver(Context context) {
    }

    /** No bridge is opened: the aircraft is reached only through the device hook. */
    public void startBridgeConnection() {
    }

    public void destroy() {
    }

    /** The video streams the link carries. */
    public enum VideoStreamSource {
        Fpv
    }
}
