// Stand-in for the vendor SDK's missing HardwareBinder: the intelligent flight assistant's key-name class.
package dji.sdksharedlib.metadata;

/**
 * Named by the obstacle-avoidance and active-track abstractions when they register their keys:
 * the key names come from the abstractions' binding annotations, the CacheField annotations from
 * CacheKey.
 */
public class HardwareBinder extends CacheKey {
    public HardwareBinder(String key) {
        super(key);
    }
}
