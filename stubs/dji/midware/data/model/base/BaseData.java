// Stand-in for the vendor SDK's missing base of the data packets: the aircraft and its radio link are played through the device hook here.
package dji.midware.data.model.base;

import dji.midware.callback.MidwareCallback;
import dji.midware.data.config.P3.MidwareError;

/**
 * Packets do not answer by themselves. start hands the packet and its callback to the device
 * hook; with no device attached the callback fails with MidwareError.DISCONNECTED. Whoever plays
 * the device reads the request values through the packet's getters, sets the values received
 * through its void setters, then answers through the callback. A push is delivered by setting its
 * values and its raw bytes (setRecData) and posting the packet on the EventBus.
 */
public abstract class BaseData {
    /** Device hook: plays the aircraft, its radio link, the remote controller and the robot. */
    public interface Device {
        void onStart(BaseData packet, MidwareCallback callback);
    }

    /** Whether a request reads or writes. */
    public enum RequestType {
        GET
    }

    private static volatile Device device;

    private volatile byte[] recData;

    /** Device hook: attaches the device that receives every started packet; null detaches it. */
    public static void setDevice(Device newDevice) {
        device = newDevice;
    }

    /** Hands the packet to the device; callback may be null. */
    public void start(MidwareCallback callback) {
        Device current = device;
        if (current != null) {
            current.onStart(this, callback);
        } else if (callback != null) {
            callback.onFailure(MidwareError.DISCONNECTED);
        }
    }

    public void start() {
        start(null);
    }

    /** Device hook: the raw bytes of the packet as received from the aircraft. */
    public void setRecData(byte[] recData) {
        this.recData = recData;
    }

    /** The raw bytes received, or null when nothing was received. */
    public byte[] getRecData() {
        return this.recData;
    }

    public int getRecDataLen() {
        byte[] data = this.recData;
        return data == null ? 0 : data.length;
    }

    /** True once the device has delivered this packet. */
    public boolean isGetted() {
        return this.recData != null;
    }
}
