// Stand-in for the vendor SDK's missing NoSerialNumberAbstraction: an abstraction without a serial number.
package dji.sdksharedlib.hardware.abstractions.component;

import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

/**
 * CacheKey's SerialNumber key excludes this class, so no serial-number getter is bound in it.
 */
public class NoSerialNumberAbstraction extends CameraCallbacks {
}
