// Stand-in for the vendor SDK's missing FakeComponentKeys: the key-name class of the test component FakeComponent.
package dji.internal.fakecomponent;

import dji.sdksharedlib.metadata.CacheKey;

/** The key names come from the component's binding annotations. */
public class FakeComponentKeys extends CacheKey {
    public FakeComponentKeys(String key) {
        super(key);
    }
}
