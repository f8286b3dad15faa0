// Stand-in for the vendor SDK's missing VersionManager: holds the SDK context between init and destroy, and the remote controller's firmware version.
package dji.internal.version;

import android.content.Context;

public class VersionManager {

    private static final VersionManager instance = new VersionManager();

    private Context context;

    private volatile Version rcVersion;

    private VersionManager() {
    }

    public static VersionManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void destroy() {
        this.context = null;
    }

    /** The remote controller's firmware version, or null while none is known. */
    public Version getRcVersion() {
        return this.rcVersion;
    }

    /** Device hook: the remote controller's firmware version; null when it is not known. */
    public void setRcVersion(String version) {
        this.rcVersion = version == null ? null : new Version(version);
    }

    /** A device's firmware version. */
    public static class Version {
        private final String version;

        public Version(String version) {
            this.version = version;
        }

        public String getVersion() {
            return this.version;
        }
    }
}
