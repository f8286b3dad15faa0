// Stand-in for the vendor SDK's missing DJIAnalyticsTimeOutHelper: the back-off between analytics upload retries.
package dji.internal.analytics.helper;

public class DJIAnalyticsTimeOutHelper {

    /**
     * The wait before the first retry of a batch, in milliseconds; it doubles with each retry.
     */
    private static final long INITIAL_WAIT_TIME_MS = 1000L;
    private static final long MAXIMUM_WAIT_TIME_MS = 60L * 60L * 1000L;

    private static long minimumWaitTime = INITIAL_WAIT_TIME_MS;
    private static long lastAttemptTime = System.currentTimeMillis();

    private DJIAnalyticsTimeOutHelper() {
    }

    /**
     * Starts the timing for a new batch: the attempt is now and the wait is back at its start.
     */
    public static synchronized void startTimer() {
        minimumWaitTime = INITIAL_WAIT_TIME_MS;
        lastAttemptTime = System.currentTimeMillis();
    }

    /**
     * The wait, in milliseconds, that must pass after the last attempt before a retry.
     */
    public static synchronized long getMinimumWaitTime() {
        return minimumWaitTime;
    }

    public static synchronized boolean shouldRetryNow() {
        return System.currentTimeMillis() - lastAttemptTime >= minimumWaitTime;
    }

    /**
     * Records a retry made now and doubles the wait before the next one.
     */
    public static synchronized void retry() {
        lastAttemptTime = System.currentTimeMillis();
        minimumWaitTime = Math.min(minimumWaitTime * 2, MAXIMUM_WAIT_TIME_MS);
    }
}
