// Stand-in for the vendor SDK's missing ZenmuseCamera: the base of the Zenmuse camera abstractions.
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.sdksharedlib.hardware.abstractions.camera.CameraBase;

/**
 * A CameraBase for the Zenmuse models; each model gives its own hooks.
 */
public abstract class ZenmuseCamera extends CameraBase {
}
