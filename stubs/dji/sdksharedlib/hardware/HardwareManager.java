// Stand-in for the vendor SDK's missing HardwareManager: holds the product-change event type.
package dji.sdksharedlib.hardware;

public class HardwareManager {

    /**
     * Posted on the event bus when the connected product changes.
     */
    public static class ProductEvent {
    }
}
