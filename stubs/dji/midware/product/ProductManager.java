// Stand-in for the vendor SDK's missing ProductManager: the connected product's types, set through device hooks.
package dji.midware.product;

/**
 * Reports what the device hooks set. Until then no product is connected: the product, camera,
 * gimbal and remote controller types are None, and so is the fallback product type.
 */
public class ProductManager {
    public enum ProductType {
        None,
        Unknown,
        P3s,
        P3x,
        P3c,
        P3w,
        P4,
        P4P,
        Inspire,
        Inspire2,
        M100,
        M600,
        M600Pro,
        FoldingDrone,
        OSMO,
        OSMOMobile,
        Tomato,
        KumquatS,
        KumquatX,
        OTHER
    }

    public enum CameraType {
        None,
        X3,
        X5,
        X5R,
        Z3,
        GD600,
        TAU640,
        TAU336
    }

    public enum GimbalType {
        None,
        Ronin
    }

    public enum RemoteControllerType {
        None,
        Inspire,
        LB2,
        P3P4,
        P3w,
        P3c,
        Inspire2,
        FoldingDrone
    }

    private static final ProductManager INSTANCE = new ProductManager();

    private volatile ProductType productType = ProductType.None;

    private volatile ProductType fallbackProductType = ProductType.None;

    private volatile CameraType cameraType = CameraType.None;

    private volatile GimbalType gimbalType = GimbalType.None;

    private volatile RemoteControllerType remoteControllerType = RemoteControllerType.None;

    public static ProductManager getInstance() {
        return INSTANCE;
    }

    public ProductType getProductType() {
        return this.productType;
    }

    /** Device hook: the connected product's type; null when it could not be told. */
    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    /** The type to use when getProductType gives null. */
    public ProductType getFallbackProductType() {
        return this.fallbackProductType;
    }

    /** Device hook: the type to use when the product type could not be told. */
    public void setFallbackProductType(ProductType fallbackProductType) {
        this.fallbackProductType = fallbackProductType;
    }

    public CameraType getCameraType() {
        return this.cameraType;
    }

    /** Device hook: the connected camera's type. */
    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public GimbalType getGimbalType() {
        return this.gimbalType;
    }

    /** Device hook: the connected gimbal's type. */
    public void setGimbalType(GimbalType gimbalType) {
        this.gimbalType = gimbalType;
    }

    public RemoteControllerType getRemoteControllerType() {
        return this.remoteControllerType;
    }

    /** Device hook: the connected remote controller's type. */
    public void setRemoteControllerType(RemoteControllerType remoteControllerType) {
        this.remoteControllerType = remoteControllerType;
    }
}
