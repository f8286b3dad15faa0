// Stand-in for the vendor SDK's missing ValueRequest: one request of a batch, by key name.
package dji.sdksharedlib.hardware.batch;

public class ValueRequest {
    public final String key;
    public final ValueListener listener;

    public ValueRequest(String key, ValueListener listener) {
        this.key = key;
        this.listener = listener;
    }
}
