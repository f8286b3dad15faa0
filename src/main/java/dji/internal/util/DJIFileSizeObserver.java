/*
 * Polls the total byte size of a file or directory tree, and the usable space on its volume, at a
 * fixed interval and reports both to registered listeners. One observer exists per absolute path,
 * and every observer posts to a handler on one shared background thread, so listener calls arrive
 * on that thread. activate starts a polling run or extends the current one. Each tick reschedules
 * itself until the time-out since the latest activation has passed; then listeners hear
 * onObservingStop and the run ends.
 */
package dji.internal.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DJIFileSizeObserver {
    private static final int MSG_CHECK_SIZE = 0;
    /**
     * Registry keyed by absolute path, so createInstance hands back the same observer for the same
     * file.
     */
    private static HashMap<String, DJIFileSizeObserver> instanceMap = new HashMap();
    /**
     * Started once in the static block; its looper backs every observer's handler.
     */
    private static HandlerThread handlerThread = new HandlerThread("DJIFileSizeObserver");
    private Handler handler;
    /**
     * Time of the latest activate call in ms, and -1 until then.
     */
    private long lastActivateTime = -1;
    private List<DJIFileSizeListener> listenerList;
    private int checkSizeIntervalInMS = 10000;
    /**
     * A negative time-out, the default, keeps polling forever once started.
     */
    private int checkSizeTimeoutInMS = -1;
    private boolean isRunning = false;
    private File file;

    public interface DJIFileSizeListener {
        void onGetFileSize(long fileSize, long usableSpace);

        void onObservingStart();

        void onObservingStop();
    }

    static {
        handlerThread.start();
    }

    /**
     * Returns null when the file does not exist, so callers must check for null before activating.
     */
    public static DJIFileSizeObserver createInstance(File file) {
        if (!file.exists()) {
            return null;
        }
        DJIFileSizeObserver instance = instanceMap.get(file.getAbsolutePath());
        if (instance != null) {
            return instance;
        }
        instance = new DJIFileSizeObserver(file);
        instanceMap.put(file.getAbsolutePath(), instance);
        return instance;
    }

    private DJIFileSizeObserver(File file) {
        this.file = file;
        this.listenerList = new CopyOnWriteArrayList();
        this.handler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DJIFileSizeObserver.MSG_CHECK_SIZE:
                        // The first tick of a run tells listeners that observing has started.
                        if (!DJIFileSizeObserver.this.isRunning) {
                            for (DJIFileSizeListener listener : DJIFileSizeObserver.this.listenerList) {
                                if (listener != null) {
                                    listener.onObservingStart();
                                }
                            }
                        }
                        DJIFileSizeObserver.this.isRunning = true;
                        long fileSize = Util.getDirSize(DJIFileSizeObserver.this.file);
                        for (DJIFileSizeListener listener : DJIFileSizeObserver.this.listenerList) {
                            if (listener != null) {
                                listener.onGetFileSize(fileSize, DJIFileSizeObserver.this.file.getUsableSpace());
                            }
                        }
                        // Keep polling until the timeout since the last activation has passed
                        if (DJIFileSizeObserver.this.checkSizeTimeoutInMS < 0 || (DJIFileSizeObserver.this.lastActivateTime > 0 && System.currentTimeMillis() - DJIFileSizeObserver.this.lastActivateTime < DJIFileSizeObserver.this.checkSizeTimeoutInMS)) {
                            // With a 30000 ms time-out and a 10000 ms interval, activation at t=0
                            // gives ticks near 0, 10, 20 and 30 s. The 30 s tick finds an elapsed
                            // time that is not below 30000, so it stops the run.
                            DJIFileSizeObserver.this.handler.sendEmptyMessageDelayed(DJIFileSizeObserver.MSG_CHECK_SIZE, DJIFileSizeObserver.this.checkSizeIntervalInMS);
                            return;
                        }
                        for (DJIFileSizeListener listener : DJIFileSizeObserver.this.listenerList) {
                            if (listener != null) {
                                listener.onObservingStop();
                            }
                        }
                        DJIFileSizeObserver.this.isRunning = false;
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * While a run is active only the timestamp moves, which pushes back the stop; otherwise one
     * tick is posted at once.
     */
    public void activate() {
        this.lastActivateTime = System.currentTimeMillis();
        if (!this.isRunning) {
            this.handler.sendEmptyMessage(MSG_CHECK_SIZE);
        }
    }

    public boolean addListener(DJIFileSizeListener listener) {
        return this.listenerList.add(listener);
    }

    public int getCheckSizeIntervalInMS() {
        return this.checkSizeIntervalInMS;
    }

    public int getCheckSizeTimeoutInMS() {
        return this.checkSizeTimeoutInMS;
    }

    public boolean removeListener(DJIFileSizeListener listener) {
        return this.listenerList.remove(listener);
    }

    public void cleanListeners() {
        this.listenerList.clear();
    }

    public void setCheckSizeIntervalInMS(int interval) {
        this.checkSizeIntervalInMS = interval;
    }

    public void setCheckSizeTimeoutInMS(int timeout) {
        this.checkSizeTimeoutInMS = timeout;
    }
}
