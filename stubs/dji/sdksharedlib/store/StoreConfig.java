// Stand-in for the vendor SDK's missing StoreConfig: the key values the cache keeps.
package dji.sdksharedlib.store;

import dji.sdksharedlib.metadata.DJIParamKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The values kept by DJISDKCache, one per key. Abstractions get it at initialization to read
 * what is kept.
 */
public class StoreConfig {
    private final Map<DJIParamKey, DJISDKCacheParamValue> values = new ConcurrentHashMap<>();

    /**
     * The value kept for the key, or null when none is.
     */
    public DJISDKCacheParamValue getValue(DJIParamKey key) {
        return key == null ? null : values.get(key);
    }

    /**
     * The value kept under a key with this param key in any component, or null when none is.
     */
    public DJISDKCacheParamValue findValue(String paramKey) {
        for (Map.Entry<DJIParamKey, DJISDKCacheParamValue> entry : values.entrySet()) {
            if (entry.getKey().getParamKey() != null && entry.getKey().getParamKey().equals(paramKey)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Keeps the value for the key; a null value drops what is kept.
     */
    public void setValue(DJIParamKey key, DJISDKCacheParamValue value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void clear() {
        values.clear();
    }
}
