package dji.keysdk;

import android.support.annotation.CheckResult;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.metadata.ParamKey;

/**
 * Product parameter keys
 */
public class ProductKey extends DJIKey {

    /**
     * key component name
     */
    public static final String COMPONENT_KEY = "Product";

    /**
     * Product connection
     */
    public static final String CONNECTION = "Connection";

    /**
     * Firmware package version of the product
     */
    public static final String FIRMWARE_PACKAGE_VERSION = "FirmwarePackageVersion";

    /**
     * Whether the product is an OSMO
     */
    public static final String IS_OSMO = "IsOSMO";

    /**
     * Product model name
     */
    public static final String MODEL_NAME = "ModelName";

    private ProductKey(@NonNull ParamKey paramKey) {
        super(paramKey);
    }
    /***
     * Create the product key
     *
     * @param productKey the key to be retrieve value
     * @return a product key instance
     */
    public static ProductKey create(@NonNull @ProductParamKey String productKey) {
        // Always uses component index 0; the indexed overload is private, so callers cannot reach
        // other components.
        return create(productKey, 0);
    }

    /**
     * Create a {@code ProductKey} instance with the given {@code serialPort}.
     *
     * @param productKey    the key to be retrieved.
     * @param serialPort component index, starting from 0.
     * @return instance of {@code ProductKey}.
     */
    private static ProductKey create(@NonNull @ProductParamKey String productKey,
                                     @IntRange(from = 0, to = 10) int serialPort) {
        // The cache key is built from the component name "Product", the index and the parameter
        // name; a ProductKey and a RemoteControllerKey with the same parameter name therefore map
        // to different cache entries.
        return createWithCacheKey(KeyHelper.get(COMPONENT_KEY, serialPort, productKey));
    }

    /**
     * Each call returns a new instance, so the result is only useful if it is kept.
     */
    @CheckResult
    private static ProductKey createWithCacheKey(@NonNull ParamKey paramKey) {
        return new ProductKey(paramKey);
    }
}
