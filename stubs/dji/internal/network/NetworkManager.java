// Stand-in for the vendor SDK's missing NetworkManager: there is no network here, so every request fails through its callback.
package dji.internal.network;

import android.content.Context;

public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    private Context context;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void destroy() {
        this.context = null;
    }

    /**
     * No server can be reached, so the request fails at once; the caller then falls back to the
     * locally saved flags.
     */
    public void fetchFeatureFlags(String appKey, String installId, String deviceName, String sdkVersion,
                                  String appBundleId, NetworkCallbacks.RequestCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * No server can be reached, so the upload fails at once and the file stays where it is.
     */
    public void uploadFile(String path, String installId, String name, NetworkCallbacks.UploadCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
