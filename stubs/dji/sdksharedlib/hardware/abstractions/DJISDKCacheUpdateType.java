// Stand-in for the vendor SDK's missing DJISDKCacheUpdateType: how a key's value gets updated.
package dji.sdksharedlib.hardware.abstractions;

/**
 * Named by the CacheField annotations of the key-name constants.
 */
public enum DJISDKCacheUpdateType {
    USER_DRIVEN
}
