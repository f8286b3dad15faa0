/*
 * Condenses vision-system self-check pushes into ten fault flags and serves them as diagnostics.
 * Registration with the default EventBus routes each Data2100GetPushCheckStatus to
 * onEventBackgroundThread. The handler copies sensor and calibration bits directly and ORs groups
 * of internal bits into three summary flags. It then calls notifyListener when any flag differs
 * from the previous push and saves the flags. getDiagnostics emits one DJIDiagnostics per set
 * flag; several flags share an error code and are told apart only by their strings.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.Data2100GetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VisionChecker extends DiagnosticsHandler {
    /**
     * Current flags; the last three are OR summaries of several push bits each.
     */
    private boolean propellerCover;
    private boolean downLeftError;
    private boolean downRightError;
    private boolean frontLeftError;
    private boolean frontRightError;
    private boolean downCalibrationError;
    private boolean frontCalibrationError;
    private boolean communicationError;
    private boolean visionSystemRestartError;
    private boolean visionSystemReturnError;

    /**
     * Saved copies from the previous push, all false until the first push is processed.
     */
    private boolean lastPropellerCover;
    private boolean lastDownLeftError;
    private boolean lastDownRightError;
    private boolean lastFrontLeftError;
    private boolean lastFrontRightError;
    private boolean lastDownCalibrationError;
    private boolean lastFrontCalibrationError;
    private boolean lastCommunicationError;
    private boolean lastVisionSystemRestartError;
    private boolean lastVisionSystemReturnError;

    public VisionChecker(DiagnosisListener listener) {
        super(listener);
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
       // Null rather than an empty list when Util.getResouce() is null, before any flag is read.
       if (Util.getResouce() == null) {
           return null;
       }
        List<DJIDiagnostics> diagnostics = new ArrayList<>();

        if (propellerCover) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionPropellerGuard.getCode(),
                    Util.getString("dji_check_vision_propeller_guard_reason"),
                    Util.getString("dji_check_vision_propeller_guard_solution")));
        }

        // All four sensor flags use VisionSensorError and the same return solution string, and
        // only the reason key names the sensor. With all four set, the list holds four entries
        // with equal codes.
        if (downLeftError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionSensorError.getCode(),
                    Util.getString("dji_check_vision_sensor_reason_down_left"),
                    Util.getString("dji_check_vision_return_solution")));
        }

        if (downRightError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionSensorError.getCode(),
                    Util.getString("dji_check_vision_sensor_reason_down_right"),
                    Util.getString("dji_check_vision_return_solution")));
        }

        if (frontLeftError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionSensorError.getCode(),
                    Util.getString("dji_check_vision_sensor_reason_front_left"),
                    Util.getString("dji_check_vision_return_solution")));
        }

        if (frontRightError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionSensorError.getCode(),
                    Util.getString("dji_check_vision_sensor_reason_front_right"),
                    Util.getString("dji_check_vision_return_solution")));
        }

        // Down and front calibration share one code and solution string and differ only in their
        // reason key.
        if (downCalibrationError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionSensorCalibrationError.getCode(),
                    Util.getString("dji_check_vision_down_calibrate_reason"),
                    Util.getString("dji_check_vision_calibrate_solution")));
        }

        if (frontCalibrationError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionSensorCalibrationError.getCode(),
                    Util.getString("dji_check_vision_front_calibrate_reason"),
                    Util.getString("dji_check_vision_calibrate_solution")));
        }

        if (communicationError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionSensorCommunicationError.getCode(),
                    Util.getString("dji_check_vision_connect_reason"),
                    Util.getString("dji_check_vision_restart_solution")));
        }

        // The restart and return system errors share VisionSystemError and the same reason key and
        // differ only in their solution key.
        if (visionSystemRestartError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionSystemError.getCode(),
                    Util.getString("dji_check_vision_vision_reason"),
                    Util.getString("dji_check_vision_restart_solution")));
        }

        if (visionSystemReturnError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VisionSystemError.getCode(),
                    Util.getString("dji_check_vision_vision_reason"),
                    Util.getString("dji_check_vision_return_solution")));
        }

        return diagnostics;
    }


    public void onEventBackgroundThread(Data2100GetPushCheckStatus status){
        propellerCover = status.isPropellerCover();
        downLeftError = status.isDownSightLeftAbnormal();
        downRightError = status.isDownSightRightAbnormal();
        frontLeftError = status.isForeSightLeftAbnormal();
        frontRightError = status.isForeSightRightAbnormal();
        downCalibrationError = status.isDownSightDemarkAbnormal();
        frontCalibrationError = status.isForeSightDemarkAbnormal();
        // Any of five link bits sets communicationError. If only isSwaveAbnormal is true, the flag
        // is still raised; a later push with all five false clears it, and that change notifies.
        communicationError = status.is1860UsbAbnormal() ||
                             status.isMCUARTAbnormal() ||
                             status.isSwaveAbnormal() ||
                             status.isCPLDConnAbnormal() ||
                             status.isMCUARTSendAbnormal();
        // Four processing bits collapse into one flag, which is reported with the restart
        // solution.
        visionSystemRestartError = status.isAutoExpAbnormal() ||
                                   status.isDepthImageAbnormal() ||
                                   status.isVOAbnormal() ||
                                   status.isAvoidanceAbnormal();
        // Storage and inner bits feed a separate flag with the return solution, so both
        // system-error entries can appear in one list.
        visionSystemReturnError = status.isStoreAbnormal() || status.isInnerAbnormal();

        // Current and saved flags are listed in matching order. notifyListener runs only when
        // areFlagsEqual returns false.
        if (!areFlagsEqual(
                new boolean[]{
                        propellerCover,
                        downLeftError,
                        downRightError,
                        frontLeftError,
                        frontRightError,
                        downCalibrationError,
                        frontCalibrationError,
                        communicationError,
                        visionSystemRestartError,
                        visionSystemReturnError
                },
                new boolean[]{
                        lastPropellerCover,
                        lastDownLeftError,
                        lastDownRightError,
                        lastFrontLeftError,
                        lastFrontRightError,
                        lastDownCalibrationError,
                        lastFrontCalibrationError,
                        lastCommunicationError,
                        lastVisionSystemRestartError,
                        lastVisionSystemReturnError
                }
                          )) {
            notifyListener();
        }

        // Saved after the comparison so the next push is measured against this one. Saving earlier
        // would suppress every notification.
        lastPropellerCover = propellerCover;
        lastDownLeftError = downLeftError;
        lastDownRightError = downRightError;
        lastFrontLeftError = frontLeftError;
        lastFrontRightError = frontRightError;
        lastDownCalibrationError = downCalibrationError;
        lastFrontCalibrationError = frontCalibrationError;
        lastCommunicationError = communicationError;
        lastVisionSystemRestartError = visionSystemRestartError;
        lastVisionSystemReturnError = visionSystemReturnError;
    }
}
