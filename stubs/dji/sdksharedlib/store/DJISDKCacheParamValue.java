// Stand-in for the vendor SDK's missing DJISDKCacheParamValue: a value kept by the cache.
package dji.sdksharedlib.store;

public class DJISDKCacheParamValue {
    private final Object data;

    public DJISDKCacheParamValue(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
