/*
 * Reads and writes the gimbal's smooth-track and controller tuning values, each for pitch and for
 * yaw. The smooth-track values are speed, deadband and acceleration; the controller values are the
 * smoothing factor and the speed coefficient. Every setter and getter carries an annotation naming
 * its key, and the setter and getter for one value share that name. Each method checks
 * canChangeParameters, then calls setAdvancedParam or getAdvancedParam from GimbalAbstraction with
 * the matching AdvancedParam constant, passing the caller's callback along.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.error.DJIGimbalError;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.ParamGetterAnnotation;

/**
 * The state check and the request calls are both inherited. This class only pairs each key name
 * with its AdvancedParam constant, for example "YawSmoothTrackDeadband" with
 * SMOOTH_TRACK_YAW_DEADBAND.
 */
public class GimbalSmoothTrackSettings extends GimbalAbstraction {
    @Override
    @CameraParamAnnotation(value = "PitchSmoothTrackSpeed")
    public void setPitchSmoothTrackSpeed(int value, CameraCallbacks.Callback callback) {
        // When parameters cannot be changed, the callback gets this failure and the request below
        // is not sent.
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // The int goes to setAdvancedParam unchanged, with no range or unit check. No limit on the
        // value is enforced in this class.
        setAdvancedParam(value, AdvancedParam.SMOOTH_TRACK_PITCH_SPEED, callback);
    }

    @Override
    @CameraParamAnnotation(value = "YawSmoothTrackSpeed")
    public void setYawSmoothTrackSpeed(int value, CameraCallbacks.Callback callback) {
        // Same as the pitch setter: report the state failure and send nothing.
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setAdvancedParam(value, AdvancedParam.SMOOTH_TRACK_YAW_SPEED, callback);
    }

    @Override
    @CameraParamAnnotation(value = "PitchSmoothTrackDeadband")
    public void setPitchSmoothTrackDeadband(int value, CameraCallbacks.Callback callback) {
        // The guard returns only when a callback exists. With a null callback the state check has
        // no effect, and the request is sent even when parameters cannot be changed.
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setAdvancedParam(value, AdvancedParam.SMOOTH_TRACK_PITCH_DEADBAND, callback);
    }

    @Override
    @CameraParamAnnotation(value = "YawSmoothTrackDeadband")
    public void setYawSmoothTrackDeadband(int value, CameraCallbacks.Callback callback) {
        // For example, canChangeParameters false with a non-null callback gives one onFailure and
        // no setAdvancedParam call. When it is true, the request is sent whether or not a callback
        // was given.
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setAdvancedParam(value, AdvancedParam.SMOOTH_TRACK_YAW_DEADBAND, callback);
    }

    /**
     * The acceleration setters follow the same guard-then-delegate order. The check must come
     * before setAdvancedParam, because once that call is reached the value is sent.
     */
    @Override
    @CameraParamAnnotation(value = "PitchSmoothTrackAcceleration")
    public void setPitchSmoothTrackAcceleration(int value, CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setAdvancedParam(value, AdvancedParam.SMOOTH_TRACK_PITCH_ACCEL, callback);
    }

    @Override
    @CameraParamAnnotation(value = "YawSmoothTrackAcceleration")
    public void setYawSmoothTrackAcceleration(int value, CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setAdvancedParam(value, AdvancedParam.SMOOTH_TRACK_YAW_ACCEL, callback);
    }

    /**
     * The controller smoothing factors use CONTROLLER_PITCH_SMOOTH and CONTROLLER_YAW_SMOOTH, not
     * a SMOOTH_TRACK constant. They form a separate group from the three smooth-track values
     * above.
     */
    @Override
    @CameraParamAnnotation(value = "PitchControllerSmoothingFactor")
    public void setPitchControllerSmoothingFactor(int value, CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setAdvancedParam(value, AdvancedParam.CONTROLLER_PITCH_SMOOTH, callback);
    }

    @Override
    @CameraParamAnnotation(value = "YawControllerSmoothingFactor")
    public void setYawControllerSmoothingFactor(int value, CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setAdvancedParam(value, AdvancedParam.CONTROLLER_YAW_SMOOTH, callback);
    }

    /**
     * The speed coefficients also use the CONTROLLER_ constants. Each key name and its constant
     * must stay in step, since nothing else in this class ties them together.
     */
    @Override
    @CameraParamAnnotation(value = "PitchControllerSpeedCoefficient")
    public void setPitchControllerSpeedCoefficient(int value, CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setAdvancedParam(value, AdvancedParam.CONTROLLER_PITCH_SPEED, callback);
    }

    @Override
    @CameraParamAnnotation(value = "YawControllerSpeedCoefficient")
    public void setYawControllerSpeedCoefficient(int value, CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setAdvancedParam(value, AdvancedParam.CONTROLLER_YAW_SPEED, callback);
    }

    @Override
    @ParamGetterAnnotation(value = "PitchSmoothTrackSpeed")
    public void getPitchSmoothTrackSpeed(CameraCallbacks.Callback callback) {
        // Getters run the same state check and report the setter error
        // CANNOT_SET_PARAMETERS_IN_THIS_STATE, even though this is only a read; the read is then
        // not sent.
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getAdvancedParam(AdvancedParam.SMOOTH_TRACK_PITCH_SPEED, callback);
    }

    @Override
    @ParamGetterAnnotation(value = "YawSmoothTrackSpeed")
    public void getYawSmoothTrackSpeed(CameraCallbacks.Callback callback) {
        // Same as the pitch getter: a failure when the state disallows changes, and no read.
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getAdvancedParam(AdvancedParam.SMOOTH_TRACK_YAW_SPEED, callback);
    }

    /**
     * Like every getter here, the deadband getters take no value. They hand only the AdvancedParam
     * constant and the callback to getAdvancedParam.
     */
    @Override
    @ParamGetterAnnotation(value = "PitchSmoothTrackDeadband")
    public void getPitchSmoothTrackDeadband(CameraCallbacks.Callback callback) {
        // As in the setters, a null callback skips the guard. The read is then still issued when
        // the state forbids changes, and the null callback is passed along with it.
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getAdvancedParam(AdvancedParam.SMOOTH_TRACK_PITCH_DEADBAND, callback);
    }

    @Override
    @ParamGetterAnnotation(value = "YawSmoothTrackDeadband")
    public void getYawSmoothTrackDeadband(CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getAdvancedParam(AdvancedParam.SMOOTH_TRACK_YAW_DEADBAND, callback);
    }

    /**
     * Keyed "PitchSmoothTrackAcceleration", the same name as its setter, and reading the same
     * SMOOTH_TRACK_PITCH_ACCEL constant that the setter writes.
     */
    @Override
    @ParamGetterAnnotation(value = "PitchSmoothTrackAcceleration")
    public void getPitchSmoothTrackAcceleration(CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getAdvancedParam(AdvancedParam.SMOOTH_TRACK_PITCH_ACCEL, callback);
    }

    @Override
    @ParamGetterAnnotation(value = "YawSmoothTrackAcceleration")
    public void getYawSmoothTrackAcceleration(CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getAdvancedParam(AdvancedParam.SMOOTH_TRACK_YAW_ACCEL, callback);
    }

    /**
     * Keyed "PitchControllerSmoothingFactor", matching its setter, and reading
     * CONTROLLER_PITCH_SMOOTH, the constant the setter writes.
     */
    @Override
    @ParamGetterAnnotation(value = "PitchControllerSmoothingFactor")
    public void getPitchControllerSmoothingFactor(CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getAdvancedParam(AdvancedParam.CONTROLLER_PITCH_SMOOTH, callback);
    }

    @Override
    @ParamGetterAnnotation(value = "YawControllerSmoothingFactor")
    public void getYawControllerSmoothingFactor(CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getAdvancedParam(AdvancedParam.CONTROLLER_YAW_SMOOTH, callback);
    }

    /**
     * Keyed "PitchControllerSpeedCoefficient", matching its setter, and reading
     * CONTROLLER_PITCH_SPEED, the constant the setter writes.
     */
    @Override
    @ParamGetterAnnotation(value = "PitchControllerSpeedCoefficient")
    public void getPitchControllerSpeedCoefficient(CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getAdvancedParam(AdvancedParam.CONTROLLER_PITCH_SPEED, callback);
    }

    @Override
    @ParamGetterAnnotation(value = "YawControllerSpeedCoefficient")
    public void getYawControllerSpeedCoefficient(CameraCallbacks.Callback callback) {
        if (!canChangeParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // The method is void, so any value read can reach the caller only through the callback
        // handed to getAdvancedParam.
        getAdvancedParam(AdvancedParam.CONTROLLER_YAW_SPEED, callback);
    }
}
