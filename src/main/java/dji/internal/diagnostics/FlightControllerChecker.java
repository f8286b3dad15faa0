/*
 * Turns flight-controller self-check pushes into user-facing diagnostics. Registering with the
 * default EventBus routes each DataFlycGetPushCheckStatus message to onEventBackgroundThread. That
 * handler folds the status getters into eleven boolean flags and calls notifyListener when any
 * flag differs from the copy kept from the previous push. It then saves the new values as that
 * copy. getDiagnostics reads the same flags on demand and builds one DJIDiagnostics entry, with an
 * error code and localized reason and solution strings, for each flag that is set; the two methods
 * share state only through these fields.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataFlycGetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FlightControllerChecker extends DiagnosticsHandler {
    /**
     * Current flags, overwritten in full by every push; these are the only fields getDiagnostics
     * reads.
     */
    private boolean imuCalibrationNeeded;
    private boolean horizontalCalibrationError;
    private boolean imuInitError;
    private boolean barometerInitError;
    private boolean accelerometerInitError;
    private boolean gyroscopeError;
    private boolean barometerDataError;
    private boolean attitudeError;
    private boolean imuDataError;
    private boolean dataRecordError;
    private boolean imuCalibrationIncomplete;

    /**
     * Flags as they stood after the previous push, kept only so the next push can tell whether
     * anything changed. They all start false, so the first push notifies only if at least one
     * current flag is true.
     */
    private boolean lastImuCalibrationNeeded;
    private boolean lastHorizontalCalibrationError;
    private boolean lastImuInitError;
    private boolean lastBarometerInitError;
    private boolean lastAccelerometerInitError;
    private boolean lastGyroscopeError;
    private boolean lastBarometerDataError;
    private boolean lastAttitudeError;
    private boolean lastImuDataError;
    private boolean lastDataRecordError;
    private boolean lastImuCalibrationIncomplete;

    public FlightControllerChecker(DiagnosisListener listener) {
        super(listener);
        // The bus calls onEventBackgroundThread only once this object is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        // Callers must handle null here. It is returned whenever Util.getResouce() yields null,
        // before any flag is examined. An empty list means instead that no flag is set.
        if (Util.getResouce() == null) {
            return null;
        }
        List<DJIDiagnostics> diagnostics = new ArrayList<>();

        // Entries are appended in the fixed order of these checks. With imuCalibrationNeeded and
        // gyroscopeError both set, the list holds the calibration entry first and the gyroscope
        // entry second.
        if (imuCalibrationNeeded) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerIMUNeedCalibration.getCode(),
                    Util.getString("dji_check_fc_need_imu_calibrate_reason"),
                    Util.getString("dji_check_fc_need_imu_calibrate_solution")));
        }

        // Two different push bits feed this flag in the handler, and both surface under the one
        // general IMU error code.
        if (horizontalCalibrationError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerIMUError.getCode(),
                    Util.getString("dji_check_fc_horizontal_calibrate_reason"),
                    Util.getString("dji_check_fc_horizontal_calibrate_solution")));
        }

        if (imuInitError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerIMUInitFailed.getCode(),
                    Util.getString("dji_check_fc_imu_init_error_reason"),
                    Util.getString("dji_check_fc_imu_init_error_solution")));
        }

        if (barometerInitError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerBarometerInitFailed.getCode(),
                    Util.getString("dji_check_fc_barometer_init_error_reason"),
                    Util.getString("dji_check_fc_barometer_init_error_solution")));
        }

        if (accelerometerInitError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerAccelerometerInitFailed.getCode(),
                    Util.getString("dji_check_fc_accelarate_data_error_reason"),
                    Util.getString("dji_check_fc_accelarate_data_error_solution")));
        }

        if (gyroscopeError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerGyroscopeError.getCode(),
                    Util.getString("dji_check_fc_gyroscope_data_error_reason"),
                    Util.getString("dji_check_fc_gyroscope_data_error_solution")));
        }

        if (barometerDataError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerBarometerError.getCode(),
                    Util.getString("dji_check_fc_barometer_data_error_reason"),
                    Util.getString("dji_check_fc_barometer_data_error_solution")));
        }

        if (attitudeError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerAttitudeError.getCode(),
                    Util.getString("dji_check_fc_atti_angle_error_reason"),
                    Util.getString("dji_check_fc_atti_angle_error_solution")));
        }

        if (imuDataError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerIMUDataError.getCode(),
                    Util.getString("dji_check_fc_imu_data_error_reason"),
                    Util.getString("dji_check_fc_imu_data_error_solution")));
        }

        if (dataRecordError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerDataRecordError.getCode(),
                    Util.getString("dji_check_fc_data_record_error_reason"),
                    Util.getString("dji_check_fc_data_record_error_solution")));
        }

        if (imuCalibrationIncomplete) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.FlightControllerIMUCalibrationIncomplete.getCode(),
                    Util.getString("dji_check_fc_imu_cali_not_finished_reason"),
                    Util.getString("dji_check_fc_imu_cali_not_finished_solution")));
        }

        return diagnostics;
    }

    /**
     * Runs on a bus background thread for each flight-controller status push. The current fields
     * are written before the comparison and before notifyListener, so anything that calls
     * getDiagnostics in response already sees the new state.
     */
    public void onEventBackgroundThread(DataFlycGetPushCheckStatus status) {
        // Any one of three status bits raises the calibration flag. For example, advanced false,
        // basic true and version false gives true; only all three false clears it.
        imuCalibrationNeeded = status.getIMUAdvanceCaliStatus()
                               || status.getIMUBasicCaliStatus()
                               || status.getVersionStatus();
        horizontalCalibrationError = status.getIMUHorizontalCaliStatus()
                                     || status.getIMUDirectionStatus();
        imuInitError = status.getIMUInitStatus();
        barometerInitError = status.getPressInitStatus();
        accelerometerInitError = status.getAccDataStatus();
        gyroscopeError = status.getGyroscopeStatus();
        barometerDataError = status.getPressDataStatus();
        attitudeError = status.getAircraftAttiStatus();
        imuDataError = status.getIMUDataStatus();
        dataRecordError = status.getDataLoggerStatus();
        // Built from the last advanced and basic calibration bits, which are separate from the
        // current-calibration bits that feed imuCalibrationNeeded.
        imuCalibrationIncomplete = status.getLastIMUAdvanceCaliStatus() || status.getLastIMUBasicCaliStatus();

        // Both arrays list the flags in the same order so each current value lines up with its
        // saved counterpart, and a new flag must go at the same position in each. notifyListener
        // runs only when areFlagsEqual returns false.
        if (!areFlagsEqual(
                new boolean[]{
                        imuCalibrationNeeded,
                        horizontalCalibrationError,
                        imuInitError,
                        barometerInitError,
                        accelerometerInitError,
                        gyroscopeError,
                        barometerDataError,
                        attitudeError,
                        imuDataError,
                        dataRecordError,
                        imuCalibrationIncomplete
                },
                new boolean[]{
                        lastImuCalibrationNeeded,
                        lastHorizontalCalibrationError,
                        lastImuInitError,
                        lastBarometerInitError,
                        lastAccelerometerInitError,
                        lastGyroscopeError,
                        lastBarometerDataError,
                        lastAttitudeError,
                        lastImuDataError,
                        lastDataRecordError,
                        lastImuCalibrationIncomplete
                }
                          )) {
            notifyListener();
        }

        // Saved only after the comparison. Saving earlier would make both arrays match and
        // suppress every notification.
        lastImuCalibrationNeeded = imuCalibrationNeeded;
        lastHorizontalCalibrationError = horizontalCalibrationError;
        lastImuInitError = imuInitError;
        lastBarometerInitError = barometerInitError;
        lastAccelerometerInitError = accelerometerInitError;
        lastGyroscopeError = gyroscopeError;
        lastBarometerDataError = barometerDataError;
        lastAttitudeError = attitudeError;
        lastImuDataError = imuDataError;
        lastDataRecordError = dataRecordError;
        lastImuCalibrationIncomplete = imuCalibrationIncomplete;
    }
}
