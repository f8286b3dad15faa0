// Stand-in for the vendor SDK's missing VersionManager: holds the SDK context between init and destroy.
package dji.internal.version;

import android.content.Context;

public class VersionManager {

    private static final VersionManager instance = new VersionManager();

    private Context context;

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
}
