// Stand-in for the vendor SDK's missing CameraCallbacks: the base class of the hardware abstractions.
package dji.sdksharedlib.hardware.abstractions;

import dji.common.error.DJIError;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.metadata.DJIParamKey;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.StoreConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * An abstraction serves the keys of one component (by name and index) for DJISDKCache: its public
 * methods annotated with GetterBinding, CameraParamAnnotation or ActionBinding are the getters,
 * setters and actions of the keys named by the annotations, and it publishes key values through
 * notifyValueChange. The cache creates it and calls onInitialize; onDestroy ends it.
 */
public abstract class CameraCallbacks {

    /**
     * How a bound method answers: onSuccess with the value read (or null), onFailure with the error.
     */
    public interface Callback {
        void onSuccess(Object value);

        void onFailure(DJIError error);
    }

    public interface CompletionCallback {
        void onSuccess(Object value);

        void onFailure(DJIError error);
    }

    /**
     * Passed to onInitialize; initialization finishes within the call, so nothing is reported on it.
     */
    public interface InitListener {
    }

    private final Map<Class<? extends Annotation>, Map<String, Method>> boundMethods = new HashMap<>();
    private String component;
    private int index;
    private volatile boolean initialized;

    /**
     * Makes this the abstraction of component number index, registers its bound methods through
     * registerEventClasses, and from then on publishes values until onDestroy.
     */
    public void onInitialize(String component, int index, StoreConfig store, InitListener callback) {
        this.component = component;
        this.index = index;
        this.initialized = true;
        registerEventClasses();
    }

    /**
     * Registers the bound methods, normally by calling registerKeys.
     */
    protected abstract void registerEventClasses();

    /**
     * Records the public methods of abstractionClass and its superclasses that carry a binding
     * annotation, by annotation kind and key name. A subclass method comes before a superclass one
     * with the same key name. keysClass names the key-name class; the names are taken from the
     * annotations.
     */
    protected void registerKeys(Class<?> keysClass, Class<?> abstractionClass) {
        synchronized (boundMethods) {
            for (Class<?> c = abstractionClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (!Modifier.isPublic(method.getModifiers())) {
                        continue;
                    }
                    GetterBinding getter = method.getAnnotation(GetterBinding.class);
                    if (getter != null) {
                        bind(GetterBinding.class, getter.value(), method);
                    }
                    CameraParamAnnotation setter = method.getAnnotation(CameraParamAnnotation.class);
                    if (setter != null) {
                        bind(CameraParamAnnotation.class, setter.value(), method);
                    }
                    ActionBinding action = method.getAnnotation(ActionBinding.class);
                    if (action != null) {
                        bind(ActionBinding.class, action.value(), method);
                    }
                }
            }
        }
    }

    private void bind(Class<? extends Annotation> binding, String paramKey, Method method) {
        Map<String, Method> methods = boundMethods.get(binding);
        if (methods == null) {
            methods = new HashMap<>();
            boundMethods.put(binding, methods);
        }
        if (!methods.containsKey(paramKey)) {
            methods.put(paramKey, method);
        }
    }

    /**
     * The method bound to paramKey by the given annotation kind, or null when there is none.
     */
    public Method getBoundMethod(Class<? extends Annotation> binding, String paramKey) {
        synchronized (boundMethods) {
            Map<String, Method> methods = boundMethods.get(binding);
            return methods == null ? null : methods.get(paramKey);
        }
    }

    /**
     * Stops publishing: values passed to notifyValueChange afterwards are dropped.
     */
    public void onDestroy() {
        this.initialized = false;
    }

    /**
     * The serial number sn as the getter of the given format code reports it. No code's format is
     * known here, so sn is reported as the aircraft sent it.
     */
    protected String formatSerialNumber(String sn, int type) {
        return sn;
    }

    /**
     * The key of paramKey in this abstraction's component.
     */
    protected ParamKey buildKey(String paramKey) {
        return new ParamKey.ParamKeyBuilder().component(component).index(index).paramKey(paramKey).build();
    }

    /**
     * Publishes value as the value of key: the cache keeps it and tells the key's listeners.
     */
    protected void notifyValueChange(Object value, DJIParamKey key) {
        if (initialized) {
            DJISDKCache.getInstance().notifyValueChange(value, key);
        }
    }

    protected void notifyValueChangeByName(Object value, String paramKey) {
        notifyValueChange(value, buildKey(paramKey));
    }
}
