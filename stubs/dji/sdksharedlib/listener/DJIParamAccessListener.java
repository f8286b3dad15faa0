// Stand-in for the vendor SDK's missing DJIParamAccessListener: told of changes of kept key values.
package dji.sdksharedlib.listener;

import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

/**
 * Registered with DJISDKCache.startListeningForUpdates. oldValue is null when no value was kept
 * before, newValue is null when the kept value was dropped.
 */
public interface DJIParamAccessListener {
    void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue);
}
