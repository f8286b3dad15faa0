/*
 * Abstract base for gimbal components, built on BaseComponent. Subclasses must implement the core
 * rotation, mode, calibration, smoothing and controller-tuning operations, each reporting through
 * a CommonCallbacks callback: getters deliver a value through CompletionCallbackWith, and setters
 * report success or an error through CompletionCallback. Most optional features default here to
 * reporting DJIGimbalError.COMMON_UNSUPPORTED through CallbackDispatcher, so a subclass overrides
 * only what its gimbal supports. By default getCapabilities returns null and the battery callback
 * setter does nothing.
 */
package dji.sdk.gimbal;

import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIGimbalError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.Axis;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.EndpointDirection;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.MotorControlPreset;
import dji.common.gimbal.MovementSettings;
import dji.common.gimbal.MovementSettingsProfile;
import dji.common.gimbal.Rotation;
import dji.common.handheldcontroller.ControllerMode;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.internal.callback.CallbackDispatcher;
import dji.sdk.base.BaseComponent;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public abstract class Gimbal extends BaseComponent {
    /**
     * Protected, so subclasses share one component name and the index 0.
     */
    protected static final String COMPONENT = "Gimbal";
    protected static final int COMPONENT_INDEX = 0;
    private static final String TAG = "Gimbal";
    /**
     * Protected so subclasses can store an Attitude; this class never assigns or reads it.
     */
    protected Attitude attitude;
    private CountDownLatch countDownLatch;

    /**
     * Receives a charge percentage from 0 to 100. This class never calls it, because its
     * setBatteryChargeRemainingCallback discards the callback.
     */
    public interface BatteryChargeRemainingCallback {
        void onUpdate(@IntRange(from = 0, to = 100) int i);
    }

    /**
     * The abstract operations have no default; the annotation ranges mark the values callers may
     * pass, and each subclass decides what happens to a value outside them.
     */
    public abstract void fineTuneRollInDegrees(@FloatRange(from = -2.0d, to = 2.0d) float f, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void getControllerSmoothingFactor(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getControllerSpeedCoefficient(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getMovementSettingsProfile(@NonNull CommonCallbacks.CompletionCallbackWith<MovementSettingsProfile> completionCallbackWith);

    public abstract void getPitchRangeExtensionEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getSmoothTrackAcceleration(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getSmoothTrackDeadband(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getSmoothTrackEnabled(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getSmoothTrackSpeed(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void reset(@Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void rotate(@NonNull Rotation rotation, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setControllerSmoothingFactor(@NonNull Axis axis, @IntRange(from = 0, to = 30) int i, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setControllerSpeedCoefficient(@NonNull Axis axis, @IntRange(from = 0, to = 100) int i, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setMode(@NonNull GimbalMode gimbalMode, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setMovementSettingsCallback(@Nullable MovementSettings.Callback callback);

    public abstract void setMovementSettingsProfile(@NonNull MovementSettingsProfile movementSettingsProfile, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setPitchRangeExtensionEnabled(boolean z, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setSmoothTrackAcceleration(@NonNull Axis axis, @IntRange(from = 0, to = 30) int i, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setSmoothTrackDeadband(@NonNull Axis axis, @IntRange(from = 0, to = 90) int i, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setSmoothTrackEnabled(@NonNull Axis axis, boolean z, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setSmoothTrackSpeed(@NonNull Axis axis, @IntRange(from = 0, to = 100) int i, @Nullable CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setStateCallback(@Nullable GimbalState.Callback callback);

    public abstract void startCalibration(@Nullable CommonCallbacks.CompletionCallback completionCallback);

    @Override
    protected void destroy() {
        super.destroy();
    }

    /**
     * Returns null rather than an empty map, so callers must check for null unless a subclass
     * overrides this.
     */
    public Map<CapabilityKey, DJIParamCapability> getCapabilities() {
        return null;
    }

    /**
     * From here on, each default ignores its arguments and reports COMMON_UNSUPPORTED. Methods
     * with a CompletionCallback get it through notifyCompletion, and methods with a
     * CompletionCallbackWith get it through notifyFailure.
     */
    public void startBalanceTest(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void toggleSelfie(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * A getter reports failure instead of a value, so its success path is never reached through
     * this default.
     */
    public void getMotorEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.notifyFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setMotorEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getMotorControlPreControl(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * The 0 to 100 range is not checked: even 150 gets COMMON_UNSUPPORTED rather than a range
     * error, because the value is never read.
     */
    public void setMotorControlPreControl(@NonNull Axis axis, @IntRange(from = 0, to = 100) int preControl, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getMotorControlGyroFilteringFactor(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setMotorControlGyroFilteringFactor(@NonNull Axis axis, @IntRange(from = 0, to = 100) int factor, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getMotorControlStiffness(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setMotorControlStiffness(@NonNull Axis axis, @IntRange(from = 0, to = 100) int stiffness, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getMotorControlStrength(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setMotorControlStrength(@NonNull Axis axis, @IntRange(from = 0, to = 100) int strength, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Every preset gets the same unsupported error, including null despite the annotation, since
     * the preset is never read.
     */
    public void applyMotorControlPreset(@NonNull MotorControlPreset preset, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getEndpoint(@NonNull EndpointDirection axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * The annotation allows values 0 to 179, but this default ignores both direction and value.
     */
    public void setEndpoint(@NonNull EndpointDirection direction, @IntRange(from = 0, to = 179) int value, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Nothing is restored; callers learn that only from the error passed to the callback.
     */
    public void restoreFactorySettings(@Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getControllerDeadband(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.notifyFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setControllerDeadband(@NonNull Axis axis, @IntRange(from = 0, to = 90) int deadband, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Enum getters fail the same way as numeric ones, so this default never delivers a
     * ControllerMode.
     */
    public void getControllerMode(@NonNull CommonCallbacks.CompletionCallbackWith<ControllerMode> callback) {
        CallbackDispatcher.notifyFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setControllerMode(@NonNull ControllerMode controllerMode, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getInvertedControlEnabled(@NonNull Axis axis, @NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.notifyFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setInvertedControlEnabled(@NonNull Axis axis, boolean flipped, @Nullable CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.notifyCompletion(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Unlike the other defaults, this drops the callback without storing it or reporting an error,
     * so callers cannot tell from this class that battery updates are unsupported.
     */
    public void setBatteryChargeRemainingCallback(@Nullable BatteryChargeRemainingCallback callback) {
    }
}
