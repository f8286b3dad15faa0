// Stand-in for the vendor SDK's missing DJISDKCache: the key/value cache the components run on.
package dji.sdksharedlib;

import dji.common.error.DJIError;
import dji.midware.product.ProductManager;
import dji.sdksharedlib.hardware.abstractions.ActionBinding;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;
import dji.sdksharedlib.hardware.abstractions.battery.Inspire2BatteryAbstraction;
import dji.sdksharedlib.hardware.abstractions.battery.M600BatteryAbstraction;
import dji.sdksharedlib.hardware.abstractions.battery.SmartBatteryAbstraction;
import dji.sdksharedlib.hardware.abstractions.camera.phantom.Phantom34KCamera;
import dji.sdksharedlib.hardware.abstractions.camera.phantom.Phantom3AdvancedCamera;
import dji.sdksharedlib.hardware.abstractions.camera.phantom.Phantom3ProfessionalCamera;
import dji.sdksharedlib.hardware.abstractions.camera.phantom.Phantom3StandardCamera;
import dji.sdksharedlib.hardware.abstractions.camera.phantom.Phantom4Camera;
import dji.sdksharedlib.hardware.abstractions.camera.phantom.Phantom4ProfessionalCamera;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseX3Camera;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseX3VersionedCamera;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseX4SCamera;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseX5Camera;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseX5RCamera;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseX5RHandHeldCamera;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseX5ZoomCamera;
import dji.sdksharedlib.hardware.abstractions.camera.zenmuse.ZenmuseXTCamera;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.DefaultFlightControllerAbstraction;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalAbnormalStatus;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalAutoCalibration;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalCalibrationProgress;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalPitchLimits;
import dji.sdksharedlib.hardware.abstractions.gimbal.GimbalYawCalibration;
import dji.sdksharedlib.hardware.abstractions.remotecontroller.MasterSlaveRemoteControllerAbstraction;
import dji.sdksharedlib.hardware.abstractions.remotecontroller.RemoteControllerAbstraction;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISDKCacheInteractionListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.DJIParamKey;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.sdksharedlib.store.DataStore;
import dji.sdksharedlib.store.StoreConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes each key to the abstraction of its component (component name and index), or for a key
 * with a sub-component to that sub-component of the component's abstraction: getValue calls the
 * abstraction method bound to the param key as its getter, setValue the one bound as its setter
 * (CameraParamAnnotation), performAction the one bound as its action (see
 * CameraCallbacks.registerKeys for the binding annotations).
 *
 * Between init and destroy, the abstraction of a component is created and initialized on the
 * first use of one of its keys, of the class the connected product implies (ProductManager):
 * FlightController always (DefaultFlightControllerAbstraction, with the intelligent flight
 * assistant as its sub-component on the products that have one); Camera, Gimbal, Battery (one per
 * battery of the product) and RemoteController when the product has them; see abstractionClass.
 * When the connected product changes, the next use of the keys of an abstraction made for
 * another product destroys it (and creates the one now implied). AirLink, Product and the other components have
 * no abstraction.
 *
 * It keeps the values published through notifyValueChange, by abstractions or by the device, and
 * the values read by bound getters or set by bound setters; getAvailableValue answers from them,
 * and the listeners of a key are told when its kept value changes. With no bound method, getValue
 * answers the kept value, and every call fails with COMMON_UNSUPPORTED when there is nothing to
 * answer with. Callbacks are called on the thread on which the abstraction answers.
 */
public class DJISDKCache {
    private static final DJISDKCache INSTANCE = new DJISDKCache();

    private final DataStore store = new DataStore();
    private volatile boolean serving;
    /**
     * Keyed by component and index (param key null), in creation order. Guarded by this.
     */
    private final Map<ParamKey, CameraCallbacks> abstractions = new LinkedHashMap<>();
    /**
     * The product type each abstraction was made for (null: none reported), by the same keys.
     * Guarded by this.
     */
    private final Map<ParamKey, ProductManager.ProductType> createdFor = new HashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final List<DJISDKCacheInteractionListener> interactionListeners = new CopyOnWriteArrayList<>();
    private volatile Device device;

    /**
     * Device hook: receives the sets and actions of keys that no abstraction binds (the radio
     * link's keys, and those of components whose abstraction is not in the build), as the device
     * would, and answers through the callback. A set it accepts is kept like a bound one. The
     * stand-ins hand it, through toDevice, the requests that no packet of the tree carries.
     */
    public interface Device {
        /**
         * A set (value, args null), an action (value null, args its arguments) or, from toDevice,
         * a get (value and args null; the answer carries the value).
         */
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
     * Starts serving components: from now on abstractions are created on the first use of their
     * keys. Calling it again changes nothing.
     */
    public void init() {
        serving = true;
    }

    /**
     * Destroys the abstractions and drops every kept value, listener and interaction listener. No
     * abstraction is created again until init.
     */
    public void destroy() {
        serving = false;
        List<CameraCallbacks> ended;
        synchronized (this) {
            ended = new ArrayList<>(abstractions.values());
            abstractions.clear();
            createdFor.clear();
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

    /**
     * Hands a request of a stand-in to the device as a set, an action or a get (see Device); the
     * device's answer reaches the callback. With no device attached it fails as unsupported.
     */
    public void toDevice(DJIParamKey key, Object value, Object[] args, CameraCallbacks.Callback callback) {
        Device current = device;
        if (current != null) {
            current.onCall(key, value, args, callback);
        } else if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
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
        CameraCallbacks abstraction = servingAbstraction(key);
        Method getter = boundMethod(abstraction, GetterBinding.class, key);
        if (getter != null) {
            DJIError error = invoke(abstraction, getter, new Object[]{new Answer() {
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
        CameraCallbacks abstraction = servingAbstraction(key);
        Method setter = boundMethod(abstraction, CameraParamAnnotation.class, key);
        Device current = device;
        if (setter == null && current != null) {
            current.onCall(key, value, null, setAnswer(key, value, callback));
            return;
        }
        if (setter == null) {
            failSet(callback, DJIError.COMMON_UNSUPPORTED);
            return;
        }
        DJIError error = invoke(abstraction, setter, new Object[]{value, setAnswer(key, value, callback)});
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
        CameraCallbacks abstraction = servingAbstraction(key);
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
        callArgs[0] = new Answer() {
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
     * The abstraction of the key's component: the one kept when it was made for the connected
     * product and is of the class the product implies (abstractionClass), otherwise one of that
     * class, created and initialized, when the cache is serving. A kept one made for another
     * product or of another class is destroyed first. Null when the product implies none.
     */
    private synchronized CameraCallbacks abstractionFor(DJIParamKey key) {
        if (key.getComponent() == null) {
            return null;
        }
        ParamKey owner = ParamKey.create(key.getComponent(), key.getIndex(), null);
        ProductManager.ProductType product = ProductManager.getInstance().getProductType();
        Class<? extends CameraCallbacks> abstractionClass = abstractionClass(key.getComponent(), key.getIndex());
        CameraCallbacks abstraction = abstractions.get(owner);
        if (abstraction != null && (abstraction.getClass() != abstractionClass || createdFor.get(owner) != product)) {
            abstractions.remove(owner);
            createdFor.remove(owner);
            abstraction.onDestroy();
            abstraction = null;
        }
        if (abstraction == null && abstractionClass != null && serving) {
            try {
                abstraction = abstractionClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Stored before initialization, so keys used while it initializes find it.
            abstractions.put(owner, abstraction);
            createdFor.put(owner, product);
            abstraction.onInitialize(key.getComponent(), key.getIndex(), store, null);
        }
        return abstraction;
    }

    /**
     * The abstraction class the connected product implies for component number index, or null.
     * FlightController: DefaultFlightControllerAbstraction, whatever the product. Camera (number
     * 0, when the product has a camera): by product for the built-in cameras, else by camera type.
     * Gimbal (number 0): by product. Battery: M600 and M600Pro six M600BatteryAbstraction,
     * Inspire2 two Inspire2BatteryAbstraction, the other aircraft one SmartBatteryAbstraction.
     * RemoteController (number 0): by remote controller type (remoteControllerClass).
     */
    private static Class<? extends CameraCallbacks> abstractionClass(String component, int index) {
        ProductManager products = ProductManager.getInstance();
        ProductManager.ProductType product = products.getProductType();
        if (product == null) {
            product = products.getFallbackProductType();
        }
        if (product == null) {
            product = ProductManager.ProductType.None;
        }
        switch (component) {
            case "FlightController":
                return index == 0 ? DefaultFlightControllerAbstraction.class : null;
            case "Camera":
                return index == 0 ? cameraClass(product, products.getCameraType()) : null;
            case "Gimbal":
                return index == 0 ? gimbalClass(product, products.getGimbalType(), products.getCameraType()) : null;
            case "Battery":
                return batteryClass(product, index);
            case "RemoteController":
                return index == 0 ? remoteControllerClass(products.getRemoteControllerType()) : null;
            default:
                return null;
        }
    }

    /** Inspire and LB2 controllers have master/slave mode, the others not; none without a type. */
    private static Class<? extends CameraCallbacks> remoteControllerClass(ProductManager.RemoteControllerType type) {
        if (type == null || type == ProductManager.RemoteControllerType.None) {
            return null;
        }
        return type == ProductManager.RemoteControllerType.Inspire || type == ProductManager.RemoteControllerType.LB2
                ? MasterSlaveRemoteControllerAbstraction.class : RemoteControllerAbstraction.class;
    }

    /**
     * The Phantom products by their built-in camera, Inspire2 ZenmuseX4SCamera; the others by the
     * camera type, the handheld (OSMO) forms of the Zenmuse cameras for OSMO. No class for
     * OSMOMobile, FoldingDrone, no camera, or a camera type without an abstraction (Z3, GD600).
     */
    private static Class<? extends CameraCallbacks> cameraClass(ProductManager.ProductType product, ProductManager.CameraType camera) {
        switch (product) {
            case None:
            case OSMOMobile:
            case FoldingDrone:
                return null;
            case P3c:
                return Phantom3StandardCamera.class;
            case P3w:
                return Phantom34KCamera.class;
            case P3s:
                return Phantom3AdvancedCamera.class;
            case P3x:
                return Phantom3ProfessionalCamera.class;
            case P4:
                return Phantom4Camera.class;
            case P4P:
                return Phantom4ProfessionalCamera.class;
            case Inspire2:
                return ZenmuseX4SCamera.class;
            default:
                break;
        }
        boolean handheld = product == ProductManager.ProductType.OSMO;
        if (camera == null) {
            return null;
        }
        switch (camera) {
            case X3:
                return handheld ? ZenmuseX3VersionedCamera.class : ZenmuseX3Camera.class;
            case X5:
                return handheld ? ZenmuseX5ZoomCamera.class : ZenmuseX5Camera.class;
            case X5R:
                return handheld ? ZenmuseX5RHandHeldCamera.class : ZenmuseX5RCamera.class;
            case TAU640:
            case TAU336:
                return ZenmuseXTCamera.class;
            default:
                return null;
        }
    }

    /**
     * P3: GimbalPitchLimits; P4, P4P: GimbalYawCalibration; FoldingDrone:
     * GimbalCalibrationProgress; OSMO, OSMOMobile: GimbalAbnormalStatus; a Ronin gimbal, Inspire,
     * M100, M600, M600Pro, Inspire2 and an unknown product with a Zenmuse camera:
     * GimbalAutoCalibration.
     */
    private static Class<? extends CameraCallbacks> gimbalClass(ProductManager.ProductType product, ProductManager.GimbalType gimbal,
                                                                ProductManager.CameraType camera) {
        if (gimbal == ProductManager.GimbalType.Ronin) {
            return GimbalAutoCalibration.class;
        }
        switch (product) {
            case P3s:
            case P3x:
            case P3c:
            case P3w:
                return GimbalPitchLimits.class;
            case P4:
            case P4P:
                return GimbalYawCalibration.class;
            case FoldingDrone:
                return GimbalCalibrationProgress.class;
            case OSMO:
            case OSMOMobile:
                return GimbalAbnormalStatus.class;
            case Inspire:
            case M100:
            case M600:
            case M600Pro:
            case Inspire2:
                return GimbalAutoCalibration.class;
            case Unknown:
                return camera != null && camera != ProductManager.CameraType.None ? GimbalAutoCalibration.class : null;
            default:
                return null;
        }
    }

    private static Class<? extends CameraCallbacks> batteryClass(ProductManager.ProductType product, int index) {
        switch (product) {
            case M600:
            case M600Pro:
                return index < 6 ? M600BatteryAbstraction.class : null;
            case Inspire2:
                return index < 2 ? Inspire2BatteryAbstraction.class : null;
            case P3s:
            case P3x:
            case P3c:
            case P3w:
            case P4:
            case P4P:
            case Inspire:
            case M100:
            case FoldingDrone:
                return index == 0 ? SmartBatteryAbstraction.class : null;
            default:
                return null;
        }
    }

    /**
     * The abstraction serving the key: the component's, or for a key with a sub-component that
     * sub-component of it; null when there is none.
     */
    private CameraCallbacks servingAbstraction(DJIParamKey key) {
        CameraCallbacks abstraction = abstractionFor(key);
        if (abstraction == null || key.getSubComponent() == null) {
            return abstraction;
        }
        return abstraction.getSubComponent(key.getSubComponent(), key.getSubComponentIndex());
    }

    private static Method boundMethod(CameraCallbacks abstraction, Class<? extends Annotation> binding, DJIParamKey key) {
        return abstraction == null ? null : abstraction.getBoundMethod(binding, key.getParamKey());
    }

    /**
     * The callback handed to bound methods; it is of every callback kind they take.
     */
    private abstract static class Answer implements CameraCallbacks.SetterCallback, CameraCallbacks.ResultCallback {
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

    /** The answer to a set, by a bound setter or the device: the value is kept on success. */
    private Answer setAnswer(final DJIParamKey key, final Object value, final DJISetCallback callback) {
        return new Answer() {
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
