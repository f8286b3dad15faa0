// Stand-in for the vendor SDK's missing FlightControllerKeys: the flight controller's key-name class.
package dji.sdksharedlib.metadata;

/**
 * Named by FlightControllerAbstraction when it registers its keys: the key names come from the
 * abstraction's binding annotations, the CacheField annotations from CacheKey.
 */
public class FlightControllerKeys extends CacheKey {
    public FlightControllerKeys(String key) {
        super(key);
    }
}
