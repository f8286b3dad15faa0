/*
 * BaseProduct keeps one component object per ComponentKey and picks each concrete class from the
 * product, camera, gimbal and remote controller types that ProductManager reports, plus the drone
 * type from DataOsdGetPushCommon. updateComponent runs every selector in a fixed order. It runs
 * once from the constructor without notifying, then again on each DJISDKManager event from the
 * default EventBus, and that time it reports component and connectivity changes to the listener
 * through CallbackDispatcher. Each selector also sets a connectivity flag in ConnectivityUtil, and
 * checkComponent replaces an instance only when its class changes. The constructor also builds the
 * diagnostics handlers, which report to DiagnosticsManager; destroy unregisters from the bus.
 */
package dji.sdk.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.internal.airlink.LightbridgeCacheLink;
import dji.internal.airlink.LightbridgeSecondaryOutputLink;
import dji.internal.airlink.WiFiLinkCache;
import dji.internal.analytics.listener.ProductLifecycleListener;
import dji.internal.camera.CameraImpl;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.diagnostics.AirEncoderDiagnosticsHandler;
import dji.internal.diagnostics.AirLinkDiagnosticsHandler;
import dji.internal.diagnostics.BatteryDiagnosticsHandler;
import dji.internal.diagnostics.BatteryIllegalDiagnosticsHandler;
import dji.internal.diagnostics.CameraDiagnosticsHandler;
import dji.internal.diagnostics.CentralBoardDiagnosticsHandler;
import dji.internal.diagnostics.DiagnosisListener;
import dji.internal.diagnostics.DiagnosticsHandler;
import dji.internal.diagnostics.DiagnosticsManager;
import dji.internal.diagnostics.FlightControllerChecker;
import dji.internal.diagnostics.GimbalChecker;
import dji.internal.diagnostics.RemoteControllerChecker;
import dji.internal.diagnostics.VideoDecoderChecker;
import dji.internal.diagnostics.VisionChecker;
import dji.internal.util.ConnectivityUtil;
import dji.log.DJILog;
import dji.logic.ocusync.OcuSyncSupportChecker;
import dji.midware.product.ProductManager;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.OcuSyncLink;
import dji.sdk.airlink.WiFiLink;
import dji.sdk.battery.Battery;
import dji.sdk.battery.FoldingDroneBattery;
import dji.sdk.battery.FourCellBatteryImpl;
import dji.sdk.battery.Inspire1Battery;
import dji.sdk.battery.Inspire2Battery;
import dji.sdk.battery.M600Battery;
import dji.sdk.battery.ParamBattery;
import dji.sdk.battery.SmartBatteryImpl;
import dji.sdk.battery.ThreeCellBatteryImpl;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightKeys;
import dji.sdk.flightcontroller.M600FlightController;
import dji.sdk.flightcontroller.N3FlightController;
import dji.sdk.flightcontroller.P3FlightController;
import dji.sdk.flightcontroller.P4FlightController;
import dji.sdk.flightcontroller.UnknownFlightController;
import dji.sdk.gimbal.DefaultGimbal;
import dji.sdk.gimbal.GimbalImpl;
import dji.sdk.gimbal.HandheldGimbal;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.gimbal.Inspire1FpvGimbal;
import dji.sdk.gimbal.Inspire1Gimbal;
import dji.sdk.gimbal.Phantom3CalibrationGimbal;
import dji.sdk.gimbal.Phantom3Gimbal;
import dji.sdk.handheldcontroller.OSMOHandheldController;
import dji.sdk.handheldcontroller.OSMOMobileHandheldController;
import dji.sdk.mobilerc.MobileRemoteController;
import dji.sdk.remotecontroller.ConditionalButtonLayout;
import dji.sdk.remotecontroller.FoldingDroneRemoteController;
import dji.sdk.remotecontroller.FullButtonLayout;
import dji.sdk.remotecontroller.MasterSlaveRemoteController;
import dji.sdk.remotecontroller.NoButtonLayout;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply only getName and setName; component selection, connection state and
 * diagnostics are all handled here.
 */
public abstract class BaseProduct {

    private static final String TAG = "BaseProduct";

    /**
     * Last connection state recorded by checkoutConnectStatus; it is compared with a fresh
     * isConnected() result to detect a change. The field shares its name with the public method.
     */
    private boolean isConnected;

    /**
     * May be null, so every dispatch checks for a listener before queuing a callback.
     */
    private BaseProductListener productListener;

    /**
     * Filled lazily by getBatteries from the battery group and null until then.
     */
    private ArrayList<Battery> batteries = null;

    /**
     * Holds at most one component per key. For BATTERY it holds the index 0 battery, and for
     * AIR_LINK the stored value may be null.
     */
    protected Map<ComponentKey, BaseComponent> componentMap = new HashMap<ComponentKey, BaseComponent>();

    /**
     * Only the BatteryGroup key is ever written, and only by checkComponent for the BATTERY key.
     */
    protected HashMap<ComponentGroupKey, ArrayList<BaseComponent>> componentGroupMap =
            new HashMap<ComponentGroupKey, ArrayList<BaseComponent>>();

    /**
     * Read each time diagnostics are reported, so a callback set after construction takes effect
     * on the next update without rebuilding the handlers.
     */
    private DJIDiagnostics.DiagnosticsInformationCallback diagnosticsInformationCallback;

    private List<DiagnosticsHandler> diagnosticsHandlers;

    /**
     * Field initializers run before the constructor body, so the bus registration already exists
     * when the constructor calls updateComponent(false).
     */
    private InnerEventBus innerEventBus = new InnerEventBus();

    /**
     * Subscriber object for the default EventBus. As an inner class it holds a reference to the
     * enclosing product, so the product stays reachable from the bus until destroy calls uninit.
     */
    private class InnerEventBus {
        public InnerEventBus() {
            EventBus.getDefault().register(this);
        }

        /**
         * Following the EventBus naming convention, this runs on the main thread whenever a
         * DJISDKManager instance is posted. It re-runs every selector with notify set to true.
         */
        public void onEventMainThread(DJISDKManager manager) {
            updateComponent(true);
        }

        public void uninit() {
            EventBus.getDefault().unregister(this);
        }
    }

    public BaseProduct() {
        // The first pass fills the map without callbacks; no listener could have been set yet in
        // any case.
        updateComponent(false);
        diagnosticsHandlers = new ArrayList<>();
        // One listener is shared by all handlers. An update from any of them makes
        // DiagnosticsManager report over the whole handler list with the current callback, which
        // may still be null.
        DiagnosisListener diagnosisListener = new DiagnosisListener() {
            @Override
            public void onDiagnosisUpdate() {
                DiagnosticsManager.getInstance()
                        .reportDiagnostics(diagnosticsHandlers, diagnosticsInformationCallback);
            }
        };
        //Add all diagnostics handlers
        diagnosticsHandlers.add(new BatteryDiagnosticsHandler(diagnosisListener));
        diagnosticsHandlers.add(new CameraDiagnosticsHandler(diagnosisListener));
        diagnosticsHandlers.add(new CentralBoardDiagnosticsHandler(diagnosisListener));
        // Kept in a local variable because AirLinkDiagnosticsHandler also takes it as an input, so
        // it must be created before that handler.
        FlightControllerChecker flightControllerChecker =
                new FlightControllerChecker(diagnosisListener);
        diagnosticsHandlers.add(flightControllerChecker);
        diagnosticsHandlers.add(new AirLinkDiagnosticsHandler(flightControllerChecker,
                diagnosisListener));
        diagnosticsHandlers.add(new GimbalChecker(diagnosisListener));
        diagnosticsHandlers.add(new VideoDecoderChecker(diagnosisListener));
        diagnosticsHandlers.add(new RemoteControllerChecker(diagnosisListener));
        diagnosticsHandlers.add(new VisionChecker(diagnosisListener));
        diagnosticsHandlers.add(new BatteryIllegalDiagnosticsHandler(diagnosisListener));
        diagnosticsHandlers.add(new AirEncoderDiagnosticsHandler(diagnosisListener));
    }

    /**
     * A null class means the component is absent, but then needUpdate is false. Any existing entry
     * stays in the map and only has checkConnection called. A new instance is created only when
     * the class differs from the stored one.
     */
    private void checkComponent(ComponentKey componentKey, Class<?> componentClass,
                                boolean notify) {
        BaseComponent existComponent = componentMap.get(componentKey);

        // Example: the stored camera is a CameraImpl and componentClass is CameraImpl, so
        // needUpdate is false. If the stored entry is null and the class is CameraImpl, needUpdate
        // is true.
        boolean needUpdate = componentClass != null
                && (existComponent == null || existComponent.getClass() != componentClass);

        if (needUpdate) {
            BaseComponent component = null;
            ArrayList<BaseComponent> componentList = new ArrayList<BaseComponent>();
            try {
                // newInstance needs an accessible no-argument constructor. On any exception the
                // method logs and returns, leaving the map, the group map and the old component
                // untouched.
                component = (BaseComponent)componentClass.newInstance();
                // For BATTERY, the first instance only decides how many to build. An
                // Inspire2Battery yields two fresh instances with indexes 0 and 1, and an
                // M600Battery yields six with indexes 0 to 5. Any other class keeps the single
                // instance.
                if (componentKey.equals(ComponentKey.BATTERY)) {
                    if (component instanceof Inspire2Battery) {
                        for (int i = 0; i < 2; i++) {
                            component = (BaseComponent)componentClass.newInstance();
                            ((M600Battery)component).setIndex(i);
                            componentList.add(component);
                        }
                    } else if (component instanceof M600Battery) {
                        for (int i = 0; i < 6; i++) {
                            component = (BaseComponent)componentClass.newInstance();
                            ((M600Battery)component).setIndex(i);
                            componentList.add(component);
                        }
                    } else {
                        componentList.add(component);
                    }
                }
            } catch (Exception e) {
                DJILog.e(TAG, componentKey.toString() + DJILog.exceptionToString(e));
                return;
            }

            // The battery entry is the index 0 element. For the multi-battery branches, though,
            // the component variable now holds the last instance built (index 5 for M600Battery),
            // and that instance is what the change callback below receives.
            if (componentKey.equals(ComponentKey.BATTERY)) {
                componentMap.put(componentKey, componentList.get(0));
            } else {
                componentMap.put(componentKey, component);
            }

            // By this point the map already points to the new instance, so the old one is
            // destroyed after it has been replaced.
            if (existComponent != null) {
                existComponent.destroy();
            }

            if (componentKey.equals(ComponentKey.BATTERY)) {
                // The whole group list is replaced, so earlier battery instances are no longer
                // held in the group map.
                componentGroupMap.put(ComponentGroupKey.BatteryGroup, componentList);
            }

            // On the first appearance of a component, existComponent is null and is passed as the
            // old component.
            if (notify && productListener != null) {
                CallbackDispatcher
                        .dispatchComponentChange(productListener, componentKey, existComponent,
                                component);
            }
        } else {
            if (existComponent != null) {
                // If the class is unchanged, the same instance is kept and only refreshes its own
                // connection state.
                existComponent.checkConnection();
            }
        }
    }

    /**
     * With notify false it only records the state. With notify true it dispatches only when the
     * fresh value differs from the stored one. Each isConnected() call queries the property and
     * refreshes ProductLifecycleListener again.
     */
    private void checkoutConnectStatus(boolean notify) {
        if (notify == false) {
            isConnected = isConnected();
        } else {
            if (isConnected != isConnected()) {
                isConnected = isConnected();
                if (productListener != null) {
                    CallbackDispatcher.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable reads the isConnected field when it runs, not when it
                            // is queued.
                            productListener.onConnectivityChange(isConnected);
                        }
                    });
                }
            }
        }
    }

    /**
     * Unlike the other selectors, this one skips checkComponent. It builds a new AirLink on every
     * pass and overwrites the entry, so every notifying pass dispatches an AIR_LINK change even
     * when the product type is unchanged.
     */
    private void updateAirLink(boolean notify) {

        AirLink airLink = null;
        ProductManager.ProductType type = ProductManager.getInstance().getProductType();
        // Each case fills exactly one of the two AirLink constructor arguments. Product types not
        // listed, such as OSMOMobile or None, leave airLink null, and that null is stored in the
        // map.
        switch (type) {
            case M600Pro:
            case M600:
            case P4P:
            case Inspire2:
            case Unknown:
                airLink = new AirLink(null, new LightbridgeCacheLink());
                break;
            case P3c:
            case P3w:
                airLink = new AirLink(new WiFiLink(), null);
                break;
            case P3s:
            case P3x:
            case Inspire:
            case M100:
            case P4:
                airLink = new AirLink(null, new LightbridgeSecondaryOutputLink());
                break;
            case FoldingDrone:
                // When OcuSync is supported, the OcuSync link is used. Otherwise the Wi-Fi cache
                // link is used.
                if (OcuSyncSupportChecker.getInstance().isSupported()) {
                    airLink = new AirLink(null, new OcuSyncLink());
                } else {
                    airLink = new AirLink(new WiFiLinkCache(), null);
                }
                break;
            case OSMO:
                airLink = new AirLink(new WiFiLink(), null);
                break;
        }
        // True whenever a link object was built; it does not reflect the actual link state.
        ConnectivityUtil.isAirlinkConnected = airLink != null;
        BaseComponent existComponent = componentMap.get(ComponentKey.AIR_LINK);
        componentMap.put(ComponentKey.AIR_LINK, airLink);
        if (notify && productListener != null) {
            CallbackDispatcher
                    .dispatchComponentChange(productListener, ComponentKey.AIR_LINK, existComponent,
                            airLink);
        }
    }

    /**
     * Most product types map directly to a battery class. For Unknown, the drone type decides: N3
     * or A3 gives ParamBattery, A2 gives SmartBatteryImpl, and anything else gives no class.
     */
    private void updateBattery(boolean notify) {
        Class<?> componentClass = null;
        ProductManager.ProductType productType = ProductManager.getInstance().getProductType();
        DataOsdGetPushCommon.DroneType droneType =
                DataOsdGetPushCommon.getInstance().getDroneType();
        switch (productType) {
            case P3s:
            case P3x:
            case P3c:
            case P3w:
            case P4:
            case P4P:
                componentClass = FourCellBatteryImpl.class;
                break;
            case M600:
            case M600Pro:
                componentClass = M600Battery.class;
                break;
            case Inspire:
            case M100:
                componentClass = Inspire1Battery.class;
                break;
            case Unknown:
                if (droneType == DataOsdGetPushCommon.DroneType.N3
                        || droneType == DataOsdGetPushCommon.DroneType.A3) {
                    componentClass = ParamBattery.class;
                } else if (droneType == DataOsdGetPushCommon.DroneType.A2) {
                    componentClass = SmartBatteryImpl.class;
                }
                break;
            case Inspire2:
                componentClass = Inspire2Battery.class;
                break;
            case FoldingDrone:
                componentClass = FoldingDroneBattery.class;
                break;
            case OSMO:
            case OSMOMobile:
                componentClass = ThreeCellBatteryImpl.class;
            default:
                break;
        }
        // The flag follows the selected class only. With a null class, checkComponent keeps any
        // earlier battery in the map.
        ConnectivityUtil.isBatteryConnected = componentClass != null;
        checkComponent(ComponentKey.BATTERY, componentClass, notify);
    }

    /**
     * Connection status is checked first, then each component kind in turn. Each selector reads
     * ProductManager on its own rather than sharing one snapshot of the types.
     */
    private void updateComponent(boolean notify) {
        checkoutConnectStatus(notify);
        updateCamera(notify);
        updateGimbal(notify);
        updateFlightController(notify);
        updateBattery(notify);
        updateHandHeld(notify);
        updateAirLink(notify);
        updateRemoteController(notify);
        updateMobileRemoteController(notify);
    }

    /**
     * Any camera type other than None selects CameraImpl, except on OSMOMobile, which gets no
     * camera here.
     */
    private void updateCamera(boolean notify) {
        Class<?> componentClass = null;
        ProductManager.ProductType productType = ProductManager.getInstance().getProductType();
        ProductManager.CameraType cameraType = ProductManager.getInstance().getCameraType();
        if (cameraType != ProductManager.CameraType.None
                && productType != ProductManager.ProductType.OSMOMobile) {
            componentClass = CameraImpl.class;
        }
        ConnectivityUtil.isCameraConnected = componentClass != null;
        checkComponent(ComponentKey.CAMERA, componentClass, notify);
    }

    /**
     * Unknown always gets a class: N3FlightController for N3 or A3 drones, otherwise
     * UnknownFlightController. None and unlisted types get no class, so the flag is false.
     */
    private void updateFlightController(boolean notify) {
        Class<?> componentClass = null;
        ProductManager.ProductType productType = ProductManager.getInstance().getProductType();
        DataOsdGetPushCommon.DroneType droneType =
                DataOsdGetPushCommon.getInstance().getDroneType();
        switch (productType) {
            case P3s:
            case P3x:
            case P3c:
            case P3w:
            case Inspire:
            case M100:
                componentClass = P3FlightController.class;
                break;
            case P4:
                componentClass = P4FlightController.class;
                break;
            case Unknown:
                if (droneType == DataOsdGetPushCommon.DroneType.N3
                        || droneType == DataOsdGetPushCommon.DroneType.A3) {
                    componentClass = N3FlightController.class;
                } else {
                    componentClass = UnknownFlightController.class;
                }
                break;
            case M600:
            case M600Pro:
                componentClass = M600FlightController.class;
                break;
            case P4P:
            case Inspire2:
            case FoldingDrone:
                componentClass = FlightKeys.class;
                break;
            case None:
                componentClass = null;
                break;
            default:
                break;
        }
        ConnectivityUtil.isFlightControllerConnected = componentClass != null;
        checkComponent(ComponentKey.FLIGHT_CONTROLLER, componentClass, notify);
    }

    /**
     * Selection takes two stages. A Ronin gimbal type selects GimbalImpl whatever the product.
     * Otherwise the product type decides, and for Unknown the camera type decides in turn.
     */
    private void updateGimbal(boolean notify) {

        Class<?> componentClass = null;

        ProductManager.GimbalType gimbalType = ProductManager.getInstance().getGimbalType();
        ProductManager.ProductType productType = ProductManager.getInstance().getProductType();

        switch (gimbalType) {
            case Ronin:
                componentClass = GimbalImpl.class;
                break;
        }

        if (componentClass == null) {
            switch (productType) {
                case Inspire:
                case M100:
                case M600:
                case M600Pro:
                    componentClass = Inspire1Gimbal.class;
                    break;
                case P3s:
                case P3x:
                case P3c:
                case P3w:
                    componentClass = Phantom3Gimbal.class;
                    break;
                case Inspire2:
                    componentClass = Inspire1FpvGimbal.class;
                    break;
                case P4:
                case P4P:
                    componentClass = Phantom3CalibrationGimbal.class;
                    break;
                case FoldingDrone:
                    componentClass = DefaultGimbal.class;
                    break;
                // Example: product Unknown with camera X5 selects Inspire1Gimbal, while a camera
                // type outside this list leaves the class null and the flag false.
                case Unknown:
                    ProductManager.CameraType cameraType =
                            ProductManager.getInstance().getCameraType();
                    switch (cameraType) {
                        case X3:
                        case X5:
                        case X5R:
                        case Z3:
                        case GD600:
                        case TAU640:
                        case TAU336:
                            componentClass = Inspire1Gimbal.class;
                            break;
                    }
                    break;
                case OSMO:
                case OSMOMobile:
                    componentClass = HandheldGimbal.class;
                    break;
            }
        }
        ConnectivityUtil.isGimbalConnected = componentClass != null;
        checkComponent(ComponentKey.GIMBAL, componentClass, notify);
    }

    /**
     * Only the remote controller type is consulted. Inspire and LB2 share FullButtonLayout, and
     * unlisted types leave the class null.
     */
    private void updateRemoteController(boolean notify) {
        Class<?> componentClass = null;
        ProductManager.RemoteControllerType remoteControllerType =
                ProductManager.getInstance().getRemoteControllerType();

        switch (remoteControllerType) {
            case Inspire:
            case LB2:
                componentClass = FullButtonLayout.class;
                break;
            case P3P4:
            case P3w:
                componentClass = ConditionalButtonLayout.class;
                break;
            case P3c:
                componentClass = NoButtonLayout.class;
                break;
            case Inspire2:
                componentClass = MasterSlaveRemoteController.class;
                break;
            case FoldingDrone:
                componentClass = FoldingDroneRemoteController.class;
                break;
        }

        ConnectivityUtil.isRemoteControllerConnected = componentClass != null;
        checkComponent(ComponentKey.REMOTE_CONTROLLER, componentClass, notify);
    }

    /**
     * Only the two OSMO product types get a handheld controller; every other type gives no class.
     */
    private void updateHandHeld(boolean notify) {
        Class<?> componentClass = null;
        ProductManager.ProductType productType = ProductManager.getInstance().getProductType();
        switch (productType) {
            case OSMO:
                componentClass = OSMOHandheldController.class;
                break;
            case OSMOMobile:
                componentClass = OSMOMobileHandheldController.class;
                break;
        }
        ConnectivityUtil.isHandHeldConnected = componentClass != null;
        checkComponent(ComponentKey.HAND_HELD_CONTROLLER, componentClass, notify);
    }

    /**
     * FoldingDrone is the only product type that gets a mobile remote controller.
     */
    private void updateMobileRemoteController(boolean notify) {
        Class<?> componentClass = null;
        ProductManager.ProductType productType = ProductManager.getInstance().getProductType();
        switch (productType) {
            case FoldingDrone:
                componentClass = MobileRemoteController.class;
                break;

            default:
                break;
        }
        ConnectivityUtil.isMobileRemoteControllerConnected = componentClass != null;
        checkComponent(ComponentKey.MOBILE_REMOTE_CONTROLLER, componentClass, notify);
    }

    /**
     * Once unregistered, DJISDKManager events no longer reach updateComponent, so the component
     * map stops being refreshed.
     */
    public void destroy() {
        innerEventBus.uninit();
    }

    public AirLink getAirLink() {
        // Returns null when no air link has been stored, or when the last pass selected none.
        return (AirLink)componentMap.get(ComponentKey.AIR_LINK);
    }

    public Camera getCamera() {
        // Returns null until a camera class has been selected.
        return (Camera)componentMap.get(ComponentKey.CAMERA);
    }

    public Gimbal getGimbal() {
        // Returns null until a gimbal class has been selected.
        return (Gimbal)componentMap.get(ComponentKey.GIMBAL);
    }

    public Battery getBattery() {
        // For multi-battery products this returns the index 0 battery from the group.
        return (Battery)componentMap.get(ComponentKey.BATTERY);
    }

    /**
     * Return multiple batteries for those products that support them. If the current product
     * does not support multi-batteries, then let {@link #getBattery()} get the single battery.
     */
    public List<Battery> getBatteries() {
        // The copy is made on the first call after the battery group exists, and later calls
        // return that same list. Before any battery class has been selected, the result is null.
        if (batteries == null) {
            ArrayList<BaseComponent> baseComponents =
                    componentGroupMap.get(ComponentGroupKey.BatteryGroup);
            if (baseComponents != null) {
                batteries = new ArrayList<Battery>();
                for (int i = 0; i < baseComponents.size(); i++) {
                    batteries.add((Battery)baseComponents.get(i));
                }
            }
        }
        return batteries;
    }

    public boolean isConnected() {
        // A missing Connection property counts as disconnected.
        Boolean isConnected = (Boolean)ExtensionUtil.getProperty("Connection");
        boolean pushConnection = false;
        if (isConnected != null) {
            pushConnection = isConnected.booleanValue();
        }
        // Every call also pushes the result to ProductLifecycleListener, so checking the
        // connection has this side effect.
        ProductLifecycleListener.getInstance().refreshProductConnectionStatus(pushConnection);
        return pushConnection;
    }

    public Model getModel() {
        // Null when the extension property is not set.
        return (Model)ExtensionUtil.getProperty("ModelName");
    }

    public abstract void getName(CommonCallbacks.CompletionCallbackWith<String> callbackWith);

    public abstract void setName(@NonNull String name, @Nullable CommonCallbacks.CompletionCallback callback);

    public String getFirmwarePackageVersion() {
        // Null when the extension property is not set.
        return (String)ExtensionUtil.getProperty("FirmwarePackageVersion");
    }

    public void setBaseProductListener(BaseProductListener productListener) {
        // Only later notifying passes reach the listener; the constructor's silent pass is never
        // replayed to it.
        this.productListener = productListener;
    }

    public void setDiagnosticsInformationCallback(DJIDiagnostics.DiagnosticsInformationCallback
                                                          callback) {
        // Takes effect on the next diagnostics report, because the shared DiagnosisListener reads
        // this field each time.
        this.diagnosticsInformationCallback = callback;
    }

    @Override
    public String toString() {
        // Reflects the current ProductManager product type rather than any state stored on this
        // instance.
        return ProductManager.getInstance().getProductType() + "";
    }

    public interface BaseProductListener {
        /**
         * oldComponent is null when a component first appears. For AIR_LINK, newComponent can be
         * null.
         */
        void onComponentChange(ComponentKey key, BaseComponent oldComponent,
                               BaseComponent newComponent);

        /**
         * Called only from a notifying pass, and only when the value differs from the stored one.
         */
        void onConnectivityChange(boolean isConnected);
    }

    /**
     * Keys for componentMap, one per component kind that updateComponent selects.
     */
    public enum ComponentKey {
        CAMERA,
        GIMBAL,
        REMOTE_CONTROLLER,
        FLIGHT_CONTROLLER,
        BATTERY,
        HAND_HELD_CONTROLLER,
        AIR_LINK,
        MOBILE_REMOTE_CONTROLLER,
    }

    /**
     * Keys for componentGroupMap; only the battery group exists.
     */
    protected enum ComponentGroupKey {
        BatteryGroup,
    }
}
