// Stand-in for the vendor SDK's missing CacheStore: the key values the cache keeps, as abstractions receive them.
package dji.sdksharedlib.store;

/**
 * The StoreConfig of DJISDKCache under the name onAbstractionStart takes it.
 */
public class CacheStore extends StoreConfig {
}
