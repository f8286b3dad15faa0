// Stand-in for the vendor SDK's missing ServerRequest: only the callback of a server request.
package dji.internal.network;

public class ServerRequest {

    private ServerRequest() {
    }

    public interface Callback {
        void onSuccess(Object returnedObject);

        void onFailure();
    }
}
