// Stand-in for the vendor SDK's missing OcuSyncSupportChecker: reports whether the aircraft and its radio link support OcuSync, as the device hook set it.
package dji.logic.ocusync;

public class OcuSyncSupportChecker {
    private static OcuSyncSupportChecker instance;
    /**
     * False until the device hook reports support.
     */
    private volatile boolean supported;

    private OcuSyncSupportChecker() {
    }

    public static synchronized OcuSyncSupportChecker getInstance() {
        if (instance == null) {
            instance = new OcuSyncSupportChecker();
        }
        return instance;
    }

    public boolean isSupported() {
        return supported;
    }

    /**
     * Device hook: whoever plays the aircraft and its radio link reports OcuSync support here.
     */
    public void setSupported(boolean supported) {
        this.supported = supported;
    }
}
