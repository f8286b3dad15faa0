// Stand-in for the vendor SDK's missing ValueListener: receives the value of a batched request.
package dji.sdksharedlib.hardware.batch;

public interface ValueListener {
    void onValue(Object value);
}
