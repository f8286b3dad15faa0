// Stand-in for the vendor SDK's missing DJIProductManager: the connected product's type as the logs name it, set through a device hook.
package dji.midware.product;

public class DJIProductManager {
    public enum DJIProductType {
        None
    }

    /** Posted on the EventBus when the remote controller changes; the tree names no value. */
    public enum DJIRemoteControllerType {
    }

    private static final DJIProductManager INSTANCE = new DJIProductManager();

    private volatile DJIProductType productType = DJIProductType.None;

    public static DJIProductManager getInstance() {
        return INSTANCE;
    }

    /** None until the device sets a product type. */
    public DJIProductType getProductType() {
        return this.productType;
    }

    /** Device hook: the connected product's type. */
    public void setProductType(DJIProductType productType) {
        this.productType = productType;
    }
}
