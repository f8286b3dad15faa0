// Stand-in for the vendor SDK's missing HardwareAbstraction: the base of the abstractions started through start/init.
package dji.sdksharedlib.hardware.abstractions;

import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.CacheStore;

/**
 * An abstraction whose start runs through start(component, index, store, listener) and then
 * init, and whose keys are bound in registerKeys(). fireGetterEvent publishes a value, convertKey
 * gives the key of a param key name in this abstraction's component (and sub-component).
 */
public abstract class HardwareAbstraction extends CameraCallbacks {

    /**
     * The listener start takes; nothing is reported on it.
     */
    public interface Listener extends InitCallback {
    }

    @Override
    public void onAbstractionStart(String component, int index, CacheStore store, InitCallback callback) {
        start(component, index, store, callback instanceof Listener ? (Listener) callback : null);
    }

    /**
     * Starts serving the component: runs init with no sub-component.
     */
    public void start(String component, int index, CacheStore store, Listener listener) {
        init(component, index, null, 0, store, listener);
    }

    @Override
    protected void registerEventClasses() {
        registerKeys();
    }

    /**
     * Registration hook: bind methods, normally with registerKeyBindings.
     */
    protected void registerKeys() {
    }

    protected void registerKeyBindings(Class<?> keysClass, Class<?> abstractionClass) {
        registerKeys(keysClass, abstractionClass);
    }

    protected ParamKey convertKey(String paramKey) {
        return buildKey(paramKey);
    }

    protected void fireGetterEvent(Object value, ParamKey key) {
        notifyValueChange(value, key);
    }
}
