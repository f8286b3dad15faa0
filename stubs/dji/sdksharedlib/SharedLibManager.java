// Stand-in for the vendor SDK's missing SharedLibManager: sets up the shared library (the cache).
package dji.sdksharedlib;

import android.content.Context;

public class SharedLibManager {
    private static final SharedLibManager INSTANCE = new SharedLibManager();

    private SharedLibManager() {
    }

    public static SharedLibManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the key/value cache serving components.
     */
    public void init(Context context) {
        DJISDKCache.getInstance().init();
    }
}
