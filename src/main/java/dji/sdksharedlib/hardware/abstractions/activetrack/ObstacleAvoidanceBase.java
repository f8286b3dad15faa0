/*
 * Abstract base that ties an obstacle-avoidance abstraction to the event bus and the key system,
 * and declares the setter and getter pairs each subclass implements. Annotations on the abstract
 * methods bind each one to an SDK key name. init registers the object for pushed events and
 * obtains the two parameter loaders, so it must run before any getter that uses them. destroy
 * undoes the registration.
 */
package dji.sdksharedlib.hardware.abstractions.activetrack;

import dji.common.mission.activetrack.ActiveTrackMode;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks.Callback;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks.InitListener;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;
import dji.sdksharedlib.hardware.abstractions.HardwareAbstraction;
import dji.sdksharedlib.hardware.abstractions.params.ParamGroupLoader;
import dji.sdksharedlib.hardware.abstractions.params.ParamValueLoader;
import dji.sdksharedlib.metadata.HardwareBinder;
import dji.sdksharedlib.store.StoreConfig;
import dji.thirdparty.eventbus.EventBus;

public abstract class ObstacleAvoidanceBase extends HardwareAbstraction {

    /**
     * Both loaders are assigned in init and stay null until then.
     */
    protected ParamGroupLoader paramStore;
    protected ParamValueLoader paramCache;

    @Override
    protected void registerKeys() {
        // getClass() returns the runtime subclass, so annotations declared on the subclass are
        // bound as well as those here.
        this.registerKeyBindings(HardwareBinder.class, this.getClass());
    }

    @Override
    public void init(String moduleName, int serialNumber, String index, int key, StoreConfig storeConfig, InitListener listener) {
        super.init(moduleName, serialNumber, index, key, storeConfig, listener);
        // The guard keeps a repeated init from registering the same object again. Registration is
        // what lets the onEventBackgroundThread handlers receive pushes.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        paramStore = ParamGroupLoader.getInstance();
        paramCache = ParamValueLoader.getInstance();
    }

    @Override
    public void destroy() {
        // Unregisters only when registered, so destroy without init, or called twice, does not
        // unregister again. This runs before super.destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.destroy();
    }

    /**
     * Each key name appears on one setter and one getter, and the string must match what
     * subclasses and callers use.
     */
    @CameraParamAnnotation(a = "ActiveTrackMode")
    public abstract void setActiveTrackMode(ActiveTrackMode activeTrackMode, Callback callback);

    @GetterBinding(a = "ActiveTrackMode")
    public abstract void getActiveTrackMode(Callback callback);

    @CameraParamAnnotation(a = "ActiveTrackGPSAssistantEnabled")
    public abstract void setGpsAssistantEnabled(Boolean value, Callback callback);

    @GetterBinding(a = "ActiveTrackGPSAssistantEnabled")
    public abstract void getGpsAssistantEnabled(final Callback callback);

    @GetterBinding(a = "ActiveTrackCircularSpeed")
    public abstract void getCircularSpeed(final Callback callback);

    @CameraParamAnnotation(a = "ActiveTrackCircularSpeed")
    public abstract void setCircularSpeed(Float value, final Callback callback);

    @CameraParamAnnotation(a = "CollisionAvoidanceEnabled")
    public abstract void setCollisionAvoidanceEnabled(final boolean enabled, final Callback callback);

    @GetterBinding(a = "CollisionAvoidanceEnabled")
    public abstract void getCollisionAvoidanceEnabled(Callback callback);

    @CameraParamAnnotation(a = "ActiveTrackGestureModeEnabled")
    public abstract void setGestureModeEnabled(Boolean enabled, final Callback callback) ;

    @GetterBinding(a = "ActiveTrackGestureModeEnabled")
    public abstract void getGestureModeEnabled(final Callback callback);

    @CameraParamAnnotation(a = "ActiveBackwardFlyingEnabled")
    public abstract void setBackwardFlyingEnabled(Boolean enabled, Callback callback);

    @GetterBinding(a = "ActiveBackwardFlyingEnabled")
    public abstract void getBackwardFlyingEnabled(final Callback callback);

    @CameraParamAnnotation(a = "VisionPositioningEnabled")
    public abstract void setVisionPositioningEnabled(boolean enabled, Callback callback);

    @GetterBinding(a = "VisionPositioningEnabled")
    public abstract void getVisionPositioningEnabled(final Callback callback);

    @CameraParamAnnotation(a = "RoofAvoidance")
    public abstract void setRoofAvoidance(boolean enabled, Callback callback);

    @GetterBinding(a = "RoofAvoidance")
    public abstract void getRoofAvoidance(final Callback callback);
}
