// Stand-in for the vendor SDK's missing ExposureSettings: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * The exposure values the camera currently uses.
 */
public class ExposureSettings {
    /**
     * Unlike the DJI SDK class, no getter reads these back.
     */
    private final SettingsDefinitions.Aperture aperture;
    private final SettingsDefinitions.ShutterSpeed shutterSpeed;
    private final SettingsDefinitions.ISO iso;
    private final SettingsDefinitions.ExposureCompensation exposureCompensation;

    public ExposureSettings(SettingsDefinitions.Aperture aperture, SettingsDefinitions.ShutterSpeed shutterSpeed,
                            SettingsDefinitions.ISO iso, SettingsDefinitions.ExposureCompensation exposureCompensation) {
        this.aperture = aperture;
        this.shutterSpeed = shutterSpeed;
        this.iso = iso;
        this.exposureCompensation = exposureCompensation;
    }

    /**
     * Receives each pushed exposure update.
     */
    public interface Callback {
        void onUpdate(ExposureSettings settings);
    }
}
