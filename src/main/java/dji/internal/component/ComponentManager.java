/*
 * Holds one device component per DeviceType2 and is reached through ComponentRegistry's Product
 * group. initialize creates each component by reflection, registers it on the default EventBus and
 * stores it. It also builds a two-item camera list: slot 0 is the registered camera and slot 1 is
 * an extra CameraComponent. getComponent resolves index 0 to the stored component and camera index
 * 1 to that extra camera. destroy unregisters every stored EventBusComponent and clears the
 * groups.
 */
package dji.internal.component;

import dji.internal.cache.ComponentRegistryBase;
import dji.internal.devices.BatteryComponent;
import dji.internal.devices.CameraComponent;
import dji.internal.devices.FlightControllerComponent;
import dji.internal.devices.GimbalComponent;
import dji.internal.devices.RemoteControllerComponent;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager extends ComponentRegistryBase<ComponentManager.DeviceType2>{

    private List<CameraComponent>components;

    /**
     * Calling this first triggers construction of ComponentRegistry, which itself creates and
     * initializes a ComponentManager. The cast assumes the registry's Product group resolves to
     * that manager.
     */
    public static ComponentManager getInstance() {
        return (ComponentManager) ComponentRegistry.getInstance().getGroup(ComponentRegistry.ComponentType.Product);
    }

    /**
     * Negative indices and any index above 1 return null, as does index 1 for types other than
     * Camera. Example: (Camera, 1) returns the extra camera, while (Battery, 1) returns null.
     * components is set only by initialize, so a camera index-1 lookup before then fails.
     */
    public Object getComponent(DeviceType2 type, int index) {
        Object ret = null;
        if (index >= 0) {
            if (index == 0) {
                ret = getGroup(type);
            }else if(type == DeviceType2.Camera && index == 1){
                ret = components.get(1);
            }
        }
        return ret;
    }

    public Object getComponent(DeviceType2 type) {
        return getComponent(type, 0);
    }

    public void initialize() {
        for (DeviceType2 type : DeviceType2.values()) {
            Class componentClass = type.getComponentClass();
            try {
                // newInstance needs an accessible no-argument constructor. If it or register2
                // throws, the stack trace is printed, no entry is stored for that type, and the
                // loop moves on.
                EventBusComponent component = (EventBusComponent) componentClass.newInstance();
                component.register2();
                putGroup(type, component);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        components = new ArrayList<CameraComponent>();
        components.add((CameraComponent) getGroup(DeviceType2.Camera));
        // This second camera is never passed to register2 or putGroup, so it does not receive
        // EventBus events and destroy never visits it.
        components.add(new CameraComponent());
    }

    public void destroy() {
        for (DeviceType2 type : DeviceType2.values()) {
            Object component = getGroup(type);
            // Only stored entries that are EventBusComponents are unregistered, and this happens
            // before clearGroups removes them.
            if (component != null && component instanceof EventBusComponent) {
                ((EventBusComponent) component).unregister2();
            }
        }
        clearGroups();
    }

    /**
     * The declaration order here sets the order in which initialize creates and registers
     * components.
     */
    public enum DeviceType2 {
        Battery(BatteryComponent.class), Camera(CameraComponent.class), FlightController(FlightControllerComponent.class), Gimbal(GimbalComponent.class), RemoteController(RemoteControllerComponent.class);

        private Class componentClass;

        public Class getComponentClass() {
            return componentClass;
        }

        DeviceType2(Class componentClass) {
            this.componentClass = componentClass;
        }
    }
}
