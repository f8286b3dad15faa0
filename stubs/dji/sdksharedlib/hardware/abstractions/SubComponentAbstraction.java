// Stand-in for the vendor SDK's missing SubComponentAbstraction: the base of the sub-component abstractions.
package dji.sdksharedlib.hardware.abstractions;

import dji.sdksharedlib.store.StoreConfig;

/**
 * An abstraction added to a component with addSubComponent. componentInfo gives the index of
 * the sub-component it serves; it is null until the sub-component is initialized.
 */
public abstract class SubComponentAbstraction extends HardwareAbstraction {

    protected ComponentInfo componentInfo;

    /**
     * The index of the sub-component among those of its name.
     */
    public static class ComponentInfo {
        private final int index;

        public ComponentInfo(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    @Override
    public void init(String component, int index, String subComponent, int subComponentIndex, StoreConfig store, InitListener listener) {
        if (subComponent != null) {
            this.componentInfo = new ComponentInfo(subComponentIndex);
        }
        super.init(component, index, subComponent, subComponentIndex, store, listener);
    }
}
