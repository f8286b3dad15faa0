// Stand-in for the vendor SDK's missing FPVController: the aircraft's video decoder; nothing is decoded here.
package dji.midware.natives;

public class FPVController {
    /** Device hook: what the decoder is handed. */
    public interface Decoder {
        void onVideoData(byte[] data, int size);
    }

    private static volatile Decoder decoder;

    /** Device hook: attaches the decoder that receives the frames; null detaches it. */
    public static void setDecoder(Decoder newDecoder) {
        decoder = newDecoder;
    }

    /** Takes the first size bytes of a video frame: they go to the decoder hook, or are dropped. */
    public static void native_transferVideoData(byte[] data, int size) {
        Decoder current = decoder;
        if (current != null) {
            current.onVideoData(data, size);
        }
    }

    /** Chooses hardware or software decoding; there is no decoder to choose for. */
    public static void native_setDecodeMode(boolean hardware) {
    }
}
