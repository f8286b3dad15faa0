// Stand-in for the vendor SDK's missing NetworkCallbacks: the callbacks of the network requests.
package dji.internal.network;

public class NetworkCallbacks {

    private NetworkCallbacks() {
    }

    public interface RequestCallback {
        void onSuccess(Object result);

        void onFailure();
    }

    public interface UploadCallback {
        void onSuccess(Object response);

        void onFailure();
    }
}
