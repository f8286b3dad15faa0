/*
 * Base for components that register or unregister themselves with the default EventBus; each
 * register2 should be paired with an unregister2.
 */
package dji.internal.component;

import dji.internal.cache.ComponentRegistryBase;
import dji.thirdparty.eventbus.EventBus;

public abstract class EventBusComponent<K> extends ComponentRegistryBase<K> {
    public void register2() {
        EventBus.getDefault().register(this);
    }

    public void unregister2() {
        EventBus.getDefault().unregister(this);
    }
}
