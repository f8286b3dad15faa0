// Stand-in for the vendor SDK's missing CommonCallbacks: only the members that the SDK tree calls.
package dji.common.util;

import dji.common.error.DJIError;

public class CommonCallbacks {
    /**
     * A null error means success.
     */
    public interface CompletionCallback {
        void onResult(DJIError error);
    }

    public interface CompletionCallbackWith<T> {
        void onSuccess(T value);

        void onFailure(DJIError error);
    }

    public interface CompletionCallbackWithTwoParam<X, Y> {
        void onSuccess(X value1, Y value2);

        void onFailure(DJIError error);
    }
}
