// Stand-in for the vendor SDK's missing DJIActionCallback: the answer to DJISDKCache.performAction.
package dji.sdksharedlib.listener;

import dji.common.error.DJIError;

public interface DJIActionCallback {
    void onSuccess();

    void onFails(DJIError error);
}
