// Stand-in for the vendor SDK's missing BatchRequester: gathers requests and sends them in batches.
package dji.sdksharedlib.hardware.batch;

import android.os.Handler;

import dji.midware.util.BackgroundLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests added one by one are handed to processRequests together, on the background looper:
 * every request added before the batch runs goes into it.
 */
public abstract class BatchRequester {
    private final Handler handler = new Handler(BackgroundLooper.getLooper());
    private final List<Object> pending = new ArrayList<>();
    private final Runnable sendBatch = new Runnable() {
        @Override
        public void run() {
            List<Object> batch;
            synchronized (pending) {
                batch = new ArrayList<>(pending);
                pending.clear();
            }
            if (!batch.isEmpty()) {
                processRequests(batch);
            }
        }
    };

    protected void addRequest(Object request) {
        synchronized (pending) {
            pending.add(request);
            if (pending.size() == 1) {
                handler.post(sendBatch);
            }
        }
    }

    protected abstract void processRequests(List<Object> requests);
}
