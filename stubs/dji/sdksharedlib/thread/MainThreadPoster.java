// Stand-in for the vendor SDK's missing MainThreadPoster: runs tasks on the main or the background thread.
package dji.sdksharedlib.thread;

/**
 * ThreadHelper.post under the name the mission operators use.
 */
public class MainThreadPoster {

    public static void post(Runnable task, boolean background) {
        ThreadHelper.post(task, background);
    }
}
