// Stand-in for the vendor SDK's missing FrameListener: hears of the video frames a decoder receives.
package dji.midware.frame;

public interface FrameListener {
    void oneFrameComeIn();

    /** The decoded video's size changed. */
    void resetVideoSurface(int width, int height);
}
