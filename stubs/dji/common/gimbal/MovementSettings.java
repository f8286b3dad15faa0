// Stand-in for the vendor SDK's missing MovementSettings: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Handheld gimbal movement settings, as pushed by the gimbal.
 */
public class MovementSettings {
    /**
     * This stub stores each setting in a private field with no getter, so the settings can only be
     * passed on; the SDK class lets callers read each one back.
     */
    private final MovementSettingsProfile profile;
    private final boolean yawSmoothTrackEnabled;
    private final boolean pitchSmoothTrackEnabled;
    private final int yawSmoothTrackSpeed;
    private final int pitchSmoothTrackSpeed;
    private final int yawSmoothTrackDeadband;
    private final int pitchSmoothTrackDeadband;
    private final int yawSmoothTrackAcceleration;
    private final int pitchSmoothTrackAcceleration;
    private final int yawControllerSmoothingFactor;
    private final int pitchControllerSmoothingFactor;
    private final int yawControllerSpeedCoefficient;
    private final int pitchControllerSpeedCoefficient;

    public MovementSettings(MovementSettingsProfile profile, boolean yawSmoothTrackEnabled, boolean pitchSmoothTrackEnabled,
                            int yawSmoothTrackSpeed, int pitchSmoothTrackSpeed, int yawSmoothTrackDeadband,
                            int pitchSmoothTrackDeadband, int yawSmoothTrackAcceleration, int pitchSmoothTrackAcceleration,
                            int yawControllerSmoothingFactor, int pitchControllerSmoothingFactor,
                            int yawControllerSpeedCoefficient, int pitchControllerSpeedCoefficient) {
        this.profile = profile;
        this.yawSmoothTrackEnabled = yawSmoothTrackEnabled;
        this.pitchSmoothTrackEnabled = pitchSmoothTrackEnabled;
        this.yawSmoothTrackSpeed = yawSmoothTrackSpeed;
        this.pitchSmoothTrackSpeed = pitchSmoothTrackSpeed;
        this.yawSmoothTrackDeadband = yawSmoothTrackDeadband;
        this.pitchSmoothTrackDeadband = pitchSmoothTrackDeadband;
        this.yawSmoothTrackAcceleration = yawSmoothTrackAcceleration;
        this.pitchSmoothTrackAcceleration = pitchSmoothTrackAcceleration;
        this.yawControllerSmoothingFactor = yawControllerSmoothingFactor;
        this.pitchControllerSmoothingFactor = pitchControllerSmoothingFactor;
        this.yawControllerSpeedCoefficient = yawControllerSpeedCoefficient;
        this.pitchControllerSpeedCoefficient = pitchControllerSpeedCoefficient;
    }

    /**
     * Receives each pushed movement settings update.
     */
    public interface Callback {
        void onUpdate(MovementSettings settings);
    }
}
