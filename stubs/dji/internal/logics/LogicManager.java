// Stand-in for the vendor SDK's missing LogicManager: starts and stops the SDK's logic modules.
package dji.internal.logics;

import dji.internal.logics.countrycode.CountryCodeManager;
import dji.sdk.sdkmanager.DJISDKManager;

public class LogicManager {

    private static final LogicManager instance = new LogicManager();

    private LogicManager() {
    }

    public static LogicManager getInstance() {
        return instance;
    }

    /**
     * Starts the country code logic with the SDK's context; the SDK manager calls this once it
     * holds a context.
     */
    public void init() {
        CountryCodeManager.getInstance().start(DJISDKManager.getInstance().getContext());
    }

    public void destroy() {
        CountryCodeManager.getInstance().stop();
    }
}
