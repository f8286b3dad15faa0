// Stand-in for the vendor SDK's missing CameraUtils: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * Turns the exposure codes of a shot-params push into setting constants.
 */
public class CameraUtils {

    public static SettingsDefinitions.ISO getRealCameraISO(int isoCode) {
        return SettingsDefinitions.ISO.find(isoCode);
    }

    public static SettingsDefinitions.ExposureCompensation getRealCameraExposureCompensation(int compensationCode) {
        return SettingsDefinitions.ExposureCompensation.find(compensationCode);
    }

    public static SettingsDefinitions.Aperture getRealCameraAperture(int apertureCode) {
        return SettingsDefinitions.Aperture.find(apertureCode);
    }

    /**
     * The tree names no shutter speed constant, so no pushed shutter value has one to map to.
     */
    public static SettingsDefinitions.ShutterSpeed getRealShutterSpeed(boolean isReciprocal, int shutter, int decimal) {
        return SettingsDefinitions.ShutterSpeed.UNKNOWN;
    }
}
