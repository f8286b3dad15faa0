// Stand-in for the vendor SDK's missing LooperProvider: a looper on a background thread of its own.
package dji.midware.util;

import android.os.HandlerThread;
import android.os.Looper;

public class LooperProvider {
    private static HandlerThread thread;

    /** The looper of a background HandlerThread, started on first use. */
    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("LooperProvider");
            thread.start();
        }
        return thread.getLooper();
    }

    /** The same looper as getLooper. */
    public static Looper getBackgroundLooper() {
        return getLooper();
    }
}
