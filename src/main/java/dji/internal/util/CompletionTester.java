/*
 * Holds the callback, key, optional params and time-out for a pending check, and leaves it to
 * subclasses, through Verify, to decide whether the expected outcome has been reached.
 */
package dji.internal.util;

import dji.common.util.CommonCallbacks;

public abstract class CompletionTester {
    public CommonCallbacks.CompletionCallback completionCallback;
    public String key;
    public Object params;
    public long timeOut;

    /**
     * The int time is widened into the long timeOut, and params stay null until addParams is
     * called.
     */
    public CompletionTester(CommonCallbacks.CompletionCallback callback, int time, String key) {
        this.completionCallback = callback;
        this.timeOut = time;
        this.key = key;
    }

    public void addCallback(CommonCallbacks.CompletionCallback callback) {
        this.completionCallback = callback;
    }

    public void addParams(Object params) {
        this.params = params;
    }

    public abstract boolean Verify();
}
