// Stand-in for the vendor SDK's missing ThreadHelper: runs tasks on the main or the background thread.
package dji.sdksharedlib.thread;

import android.os.Handler;
import android.os.Looper;

import dji.midware.util.BackgroundLooper;

/**
 * post queues the task on the background looper when background is true, on the main looper
 * otherwise; postDelayed does so after delayMillis.
 */
public class ThreadHelper {

    public static void post(Runnable task, boolean background) {
        handler(background).post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis, boolean background) {
        handler(background).postDelayed(task, delayMillis);
    }

    private static Handler handler(boolean background) {
        return new Handler(background ? BackgroundLooper.getLooper() : Looper.getMainLooper());
    }
}
