/*
 * Buffers analytics events in memory, moves them into EventDatabase in groups, and offers the
 * oldest stored rows as a batch for listeners to consume. enqueue adds to pendingQueue, and once
 * pendingCount reaches flushThreshold, flushPending inserts the queued events on a computation
 * thread. Each insert makes the database observables re-emit. The oldest-rows query replaces batch
 * and calls onBatchReady once rowCount reaches readyThreshold, or calls onEmpty when no rows come
 * back; the count query updates rowCount, calls onCountChanged and, at zero, onEmpty. A consumer
 * reads getBatch, then calls drainBatch to delete that many oldest rows.
 */
package dji.internal.analytics.cache;

import dji.internal.network.DJIAnalyticsEvent;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Observer;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventQueue {
    private static EventQueue instance;
    private int batchSize;
    private long rowCount;
    private int readyThreshold;
    private int sizeLimit;
    /**
     * A copy-on-write list, so each notify loop iterates a snapshot and a listener may add or
     * remove listeners during its callback.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList();
    /**
     * Field initializers run before the constructor body, so database is set before setBatchSize
     * subscribes to it.
     */
    private final EventDatabase database = EventDatabase.getInstance();
    private ConcurrentLinkedQueue<DJIAnalyticsEvent> pendingQueue = new ConcurrentLinkedQueue();
    private volatile int pendingCount = 0;
    /**
     * Holds the most recent result of queryOldest; each load replaces it with a new list, so a
     * list already returned by getBatch is not refilled, while drainBatch empties it in place.
     */
    List<DJIAnalyticsEvent> batch;
    private Subscription subscription;
    private volatile int flushThreshold;

    private void notifyCountChanged(long count) {
        if (this.listeners != null && !this.listeners.isEmpty()) {
            for (Listener listener : this.listeners) {
                listener.onCountChanged(count);
            }
        }
    }

    public static synchronized EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    /**
     * The default batch size of 5 gives a flushThreshold of 25 and a readyThreshold of 5.
     */
    private EventQueue() {
        setSizeLimit(2000000);
        setBatchSize(5);
    }

    /**
     * Replaces any earlier oldest-rows subscription so that batch follows the current batchSize;
     * both subscriptions are handed to DJISDKManager.
     */
    private void subscribeToDatabase() {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        this.subscription = this.database.queryOldest(this.batchSize).subscribe(new Action1<List<DJIAnalyticsEvent>>() {
            public void onEventsLoaded(List<DJIAnalyticsEvent> response) {
                if (response == null || response.size() == 0) {
                    EventQueue.this.notifyEmpty();
                    return;
                }
                List<DJIAnalyticsEvent> loaded = new ArrayList(EventQueue.this.batchSize);
                loaded.addAll(response);
                synchronized (EventQueue.this) {
                    EventQueue.this.batch = loaded;
                }
                // rowCount holds the value from the most recent count emission, so a batch is
                // announced only once at least readyThreshold rows are stored. With batchSize 5,
                // four stored rows still set batch but call no onBatchReady.
                if (EventQueue.this.rowCount >= ((long) EventQueue.this.readyThreshold)) {
                    EventQueue.this.notifyBatchReady();
                }
            }

            @Override
            public void call(List<DJIAnalyticsEvent> response) {
                onEventsLoaded(response);
            }
        });
        DJISDKManager.getInstance().addSubscription(this.subscription);
        DJISDKManager.getInstance().addSubscription(this.database.count().subscribe(new Observer<Long>() {
            public void onCountLoaded(Long result) {
                EventQueue.this.rowCount = result.longValue();
                EventQueue.this.notifyCountChanged(result.longValue());
                if (EventQueue.this.rowCount == 0) {
                    EventQueue.this.notifyEmpty();
                }
            }

            public void onCompleted() {
            }

            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Long result) {
                onCountLoaded(result);
            }
        }));
    }

    private void notifyEmpty() {
        if (this.listeners != null && !this.listeners.isEmpty()) {
            for (Listener listener : this.listeners) {
                listener.onEmpty();
            }
        }
    }

    private void notifyBatchReady() {
        if (this.listeners != null && !this.listeners.isEmpty()) {
            for (Listener listener : this.listeners) {
                listener.onBatchReady();
            }
        }
    }

    public void close() {
        if (!(this.batch == null || this.batch.isEmpty())) {
            this.batch.clear();
            this.batch = null;
        }
        if (!(this.listeners == null || this.listeners.isEmpty())) {
            this.listeners.clear();
        }
        if (!(this.pendingQueue == null || this.pendingQueue.isEmpty())) {
            this.pendingQueue.clear();
            this.pendingQueue = null;
        }
        if (this.database != null) {
            this.database.close();
        }
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public void addListener(Listener listener) {
        if (this.listeners != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void enqueue(DJIAnalyticsEvent event) {
        this.pendingQueue.add(event);
        this.pendingCount++;
        // With batchSize 5, the 25th pending event starts a flush; until then, events exist only
        // in memory.
        if (this.pendingCount >= this.flushThreshold) {
            flushPending();
        }
    }

    public void removeOldestEvent() {
        this.database.removeOldest();
    }

    /**
     * Synchronized with getBatch and drainBatch. It recomputes both thresholds and resubscribes,
     * so the next emitted batch holds up to the new size.
     */
    public synchronized void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        this.flushThreshold = this.batchSize * 5;
        this.readyThreshold = this.batchSize * 1;
        subscribeToDatabase();
    }

    public void removeListener(Listener listener) {
        if (this.listeners != null && !this.listeners.isEmpty()) {
            this.listeners.remove(listener);
        }
    }

    public void clearAll() {
        this.database.clearAll();
    }

    public synchronized List<DJIAnalyticsEvent> getBatch() {
        return this.batch;
    }

    /**
     * Deletes as many oldest rows as the batch holds, asynchronously, then clears the same list
     * and returns it empty, so callers must take the events from getBatch first. The delete makes
     * the oldest-rows query emit again, which installs a new list when rows remain.
     */
    public synchronized List<DJIAnalyticsEvent> drainBatch() {
        this.database.deleteOldest(this.batch.size());
        this.batch.clear();
        return this.batch;
    }

    /**
     * The lock covers only the scheduling; the loop itself runs later on a computation thread.
     */
    public synchronized void flushPending() {
        Observable.just(Boolean.valueOf(true)).observeOn(Schedulers.computation()).subscribe(new Action1<Boolean>() {
            public void insertPending(Boolean value) {
                int insertCount = 0;
                // The size is read once, so events enqueued while the loop runs wait for a later
                // flush.
                int size = EventQueue.this.pendingQueue.size();
                for (int i = 0; i < size; i++) {
                    // Events are only persisted while the database file stays within the size limit
                    if (EventQueue.this.database.getDatabaseSize() <= ((long) EventQueue.this.sizeLimit)) {
                        DJIAnalyticsEvent event = (DJIAnalyticsEvent) EventQueue.this.pendingQueue.poll();
                        if (event != null && EventQueue.this.database.insert(event)) {
                            insertCount++;
                        }
                        // Each polled event is counted off, including one that insert refuses for
                        // low storage, which is then lost. While the file is over sizeLimit,
                        // nothing is polled and events stay queued.
                        EventQueue.this.pendingCount--;
                    }
                }
            }

            @Override
            public void call(Boolean response) {
                insertPending(response);
            }
        });
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    /**
     * Unlike getBatch, this emits every stored row, lowest _id first, again after each tracked
     * change.
     */
    public Observable<List<DJIAnalyticsEvent>> observeBatch() {
        return this.database.queryAll();
    }

    public interface Listener {
        void onBatchReady();

        void onCountChanged(long count);

        void onEmpty();
    }
}
