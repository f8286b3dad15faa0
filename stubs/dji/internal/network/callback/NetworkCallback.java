// Stand-in for the vendor SDK's missing NetworkCallback: the callback of a network client request.
package dji.internal.network.callback;

public interface NetworkCallback {
    void onSuccess(Object object);

    void onFailure();
}
