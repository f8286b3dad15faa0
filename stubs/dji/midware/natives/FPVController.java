// Stand-in for the vendor SDK's missing FPVController: the aircraft's video decoder; nothing is decoded here.
package dji.midware.natives;

public class FPVController {
    /** Takes the first size bytes of a video frame; there is no decoder, so they are dropped. */
    public static void native_transferVideoData(byte[] data, int size) {
    }

    /** Chooses hardware or software decoding; there is no decoder to choose for. */
    public static void native_setDecodeMode(boolean hardware) {
    }
}
