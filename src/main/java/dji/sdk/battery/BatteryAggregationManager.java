/*
 * Passes each change of the cached "AggregationState" parameter to Battery's shared
 * aggregationStateCallback. A lazily created singleton starts and stops one static cache listener.
 * Updates reach the callback only between startListening and stopListening, and only after
 * getInstance has created the instance.
 */
package dji.sdk.battery;

import dji.common.battery.AggregationState;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class BatteryAggregationManager {
    private static final String TAG = "DJIBatteryAggregation";
    private static BatteryAggregationManager instance = null;
    protected static DJIParamAccessListener listener = new DJIParamAccessListener() {
        @Override
        public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
            // Ignores empty values, changes that arrive before the singleton exists, and keys
            // other than AggregationState.
            if (newValue != null && newValue.getData() != null && BatteryAggregationManager.instance != null && key.getParamKey().equals("AggregationState")) {
                Battery.aggregationStateCallback.onUpdate((AggregationState) newValue.getData());
            }
        }
    };

    public static BatteryAggregationManager getInstance() {
        if (instance == null) {
            instance = new BatteryAggregationManager();
        }
        return instance;
    }

    public void startListening() {
        ExtensionUtil.startListening(listener, "AggregationState");
    }

    public void stopListening() {
        DJISDKCache.getInstance().stopListening(listener);
    }

    /**
     * Only stops the listener; the singleton stays in place and can start listening again.
     */
    public void release() {
        stopListening();
    }
}
