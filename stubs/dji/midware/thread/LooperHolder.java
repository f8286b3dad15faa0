// Stand-in for the vendor SDK's missing LooperHolder: a looper on a background thread of its own.
package dji.midware.thread;

import android.os.HandlerThread;
import android.os.Looper;

public class LooperHolder {
    private static HandlerThread thread;

    /** The looper of a background HandlerThread, started on first use. */
    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("LooperHolder");
            thread.start();
        }
        return thread.getLooper();
    }
}
