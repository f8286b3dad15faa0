// Stand-in for the vendor SDK's missing NetworkClient: there is no network here, so every request fails through its callback.
package dji.internal.network;

import dji.internal.network.callback.NetworkCallback;

public class NetworkClient {

    private static final NetworkClient instance = new NetworkClient();

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        return instance;
    }

    public void requestCountryCodeByIp(NetworkCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    public void requestCountryCodeByLocation(double latitude, double longitude, NetworkCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
