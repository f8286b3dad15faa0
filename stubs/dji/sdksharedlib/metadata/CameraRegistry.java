// Stand-in for the vendor SDK's missing CameraRegistry: the camera's key-name class.
package dji.sdksharedlib.metadata;

/**
 * Named by the camera abstractions when they register their keys: the key names come from the
 * abstractions' binding annotations, the CacheField annotations from CacheKey.
 */
public class CameraRegistry extends CacheKey {
    public CameraRegistry(String key) {
        super(key);
    }
}
