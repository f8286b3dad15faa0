/*
 * Turns flight-controller status pushes into a list of DJIDiagnostics for a listener. Event-bus
 * callbacks for the common OSD push and the home push copy IMU, motor-start, compass and propeller
 * fields into this object's state. They compare those fields with the values seen on the previous
 * push and call notifyListener only when something changed. getDiagnostics then builds localized
 * entries from that state. When the flight controller reports version 10 or higher, compass health
 * comes from a background HandlerThread that reads a parameter every three seconds instead of from
 * the push flag.
 */
package dji.internal.diagnostics;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import dji.common.product.Model;
import dji.internal.util.Util;
import dji.midware.R;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushCommon.IMU_INITFAIL_REASON;
import dji.midware.data.model.P3.DataOsdGetPushCommon.MotorStartFailedCause;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRedundancyStatus;
import dji.midware.util.ResourceUtil;
import dji.sdk.base.BaseProduct;
import dji.sdk.base.DJIDiagnostics;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Most state comes in pairs: a current value set from the latest push and a last* copy of what was
 * last processed, compared to decide whether the listener must be told.
 */
public class AirLinkDiagnosticsHandler extends DiagnosticsHandler {
    public static final int DEFAULT_CODE = 0;
    private boolean compassError;
    /**
     * Optional checker passed to the second constructor; while it reports any diagnostic, this
     * handler leaves out its own IMU-init entry.
     */
    private FlightControllerChecker errorSource = null;
    private Handler handler;
    private boolean imuInitError;
    private boolean imuWarmingUp;
    private boolean lastCompassError;
    /**
     * Compass status seen on the previous successful poll; -1 until the first read, so the first
     * polled value that differs from -1 triggers a notification.
     */
    private int lastCompassStatus = -1;
    private boolean lastImuInitError;
    private boolean lastImuWarmingUp;
    private boolean lastMotorStartFailed;
    private boolean lastPaddleActive;
    /**
     * Background thread that polls the compass; it exists only while the flight controller version
     * is 10 or more and is recreated after it stops or dies.
     */
    private HandlerThread diagnosticsThread;
    /**
     * Latest polled compass status; getDiagnostics maps 2, 3 and 4 to entries, and any other
     * value, including the initial -1, adds nothing.
     */
    private int compassStatus = -1;
    private int imuInitFailReason = -1;
    /**
     * Starts as OTHER and is overwritten on every common push; it is only read when
     * motorStartFailed is true.
     */
    private MotorStartFailedCause motorFailedCause = MotorStartFailedCause.OTHER;
    private boolean motorStartFailed;
    /**
     * Ordinal of the home push paddle state; 0 means inactive, 1 picks one propeller message and
     * any other value the other, while -1 means no push yet.
     */
    private int paddleState = -1;
    private boolean paddleActive;
    /**
     * Latch for the redundancy request in flight; each attempt in queryRedundancyError replaces it
     * with a new one-count latch.
     */
    private CountDownLatch redundancyLatch;
    /**
     * String resource id set by a redundancy reply that shows a module not OK; -1 means no failure
     * was found.
     */
    private int redundancyError = -1;

    /**
     * Registers with the default event bus so the two onEventBackgroundThread methods receive
     * pushes; from then on all state changes arrive through those callbacks.
     */
    public AirLinkDiagnosticsHandler(DiagnosisListener listener) {
        super(listener);
        EventBus.getDefault().register(this);
    }

    /**
     * Delegates to the listener-only constructor so the event-bus registration happens exactly
     * once, then stores the checker used to suppress duplicate IMU-init entries.
     */
    public AirLinkDiagnosticsHandler(FlightControllerChecker source, DiagnosisListener listener) {
        this(listener);
        this.errorSource = source;
    }

    /**
     * Maps an IMU initialisation failure reason to one diagnostic, all with the
     * FlightControllerIMUInitFailed code but with different reason and solution texts; returns
     * null when there is nothing to show.
     */
    private DJIDiagnostics imuInitFailDiagnostics(IMU_INITFAIL_REASON reason) {
        DJIDiagnostics diagnostics = null;
        // Resources must be available for the string lookups; None, MonitorError and ColletingData
        // are treated as non-failures and produce null, as does a null reason from a failed
        // lookup.
        if (Util.getResouce() != null && reason != null && reason != IMU_INITFAIL_REASON.None && reason != IMU_INITFAIL_REASON.MonitorError && reason != IMU_INITFAIL_REASON.ColletingData) {
            switch (reason) {
                case GyroDead:
                    diagnostics = new DJIDiagnostics(ErrorCode.FlightControllerIMUInitFailed.getCode(), Util.getString("dji_check_fc_gyroscope_reason"), Util.getString("dji_check_fc_gyroscope_data_error_solution"));
                    break;
                case AcceDead:
                    diagnostics = new DJIDiagnostics(ErrorCode.FlightControllerIMUInitFailed.getCode(), Util.getString("dji_check_fc_accelerate_reason"), Util.getString("dji_check_fc_accelerate_solution"));
                    break;
                case CompassDead:
                    diagnostics = new DJIDiagnostics(ErrorCode.FlightControllerIMUInitFailed.getCode(), Util.getString("dji_check_fc_compass_reason"), Util.getString("dji_check_fc_compass_solution"));
                    break;
                case BarometerDead:
                // The three barometer reasons fall through to one shared message, so adding a
                // barometer reason here only needs a new case label.
                case BarometerNegative:
                case BarometerNoiseTooLarge:
                    diagnostics = new DJIDiagnostics(ErrorCode.FlightControllerIMUInitFailed.getCode(), Util.getString("dji_check_fc_barometer_reason"), Util.getString("dji_check_fc_barometer_solution"));
                    break;
                case CompassModTooLarge:
                case CompassNoiseTooLarge:
                    diagnostics = new DJIDiagnostics(ErrorCode.FlightControllerIMUInitFailed.getCode(), Util.getString("dji_check_fc_compass_error_reason"), Util.getString("dji_check_fc_compass_error_solution"));
                    break;
                case GyroBiasTooLarge:
                case AcceBiasTooLarge:
                    diagnostics = new DJIDiagnostics(ErrorCode.FlightControllerIMUInitFailed.getCode(), Util.getString("dji_check_fc_imu_cali_error_reason"), Util.getString("dji_check_fc_imu_cali_error_solution"));
                    break;
                // All four motion-related reasons share the keep-the-aircraft-still message.
                case WaitingMcStationary:
                case AcceMoveTooLarge:
                case McHeaderMoved:
                case McVirbrated:
                    diagnostics = new DJIDiagnostics(ErrorCode.FlightControllerIMUInitFailed.getCode(), Util.getString("dji_check_fc_aircraft_stationary_reason"), Util.getString("dji_check_fc_aircraft_stationary_solution"));
                    break;
                // Any other reason leaves diagnostics null, so getDiagnostics adds no IMU entry
                // for it.
                default:
                    break;
            }
        }
        return diagnostics;
    }

    /**
     * Maps a motor-start failure cause to a takeoff-failed diagnostic by looking up a string
     * resource by name; the solution text is always empty. For NS_ABNORMAL this can block for up
     * to 30 seconds, as queryRedundancyError makes up to ten attempts of up to three seconds each.
     */
    private DJIDiagnostics motorStartFailedDiagnostics(MotorStartFailedCause cause) {
        if (Util.getResouce() == null) {
            return null;
        }
        // -1 is kept for None, so that cause falls through to the stringId > 0 test and yields
        // null.
        int stringId = -1;
        switch (cause) {
            case None:
                break;
            case CompassError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_error");
                break;
            case AssistantProtected:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_assistant_protected");
                break;
            case DeviceLocked:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_device_locked");
                break;
            case DistanceLimit:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_distance_limit");
                break;
            case IMUNeedCalibration:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_need_calibration");
                break;
            case IMUSNError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_sn_error");
                break;
            case IMUWarning:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_warming");
                break;
            case CompassCalibrating:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_calibrating");
                break;
            case AttiError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_atti_error");
                break;
            case NoviceProtected:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_novice_protected");
                break;
            case BatteryCellError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_cell_error");
                break;
            case BatteryCommuniteError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_communite_error");
                break;
            case SeriouLowVoltage:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_seriou_low_voltage");
                break;
            case SeriouLowPower:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_seriou_low_power");
                break;
            case LowVoltage:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_low_voltage");
                break;
            case TempureVolLow:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_tempure_vol_low");
                break;
            case SmartLowToLand:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_smart_low_to_land");
                break;
            case BatteryNotReady:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_not_ready");
                break;
            case SimulatorMode:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_simulator_mode");
                break;
            case PackMode:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_pack_mode");
                break;
            case AttitudeAbNormal:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_attitude_limit");
                break;
            case UnActive:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_not_activated");
                break;
            case FlyForbiddenError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_in_fly_limit_zone");
                break;
            case BiasError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_bias_limit");
                break;
            case EscError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_esc_error");
                break;
            case ImuInitError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_initing");
                break;
            case SystemUpgrade:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_upgrading");
                break;
            case SimulatorStarted:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_simulator_run");
                break;
            case ImuingError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_calibrating");
                break;
            case AttiAngleOver:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_large_tilt");
                break;
            case GyroscopeError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gyro_dead");
                break;
            case AcceletorError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_accelerometer_dead");
                break;
            case CompassFailed:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_dead");
                break;
            case BarometerError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_barometer_dead");
                break;
            case BarometerNegative:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_barometer_negative");
                break;
            case CompassBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_mod_too_large");
                break;
            case GyroscopeBiasBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gyro_bias_too_large");
                break;
            case AcceletorBiasBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_accelerometer_bias_too_large");
                break;
            case CompassNoiseBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_noise_too_large");
                break;
            case BarometerNoiseBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_barometer_noise_too_large");
                break;
            case InvalidSn:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_fail_invalid_SN");
                break;
            case FLASH_OPERATING:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_flash_operation");
                break;
            case GPS_DISCONNECT:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_GPS_disconnect");
                break;
            case SDCardException:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_SD_card_exception");
                break;
            case IMUNoconnection:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_IMU_disconnect");
                break;
            case RCCalibration:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_is_in_calibration");
                break;
            case RCCalibrationException:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_calibration_exception");
                break;
            case RCCalibrationUnfinished:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_calibration_unfinished");
                break;
            case RCCalibrationException2:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_center_out_range");
                break;
            case RCCalibrationException3:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_mapping_exception");
                break;
            case AircraftTypeMismatch:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_aircraft_type_mismatch");
                break;
            case FoundUnfinishedModule:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_some_module_not_configured");
                break;
            case CYRO_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gyro_acc_abnormal");
                break;
            case BARO_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_baro_abnormal");
                break;
            case COMPASS_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_abnormal");
                break;
            case GPS_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gps_abnormal");
                break;
            case NS_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_navigation_system_exception");
                break;
            case TOPOLOGY_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_device_topology_exception");
                break;
            case RC_NEED_CALI:
                // RC_NEED_CALI deliberately reuses the RCCalibrationException text.
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_calibration_exception");
                break;
            case INVALID_FLOAT:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_software_data_invalid");
                break;
            case M600_BAT_TOO_LITTLE:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_number_is_not_engouh");
                break;
            case M600_BAT_AUTH_ERR:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_authentication_exception");
                break;
            case M600_BAT_COMM_ERR:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_communication_exception");
                break;
            case M600_BAT_DIF_VOLT_LARGE_1:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_voltage_difference_large");
                break;
            case M600_BAT_DIF_VOLT_LARGE_2:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_voltage_difference_very_large");
                break;
            case INVALID_VERSION:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_version_mismatch");
                break;
            case GIMBAL_GYRO_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_gyro_abnormal");
                break;
            case GIMBAL_ESC_PITCH_NON_DATA:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_pitch_no_data");
                break;
            case GIMBAL_ESC_ROLL_NON_DATA:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_roll_no_data");
                break;
            case GIMBAL_ESC_YAW_NON_DATA:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_yaw_no_data");
                break;
            case GIMBAL_FIRM_IS_UPDATING:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_firm_is_updata");
                break;
            case GIMBAL_DISORDER:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_disorder");
                break;
            case GIMBAL_PITCH_SHOCK:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_pitch_shock");
                break;
            case GIMBAL_ROLL_SHOCK:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_roll_shock");
                break;
            case GIMBAL_YAW_SHOCK:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_yaw_shock");
                break;
            case IMUcCalibrationFinished:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_IMU_cali_success");
                break;
            // Causes without their own case still produce a diagnostic, using the generic
            // unknown-error text.
            default:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_unknown_error");
                break;
        }
        // A navigation system error is replaced by the redundancy check result
        if (cause == MotorStartFailedCause.NS_ABNORMAL) {
            // The name lookup above is discarded here; if no redundancy module reports a bad state
            // after all attempts, -1 comes back and no takeoff diagnostic is produced for this
            // cause.
            stringId = queryRedundancyError();
        }
        // Only a positive resource id produces an entry, which covers None, the redundancy result
        // -1 and any id not found.
        if (stringId > 0) {
            return new DJIDiagnostics(ErrorCode.FlightControllerTakeoffFailed.getCode(), ResourceUtil.getString(DJISDKManager.getInstance().getContext(), stringId), "");
        }
        return null;
    }

    /**
     * Copies the fields used by getDiagnostics from a common push and switches compass reporting
     * between the push flag and the polling thread according to the flight controller version.
     */
    private void updateFromCommon(DataOsdGetPushCommon common) {
        this.imuWarmingUp = !common.isImuPreheatd();
        this.imuInitError = common.isImuInitError();
        // Any cause other than None counts as a failed start; the cause itself is kept separately
        // for message selection.
        this.motorStartFailed = common.getMotorFailedCause() != MotorStartFailedCause.None;
        this.imuInitFailReason = common.getIMUinitFailReason().value();
        this.motorFailedCause = common.getMotorFailedCause();
        // Below version 10 the push carries the compass flag directly, so polling is stopped and
        // compassStatus keeps whatever the last poll left.
        if (common.getFlycVersion() < 10) {
            stopCompassThread();
            this.compassError = common.getCompassError();
            return;
        }
        // From version 10 on, polling is started (a no-op if already running) and the push flag is
        // forced false, so the compass entry comes only from compassStatus.
        startCompassThread();
        this.compassError = false;
    }

    /**
     * GRAY, GREEN and GREEN_FLASH count as healthy; every other colour marks the module as
     * failing.
     */
    private boolean isStatusOk(int status) {
        switch (DataRedundancyStatus.StatusColor.ofValue(status)) {
            case GRAY:
            case GREEN:
            case GREEN_FLASH:
                return true;
            default:
                return false;
        }
    }

    // Asks for the redundancy state up to ten times, waiting up to three seconds after each request
    private int queryRedundancyError() {
        // Reset before every query so a result from an earlier call cannot be returned, and a
        // fresh latch is made for each request.
        this.redundancyError = -1;
        // Each failing or empty reply leaves redundancyError at -1, so the loop retries; in the
        // worst case the ten attempts take about 30 seconds.
        for (int i = 0; i < 10; i++) {
            // The local latch is captured by the callback so a late reply counts down its own
            // latch, not one made for a later attempt.
            final CountDownLatch latch = new CountDownLatch(1);
            this.redundancyLatch = latch;
            DataRedundancyStatus.getInstance().setCommand(DataRedundancyStatus.Command.ASK_ERR_STATE).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    boolean isOK = true;
                    // One unhealthy module is enough to flag the whole system; an empty status
                    // list leaves isOK true and sets no error.
                    for (DataRedundancyStatus.ModuleStatus status : DataRedundancyStatus.getInstance().getStatusList()) {
                        if (!AirLinkDiagnosticsHandler.this.isStatusOk(status.state)) {
                            isOK = false;
                        }
                    }
                    if (!isOK) {
                        // The result is one fixed string id regardless of which module failed, so
                        // callers can pass it straight to the resource lookup.
                        AirLinkDiagnosticsHandler.this.redundancyError = R.string.fpv_check_redundancy_failed_when_motor_up;
                    }
                    latch.countDown();
                }

                @Override
                public void onFailure(Ccode ccode) {
                    // A failed request releases the wait at once instead of waiting out the
                    // three-second timeout, so the next attempt starts sooner.
                    latch.countDown();
                }
            });
            try {
                // A timeout or interruption just ends this attempt; the check below then decides
                // whether to retry.
                this.redundancyLatch.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The first attempt that finds a failing module ends the loop early with that resource
            // id.
            if (this.redundancyError > 0) {
                return this.redundancyError;
            }
        }
        // -1 tells motorStartFailedDiagnostics to produce no entry.
        return -1;
    }

    // Polls the compass status every three seconds on a background thread
    private void startCompassThread() {
        // Guarding on isAlive lets every common push call this freely; only the first call, or one
        // after the thread died, creates a thread.
        if (this.diagnosticsThread == null || !this.diagnosticsThread.isAlive()) {
            this.diagnosticsThread = new HandlerThread("diagnostics check compass thread");
            this.diagnosticsThread.start();
            // The handler is bound to the new thread's looper, so queryCompassStatus and its
            // rescheduling run off the event-bus thread.
            this.handler = new Handler(this.diagnosticsThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            AirLinkDiagnosticsHandler.this.queryCompassStatus();
                            // The hasMessages check keeps a single polling chain even if another
                            // message 0 was already queued, so the period stays three seconds
                            // instead of doubling up.
                            if (!AirLinkDiagnosticsHandler.this.handler.hasMessages(0)) {
                                sendEmptyMessageDelayed(0, 3000);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            };
            // The first poll runs immediately; later ones follow every 3000 ms from the handler
            // itself.
            this.handler.sendEmptyMessage(0);
        }
    }

    private void stopCompassThread() {
        // Does nothing when no thread is running, so calling it on every pre-version-10 push is
        // cheap.
        if (this.diagnosticsThread != null && this.diagnosticsThread.isAlive()) {
            if (this.handler != null) {
                // Pending polls are removed first so no new parameter request starts while the
                // looper shuts down.
                this.handler.removeCallbacksAndMessages(null);
            }
            // quitSafely is only available from API level 18; older devices fall back to quit,
            // which drops messages that are still queued.
            if (Build.VERSION.SDK_INT >= 18) {
                this.diagnosticsThread.quitSafely();
            } else {
                this.diagnosticsThread.quit();
            }
            try {
                // Waits up to three seconds for the looper to finish; an interrupt is ignored and
                // shutdown continues.
                this.diagnosticsThread.join(3000);
            } catch (InterruptedException e) {
            }
            // Clearing both references makes startCompassThread build a fresh thread and handler
            // next time.
            this.diagnosticsThread = null;
            this.handler = null;
        }
    }

    /**
     * Requests one flight-controller parameter and records its integer value as compassStatus,
     * notifying the listener only when the value changes.
     */
    private void queryCompassStatus() {
        // Re-checks the version because a queued poll can still run after a push has switched to
        // an older flight controller.
        if (DataOsdGetPushCommon.getInstance().getFlycVersion() >= 10) {
            new DataFlycGetParams().setInfos(new String[]{"g_status.topology_verify.user_interface.mag_status_0"}).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    // The reply is read back through ParamManager by the same key that was
                    // requested, not from the callback's model object.
                    AirLinkDiagnosticsHandler.this.compassStatus = ParamManager.read("g_status.topology_verify.user_interface.mag_status_0").value.intValue();
                    // For example, a reading of 2 after an earlier 2 is silent, while a change
                    // from 2 to 4 notifies once and getDiagnostics then reports the restart entry.
                    if (AirLinkDiagnosticsHandler.this.lastCompassStatus != AirLinkDiagnosticsHandler.this.compassStatus) {
                        AirLinkDiagnosticsHandler.this.notifyListener();
                    }
                    AirLinkDiagnosticsHandler.this.lastCompassStatus = AirLinkDiagnosticsHandler.this.compassStatus;
                }

                // Failed requests are ignored; the next poll three seconds later tries again and
                // compassStatus keeps its previous value.
                @Override
                public void onFailure(Ccode ccode) {
                }
            });
        }
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        // Without resources no text can be looked up, and null is returned rather than an empty
        // list.
        if (Util.getResouce() == null) {
            return null;
        }
        // Entries are added in a fixed order: warm-up, IMU init, motor start, compass flag, polled
        // compass status, then propellers.
        List<DJIDiagnostics> errors = new ArrayList<>();
        if (this.imuWarmingUp) {
            errors.add(new DJIDiagnostics(ErrorCode.FlightControllerImuHeating.getCode(), Util.getString("dji_check_fc_aircraft_warming_up_reason"), Util.getString("dji_check_fc_aircraft_warming_up_solution")));
        }
        // The IMU-init entry is skipped whenever the checker from the constructor already reports
        // anything, so the same fault is not listed twice.
        if (this.imuInitError && (this.errorSource == null || this.errorSource.getDiagnostics().size() <= 0)) {
            // The stored raw value is turned back into the enum here, and imuInitFailDiagnostics
            // handles a null result.
            DJIDiagnostics imuDiag = imuInitFailDiagnostics(IMU_INITFAIL_REASON.find(this.imuInitFailReason));
            if (imuDiag != null) {
                errors.add(imuDiag);
            }
        }
        // This call can block while the redundancy status is queried, so getDiagnostics itself may
        // take seconds for an NS_ABNORMAL cause.
        if (this.motorStartFailed) {
            DJIDiagnostics diag = motorStartFailedDiagnostics(this.motorFailedCause);
            if (diag != null) {
                errors.add(diag);
            }
        }
        // Set only for flight controllers below version 10; newer ones report through
        // compassStatus below, with the same code and text for status 2.
        if (this.compassError) {
            errors.add(new DJIDiagnostics(ErrorCode.FlightControllerCompassAbnormal.getCode(), Util.getString("dji_check_fc_compass_abnormal_reason"), Util.getString("dji_check_fc_compass_abnormal_solution")));
        }
        // compassStatus comes from the polling thread; values other than 2, 3 and 4 add no entry.
        switch (this.compassStatus) {
            case 2:
                errors.add(new DJIDiagnostics(ErrorCode.FlightControllerCompassAbnormal.getCode(), Util.getString("dji_check_fc_compass_abnormal_reason"), Util.getString("dji_check_fc_compass_abnormal_solution")));
                break;
            case 3:
                // Status 3 needs a connected product to choose its text: a Phantom 4 gets the
                // install-direction message and every other model the interference message, while
                // no connected product yields nothing.
                BaseProduct product = DJISDKManager.getInstance().getProduct();
                if (product == null || !product.isConnected()) {
                    break;
                } else if (product.getModel() == Model.PHANTOM_4) {
                    errors.add(new DJIDiagnostics(ErrorCode.FlightControllerIMUError.getCode(), Util.getString("dji_check_fc_imu_install_direction_error_reason"), Util.getString("dji_check_fc_imu_install_direction_error_solution")));
                } else {
                    errors.add(new DJIDiagnostics(ErrorCode.FlightControllerIMUError.getCode(), Util.getString("dji_check_fc_imu_interfered_reason"), Util.getString("dji_check_fc_imu_interfered_solution")));
                }
                break;
            case 4:
                errors.add(new DJIDiagnostics(ErrorCode.FlightControllerCompassNeedRestart.getCode(), Util.getString("dji_check_fc_compass_need_restart_reason"), Util.getString("dji_check_fc_compass_need_restart_solution")));
                break;
        }
        // lastPaddleActive is used because both push handlers leave it equal to the latest active
        // state once they finish.
        if (this.lastPaddleActive) {
            // A paddle state of 1 selects the plateau-propellers-on-plain solution; any other
            // active state selects the opposite one.
            if (this.paddleState == 1) {
                errors.add(new DJIDiagnostics(ErrorCode.FlightControllerMisuseWrongPropellers.getCode(), Util.getString("dji_check_fc_wrong_propeller_reason"), Util.getString("dji_check_fc_plateau_propeller_on_plain_solution")));
            } else {
                errors.add(new DJIDiagnostics(ErrorCode.FlightControllerMisuseWrongPropellers.getCode(), Util.getString("dji_check_fc_wrong_propeller_reason"), Util.getString("dji_check_fc_plain_propeller_on_plateau_solution")));
            }
        }
        return errors;
    }

    /**
     * Called by the event bus with each common OSD push; updates state and notifies only when one
     * of the four tracked flags changed.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon event) {
        updateFromCommon(event);
        // The two arrays hold the same four flags in the same order, current then previous, so
        // adding a tracked flag means extending both arrays alike.
        if (!DiagnosticsHandler.areFlagsEqual(new boolean[]{this.imuWarmingUp, this.imuInitError, this.motorStartFailed, this.compassError}, new boolean[]{this.lastImuWarmingUp, this.lastImuInitError, this.lastMotorStartFailed, this.lastCompassError})) {
            // Before notifying, the propeller state is refreshed from the cached home push when
            // one has been received, so getDiagnostics sees current values.
            if (DataOsdGetPushHome.getInstance().isGetted()) {
                this.paddleState = DataOsdGetPushHome.getInstance().getPaddleState().ordinal();
                boolean z2 = this.paddleState != 0;
                this.paddleActive = z2;
                this.lastPaddleActive = z2;
            }
            // For example, imuWarmingUp going from true to false makes the arrays differ and
            // triggers one notification; an identical following push does not.
            notifyListener();
        }
        // The copies are made on every push, changed or not, so the next push compares against
        // this one.
        this.lastImuWarmingUp = this.imuWarmingUp;
        this.lastImuInitError = this.imuInitError;
        this.lastMotorStartFailed = this.motorStartFailed;
        this.lastCompassError = this.compassError;
    }

    /**
     * Called by the event bus with each home push; notifies only when the propellers switch
     * between active and inactive.
     */
    public void onEventBackgroundThread(DataOsdGetPushHome event) {
        boolean z = true;
        // The state is stored as its ordinal, with 0 taken as inactive and any other value as
        // active.
        this.paddleState = event.getPaddleState().ordinal();
        if (this.paddleState == 0) {
            z = false;
        }
        this.paddleActive = z;
        // A change in the non-zero state alone, such as 1 to 2, does not notify because only
        // active-ness is compared.
        if (this.paddleActive != this.lastPaddleActive) {
            // Common state is refreshed from the cached common push only if one has been received;
            // otherwise the notification uses the existing flags.
            if (DataOsdGetPushCommon.getInstance().isGetted()) {
                updateFromCommon(DataOsdGetPushCommon.getInstance());
                // Syncing the last* flags here means the next common push carrying the same values
                // does not send a second notification.
                this.lastImuWarmingUp = this.imuWarmingUp;
                this.lastImuInitError = this.imuInitError;
                this.lastMotorStartFailed = this.motorStartFailed;
                this.lastCompassError = this.compassError;
            }
            // Notifies before lastPaddleActive is updated below, so the listener's call to
            // getDiagnostics inside notifyListener may still see the previous propeller state.
            notifyListener();
        }
        // Recorded whether or not anything changed, so the next home push compares against this
        // one.
        this.lastPaddleActive = this.paddleActive;
    }
}
