// Stand-in for the vendor SDK's missing DeviceManager: the connected product's type as ProductManager holds it.
package dji.midware.data.manager.P3;

import dji.midware.product.ProductManager;

public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public ProductManager.ProductType getProductType() {
        return ProductManager.getInstance().getProductType();
    }
}
