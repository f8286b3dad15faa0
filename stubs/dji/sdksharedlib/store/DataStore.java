// Stand-in for the vendor SDK's missing DataStore: the key values the cache keeps, as sub-components receive them.
package dji.sdksharedlib.store;

/**
 * The store DJISDKCache keeps its values in; abstractions hand it on to their sub-components.
 */
public class DataStore extends CacheStore {
}
