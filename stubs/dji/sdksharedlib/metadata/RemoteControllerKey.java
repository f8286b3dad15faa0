// Stand-in for the vendor SDK's missing RemoteControllerKey: the remote controller's key-name class.
package dji.sdksharedlib.metadata;

/**
 * Named by the remote-controller abstraction when it registers its keys: the key names come from
 * the abstraction's binding annotations, the CacheField annotations from CacheKey.
 */
public class RemoteControllerKey extends CacheKey {
    public RemoteControllerKey(String key) {
        super(key);
    }
}
