// Stand-in for the vendor SDK's missing SdkCallbackManager: reports results to abstraction callbacks.
package dji.sdksharedlib.callback;

import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

public class SdkCallbackManager {
    private static final SdkCallbackManager INSTANCE = new SdkCallbackManager();

    private SdkCallbackManager() {
    }

    public static SdkCallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports success with no value; a null callback is skipped.
     */
    public void handleSuccess(CameraCallbacks.Callback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
