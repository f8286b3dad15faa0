// Stand-in for the vendor SDK's missing ZenmuseXTBaseCamera: the base of the Zenmuse XT camera abstractions.
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

/**
 * A ZenmuseCamera for the XT models; each model gives its own hooks.
 */
public abstract class ZenmuseXTBaseCamera extends ZenmuseCamera {
}
