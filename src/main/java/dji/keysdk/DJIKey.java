package dji.keysdk;

import android.support.annotation.NonNull;

import dji.sdksharedlib.metadata.ParamKey;

/**
 * Base of the typed keys. Identity is the wrapped ParamKey alone, so keys of different subclasses
 * with equal ParamKeys are equal.
 */
public abstract class DJIKey {
    /**
     * Upper bound of the componentIndex range declared on CameraKey.create.
     */
    static final int MAX_COMPONENT_INDEX = 10;
    private final ParamKey cacheKey;

    DJIKey(@NonNull ParamKey cacheKey) {
        this.cacheKey = cacheKey;
    }

    @NonNull
    ParamKey getCacheKey() {
        return this.cacheKey;
    }

    @Override
    public int hashCode() {
        // A null cacheKey hashes to 0 here, but equals calls getCacheKey().equals directly and
        // would throw on it.
        return getCacheKey() != null ? getCacheKey().hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DJIKey)) {
            // An object that is not a DJIKey is never equal to a key.
            // Collections that hold mixed element types therefore get false from contains or
            // remove.
            return false;
        } else if (getCacheKey().equals(((DJIKey) obj).getCacheKey())) {
            return true;
        } else {
            return false;
        }
    }
}
