// Stand-in for the vendor SDK's missing ProductTypeManager: the connected product's type as ProductManager holds it.
package dji.midware.data.manager.P3;

import dji.midware.product.ProductManager;

public class ProductTypeManager {
    private static final ProductTypeManager INSTANCE = new ProductTypeManager();

    public static ProductTypeManager getInstance() {
        return INSTANCE;
    }

    public ProductManager.ProductType getProductType() {
        return ProductManager.getInstance().getProductType();
    }
}
