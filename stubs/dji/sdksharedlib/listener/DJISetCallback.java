// Stand-in for the vendor SDK's missing DJISetCallback: the answer to DJISDKCache.setValue.
package dji.sdksharedlib.listener;

import dji.common.error.DJIError;

public interface DJISetCallback {
    void onSuccess();

    void onFails(DJIError error);
}
