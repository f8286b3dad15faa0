// Stand-in for the vendor SDK's missing NoFirmwareVersionGimbalAbstraction: a gimbal abstraction without a firmware version.
package dji.sdksharedlib.hardware.abstractions.gimbal;

/**
 * CacheKey's FirmwareVersion key excludes this class, so no firmware-version getter is bound in it.
 */
public class NoFirmwareVersionGimbalAbstraction extends GimbalAbstraction {
}
