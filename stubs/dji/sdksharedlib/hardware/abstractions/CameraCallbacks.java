// Stand-in for the vendor SDK's missing CameraCallbacks: the base class of the hardware abstractions.
package dji.sdksharedlib.hardware.abstractions;

import dji.common.error.DJIError;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.CacheKey;
import dji.sdksharedlib.metadata.DJIParamKey;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.CacheStore;
import dji.sdksharedlib.store.DataStore;
import dji.sdksharedlib.store.StoreConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An abstraction serves the keys of one component (by name and index), or of one sub-component of
 * it (by sub-component name and index), for DJISDKCache. Its public methods carrying a binding
 * annotation are the getters, setters and actions of the keys the annotations name, and it
 * publishes key values through notifyValueChange and its other names.
 *
 * Life cycle: the cache creates it and calls onInitialize, which runs onAbstractionStart and then
 * init; init records the identity and runs the registration hooks (registerEventClasses,
 * registerCaches, registerClasses, registerComponents), which bind methods with registerKeys and
 * add sub-components with addSubComponent. onDestroy runs onStop, which runs destroy: from then on
 * nothing is published, and the sub-components are destroyed too.
 */
public abstract class CameraCallbacks {

    /**
     * How a bound method answers: onSuccess with the value read (or null), onFailure with the error.
     * onResult and onFails/onError are other names for the two.
     */
    public interface Callback {
        void onSuccess(Object value);

        void onFailure(DJIError error);

        default void onResult(Object value) {
            onSuccess(value);
        }

        default void onFails(DJIError error) {
            onFailure(error);
        }

        default void onError(DJIError error) {
            onFailure(error);
        }
    }

    /**
     * The callback of the camera setters.
     */
    public interface SetterCallback extends Callback {
    }

    /**
     * The callback of the bound methods of the test components.
     */
    public interface ResultCallback extends Callback {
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

    /**
     * The InitListener as onAbstractionStart takes it.
     */
    public interface InitCallback extends InitListener {
    }

    /**
     * The binding annotations, by the kind of method they mark.
     */
    private static final List<Class<? extends Annotation>> GETTER_BINDINGS = new ArrayList<>();
    private static final List<Class<? extends Annotation>> SETTER_BINDINGS = new ArrayList<>();
    private static final List<Class<? extends Annotation>> ACTION_BINDINGS = new ArrayList<>();

    static {
        GETTER_BINDINGS.add(GetterBinding.class);
        GETTER_BINDINGS.add(ParamGetterAnnotation.class);
        GETTER_BINDINGS.add(CameraParamGetter.class);
        GETTER_BINDINGS.add(GetterAnnotation.class);
        SETTER_BINDINGS.add(CameraParamAnnotation.class);
        ACTION_BINDINGS.add(ActionBinding.class);
        ACTION_BINDINGS.add(CameraActionAnnotation.class);
        ACTION_BINDINGS.add(ActionAnnotation.class);
    }

    private final Map<Class<? extends Annotation>, Map<String, Method>> boundMethods = new HashMap<>();
    private final List<CameraCallbacks> subComponents = new ArrayList<>();
    private String component;
    private int index;
    private String subComponent;
    private int subComponentIndex;
    private volatile boolean initialized;

    /**
     * Makes this the abstraction of component number index: runs onAbstractionStart with the store
     * and listener when they are of the kinds it takes (null otherwise).
     */
    public void onInitialize(String component, int index, StoreConfig store, InitListener callback) {
        onAbstractionStart(component, index, store instanceof CacheStore ? (CacheStore) store : null,
                callback instanceof InitCallback ? (InitCallback) callback : null);
    }

    /**
     * Starts serving the component: runs init with no sub-component.
     */
    public void onAbstractionStart(String component, int index, CacheStore store, InitCallback callback) {
        init(component, index, null, 0, store, callback);
    }

    /**
     * Records the identity (subComponent null for a component), starts publishing and runs the
     * registration hooks in order.
     */
    public void init(String component, int index, String subComponent, int subComponentIndex, StoreConfig store, InitListener listener) {
        this.component = component;
        this.index = index;
        this.subComponent = subComponent;
        this.subComponentIndex = subComponentIndex;
        this.initialized = true;
        registerEventClasses();
        registerCaches();
        registerClasses();
        registerComponents(store instanceof DataStore ? (DataStore) store : null);
    }

    /**
     * Registration hook: bind methods, normally with registerKeys.
     */
    protected void registerEventClasses() {
    }

    /**
     * Registration hook: bind methods, normally with registerCache.
     */
    protected void registerCaches() {
    }

    /**
     * Registration hook: bind methods, normally with addKeys.
     */
    protected void registerClasses() {
    }

    /**
     * Registration hook: add sub-components with addSubComponent; registry is the cache's store.
     */
    protected void registerComponents(DataStore registry) {
    }

    /**
     * Makes abstraction the sub-component name number subIndex of this component: it is
     * initialized (init) under this component's name and index, and DJISDKCache routes the keys of
     * that sub-component to it.
     */
    protected void addSubComponent(CameraCallbacks abstraction, String name, int subIndex, DataStore registry) {
        synchronized (subComponents) {
            subComponents.add(abstraction);
        }
        abstraction.init(component, index, name, subIndex, registry, null);
    }

    /**
     * The sub-component abstraction added under this name and index, or null.
     */
    public CameraCallbacks getSubComponent(String name, int subIndex) {
        synchronized (subComponents) {
            for (CameraCallbacks abstraction : subComponents) {
                if (name.equals(abstraction.subComponent) && abstraction.subComponentIndex == subIndex) {
                    return abstraction;
                }
            }
        }
        return null;
    }

    /**
     * Records the public methods of abstractionClass and its superclasses that carry a binding
     * annotation, by the kind of binding and the key name. A subclass method comes before a
     * superclass one with the same key name; a method bound in a superclass and overridden is
     * called as overridden. When keysClass is a CacheKey class, a key whose CacheField annotation
     * does not accept abstractionClass (CacheKey.AnnotationInfo.accepts) gets no method.
     */
    protected void registerKeys(Class<?> keysClass, Class<?> abstractionClass) {
        Map<String, CacheKey.AnnotationInfo> keyInfos = null;
        if (CacheKey.class.isAssignableFrom(keysClass)) {
            keyInfos = CacheKey.getAnnotatedFields(keysClass.asSubclass(CacheKey.class));
        }
        Class<? extends CameraCallbacks> servingClass = CameraCallbacks.class.isAssignableFrom(abstractionClass)
                ? abstractionClass.asSubclass(CameraCallbacks.class) : null;
        synchronized (boundMethods) {
            for (Class<?> c = abstractionClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (!Modifier.isPublic(method.getModifiers())) {
                        continue;
                    }
                    for (Annotation annotation : method.getAnnotations()) {
                        Class<? extends Annotation> kind = bindingKind(annotation.annotationType());
                        String paramKey = bindingName(annotation);
                        if (kind == null || paramKey == null || paramKey.isEmpty()) {
                            continue;
                        }
                        CacheKey.AnnotationInfo info = keyInfos == null ? null : keyInfos.get(paramKey);
                        if (info != null && !info.accepts(servingClass)) {
                            continue;
                        }
                        bind(kind, paramKey, method);
                    }
                }
            }
        }
    }

    /**
     * registerKeys under the name the remote controller uses.
     */
    protected void registerCache(Class<?> keysClass, Class<?> abstractionClass) {
        registerKeys(keysClass, abstractionClass);
    }

    /**
     * registerKeys under the name the test components use.
     */
    protected void addKeys(Class<?> keysClass, Class<?> abstractionClass) {
        registerKeys(keysClass, abstractionClass);
    }

    /**
     * GetterBinding for the getter annotations, CameraParamAnnotation for the setter one and
     * ActionBinding for the action ones; null for any other annotation.
     */
    private static Class<? extends Annotation> bindingKind(Class<? extends Annotation> type) {
        if (GETTER_BINDINGS.contains(type)) {
            return GetterBinding.class;
        }
        if (SETTER_BINDINGS.contains(type)) {
            return CameraParamAnnotation.class;
        }
        if (ACTION_BINDINGS.contains(type)) {
            return ActionBinding.class;
        }
        return null;
    }

    private static String bindingName(Annotation annotation) {
        if (annotation instanceof GetterBinding) {
            GetterBinding binding = (GetterBinding) annotation;
            return binding.value().isEmpty() ? binding.a() : binding.value();
        }
        if (annotation instanceof CameraParamAnnotation) {
            CameraParamAnnotation binding = (CameraParamAnnotation) annotation;
            return binding.value().isEmpty() ? binding.a() : binding.value();
        }
        if (annotation instanceof ParamGetterAnnotation) {
            return ((ParamGetterAnnotation) annotation).value();
        }
        if (annotation instanceof CameraParamGetter) {
            return ((CameraParamGetter) annotation).value();
        }
        if (annotation instanceof GetterAnnotation) {
            return ((GetterAnnotation) annotation).value();
        }
        if (annotation instanceof ActionBinding) {
            return ((ActionBinding) annotation).value();
        }
        if (annotation instanceof CameraActionAnnotation) {
            return ((CameraActionAnnotation) annotation).value();
        }
        if (annotation instanceof ActionAnnotation) {
            return ((ActionAnnotation) annotation).value();
        }
        return null;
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
     * The method bound to paramKey by the given kind of binding (GetterBinding, CameraParamAnnotation
     * or ActionBinding), or null when there is none.
     */
    public Method getBoundMethod(Class<? extends Annotation> binding, String paramKey) {
        synchronized (boundMethods) {
            Map<String, Method> methods = boundMethods.get(binding);
            return methods == null ? null : methods.get(paramKey);
        }
    }

    /**
     * Ends the abstraction: runs onStop.
     */
    public void onDestroy() {
        onStop();
    }

    /**
     * Runs destroy.
     */
    public void onStop() {
        destroy();
    }

    /**
     * Stops publishing (values passed to notifyValueChange afterwards are dropped), stops listening
     * to the cache when the abstraction listens to keys, and destroys the sub-components.
     */
    public void destroy() {
        this.initialized = false;
        if (this instanceof DJIParamAccessListener) {
            DJISDKCache.getInstance().stopListening((DJIParamAccessListener) this);
        }
        List<CameraCallbacks> ended;
        synchronized (subComponents) {
            ended = new ArrayList<>(subComponents);
            subComponents.clear();
        }
        for (CameraCallbacks abstraction : ended) {
            abstraction.onDestroy();
        }
    }

    /**
     * The serial number sn as the getter of the given format code reports it. No code's format is
     * known here, so sn is reported as the aircraft sent it.
     */
    protected String formatSerialNumber(String sn, int type) {
        return sn;
    }

    protected String formatSerial(String sn, int type) {
        return formatSerialNumber(sn, type);
    }

    /**
     * The key of paramKey in this abstraction's component (and sub-component, for a sub-component).
     */
    protected ParamKey buildKey(String paramKey) {
        return new ParamKey.ParamKeyBuilder().component(component).index(index).subComponent(subComponent)
                .subComponentIndex(subComponentIndex).paramKey(paramKey).build();
    }

    protected ParamKey buildComponentKey(String paramKey) {
        return buildKey(paramKey);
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

    protected void reportValue(Object value, DJIParamKey key) {
        notifyValueChange(value, key);
    }

    /**
     * Publishes value under the param key paramKey of this abstraction.
     */
    protected void bindName(Object value, String paramKey) {
        notifyValueChangeByName(value, paramKey);
    }
}
