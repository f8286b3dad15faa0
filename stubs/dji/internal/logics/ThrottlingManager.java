// Stand-in for the vendor SDK's missing ThrottlingManager: decides which analytics events are tracked.
package dji.internal.logics;

import dji.internal.network.DJIFeatureFlags;

public class ThrottlingManager {

    private static final ThrottlingManager instance = new ThrottlingManager();

    private ThrottlingManager() {
    }

    public static ThrottlingManager getInstance() {
        return instance;
    }

    /**
     * The feature flags here carry no throttling limits, so there is nothing to take from them.
     */
    public void initWithFeatureFlags(DJIFeatureFlags flags) {
    }

    /**
     * With no throttling limits received, no key is held back.
     */
    public boolean shouldTrackThisEventWithKey(String key) {
        return true;
    }

    public void destroy() {
    }
}
