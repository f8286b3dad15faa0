// Stand-in for the vendor SDK's missing LatchHelper: one shared count-down latch.
package dji.internal.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LatchHelper {

    private static final LatchHelper instance = new LatchHelper();

    private volatile CountDownLatch latch;

    private LatchHelper() {
    }

    public static LatchHelper getInstance() {
        return instance;
    }

    /**
     * Replaces the latch with a new one that opens after count countdowns.
     */
    public void setUpLatch(int count) {
        this.latch = new CountDownLatch(count);
    }

    public void countDownLatch() {
        CountDownLatch current = this.latch;
        if (current != null) {
            current.countDown();
        }
    }

    /**
     * Blocks until the latch opens or the seconds pass; true when it opened. Returns false at once
     * when no latch was set up, and when the waiting thread is interrupted (keeping the interrupt).
     */
    public boolean waitForLatch(int seconds) {
        CountDownLatch current = this.latch;
        if (current == null) {
            return false;
        }
        try {
            return current.await(seconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
