// Stand-in for the vendor SDK's missing DJISDKCache: the key/value cache the components run on.
package dji.sdksharedlib;

import dji.common.error.DJIError;
import dji.sdksharedlib.hardware.abstractions.ActionBinding;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.DefaultFlightControllerAbstraction;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISDKCacheInteractionListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.DJIParamKey;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.sdksharedlib.store.StoreConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes each key to the abstraction of its component (component name and index): getValue calls
 * the abstraction method bound to the param key by GetterBinding, setValue the one bound by
 * CameraParamAnnotation, performAction the one bound by ActionBinding. Keys with a sub-component
 * are not routed. Between init and destroy, the abstraction of a component that has one
 * (FlightController) is created and initialized on the first use of one of its keys.
 *
 * It keeps the values published through notifyValueChange, by abstractions or by the device, and
 * the values read by bound getters or set by bound setters; getAvailableValue answers from them,
 * and the listeners of a key are told when its kept value changes. With no bound method, getValue
 * answers the kept value, and every call fails with COMMON_UNSUPPORTED when there is nothing to
 * answer with. Callbacks are called on the thread on which the abstraction answers.
 */
public class DJISDKCache {
    private static final DJISDKCache INSTANCE = new DJISDKCache();

    private final StoreConfig store = new StoreConfig();
    private final Map<String, Class<? extends CameraCallbacks>> abstractionClasses = new ConcurrentHashMap<>();
    /**
     * Keyed by component and index (param key null), in creation order. Guarded by this.
     */
    private final Map<ParamKey, CameraCallbacks> abstractions = new LinkedHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final List<DJISDKCacheInteractionListener> interactionListeners = new CopyOnWriteArrayList<>();
    private volatile Device device;

    /**
     * Device hook: receives the sets and actions of keys that no abstraction binds (the radio
     * link's keys, and those of components whose abstraction is not in the build), as the device
     * would, and answers through the callback. A set it accepts is kept like a bound one.
     */
    public interface Device {
        /** A set (value, args null) or an action (value null, args its arguments). */
        void onCall(DJIParamKey key, Object value, Object[] args, CameraCallbacks.Callback callback);
    }

    /**
     * A listener with the key it listens to, or with a param key name matched in any component.
     */
    private static class Registration {
        final DJIParamKey key;
        final String paramKey;
        final DJIParamAccessListener listener;

        Registration(DJIParamKey key, String paramKey, DJIParamAccessListener listener) {
            this.key = key;
            this.paramKey = paramKey;
            this.listener = listener;
        }

        boolean matches(DJIParamKey changed) {
            return key != null ? key.equals(changed) : paramKey.equals(changed.getParamKey());
        }
    }

    private DJISDKCache() {
    }

    public static DJISDKCache getInstance() {
        return INSTANCE;
    }

    /**
     * Starts serving components: from now on the FlightController abstraction is created on the
     * first use of one of its keys. Calling it again changes nothing.
     */
    public void init() {
        abstractionClasses.put("FlightController", DefaultFlightControllerAbstraction.class);
    }

    /**
     * Destroys the abstractions and drops every kept value, listener and interaction listener. No
     * abstraction is created again until init.
     */
    public void destroy() {
        abstractionClasses.clear();
        List<CameraCallbacks> ended;
        synchronized (this) {
            ended = new ArrayList<>(abstractions.values());
            abstractions.clear();
        }
        for (CameraCallbacks abstraction : ended) {
            abstraction.onDestroy();
        }
        store.clear();
        registrations.clear();
        interactionListeners.clear();
    }

    /** Device hook: attaches the device; null detaches it, and those calls fail again. */
    public void setDevice(Device newDevice) {
        device = newDevice;
    }

    public void setInteractionListener(DJISDKCacheInteractionListener listener) {
        if (listener != null && !interactionListeners.contains(listener)) {
            interactionListeners.add(listener);
        }
    }

    public void removeInteractionListener(DJISDKCacheInteractionListener listener) {
        interactionListeners.remove(listener);
    }

    /**
     * The value kept for the key, or null when none is. Nothing is read from the aircraft.
     */
    public DJISDKCacheParamValue getAvailableValue(DJIParamKey key) {
        if (key == null) {
            return null;
        }
        abstractionFor(key);
        return store.getValue(key);
    }

    /**
     * The value kept under this param key in any component, or null when none is.
     */
    public DJISDKCacheParamValue getAvailableValueByName(String paramKey) {
        return store.findValue(paramKey);
    }

    /**
     * Reads the key through its bound getter and keeps what it answers; with no bound getter,
     * answers the kept value. callback may be null.
     */
    public void getValue(final DJIParamKey key, final DJIGetCallback callback) {
        if (key == null) {
            failGet(callback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        for (DJISDKCacheInteractionListener listener : interactionListeners) {
            listener.onGetterCall(key.getComponent(), key.getIndex(), key.getSubComponent(), key.getSubComponentIndex(), key.getParamKey());
        }
        CameraCallbacks abstraction = abstractionFor(key);
        Method getter = boundMethod(abstraction, GetterBinding.class, key);
        if (getter != null) {
            DJIError error = invoke(abstraction, getter, new Object[]{new CameraCallbacks.Callback() {
                @Override
                public void onSuccess(Object value) {
                    if (value != null) {
                        notifyValueChange(value, key);
                    }
                    if (callback != null) {
                        callback.onSuccess(new DJISDKCacheParamValue(value));
                    }
                }

                @Override
                public void onFailure(DJIError error) {
                    failGet(callback, error);
                }
            }});
            if (error != null) {
                failGet(callback, error);
            }
            return;
        }
        DJISDKCacheParamValue kept = store.getValue(key);
        if (kept == null) {
            failGet(callback, DJIError.COMMON_UNSUPPORTED);
        } else if (callback != null) {
            callback.onSuccess(kept);
        }
    }

    /**
     * getValue for the key of this param key in the first abstraction (in creation order) that
     * binds a getter to it; otherwise answers the value kept under the param key in any component.
     */
    public void getValueByName(String paramKey, DJIGetCallback callback) {
        ParamKey key = null;
        synchronized (this) {
            for (Map.Entry<ParamKey, CameraCallbacks> entry : abstractions.entrySet()) {
                if (entry.getValue().getBoundMethod(GetterBinding.class, paramKey) != null) {
                    key = ParamKey.create(entry.getKey().getComponent(), entry.getKey().getIndex(), paramKey);
                    break;
                }
            }
        }
        if (key != null) {
            getValue(key, callback);
            return;
        }
        DJISDKCacheParamValue kept = store.findValue(paramKey);
        if (kept == null) {
            failGet(callback, DJIError.COMMON_UNSUPPORTED);
        } else if (callback != null) {
            callback.onSuccess(kept);
        }
    }

    /**
     * Sets the key through its bound setter; once the setter succeeds the value is kept.
     * callback may be null.
     */
    public void setValue(final DJIParamKey key, final Object value, final DJISetCallback callback) {
        if (key == null) {
            failSet(callback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        for (DJISDKCacheInteractionListener listener : interactionListeners) {
            listener.onSetterCall(key.getComponent(), key.getIndex(), key.getSubComponent(), key.getSubComponentIndex(), key.getParamKey(), value);
        }
        CameraCallbacks abstraction = abstractionFor(key);
        Method setter = boundMethod(abstraction, CameraParamAnnotation.class, key);
        Device current = device;
        if (setter == null && current != null) {
            current.onCall(key, value, null, deviceSetAnswer(key, value, callback));
            return;
        }
        if (setter == null) {
            failSet(callback, DJIError.COMMON_UNSUPPORTED);
            return;
        }
        DJIError error = invoke(abstraction, setter, new Object[]{value, new CameraCallbacks.Callback() {
            @Override
            public void onSuccess(Object result) {
                notifyValueChange(value, key);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(DJIError error) {
                failSet(callback, error);
            }
        }});
        if (error != null) {
            failSet(callback, error);
        }
    }

    /**
     * Performs the action key through its bound method, called with the callback followed by
     * args. callback may be null.
     */
    public void performAction(DJIParamKey key, final DJIActionCallback callback, Object... args) {
        if (key == null) {
            failAction(callback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        Object[] actionArgs = args == null ? new Object[0] : args;
        for (DJISDKCacheInteractionListener listener : interactionListeners) {
            listener.onActionCall(key.getComponent(), key.getIndex(), key.getSubComponent(), key.getSubComponentIndex(), key.getParamKey(), actionArgs);
        }
        CameraCallbacks abstraction = abstractionFor(key);
        Method action = boundMethod(abstraction, ActionBinding.class, key);
        Device current = device;
        if (action == null && current != null) {
            current.onCall(key, null, actionArgs, deviceActionAnswer(callback));
            return;
        }
        if (action == null) {
            failAction(callback, DJIError.COMMON_UNSUPPORTED);
            return;
        }
        Object[] callArgs = new Object[actionArgs.length + 1];
        callArgs[0] = new CameraCallbacks.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(DJIError error) {
                failAction(callback, error);
            }
        };
        System.arraycopy(actionArgs, 0, callArgs, 1, actionArgs.length);
        DJIError error = invoke(abstraction, action, callArgs);
        if (error != null) {
            failAction(callback, error);
        }
    }

    /**
     * Tells listener of every change of the key's kept value until stopListening. With fetchNow,
     * the key is also read at once (getValue), so a value read tells the listener.
     */
    public void startListeningForUpdates(DJIParamKey key, DJIParamAccessListener listener, boolean fetchNow) {
        if (key == null || listener == null) {
            return;
        }
        abstractionFor(key);
        registrations.add(new Registration(key, null, listener));
        if (fetchNow) {
            getValue(key, null);
        }
    }

    /**
     * Tells listener of every change of a value kept under this param key, in any component.
     */
    public void startListeningByName(String paramKey, DJIParamAccessListener listener) {
        if (paramKey != null && listener != null) {
            registrations.add(new Registration(null, paramKey, listener));
        }
    }

    /**
     * Stops every registration of the listener.
     */
    public void stopListening(DJIParamAccessListener listener) {
        for (Registration registration : registrations) {
            if (registration.listener == listener) {
                registrations.remove(registration);
            }
        }
    }

    /**
     * Publishes value as the value of key, the way the abstractions publish what the aircraft
     * pushes; a device played by tests publishes through here too. The key's component gets its
     * abstraction first (as on any use of its keys), so what it publishes at initialization comes
     * before this value. A null value drops the kept value. When the kept value changes, the
     * interaction listeners and the key's listeners are told, on the calling thread.
     */
    public void notifyValueChange(Object value, DJIParamKey key) {
        if (key == null) {
            return;
        }
        abstractionFor(key);
        DJISDKCacheParamValue oldValue;
        DJISDKCacheParamValue newValue;
        synchronized (store) {
            oldValue = store.getValue(key);
            Object oldData = oldValue == null ? null : oldValue.getData();
            if (Objects.deepEquals(oldData, value)) {
                return;
            }
            newValue = value == null ? null : new DJISDKCacheParamValue(value);
            store.setValue(key, newValue);
        }
        for (DJISDKCacheInteractionListener listener : interactionListeners) {
            listener.onValueChange(key.getComponent(), key.getIndex(), key.getSubComponent(), key.getSubComponentIndex(), key.getParamKey(),
                    oldValue == null ? null : oldValue.getData(), value);
        }
        ParamKey changedKey = key instanceof ParamKey ? (ParamKey) key : new ParamKey.ParamKeyBuilder().component(key.getComponent())
                .index(key.getIndex()).subComponent(key.getSubComponent()).subComponentIndex(key.getSubComponentIndex())
                .paramKey(key.getParamKey()).build();
        for (Registration registration : registrations) {
            if (registration.matches(key)) {
                registration.listener.onValueChange(changedKey, oldValue, newValue);
            }
        }
    }

    /**
     * The abstraction of the key's component, created and initialized on first use when the
     * component has one and the cache is serving; null otherwise.
     */
    private synchronized CameraCallbacks abstractionFor(DJIParamKey key) {
        if (key.getComponent() == null) {
            return null;
        }
        ParamKey owner = ParamKey.create(key.getComponent(), key.getIndex(), null);
        CameraCallbacks abstraction = abstractions.get(owner);
        if (abstraction == null) {
            Class<? extends CameraCallbacks> abstractionClass = abstractionClasses.get(key.getComponent());
            if (abstractionClass == null) {
                return null;
            }
            try {
                abstraction = abstractionClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Stored before initialization, so keys used while it initializes find it.
            abstractions.put(owner, abstraction);
            abstraction.onInitialize(key.getComponent(), key.getIndex(), store, null);
        }
        return abstraction;
    }

    private static Method boundMethod(CameraCallbacks abstraction, Class<? extends Annotation> binding, DJIParamKey key) {
        if (abstraction == null || key.getSubComponent() != null) {
            return null;
        }
        return abstraction.getBoundMethod(binding, key.getParamKey());
    }

    /**
     * Calls the bound method; returns the error to report when the call itself fails (arguments
     * that do not fit the method, or the method throwing), null otherwise.
     */
    private static DJIError invoke(CameraCallbacks abstraction, Method method, Object[] args) {
        try {
            method.invoke(abstraction, args);
            return null;
        } catch (IllegalArgumentException e) {
            return DJIError.COMMON_PARAM_ILLEGAL;
        } catch (IllegalAccessException e) {
            return DJIError.COMMON_EXECUTION_FAILED;
        } catch (InvocationTargetException e) {
            return DJIError.COMMON_EXECUTION_FAILED;
        }
    }

    private static void failGet(DJIGetCallback callback, DJIError error) {
        if (callback != null) {
            callback.onFails(error);
        }
    }

    private CameraCallbacks.Callback deviceSetAnswer(final DJIParamKey key, final Object value, final DJISetCallback callback) {
        return new CameraCallbacks.Callback() {
            @Override
            public void onSuccess(Object result) {
                notifyValueChange(value, key);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(DJIError error) {
                failSet(callback, error);
            }
        };
    }

    private static CameraCallbacks.Callback deviceActionAnswer(final DJIActionCallback callback) {
        return new CameraCallbacks.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(DJIError error) {
                failAction(callback, error);
            }
        };
    }

    private static void failSet(DJISetCallback callback, DJIError error) {
        if (callback != null) {
            callback.onFails(error);
        }
    }

    private static void failAction(DJIActionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onFails(error);
        }
    }
}
