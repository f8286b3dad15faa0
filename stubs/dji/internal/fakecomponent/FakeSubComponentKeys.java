// Stand-in for the vendor SDK's missing FakeSubComponentKeys: the key-name class of the test components FakeSubComponent and FakePushComponent.
package dji.internal.fakecomponent;

import dji.sdksharedlib.metadata.CacheKey;

/** The key names come from the component's binding annotations. */
public class FakeSubComponentKeys extends CacheKey {
    public FakeSubComponentKeys(String key) {
        super(key);
    }
}
