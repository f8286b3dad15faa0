/*
 * Top-level registry, built once on first use through a holder class. Construction creates a
 * single ComponentManager, runs its initialize (which creates and registers every device
 * component), wraps it in a ComponentGroup and stores that under Product. getComponent returns the
 * manager by slot.
 */
package dji.internal.component;

import dji.internal.cache.ComponentGroup;
import dji.internal.cache.ComponentRegistryBase;

public class ComponentRegistry extends ComponentRegistryBase<ComponentRegistry.ComponentType>{

    private ComponentManager[] components;

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization runs the constructor once.
     */
    private static class SingletonHolder {
        private static final ComponentRegistry instance = new ComponentRegistry();
    }

    public static ComponentRegistry getInstance() {
        return SingletonHolder.instance;
    }
    private ComponentRegistry() {
        initComponents();
    }

    private void initComponents() {
        components = new ComponentManager[1];
        components[0] = new ComponentManager();
        components[0].initialize();

        ComponentGroup componentGroup = new ComponentGroup();
        componentGroup.setComponent(components[0]);
        groups.put(ComponentType.Product, componentGroup);
    }

    private void release() {
        // The product's components are unregistered through destroy before this registry's groups
        // are cleared.
        ComponentManager product = (ComponentManager) getGroup(ComponentType.Product);
        if (product != null) product.destroy();
        clearGroups();
    }

    public ComponentManager getComponent(ComponentType type, int index) {
        if(type == null) return null;
        // There is one slot, so only index 0 returns the manager. An index of 1 or more gives
        // null, and a negative index throws ArrayIndexOutOfBoundsException.
        if(type == ComponentType.Product && index < components.length) {
            return components[index];
        }
        return null;
    }

    public enum ComponentType{

        Product(ComponentManager.class);

        private Class componentClass;

        ComponentType(Class componentClass) {
            this.componentClass = componentClass;
        }
    }
}
