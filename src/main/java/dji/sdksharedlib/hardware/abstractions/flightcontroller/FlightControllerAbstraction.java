/*
 * Turns SDK key reads, writes and actions for the flight controller into midware data commands,
 * and turns pushed telemetry into published key values. Each bound getter, setter or action checks
 * its input, builds a request object, starts it with a DataCallback and maps the midware result or
 * error onto the caller's Callback. Push handlers named onEventBackgroundThread receive EventBus
 * events once onInitialize has registered the object, and they publish derived values with
 * notifyValueChange. Shared fields tie the parts together: flycVersion and imuCount pick which IMU
 * parameter names are read, connectionState and simulatorTimer carry the simulator session across
 * startSimulator, stopSimulator, the heartbeat timer and the home and simulator pushes, and
 * orientation, tripod and terrain-follow commands first enter navigation mode. onDestroy
 * unregisters from EventBus and stops the heartbeat timer.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller;

import android.location.Location;
import android.os.Handler;

import dji.common.error.DJIError;
import dji.common.error.DJIFlightControllerError;
import dji.common.flightcontroller.AdvancedGoHomeState;
import dji.common.flightcontroller.BatteryThresholdBehavior;
import dji.common.flightcontroller.CalibrationOrientation;
import dji.common.flightcontroller.CompassCalibrationState;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.FlightOrientationMode;
import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.flightcontroller.GoHomeExecutionState;
import dji.common.flightcontroller.RCSwitchFlightMode;
import dji.common.flightcontroller.imu.CalibrationState;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.imu.SensorState;
import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.flightcontroller.simulator.SimulatorState;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.util.CallbackUtils;
import dji.common.util.LocationUtils;
import dji.common.util.MultiModeEnabledUtil;
import dji.internal.FirmwareInfo;
import dji.log.DJILog;
import dji.logic.rc.RcModeChannelHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ConnectionType;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.config.P3.MidwareError;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.manager.P3.ConnectionManager;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataFlycActiveStatus;
import dji.midware.data.model.P3.DataFlycExitTerrainFollow;
import dji.midware.data.model.P3.DataFlycFunctionControl;
import dji.midware.data.model.P3.DataFlycGetFsAction;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycGetPushAvoid;
import dji.midware.data.model.P3.DataFlycGetPushParamsByHash;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataFlycGetVoltageWarnning;
import dji.midware.data.model.P3.DataFlycJoystick;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.midware.data.model.P3.DataFlycSendOnboardSdkData;
import dji.midware.data.model.P3.DataFlycSetHomePoint;
import dji.midware.data.model.P3.DataFlycSetParams;
import dji.midware.data.model.P3.DataFlycSetTerrainFollowAltitude;
import dji.midware.data.model.P3.DataFlycSetVoltageWarnning;
import dji.midware.data.model.P3.DataFlycSimulatorHeartAck;
import dji.midware.data.model.P3.DataFlycSimulatorParams;
import dji.midware.data.model.P3.DataFlycStartIoc;
import dji.midware.data.model.P3.DataFlycStartSimulator;
import dji.midware.data.model.P3.DataFlycStopIoc;
import dji.midware.data.model.P3.DataFlycTerrainFollowMode;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataSimulatorGetPushConnectHeartPacket;
import dji.midware.data.model.P3.DataSimulatorGetPushFlightStatusParams;
import dji.midware.data.model.P3.DataSimulatorGetPushMainControllerReturnParams;
import dji.midware.data.model.base.DataOperateType;
import dji.midware.data.model.base.DataVersionQuery;
import dji.midware.data.params.P3.ParamInfo;
import dji.midware.util.BackgroundLooper;
import dji.midware.util.BytesUtil;
import dji.sdksharedlib.callback.SdkCallbackManager;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.ActionBinding;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;
import dji.sdksharedlib.hardware.abstractions.params.ParamGroupLoader;
import dji.sdksharedlib.hardware.abstractions.params.ParamLoadListener;
import dji.sdksharedlib.hardware.abstractions.params.ParamValueLoader;
import dji.sdksharedlib.metadata.FlightControllerKeys;
import dji.sdksharedlib.metadata.ParamKey.ParamKeyBuilder;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.sdksharedlib.store.StoreConfig;
import dji.thirdparty.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract base for flight controller abstractions; a subclass must supply isActiveStatusSupported
 * and may override setDefaultParams and replayCachedEvents. It calls the inherited
 * notifyValueChange, buildKey and registerKeys, and uses the CameraCallbacks.Callback type for
 * every result.
 */
public abstract class FlightControllerAbstraction extends CameraCallbacks {

    /**
     * Mode codes written by toModeCodes into the first slot of its result. Codes 11 to 13 have no
     * constant because toModeCodes makes them by adding 3: MODE_ATTITUDE_HOLD 8 becomes 11,
     * MODE_GPS_HOVER 9 becomes 12 and MODE_GPS 10 becomes 13 when the RC mode is 2.
     */
    private static final int MODE_MANUAL        = 0;
    private static final int MODE_ATTITUDE      = 1;
    private static final int MODE_LANDING       = 2;
    private static final int MODE_TAKEOFF       = 3;
    private static final int MODE_GO_HOME       = 4;
    private static final int MODE_JOYSTICK      = 5;
    private static final int MODE_NAVIGATE      = 6;
    private static final int MODE_CLICK_GO      = 7;
    private static final int MODE_ATTITUDE_HOLD = 8;
    private static final int MODE_GPS_HOVER     = 9;
    private static final int MODE_GPS           = 10;
    private static final int MODE_TRACKING      = 14;
    private static final int MODE_POINTING      = 15;
    private static final int MODE_SPORT         = 16;
    private static final int MODE_NOVICE        = 17;
    private static final int MODE_UNKNOWN       = 0xFF;

    private static final int STATE_IDLE   = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_DONE   = 3;

    /**
     * Upper bound for both the go-home altitude and the max flight height while the
     * NeedLimitFlightHeight key is true; when that key is false those setters allow values up to
     * 500.
     */
    private static final float MAX_GO_HOME_ALTITUDE_LIMIT = 120f;
    /**
     * Compared with String.compareTo, so the test is lexicographic: "03.02.00" is greater, "03.01"
     * itself is not. turnOnMotors needs a version above it, and the simulator state push picks its
     * location conversion by it.
     */
    private static final String MIN_FIRMWARE_VERSION = "03.01";


    /**
     * Multi-side calibration parameters that buildImuParamList puts in front of the per-IMU names.
     * getImuState reads the overall calibration state and count and the sampled and required side
     * masks from this set after the fetch succeeds.
     */
    private static final String [] allSensorParams = new String[]{
            "g_status.all_gyr_acc.msc_current_side_0",
            "g_status.all_gyr_acc.msc_sampled_side_0",
            "g_config.gyr_acc_cfg.msc_require_side_0",
            "g_status.all_gyr_acc.cali_state_0",
            "g_status.all_gyr_acc.cali_cnt_0",
            "g_status.all_gyr_acc.need_cali_type_0",
    };
    static String LOG_TAG = "DJIFlightControllerAbstraction";
    /**
     * Group loader used by getGoHomeAltitude; paramReader and paramWriter are assigned at the end
     * of onInitialize and stay null before that.
     */
    protected ParamGroupLoader paramReader;
    protected ParamValueLoader paramWriter;
    /**
     * Heartbeat timer of the simulator session. It is created by startSimulator or by the home
     * push when the state is Running with no timer. It is cancelled on a start timeout, by
     * stopSimulator, when the home push moves the state to Stopped, and in onDestroy.
     */
    private Timer simulatorTimer;
    /**
     * Makes the home push publish HomePointAltitude from the aircraft height just once per
     * recorded home; it is reset whenever a push shows no recorded home.
     */
    private boolean homeAltitudeRecorded;
    /**
     * Time in milliseconds of the last waypoint mission info push, stamped by its push handler and
     * compared against 200 ms by isVirtualStickAvailable.
     */
    private long lastWaypointMissionTime;

    /**
     * Field initializers run before this body, so the Disconnected value given to connectionState
     * is replaced here and every new instance starts in Connected, which startSimulator accepts at
     * once.
     */
    public FlightControllerAbstraction() {
        connectionState = ConnectionState.Connected;
    }


    /**
     * Maps a mission result code sent by the flight controller to an error constant. Callers treat
     * 0 as success before calling, so 0 has no entry. Any code not listed, such as 0, 14 or 100,
     * yields null. Codes 15 and 209 both map to NAVIGATION_IS_NOT_OPEN.
     */
    static DJIFlightControllerError toMissionError(int resultCode) {
        switch (resultCode) {
            case 1:
                return DJIFlightControllerError.MISSION_RESULT_BEGAN;
            case 2:
                return DJIFlightControllerError.MISSION_RESULT_CANCELED;
            case 3:
                return DJIFlightControllerError.MISSION_RESULT_FAILED;
            case 4:
                return DJIFlightControllerError.MISSION_RESULT_TIMEOUT;
            case 5:
                return DJIFlightControllerError.MISSION_RESULT_MODE_ERROR;
            case 6:
                return DJIFlightControllerError.MISSION_RESULT_GPS_NOT_READY;
            case 7:
                return DJIFlightControllerError.MISSION_RESULT_MOTOR_NOT_START;
            case 8:
                return DJIFlightControllerError.MISSION_RESULT_TAKEOFF;
            case 9:
                return DJIFlightControllerError.MISSION_RESULT_IS_FLYING;
            case 10:
                return DJIFlightControllerError.MISSION_RESULT_NOT_AUTO_MODE;
            case 11:
                return DJIFlightControllerError.MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT;
            case 12:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_UPLOADING;
            case 13:
                return DJIFlightControllerError.MISSION_RESULT_KEY_LEVEL_LOW;
            case 15:
                return DJIFlightControllerError.MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
            case 160:
                return DJIFlightControllerError.MISSION_RESULT_TOO_CLOSE_TO_HOMEPOINT;
            case 161:
                return DJIFlightControllerError.MISSION_RESULT_IOC_TYPE_UNKNOWN;
            case 162:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_VALUE_INVALID;
            case 163:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_LOCATION_INVALID;
            case 166:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_DIRECTION_UNKNOWN;
            case 169:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_PAUSED;
            case 170:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_NOT_PAUSED;
            case 176:
                return DJIFlightControllerError.MISSION_RESULT_FOLLOWME_DISTANCE_TOO_LARGE;
            case 177:
                return DJIFlightControllerError.MISSION_RESULT_FOLLOWME_DISCONNECT_TIME_TOO_LONG;
            case 178:
                return DJIFlightControllerError.MISSION_RESULT_FOLLOWME_GIMBAL_PITCH_ERROR;
            case 192:
                return DJIFlightControllerError.MISSION_RESULT_ALTITUDE_TOO_HIGH;
            case 193:
                return DJIFlightControllerError.MISSION_RESULT_ALTITUDE_TOO_LOW;
            case 194:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_RADIUS_INVALID;
            case 195:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_SPEED_TOO_LARGE;
            case 196:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_ENTRYPOINT_INVALID;
            case 197:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_HEADING_MODE_INVALID;
            case 198:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_RESUME_FAILED;
            case 199:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_RADIUS_OVERLIMITED;
            case 200:
                return DJIFlightControllerError.MISSION_RESULT_UNSUPPORTED_NAVIGATION_FOR_THE_PRODUCT;
            case 201:
                return DJIFlightControllerError.MISSION_RESULT_DISTANCE_FROM_MISSION_TARGET_TOO_LONG;
            case 202:
                return DJIFlightControllerError.MISSION_RESULT_IN_NOVICE_MODE;
            case 208:
                return DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR;
            case 209:
                return DJIFlightControllerError.MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
            case 210:
                return DJIFlightControllerError.MISSION_RESULT_IOC_WORKING;
            case 211:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_NOT_INIT;
            case 212:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_NOT_EXIST;
            case 213:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_CONFLICT;
            case 214:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_ESTIMATE_TIME_TOO_LONG;
            case 215:
                return DJIFlightControllerError.MISSION_RESULT_HIGH_PRIORITY_MISSION_EXECUTING;
            case 216:
                return DJIFlightControllerError.MISSION_RESULT_GPS_SIGNAL_WEAK;
            case 217:
                return DJIFlightControllerError.MISSION_RESULT_LOW_BATTERY;
            case 218:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR;
            case 219:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_PARAM_INVALID;
            case 220:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_CONDITION_NOT_SATISFIED;
            case 221:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_ACROSS_NOFLYZONE;
            case 222:
                return DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_NOT_RECORDED;
            case 223:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_IN_NOFLYZONE;
            case 224:
                return DJIFlightControllerError.MISSION_RESULT_MISSION_INFO_INVALID;
            case 225:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_INFO_INVALID;
            case 226:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_TRACE_TOO_LONG;
            case 227:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_TOTAL_TRACE_TOO_LONG;
            case 228:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_INDEX_OVERRANGE;
            case 229:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_DISTANCE_TOO_CLOSE;
            case 230:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_DISTANCE_TOO_LONG;
            case 231:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_DAMPING_CHECK_FAILED;
            case 232:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_ACTION_PARAM_INVALID;
            case 233:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_UPLOADING;
            case 234:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_MISSION_INFO_NOT_UPLOADED;
            case 235:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_UPLOAD_NOT_COMPLETE;
            case 236:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_REQUEST_IS_RUNNING;
            case 237:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_NOT_RUNNING;
            case 238:
                return DJIFlightControllerError.MISSION_RESULT_WAYPOINT_IDLE_VELOCITY_INVALID;
            case 240:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_TAKINGOFF;
            case 241:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_LANDING;
            case 242:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_GOINGHOME;
            case 243:
                return DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_STARTING_MOTOR;
            case 244:
                return DJIFlightControllerError.MISSION_RESULT_WRONG_CMD;
            case 255:
                return DJIFlightControllerError.MISSION_RESULT_UNKNOWN;
            default:
                return null;
        }
    }

    /**
     * Maps an RC mode channel to the public switch position; any channel not listed becomes
     * UNKNOWN. getFlightModes and the RC params push build their tables with it.
     */
    private RCSwitchFlightMode channelToSwitchMode(DataOsdGetPushCommon.RcModeChannel channel) {
        switch (channel) {
            case CHANNEL_P:
                return RCSwitchFlightMode.P;
            case CHANNEL_F:
                return RCSwitchFlightMode.F;
            case CHANNEL_G:
                return RCSwitchFlightMode.G;
            case CHANNEL_M:
                return RCSwitchFlightMode.M;
            case CHANNEL_A:
                return RCSwitchFlightMode.A;
            case CHANNEL_S:
                return RCSwitchFlightMode.S;
            default:
                return RCSwitchFlightMode.UNKNOWN;
        }
    }

    /**
     * Packs the virtual stick modes into one control byte: roll/pitch value shifted to bit 6,
     * vertical to bit 4, yaw to bit 3, coordinate system to bit 1, and the airborne flag in bit 0.
     * Example: values 1, 0, 1 and 1 with airborneFlag true give 64 + 0 + 8 + 2 + 1 = 75.
     */
    private byte buildControlFlag(VerticalControlMode verticalMode, RollPitchControlMode rollPitchMode, YawControlMode yawMode, FlightCoordinateSystem coordinateSystem, boolean airborneFlag) {
        return (byte) ((byte) ((byte) (rollPitchMode.value() << 6) + (byte) (verticalMode.value() << 4) + (byte) (yawMode.value() << 3))
                + (byte) ((byte) ((byte) (coordinateSystem.value() << 1)) + (byte) (airborneFlag ? 1 : 0)));
    }

    /**
     * Reads one 4-byte float from the push payload. Slots start after a 2-byte header, so slot n
     * begins at byte 2 + 4n: slot 3 covers bytes 14 to 17. The simulator handler reads slots 0 to
     * 7.
     */
    private float readSimulatorFloat(DataSimulatorGetPushFlightStatusParams dataSimulatorGetPushFlightStatusParams, int index) {
        return BytesUtil.toFloat(BytesUtil.subBytes(dataSimulatorGetPushFlightStatusParams.getResult(), 2 + index * 4, 4));
    }

    /**
     * Enables multi-mode first and sends OPEN_GROUND_STATION only after that succeeds; a failure
     * to enable multi-mode is passed on and the switch is never sent. A result of 0 is success,
     * and any other result is mapped through toMissionError. With a null callback the switch is
     * still sent but nothing is reported.
     */
    private void enterNavigationMode(final CameraCallbacks.Callback callback) {
        MultiModeEnabledUtil.setMultiModeEnabled(new CameraCallbacks.Callback() {
            @Override
            public void onSuccess(Object o) {
                DataFlycNavigationSwitch.getInstance().
                        setCommand(DataFlycNavigationSwitch.GS_COMMAND.OPEN_GROUND_STATION).start(new DataCallback() {
                    public void onSuccess(Object o) {
                        if (callback != null) {
                            if (DataFlycNavigationSwitch.getInstance().getResult() == 0) {
                                CallbackUtils.onSuccess(callback, null);
                            } else {
                                CallbackUtils.onFailure(callback, toMissionError(DataFlycNavigationSwitch.getInstance().getResult()));
                            }
                        }

                    }

                    public void onFailure(MidwareError error) {
                        if (callback != null) {
                            CallbackUtils.onFailure(callback, DJIError.getDJIError((MidwareError)error));
                        }

                    }
                });
            }

            @Override
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }
        });
    }

    /**
     * Sends CLOSE_GROUND_STATION without touching multi-mode. Result 0 is success, other codes go
     * through toMissionError, and a transport failure is converted with DJIError.getDJIError.
     */
    private void exitNavigationMode(final CameraCallbacks.Callback callback) {
        DataFlycNavigationSwitch.getInstance().setCommand(DataFlycNavigationSwitch.GS_COMMAND.CLOSE_GROUND_STATION).start(new DataCallback() {
            public void onSuccess(Object o) {
                if (callback != null) {
                    if (DataFlycNavigationSwitch.getInstance().getResult() == 0) {
                        CallbackUtils.onSuccess(callback, null);
                    } else {
                        CallbackUtils.onFailure(callback, toMissionError(DataFlycNavigationSwitch.getInstance().getResult()));
                    }
                }

            }

            public void onFailure(MidwareError error) {
                if (callback != null) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError((MidwareError)error));
                }

            }
        });
    }

    /**
     * Builds a new FlightControlData, so the caller's object is left as it was. On flight
     * controller version 16 or later, for drone types at or past the enum threshold compared here
     * except the one excluded type, the new object carries yaw and vertical throttle swapped: yaw
     * 30 with throttle 2 is sent as yaw 2 with throttle 30.
     */
    private FlightControlData adjustControlData(FlightControlData flightControlData) {
        FlightControlData flightControlData1 = new FlightControlData(flightControlData.getPitch(),
                flightControlData.getRoll(), flightControlData.getYaw(), flightControlData.getVerticalThrottle());
        DataOsdGetPushCommon.DroneType droneType = DataOsdGetPushCommon.getInstance().getDroneType();
        if(DataOsdGetPushCommon.getInstance().getFlycVersion() >= 16 && droneType.value() >= DataOsdGetPushCommon.DroneType.wm220.value()
                && droneType.value() != DataOsdGetPushCommon.DroneType.PM820PRO.value()) {
            flightControlData1.setYaw(flightControlData.getVerticalThrottle());
            flightControlData1.setVerticalThrottle(flightControlData.getYaw());
        }

        return flightControlData1;
    }

    /**
     * Writes a battery warning threshold on the shared DataFlycSetVoltageWarnning singleton. Level
     * First also sets the go-home flag and any other level sets the land flag.
     * setGoHomeBatteryThreshold uses First and setLandImmediatelyBatteryThreshold uses Second.
     */
    private void setVoltageWarning(int value, DataFlycGetVoltageWarnning.WarnningLevel level, Callback callback) {
        DataCallback dataCallback = new DataCallback() {
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, null);
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError((MidwareError)error));
            }
        };
        DataFlycSetVoltageWarnning instance = DataFlycSetVoltageWarnning.getInstance();
        instance.setWarnningLevel(level);
        instance.setValue(value);
        if (level == DataFlycGetVoltageWarnning.WarnningLevel.First) {
            instance.setNeedGoHome(true);
        } else {
            instance.setNeedLand(true);
        }

        instance.start(dataCallback);
    }

    /**
     * Single-IMU update, reading the imu_app_temp_cali values through ParamManager, so those
     * parameters must already be fetched or pushed. Gyroscope and accelerometer share one derived
     * state, checked in this order: calibrating, IMU init error, not yet preheated, otherwise
     * NORMAL_BIAS. The values are published under IMU sub-index 0 and, when imuState is given,
     * copied into it with index 1.
     */
    private void updateSingleImuState(IMUState imuState) {
        int calibrationProgress = ParamManager.valueOf("imu_app_temp_cali.cali_cnt_0").intValue();
        CalibrationState calibrationState = readImuCalibrationState("imu_app_temp_cali.state_0");
        SensorState acceleratorState;
        SensorState gyroscopeState;
        if(calibrationState.equals(CalibrationState.CALIBRATING)) {
            gyroscopeState = SensorState.CALIBRATING;
            acceleratorState = SensorState.CALIBRATING;
        } else if(DataOsdGetPushCommon.getInstance().isImuInitError()) {
            gyroscopeState = SensorState.DATA_EXCEPTION;
            acceleratorState = SensorState.DATA_EXCEPTION;
        } else if(!DataOsdGetPushCommon.getInstance().isImuPreheatd()) {
            gyroscopeState = SensorState.WARMING_UP;
            acceleratorState = SensorState.WARMING_UP;
        } else {
            gyroscopeState = SensorState.NORMAL_BIAS;
            acceleratorState = SensorState.NORMAL_BIAS;
        }

        ParamKeyBuilder keyBuilder = (new ParamKeyBuilder()).component("FlightController").index(0).subComponent("Imu").subComponentIndex(0);
        notifyValueChange(gyroscopeState, keyBuilder.paramKey("IMUStateGyroscopeState").build());
        notifyValueChange(acceleratorState, keyBuilder.paramKey("IMUStateAcceleratorState").build());
        notifyValueChange(Integer.valueOf(calibrationProgress), keyBuilder.paramKey("IMUStateCalibrationProgress").build());
        notifyValueChange(calibrationState, keyBuilder.paramKey("IMUStateCalibrationState").build());
        if(imuState != null) {
            imuState.setIndex(1);
            imuState.setGyroscopeState(gyroscopeState);
            imuState.setAccelerometerState(acceleratorState);
            imuState.setCalibrationProgress(calibrationProgress);
            imuState.setCalibrationState(calibrationState);
        }

    }

    /**
     * Updates the first of two or three IMUs from the fdi_sensor[0] and acc_gyro[0] parameters. A
     * progress of 0 or less is replaced by this IMU's own calibration count, so push refreshes
     * that pass -1 report per-IMU counts, while getImuState passes the overall count. From
     * flycVersion 16 the calibration state comes from the temperature calibration parameter. The
     * IMU counts as connected unless either sensor reports DISCONNECTED.
     */
    private void updateFirstImuState(IMUState imuState, int calibrationProgress) {
        SensorState gyroscopeSensorState = SensorState.find(ParamManager.read("g_config.fdi_sensor[0].gyr_stat_0").value.intValue());
        SensorState acceleratorSensorState = SensorState.find(ParamManager.read("g_config.fdi_sensor[0].acc_stat_0").value.intValue());
        byte calibrationCount = ParamManager.read("g_status.acc_gyro[0].cali_cnt_0").value.byteValue();
        if(calibrationProgress <= 0) {
            calibrationProgress = calibrationCount;
        }

        CalibrationState calibrationState;
        if(flycVersion >= 16) {
            calibrationState = this.readImuCalibrationState("imu_app_temp_cali.state_0");
        } else {
            calibrationState = this.readImuCalibrationState("g_status.acc_gyro[0].state_0");
        }

        ParamKeyBuilder paramKeyBuilder = new ParamKeyBuilder().component("FlightController").index(0).subComponent("Imu").subComponentIndex(0);
        notifyValueChange(gyroscopeSensorState, paramKeyBuilder.paramKey("IMUStateGyroscopeState").build());
        notifyValueChange(acceleratorSensorState, paramKeyBuilder.paramKey("IMUStateAcceleratorState").build());
        notifyValueChange(Integer.valueOf(calibrationProgress), paramKeyBuilder.paramKey("IMUStateCalibrationProgress").build());
        notifyValueChange(calibrationState, paramKeyBuilder.paramKey("IMUStateCalibrationState").build());
        if(imuState != null) {
            imuState.getSubIMUState()[0].setGyroscopeState(gyroscopeSensorState);
            imuState.getSubIMUState()[0].setAccelerometerState(acceleratorSensorState);
            imuState.getSubIMUState()[0].setIsConnected(gyroscopeSensorState != SensorState.DISCONNECTED && acceleratorSensorState != SensorState.DISCONNECTED);
            imuState.getSubIMUState()[0].setCalibrationProgress(calibrationProgress);
            imuState.getSubIMUState()[0].setCalibrationState(calibrationState);
        }

    }

    /**
     * Same steps as updateFirstImuState for IMU index 1, except that the calibration state is
     * always read from acc_gyro[1] whatever the flycVersion.
     */
    private void updateSecondImuState(IMUState imuState, int calibrationProgress) {
        SensorState gyroscopeSensorState = SensorState.find(ParamManager.read("g_config.fdi_sensor[1].gyr_stat_0").value.intValue());
        SensorState acceleratorSensorState = SensorState.find(ParamManager.read("g_config.fdi_sensor[1].acc_stat_0").value.intValue());
        byte calibrationCount = ParamManager.read("g_status.acc_gyro[1].cali_cnt_0").value.byteValue();
        if(calibrationProgress <= 0) {
            calibrationProgress = calibrationCount;
        }

        CalibrationState calibrationState = this.readImuCalibrationState("g_status.acc_gyro[1].state_0");
        ParamKeyBuilder paramKeyBuilder = new ParamKeyBuilder().component("FlightController").index(0).subComponent("Imu").subComponentIndex(1);
        notifyValueChange(gyroscopeSensorState, paramKeyBuilder.paramKey("IMUStateGyroscopeState").build());
        notifyValueChange(acceleratorSensorState, paramKeyBuilder.paramKey("IMUStateAcceleratorState").build());
        notifyValueChange(Integer.valueOf(calibrationProgress), paramKeyBuilder.paramKey("IMUStateCalibrationProgress").build());
        notifyValueChange(calibrationState, paramKeyBuilder.paramKey("IMUStateCalibrationState").build());
        if(imuState != null) {
            imuState.getSubIMUState()[1].setGyroscopeState(gyroscopeSensorState);
            imuState.getSubIMUState()[1].setAccelerometerState(acceleratorSensorState);
            imuState.getSubIMUState()[1].setIsConnected(gyroscopeSensorState != SensorState.DISCONNECTED && acceleratorSensorState != SensorState.DISCONNECTED);
            imuState.getSubIMUState()[1].setCalibrationProgress(calibrationProgress);
            imuState.getSubIMUState()[1].setCalibrationState(calibrationState);
        }

    }

    /**
     * Fetch path for flight controllers before version 16. The parameter list follows the sub-IMU
     * array length: three or more entries use threeImuParams, exactly two use twoImuParams, and a
     * null array uses oneImuParam with the single-IMU updater. On success the same stat object,
     * now filled in, is passed to the callback.
     */
    private void fetchImuState(final IMUState stat, final int progress, final CameraCallbacks.Callback callback) {
        DataFlycGetParams getParams = new DataFlycGetParams();
        if(stat.getSubIMUState() != null && stat.getSubIMUState().length > 1) {
            if(stat.getSubIMUState().length >= 3) {
                getParams.setInfos(this.threeImuParams).start(new DataCallback() {
                    public void onSuccess(Object o) {
                        FlightControllerAbstraction.this.updateFirstImuState(stat, progress);
                        FlightControllerAbstraction.this.updateSecondImuState(stat, progress);
                        FlightControllerAbstraction.this.updateThirdImuState(stat, progress);
                        CallbackUtils.onSuccess(callback, stat);
                    }

                    public void onFailure(MidwareError error) {
                        CallbackUtils.onFailure(callback, DJIError.getDJIError((MidwareError)error));
                    }
                });
            } else if(stat.getSubIMUState().length == 2) {
                getParams.setInfos(this.twoImuParams).start(new DataCallback() {
                    public void onSuccess(Object o) {
                        FlightControllerAbstraction.this.updateFirstImuState(stat, progress);
                        FlightControllerAbstraction.this.updateSecondImuState(stat, progress);
                        CallbackUtils.onSuccess(callback, stat);
                    }

                    public void onFailure(MidwareError error) {
                        CallbackUtils.onFailure(callback, DJIError.getDJIError((MidwareError)error));
                    }
                });
            }
        } else if(stat.getSubIMUState() == null) {
            getParams.setInfos(this.oneImuParam).start(new DataCallback() {
                public void onSuccess(Object o) {
                    FlightControllerAbstraction.this.updateSingleImuState(stat);
                    CallbackUtils.onSuccess(callback, stat);
                }

                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError((MidwareError)error));
                }
            });
        }

    }

    /**
     * Reads back the threshold for one warning level and reports the value held by the shared
     * DataFlycGetVoltageWarnning singleton as an Integer.
     */
    private void getVoltageWarning(DataFlycGetVoltageWarnning.WarnningLevel level, final Callback callback) {
        DataCallback dataCallback = new DataCallback() {
            public void onSuccess(Object o) {
                Integer value = DataFlycGetVoltageWarnning.getInstance().getValue();
                CallbackUtils.onSuccess(callback, value);
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError((MidwareError)error));
            }
        };
        DataFlycGetVoltageWarnning instance = DataFlycGetVoltageWarnning.getInstance();
        instance.setWarnningLevel(level);
        instance.start(dataCallback);
    }

    /**
     * Two firmware paths. From flycVersion 16 it first fetches need_cali_type_0: type 1 is kept,
     * any other value becomes 3, and that value overwrites every entry of the caller's values
     * array before all paramNames are written in one request. Example: a type of 2 with three IMUs
     * writes 3 to all three names. Older firmware ignores both arrays and sets start_flag_0 to 1.
     */
    private void startImuParamCalibration(final String[] paramNames, final Number[] values, final CameraCallbacks.Callback callback) {
        if(flycVersion >= 16) {
            (new DataFlycGetParams()).setInfos(new String[]{"g_status.all_gyr_acc.need_cali_type_0"}).start(new DataCallback() {
                public void onSuccess(Object o) {
                    DataFlycSetParams setParams = new DataFlycSetParams();
                    int calibrationType = ParamManager.read("g_status.all_gyr_acc.need_cali_type_0").value.intValue();
                    if(calibrationType != 1) {
                        calibrationType = 3;
                    }

                    for(int i = 0; i < values.length; ++i) {
                        values[i] = calibrationType;
                    }

                    setParams.setInfos(paramNames);
                    setParams.setValues(values);
                    setParams.start(new DataCallback() {
                        public void onSuccess(Object o) {
                            CallbackUtils.onSuccess(callback, null);
                        }

                        public void onFailure(MidwareError error) {
                            CallbackUtils.onFailure(callback, error);
                        }
                    });
                }

                public void onFailure(MidwareError error) {
                    if(callback != null) {
                        callback.onFailure(DJIFlightControllerError.getDJIError(error));
                    }

                }
            });
        } else {
            ParamInfo startFlag = ParamManager.read("imu_app_temp_cali.start_flag_0");
            (new DataFlycSetParams()).setParam(startFlag.name, Integer.valueOf(1)).start(new DataCallback() {
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }

                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(error));
                }
            });
        }

    }

    /**
     * True when the coordinate lies under 30 m from the recorded home point or from the aircraft.
     * Failing that, it is also accepted under 30 m from the phone's last best location, when
     * location permission is granted and a fix exists, or, for the three connection types listed,
     * from the remote controller's GPS position. Example: 25 m from the aircraft but 2 km from
     * home returns true.
     */
    private boolean isNearAircraftOrHome(LocationCoordinate2D coordinate) {
        Location location = new Location("Next Home Point");
        location.setLatitude(coordinate.getLatitude());
        location.setLongitude(coordinate.getLongitude());
        double distanceToHome = LocationUtils.gps2m(DataOsdGetPushHome.getInstance().getLatitude(), DataOsdGetPushHome.getInstance().getLongitude(), location.getLatitude(), location.getLongitude());
        double distanceToAircraft = LocationUtils.gps2m(location.getLatitude(), location.getLongitude(), DataOsdGetPushCommon.getInstance().getLatitude(), DataOsdGetPushCommon.getInstance().getLongitude());
        if(!(distanceToHome < 30.0D) && !(distanceToAircraft < 30.0D)) {
            if(LocationUtils.checkLocationPermission() && LocationUtils.getLastBestLocation() != null) {
                double distanceToDevice = LocationUtils.gps2m(location.getLatitude(), location.getLongitude(), LocationUtils.getLastBestLocation().getLatitude(), LocationUtils.getLastBestLocation().getLongitude());
                if(distanceToDevice < 30.0D) {
                    return true;
                }
            }

            if(ConnectionManager.getInstance().getConnectionType().equals(ConnectionType.N1) || ConnectionManager.getInstance().getConnectionType().equals(ConnectionType.BigBanana) || ConnectionManager.getInstance().getConnectionType().equals(ConnectionType.Orange)) {
                double distanceToRemote = LocationUtils.gps2m(location.getLatitude(), location.getLongitude(), DataRcGetPushGpsInfo.getInstance().getLatitude(), DataRcGetPushGpsInfo.getInstance().getLongitude());
                if(distanceToRemote < 30.0D) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * True for the three drone types for which the OSD push derives GPSSignalLevel from the
     * satellite count instead of the pushed level.
     */
    private boolean isNazaSeries() {
        DataOsdGetPushCommon.DroneType droneType = DataOsdGetPushCommon.getInstance().getDroneType();
        return droneType == DataOsdGetPushCommon.DroneType.A2 || droneType == DataOsdGetPushCommon.DroneType.WKM || droneType == DataOsdGetPushCommon.DroneType.NAZA;
    }

    /**
     * Maps a satellite count to a GPS level from 0 to 5: 0 or 50 and above give 0, 1 to 7 give 1,
     * 8 to 10 give count minus 6 (8 gives 2, 10 gives 4), and 11 to 49 give 5.
     */
    private int satelliteCountToLevel(int count) {
        if (count == 0 || count >= 50) return 0;
        if (count <= 7) return 1;
        if (count > 10) return 5;
        return count - 6;
    }

    /**
     * Compass calibration start and stop are plain function commands; progress and the result come
     * in later through the home push as CompassCalibrationStatus.
     */
    @ActionBinding(value = "CompassStartCalibration")
    public void startCompassCalibration(CameraCallbacks.Callback callback) {
        sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND.Calibration, callback);
    }

    @ActionBinding(value = "CompassStopCalibration")
    public void stopCompassCalibration(CameraCallbacks.Callback callback) {
        sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND.DropCalibration, callback);
    }

    /**
     * Getter pattern shared by several methods below: fetch one parameter, then read it through
     * ParamManager only after the fetch succeeds, and deliver the value boxed. A midware failure
     * is converted with DJIFlightControllerError.getDJIError.
     */
    @GetterBinding(value = "MaxFlightHeight")
    public void getMaxFlightHeight(final CameraCallbacks.Callback callback) {
        String[] params = new String[]{"g_config.flying_limit.max_height_0"};
        (new DataFlycGetParams()).setInfos(params).start(new DataCallback() {
            public void onSuccess(Object o) {
                ParamInfo info = ParamManager.read("g_config.flying_limit.max_height_0");
                float maxHeight = info.value.floatValue();
                CallbackUtils.onSuccess(callback, Float.valueOf(maxHeight));
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
            }
        });
    }

    @GetterBinding(value = "MaxFlightRadius")
    public void getMaxFlightRadius(final CameraCallbacks.Callback callback) {
        String[] params = new String[]{"g_config.flying_limit.max_radius_0"};
        (new DataFlycGetParams()).setInfos(params).start(new DataCallback() {
            public void onSuccess(Object o) {
                ParamInfo info = ParamManager.read("g_config.flying_limit.max_radius_0");
                float maxRadius = info.value.floatValue();
                CallbackUtils.onSuccess(callback, Float.valueOf(maxRadius));
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
            }
        });
    }

    /**
     * The parameter stores 1 for enabled; any other value, including 0, reports false.
     * setMaxFlightRadiusEnabled writes 1 or 0 the same way.
     */
    @GetterBinding(value = "MaxFlightRadiusEnabled")
    public void getMaxFlightRadiusEnabled(final CameraCallbacks.Callback callback) {
        String[] params = new String[]{"g_config.advanced_function.radius_limit_enabled_0"};
        (new DataFlycGetParams()).setInfos(params).start(new DataCallback() {
            public void onSuccess(Object o) {
                ParamInfo info = ParamManager.read("g_config.advanced_function.radius_limit_enabled_0");
                boolean enabled = info.value.intValue() == 1;
                CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
            }
        });
    }

    /**
     * Answers on the calling thread and does nothing when callback is null. It reports false while
     * the flight controller is in hotpoint, NaviGo or mission-follow state. Otherwise, if the last
     * waypoint mission push is more than 200 ms old it reports false at once. If it is newer, the
     * thread sleeps 200 ms and reports true only if a push arrived under 200 ms before the
     * recheck. Example: a push 50 ms ago with none during the sleep is 250 ms old, giving false.
     */
    @GetterBinding(value = "isVirtualStickControlModeAvailable")
    public void isVirtualStickAvailable(CameraCallbacks.Callback callback) {
        if(callback != null) {
            DataOsdGetPushCommon.FLYC_STATE flycState = DataOsdGetPushCommon.getInstance().getFlycState();
            if(flycState == DataOsdGetPushCommon.FLYC_STATE.GPS_HotPoint || flycState == DataOsdGetPushCommon.FLYC_STATE.NaviGo || flycState == DataOsdGetPushCommon.FLYC_STATE.NaviMissionFollow) {
                callback.onSuccess(Boolean.valueOf(false));
                return;
            }

            if(System.currentTimeMillis() - this.lastWaypointMissionTime > 200L) {
                callback.onSuccess(Boolean.valueOf(false));
            } else {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                boolean available = System.currentTimeMillis() - this.lastWaypointMissionTime < 200L;
                callback.onSuccess(Boolean.valueOf(available));
            }
        }

    }

    /**
     * The parameter is a disable flag, so 0 reports true (geo feature enabled) and any other value
     * false; setGeoFeatureInSimulatorEnabled writes the inverse.
     */
    @GetterBinding(value = "GeoFeatureInSimulatorEnabled")
    public void getGeoFeatureInSimulatorEnabled(final CameraCallbacks.Callback callback) {
        String[] params = new String[]{"g_config.airport_limit_cfg.cfg_sim_disable_limit_0"};
        (new DataFlycGetParams()).setInfos(params).start(new DataCallback() {
            public void onSuccess(Object o) {
                ParamInfo info = ParamManager.read("g_config.airport_limit_cfg.cfg_sim_disable_limit_0");
                boolean enabled = info.value.intValue() == 0;
                CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
            }
        });
    }

    /**
     * Sends ForceLanding; the raw response object goes to onSuccess and the midware error is
     * passed on unconverted.
     */
    @ActionBinding(value = "confirmLanding")
    public void confirmLanding(final CameraCallbacks.Callback callback) {
        DataFlycFunctionControl.getInstance().setCommand(DataFlycFunctionControl.FLYC_COMMAND.ForceLanding).start(new DataCallback() {
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, o);
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, error);
            }
        });
    }

    /**
     * Builds the RC switch table on the calling thread: for the model compared here, two positions
     * from channels 1 and 2; otherwise three from channels 0 to 2. The callback is called
     * directly, so it must not be null, and the ModelName key must hold a value.
     */
    @GetterBinding(value = "Mode")
    public void getFlightModes(CameraCallbacks.Callback callback) {
        int count;
        int offset;
        if (((Model) ExtensionUtil.getProductKeyValue("ModelName")).equals(Model.MAVIC_PRO)) {
            count = 2;
            offset = 1;
        } else {
            count = 3;
            offset = 0;
        }
        RCSwitchFlightMode[] modes = new RCSwitchFlightMode[count];
        for (int i = 0; i < count; i++) {
            modes[i] = channelToSwitchMode(RcModeChannelHelper.getInstance().getModeChannel(i + offset));
        }
        callback.onSuccess(modes);
    }

    /**
     * Converts the integer value of a named parameter with
     * CalibrationState.convertIMUCalibrationStatus. The parameter must already be in ParamManager
     * from an earlier fetch or push.
     */
    protected CalibrationState readImuCalibrationState(String statusSearch) {
        return CalibrationState.convertIMUCalibrationStatus(ParamManager.read(statusSearch).value.intValue());
    }

    /**
     * Accepts 15 to 500 inclusive; 10 or 600 fail with COMMON_PARAM_ILLEGAL before any request is
     * sent.
     */
    @CameraParamAnnotation(value = "MaxFlightRadius")
    public void setMaxFlightRadius(double radius, final CameraCallbacks.Callback callback) {
        if (radius < 15.0 || radius > 500.0) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataFlycSetParams setParams = new DataFlycSetParams();
        setParams.setInfos(new String[] { "g_config.flying_limit.max_radius_0" });
        setParams.setValues(Double.valueOf(radius));
        setParams.start(new DataCallback() {
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, null);
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
            }
        });
    }

    /**
     * Checks run in order: above 120 while NeedLimitFlightHeight is true fails with
     * COMMON_PARAM_ILLEGAL, below 20 fails as too low, and above 500 fails as too high. With the
     * limit on, 150 fails at the first check and 15 at the second. The key is unboxed, so it must
     * hold a value; onInitialize publishes false.
     */
    @CameraParamAnnotation(value = "GoHomeAltitude")
    public void setGoHomeAltitude(final float altitude, final CameraCallbacks.Callback callback) {
        boolean isNeedMaxFlightHeight = (Boolean) ExtensionUtil.getFlightControllerKeyValue("NeedLimitFlightHeight");
        DJILog.d("HeightLimit", "isNeedMaxFlightHeight" + isNeedMaxFlightHeight);
        if (altitude > MAX_GO_HOME_ALTITUDE_LIMIT && isNeedMaxFlightHeight) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (altitude < 20.0f) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.GO_HOME_ALTITUDE_TOO_LOW);
        } else if (altitude > 500.0f) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.GO_HOME_ALTITUDE_TOO_HIGH);
        } else {
            String[] params = new String[] { "g_config.go_home.fixed_go_home_altitude_0" };
            // The ParamInfo is taken before the refresh; inside the callback that object decides
            // through isCorrect whether the altitude is written, and a false answer gives
            // INVALID_PARAMETER.
            final ParamInfo info = ParamManager.read("g_config.go_home.fixed_go_home_altitude_0");
            DataFlycGetParams.getInstance().setInfos(params).start(new DataCallback() {
                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
                }

                public void onSuccess(Object o) {

                    if (info.isCorrect(altitude)) {
                        new DataFlycSetParams().setParam(info.name, Float.valueOf(altitude)).start(new DataCallback() {
                            public void onFailure(MidwareError error) {
                                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
                            }

                            public void onSuccess(Object o) {
                                CallbackUtils.onSuccess(callback, null);
                            }
                        });

                    } else {
                        CallbackUtils.onFailure(callback, DJIFlightControllerError.INVALID_PARAMETER);
                    }

                }
            });
        }
    }

    /**
     * Accepts 15 to 50 inclusive and writes it as the First warning level, which also sets the
     * go-home flag; 10 or 60 fail before any request is sent.
     */
    @CameraParamAnnotation(value = "GoHomeBatteryThreshold")
    public void setGoHomeBatteryThreshold(int percentage, Callback callback) {
        if (percentage > 50 || percentage < 15) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.COMMON_PARAM_ILLEGAL);
        } else {
            setVoltageWarning(percentage, DataFlycGetVoltageWarnning.WarnningLevel.First, callback);
        }
    }

    /**
     * UNKNOWN is rejected. Any other behavior is written as its value() into protect_action_0, and
     * a failure passes the midware error on unconverted.
     */
    @CameraParamAnnotation(value = "FlightFailSafeOperation")
    public void setFlightFailSafeOperation(ConnectionFailSafeBehavior behavior, final Callback callback) {
        if (behavior == ConnectionFailSafeBehavior.UNKNOWN) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            new DataFlycSetParams().setParam("g_config.fail_safe.protect_action_0", Integer.valueOf(behavior.value())).start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        }
    }

    /**
     * A null mode fails with MISSION_RESULT_FAILED. AIRCRAFT_HEADING goes through stopIoc, which
     * stops IOC and then leaves navigation mode. Any other mode enters navigation mode, then
     * starts IOC with the type found from orientationMode.value(). A nonzero result is mapped by
     * toMissionError, and a transport failure becomes MISSION_RESULT_FAILED.
     */
    @CameraParamAnnotation(value = "FlightOrientationMode")
    public void setFlightOrientationMode(final FlightOrientationMode orientationMode, final Callback callback) {
        if (orientationMode == null) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.MISSION_RESULT_FAILED);
            return;
        }
        if (orientationMode == FlightOrientationMode.AIRCRAFT_HEADING) {
            stopIoc(callback);
        } else {
            enterNavigationMode(new Callback() {
                @Override
                public void onSuccess(Object o) {
                    DataFlycStartIoc.getInstance().setMode(DataFlycStartIoc.IOCType.find(orientationMode.value())).start(new DataCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            int result = DataFlycStartIoc.getInstance().getResult();
                            if (result == 0) {
                                if (callback != null) {
                                    CallbackUtils.onSuccess(callback, null);
                                }
                            } else if (callback != null) {
                                CallbackUtils.onFailure(callback, toMissionError(result));
                            }
                        }

                        @Override
                        public void onFailure(MidwareError error) {
                            CallbackUtils.onFailure(callback, DJIFlightControllerError.MISSION_RESULT_FAILED);
                        }
                    });
                }

                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        }
    }

    /**
     * Latitude must lie in -90..90 and longitude in -180..180, otherwise INVALID_PARAMETER. The
     * point must also pass isNearAircraftOrHome, otherwise HOME_POINT_TOO_FAR, reported only when
     * the callback is non-null. Degrees are sent as radians (45 becomes about 0.785) with source
     * APP and flag 100.
     */
    @CameraParamAnnotation(value = "HomeLocation")
    public void setHomeLocation(LocationCoordinate2D location, final Callback callback) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (!(latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0)) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.INVALID_PARAMETER);
        } else if (isNearAircraftOrHome(location)) {
            double latitudeRadians = LocationUtils.DegreeToRadian(latitude);
            double longitudeRadians = LocationUtils.DegreeToRadian(longitude);
            DataFlycSetHomePoint.getInstance().setSource(DataFlycSetHomePoint.Source.APP).
                    setLocation(latitudeRadians, longitudeRadians).setFlag((byte) 100).start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                    // After success, HomePointAltitude is published as 0, and the home coordinates
                    // are taken from the home push singleton rather than from the requested
                    // location.
                    notifyValueChange(Integer.valueOf(0), buildKey("HomePointAltitude"));
                    notifyValueChange(Double.valueOf(DataOsdGetPushHome.getInstance().getLatitude()), buildKey("HomeLocationLatitude"));
                    notifyValueChange(Double.valueOf(DataOsdGetPushHome.getInstance().getLongitude()), buildKey("HomeLocationLongitude"));
                }

                @Override
                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        } else if (callback != null) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.HOME_POINT_TOO_FAR);
        }
    }

    /**
     * Shared helper for one-shot commands on the DataFlycFunctionControl singleton: success
     * reports null, and a failure is converted with DJIFlightControllerError.getDJIError.
     */
    protected void sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND command, final CameraCallbacks.Callback callback) {
        DataFlycFunctionControl.getInstance().setCommand(command).start(new DataCallback() {
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, null);
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError((MidwareError)error));
            }
        });
    }

    /**
     * Refreshes IMU keys from values already delivered by a params push, without a new fetch.
     * Progress -1 makes each IMU report its own calibration count. An imuCount outside 1 to 3 does
     * nothing, and the params argument is not read.
     */
    protected void refreshImuStates(DataFlycGetPushParamsByHash params) {
        switch (imuCount) {
            case 1:
                updateSingleImuState(null);
                return;
            case 2:
                updateFirstImuState(null, -1);
                updateSecondImuState(null, -1);
                return;
            case 3:
                updateFirstImuState(null, -1);
                updateSecondImuState(null, -1);
                updateThirdImuState(null, -1);
                return;
            default:
                return;
        }
    }

    /**
     * When a callback is given and isReadyToTakeOff is false, meaning the motors are on and the
     * aircraft is airborne, this fails with ALREADY_IN_THE_AIR. In all other cases it sends
     * AUTO_FLY.
     */
    @ActionBinding(value = "TakeOff")
    public void takeOff(final CameraCallbacks.Callback callback) {
        if (!this.isReadyToTakeOff() && callback != null) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.ALREADY_IN_THE_AIR);
        } else {
            DataFlycFunctionControl.getInstance().setCommand(DataFlycFunctionControl.FLYC_COMMAND.AUTO_FLY).start(new DataCallback() {
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }

                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError((MidwareError) error));
                }
            });
        }
    }

    /**
     * Reports COMMON_UNSUPPORTED for every call; the IMU index is not read.
     */
    @ActionBinding(value = "StartIMUCalibrationWithID")
    public void startImuCalibrationWithId(CameraCallbacks.Callback callback, int i) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);

    }

    /**
     * Simulator session states. startSimulator moves Connected or Stopped to Starting. A heartbeat
     * or main-controller return push moves Starting to ResponseReceived. A home push in simulation
     * mode moves it to Running. stopSimulator moves Running to Stopping, and a home push outside
     * simulation then sets Stopped.
     */
    private enum ConnectionState {
        Disconnected,
        Connected,
        Starting,
        ResponseReceived,
        Running,
        Stopping,
        Stopped
    }
    /**
     * Latest simulation-mode flag from the home push, republished as IsSimulatorStarted.
     */
    private boolean simulatorStarted = false;
    private ConnectionState connectionState = ConnectionState.Disconnected;
    /**
     * Handler on the background looper that runs the 10-second start timeout; stopSimulator clears
     * every pending message on it.
     */
    private Handler handler = new Handler(BackgroundLooper.getLooper());
    /**
     * Start parameters kept for the main-controller return push, which builds the simulator
     * settings from them, so startSimulator must set them before any such push arrives.
     */
    private InitializationData simulatorInitData;
    private boolean simulatorFlag = false;
    private SdkCallbackManager sdkCallbackManager = SdkCallbackManager.getInstance();

    /**
     * Runs once per second on simulatorTimer and sends a heartbeat packet with flag 0 only while
     * the state is Starting, ResponseReceived or Running; replies are ignored. In any other state
     * a tick does nothing until the timer is cancelled.
     */
    private class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            if(FlightControllerAbstraction.this.connectionState == FlightControllerAbstraction.ConnectionState.Running
                    || FlightControllerAbstraction.this.connectionState == FlightControllerAbstraction.ConnectionState.Starting
                    || FlightControllerAbstraction.this.connectionState == FlightControllerAbstraction.ConnectionState.ResponseReceived) {
                DataSimulatorGetPushConnectHeartPacket.getInstance().setFlag(0).start(new DataCallback() {
                    public void onSuccess(Object o) {
                    }

                    public void onFailure(MidwareError error) {
                    }
                });
            }

        }
    }

    /**
     * Starts only from Connected or Stopped and needs initData with a valid GPS coordinate, an
     * update frequency of 2 to 150 and 0 to 20 satellites. It sets Starting, sends the start
     * command with flag 1 without a reply callback, and sends a heartbeat at once and then every
     * 1000 ms.
     */
    @ActionBinding(value = "StartSimulator")
    public void startSimulator(final CameraCallbacks.Callback callback, InitializationData initData) {
        DJILog.d("StartSimulator","click" );
        if(this.connectionState != ConnectionState.Connected && this.connectionState != ConnectionState.Stopped) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if(initData != null && LocationUtils.checkValidGPSCoordinate(initData.getLocation().getLatitude(), initData.getLocation().getLongitude()) && initData.getUpdateFrequency() <= 150 && initData.getUpdateFrequency() >= 2 && initData.getSatelliteCount() >= 0 && initData.getSatelliteCount() <= 20) {
            this.connectionState = ConnectionState.Starting;
            DataFlycStartSimulator.getInstance().setFlag(1).start(null);
            this.simulatorTimer = new Timer();
            this.simulatorTimer.schedule(new FlightControllerAbstraction.HeartbeatTask(), 0L, 1000L);
            this.simulatorInitData = initData;
            // The result is settled 10 s later: success if a response arrived or the state reached
            // Running; otherwise the timer is cancelled, the state becomes Stopped and TIMEOUT is
            // reported. Success therefore always waits the full 10 s, and if stopSimulator clears
            // the handler first, the callback is never called.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    if (connectionState != ConnectionState.ResponseReceived && connectionState != ConnectionState.Running) {
                        if (simulatorTimer != null) {
                            simulatorTimer.cancel();
                            simulatorTimer = null;
                        }
                        connectionState = ConnectionState.Stopped;
                        CallbackUtils.onFailure(callback, MidwareError.TIMEOUT);
                    } else {
                        CallbackUtils.onSuccess(callback, null);
                    }

                }
            }, 10000L);
        } else {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        }

    }

    /**
     * Ranges depend on the chosen modes, all bounds inclusive: vertical velocity -4 to 4, vertical
     * position 0 to 500, roll and pitch angle -30 to 30, roll and pitch velocity -15 to 15, yaw
     * angle -180 to 180, yaw angular velocity -100 to 100. Example: a vertical velocity of 4.0
     * passes and 4.1 fails. Modes not listed here are not range-checked.
     */
    @ActionBinding(value = "SendVirtualStickFlightControlData")
    public void sendVirtualStickControlData(Callback callback, FlightControlData data, VerticalControlMode verticalMode, RollPitchControlMode rollPitchMode, YawControlMode yawMode, FlightCoordinateSystem coordinateSystem, boolean airborneFlag) {
        DataFlycJoystick instance = DataFlycJoystick.getInstance();
        if (verticalMode.equals(VerticalControlMode.VELOCITY) && (data.getVerticalThrottle() < -4.0f || data.getVerticalThrottle() > 4.0f)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (verticalMode.equals(VerticalControlMode.POSITION) && (data.getVerticalThrottle() < 0.0f || data.getVerticalThrottle() > 500.0f)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (rollPitchMode.equals(RollPitchControlMode.ANGLE) && (data.getPitch() < -30.0f || data.getPitch() > 30.0f || data.getRoll() < -30.0f || data.getRoll() > 30.0f)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (rollPitchMode.equals(RollPitchControlMode.VELOCITY) && (data.getPitch() < -15.0f || data.getPitch() > 15.0f || data.getRoll() < -15.0f || data.getRoll() > 15.0f)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (yawMode.equals(YawControlMode.ANGLE) && (data.getYaw() < -180.0f || data.getYaw() > 180.0f)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (yawMode.equals(YawControlMode.ANGULAR_VELOCITY) && (data.getYaw() < -100.0f || data.getYaw() > 100.0f)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            // The adjusted copy and the packed flag go to the shared joystick singleton. Success
            // is reported right after start(), without waiting for any reply.
            FlightControlData adjustedData = adjustControlData(data);
            instance.setFlag(buildControlFlag(verticalMode, rollPitchMode, yawMode, coordinateSystem, airborneFlag));
            instance.setYaw(adjustedData.getYaw());
            instance.setPitch(adjustedData.getPitch());
            instance.setRoll(adjustedData.getRoll());
            instance.setThrottle(adjustedData.getVerticalThrottle()).start();
            CallbackUtils.onSuccess(callback, null);
        }
    }

    /**
     * Needs the IsOnBoardSDKAvailable key to be true (setDefaultParams publishes false) and a
     * payload of 1 to 100 bytes; null, empty or 101 bytes fail with COMMON_PARAM_ILLEGAL.
     */
    @ActionBinding(value = "SendDataToOnboardSDKDevice")
    public void sendOnboardSdkData(final Callback callback, byte[] data) {
        if (!ExtensionUtil.toBoolean(ExtensionUtil.getFlightControllerKeyValue("IsOnBoardSDKAvailable"))) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else if (data != null && data.length != 0 && data.length <= 100) {
            DataFlycSendOnboardSdkData.getInstance().setData(data).start(new DataCallback() {
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }

                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        }
    }

    /**
     * Enabling enters navigation mode, then sets the follow altitude to 10; a nonzero result fails
     * with NOT_SUPPORT_CURRENT_STATE. Disabling only sends the exit command and leaves navigation
     * mode as it is.
     */
    @CameraParamAnnotation(value = "TerrainFollowModeEnabled")
    public void setTerrainFollowModeEnabled(Boolean enabled, final Callback callback) {
        if (enabled) {
            enterNavigationMode(new Callback() {
                @Override
                public void onSuccess(Object o) {
                    DataFlycSetTerrainFollowAltitude.getInstance().setAltitude(10.0f).start(new DataCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            DJILog.d(LOG_TAG, "return result: " + DataFlycSetTerrainFollowAltitude.getInstance().getResult());
                            if (DataFlycSetTerrainFollowAltitude.getInstance().getResult() == 0) {
                                CallbackUtils.onSuccess(callback, o);
                            } else {
                                CallbackUtils.onFailure(callback, MidwareError.NOT_SUPPORT_CURRENT_STATE);
                            }
                        }

                        @Override
                        public void onFailure(MidwareError error) {
                            CallbackUtils.onFailure(callback, error);
                        }
                    });
                }

                @Override
                public void onFailure(DJIError error) {
                    DJILog.d(LOG_TAG, "enterNavigationMode failed");
                    CallbackUtils.onFailure(callback, error);
                }
            });
        } else {
            DataFlycExitTerrainFollow.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, o);
                }

                @Override
                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        }
    }

    /**
     * Start up
     */
    @Override
    public void onInitialize(String key, int index,  StoreConfig store, final InitListener callback) {
        // Order matters. EventBus registration happens once. NeedLimitFlightHeight is seeded with
        // false before the altitude and height setters can read it. Cached pushes are replayed and
        // defaults published. Then imuCount is taken from the store when a value exists, otherwise
        // it stays 3, and last the parameter loaders are obtained.
        super.onInitialize(key, index, store, callback);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        notifyValueChange(Boolean.valueOf(false), buildKey("NeedLimitFlightHeight"));
        replayCachedEvents();
        setDefaultParams();
        DJISDKCacheParamValue value = store.getValue(KeyHelper.getFlightControllerKey("ImuCount"));
        if (value != null && value.getData() != null) {
            this.imuCount = (Integer) value.getData();
        }

        paramReader = ParamGroupLoader.getInstance();
        paramWriter = ParamValueLoader.getInstance();

    }

    @CameraParamAnnotation(value = "AircraftName")
    public void setAircraftName(String name, Callback callback) {
    }

    /**
     * Writes 1 to the forearm lamp parameter when enabled and 0 when not; getLedsEnabled reads 1
     * back as true.
     */
    @CameraParamAnnotation(value = "LEDsEnabled")
    public void setLedsEnabled(boolean enabled, final Callback callback) {
        DataFlycSetParams setParams = new DataFlycSetParams();
        setParams.setInfos(new String[]{"g_config.misc_cfg.forearm_lamp_ctrl_0"});
        setParams.setValues(Integer.valueOf((!enabled) ? 0 : 1));
        setParams.start(new DataCallback() {
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, null);
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError((MidwareError)error));
            }
        });
    }

    /**
     * Picks the fetchSerialNumber path: true queries the flight controller version first, false
     * reuses the version held by the active-status singleton.
     */
    protected abstract boolean isActiveStatusSupported();

    /**
     * Capability defaults published during onInitialize; a subclass can override this to publish
     * its own values. ImuCount is published as 1 here, while the imuCount field keeps its own
     * value until onInitialize reads the store.
     */
    protected void setDefaultParams() {
        notifyValueChange(Boolean.valueOf(false), buildKey("IsLandingGearMovable"));
        notifyValueChange(Boolean.valueOf(false), buildKey("IsOnBoardSDKAvailable"));
        notifyValueChange(Boolean.valueOf(false), buildKey("RtkSupported"));
        notifyValueChange(Integer.valueOf(1), buildKey("ImuCount"));
        notifyValueChange(Boolean.valueOf(false), buildKey("IntelligentFlightAssistantSupported"));
        notifyValueChange(Boolean.valueOf(true), buildKey("Connection"));
    }

    @Override
    protected void registerEventClasses() {
        registerKeys(FlightControllerKeys.class, this.getClass());
    }

    /**
     * Max flight height
     */
    @CameraParamAnnotation(value = "MaxFlightHeight")
    public void setMaxFlightHeight(float height, final Callback callback) {
        // Same two-stage check as setGoHomeAltitude: above 120 fails while NeedLimitFlightHeight
        // is true, then anything outside 20 to 500 fails. Example: 130 passes with the limit off
        // and fails with it on.
        boolean isNeedMaxFlightHeight = (Boolean) ExtensionUtil.getFlightControllerKeyValue("NeedLimitFlightHeight");
        if (height > MAX_GO_HOME_ALTITUDE_LIMIT && isNeedMaxFlightHeight) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (height < 20.0f || height > 500.0f) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            DataFlycSetParams setParams = new DataFlycSetParams();
            setParams.setInfos(new String[] { "g_config.flying_limit.max_height_0" });
            setParams.setValues(Float.valueOf(height));
            setParams.start(new DataCallback() {
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }

                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
                }
            });
        }
    }

    /**
     * Accepts from 10 up to the current GoHomeBatteryThreshold key value, inclusive, and writes it
     * as the Second level, which sets the land flag. Example: with a go-home threshold of 30, 25
     * passes while 9 or 35 fail.
     */
    @CameraParamAnnotation(value = "LandImmediatelyBatteryThreshold")
    public void setLandImmediatelyBatteryThreshold(int percent, Callback callback) {

        int goHomePercentage = ExtensionUtil.toInt(ExtensionUtil.getFlightControllerKeyValue("GoHomeBatteryThreshold"));
        if (percent >= 10 && percent <= goHomePercentage) {
            setVoltageWarning(percent, DataFlycGetVoltageWarnning.WarnningLevel.Second, callback);
        } else {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        }
    }

    @ActionBinding(value = "AutoLanding")
    public void autoLanding(CameraCallbacks.Callback callback) {
        sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND.AUTO_LANDING, callback);
    }

    /**
     * Enabling goes through enterNavigationMode, which turns on multi-mode first; disabling only
     * closes the ground station.
     */
    @CameraParamAnnotation(value = "NavigationModeEnabled")
    public void setNavigationModeEnabled(boolean enabled, Callback callback) {
        if (enabled) {
            enterNavigationMode(callback);
        } else {
            exitNavigationMode(callback);
        }
    }

    @ActionBinding(value = "CancelAutoLanding")
    public void cancelAutoLanding(CameraCallbacks.Callback callback) {
        sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND.DropLanding, callback);
    }

    /**
     * Virtual stick mode uses the same navigation switch; the home push publishes both keys from
     * one navigation flag.
     */
    @CameraParamAnnotation(value = "VirtualStickControlModeEnabled")
    public void setVirtualStickControlModeEnabled(boolean enabled, Callback callback) {
        setNavigationModeEnabled(enabled, callback);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further pushes, one of which could create a new heartbeat
        // timer while the state is Running, before the timer is cancelled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.simulatorTimer != null) {
            this.simulatorTimer.cancel();
            this.simulatorTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Turn on motor
     */
    @ActionBinding(value = "TurnOnMotors")
    public void turnOnMotors(CameraCallbacks.Callback callback) {
        // A null firmware version, or one not lexicographically above "03.01", fails with
        // COMMAND_NOT_SUPPORTED_BY_FIRMWARE before anything is sent.
        if (FirmwareInfo.getInstance().getFlightControllerFirmwareVersion() == null
                || FirmwareInfo.getInstance().getFlightControllerFirmwareVersion().compareTo(MIN_FIRMWARE_VERSION) <= 0) {
            CallbackUtils.onFailure(callback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
        } else {
            sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND.START_MOTOR, callback);
        }
    }

    /**
     * Enable or disable radius limit.
     */
    @CameraParamAnnotation(value = "MaxFlightRadiusEnabled")
    public void setMaxFlightRadiusEnabled(boolean enabled, final Callback callback) {
        DataFlycSetParams setParams = new DataFlycSetParams();
        setParams.setInfos(new String[] { "g_config.advanced_function.radius_limit_enabled_0" });
        setParams.setValues(Integer.valueOf((!enabled) ? 0 : 1));
        setParams.start(new DataCallback() {
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, null);
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
            }
        });
    }

    /**
     * Turn off motor
     */
    @ActionBinding(value = "TurnOffMotors")
    public void turnOffMotors(CameraCallbacks.Callback callback) {
        // A groundOrSky value of 2 is the same test the OSD push publishes as IsFlying, so motors
        // can be stopped only while that key would be false.
        if (DataOsdGetPushCommon.getInstance().groundOrSky() == 2) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.CANNOT_TURN_OFF_MOTORS_WHILE_AIRCRAFT_FLYING);
        } else {
            sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND.STOP_MOTOR, callback);
        }
    }

    @CameraParamAnnotation(value = "GeoFeatureInSimulatorEnabled")
    public void setGeoFeatureInSimulatorEnabled(boolean enabled, final Callback callback) {
        DataFlycSetParams setParams = new DataFlycSetParams();
        setParams.setInfos(new String[] { "g_config.airport_limit_cfg.cfg_sim_disable_limit_0" });
        // The parameter is a disable flag, so enabled writes 0 and disabled writes 1.
        setParams.setValues(Integer.valueOf(enabled ? 0 : 1));
        setParams.start(new DataCallback() {
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, null);
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
            }
        });
    }

    /**
     * go to home state
     */
    @ActionBinding(value = "GoHome")
    public void goHome(CameraCallbacks.Callback callback) {
        sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND.GOHOME, callback);
    }

    /**
     * Opening enters navigation mode and then starts IOC with the tripod type; the result code is
     * not checked and the raw response is passed on. Closing only stops IOC and leaves navigation
     * mode as it is.
     */
    @CameraParamAnnotation(value = "Tripod")
    public void setTripodMode(boolean openIt, final Callback callback) {
        if (openIt) {
            enterNavigationMode(new Callback() {
                @Override
                public void onSuccess(Object o) {
                    DataFlycStartIoc.getInstance().setMode(DataFlycStartIoc.IOCType.IOCTripod).start(new DataCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            CallbackUtils.onSuccess(callback, o);
                        }

                        @Override
                        public void onFailure(MidwareError error) {
                            CallbackUtils.onFailure(callback, error);

                        }
                    });
                }

                @Override
                public void onFailure(DJIError error) {
                    DJILog.d(LOG_TAG, "enterNavigationMode failed");
                    CallbackUtils.onFailure(callback, error);
                }
            });
        } else {
            DataFlycStopIoc.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, o);
                }

                @Override
                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        }
    }

    @ActionBinding(value = "CancelGoHome")
    public void cancelGoHome(CameraCallbacks.Callback callback) {
        sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND.DropGohome, callback);
    }

    /**
     * Feeds the current push singletons through the handlers so keys get values without waiting
     * for new pushes. OSD common and home are replayed only once OSD data has arrived, and the
     * home handler then runs a second time below. Handlers that check getRecDataLen skip
     * singletons that hold no data.
     */
    protected void replayCachedEvents() {
        if (DataOsdGetPushCommon.getInstance().isGetted()) {
            onEventBackgroundThread(DataOsdGetPushCommon.getInstance());
            onEventBackgroundThread(DataOsdGetPushHome.getInstance());
        }
        onEventBackgroundThread(DataFlycGetPushAvoid.getInstance());
        onEventBackgroundThread(DataSimulatorGetPushConnectHeartPacket.getInstance());
        onEventBackgroundThread(DataFlycGetPushParamsByHash.getInstance());
        onEventBackgroundThread(DataOsdGetPushHome.getInstance());
        onEventBackgroundThread(DataFlycGetPushSmartBattery.getInstance());
        onEventBackgroundThread(DataEyeGetPushException.getInstance());
    }

    /**
     * stop the simulator
     */
    @ActionBinding(value = "StopSimulator")
    public void stopSimulator(CameraCallbacks.Callback callback) {
        // Only a Running session can be stopped: Disconnected fails with COMMON_DISCONNECTED and
        // any other state with COMMON_EXECUTION_FAILED.
        if(this.connectionState == ConnectionState.Disconnected) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_DISCONNECTED);
        } else if(this.connectionState != ConnectionState.Running) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        } else {
            // Clears every pending handler message, including a start timeout still waiting, so
            // that startSimulator's callback is never called.
            this.handler.removeCallbacksAndMessages(null);
            this.connectionState = ConnectionState.Stopping;
            if(this.simulatorTimer != null) {
                this.simulatorTimer.purge();
                // The timer is cancelled but the field keeps its reference; the home push clears
                // it once the state reaches Stopped.
                this.simulatorTimer.cancel();
            }

            // The stop command is sent without reply handling and success is reported at once; the
            // state stays Stopping until a home push shows simulation off.
            DataFlycSimulatorParams.getInstance().prepareStop().start(new DataCallback() {
                public void onSuccess(Object o) {
                }

                public void onFailure(MidwareError error) {
                }
            });
            CallbackUtils.onSuccess(callback, null);
        }
    }

    /**
     * Joins allSensorParams with the per-IMU names: 6 + 13 = 19 names for three or more IMUs, 6 +
     * 9 = 15 for two, and 6 + 2 = 8 for any other count, including 0.
     */
    private String[] buildImuParamList() {
        String[] paramList;
        if(this.imuCount >= 3) {
            paramList = new String[this.allSensorParams.length + this.threeImuParams.length];
            System.arraycopy(this.allSensorParams, 0, paramList, 0, this.allSensorParams.length);
            System.arraycopy(this.threeImuParams, 0, paramList, this.allSensorParams.length, this.threeImuParams.length);
        } else if(this.imuCount == 2) {
            paramList = new String[this.allSensorParams.length + this.twoImuParams.length];
            System.arraycopy(this.allSensorParams, 0, paramList, 0, this.allSensorParams.length);
            System.arraycopy(this.twoImuParams, 0, paramList, this.allSensorParams.length, this.twoImuParams.length);
        } else {
            paramList = new String[this.allSensorParams.length + this.oneImuParam.length];
            System.arraycopy(this.allSensorParams, 0, paramList, 0, this.allSensorParams.length);
            System.arraycopy(this.oneImuParam, 0, paramList, this.allSensorParams.length, this.oneImuParam.length);
        }

        return paramList;
    }

    /**
     * get the state of IMU
     */
    @GetterBinding(value = "IMUState")
    public void getImuState(final CameraCallbacks.Callback callback) {
        // From flycVersion 16 one fetch of the combined list fills a new IMUState sized by
        // imuCount, marked multi-side, with the overall calibration state and count, then each IMU
        // and the side masks. Older versions go through fetchImuState with progress -1.
        if(flycVersion >= 16) {
            (new DataFlycGetParams()).setInfos(buildImuParamList()).start(new DataCallback() {

                public void onSuccess(Object o) {
                    IMUState imuState = new IMUState(imuCount);
                    imuState.setMultiSideCalibrationType(true);
                    imuState.setCalibrationState(readImuCalibrationState("g_status.all_gyr_acc.cali_state_0"));
                    int calibrationProgress = ParamManager.valueOf("g_status.all_gyr_acc.cali_cnt_0").intValue();
                    imuState.setCalibrationProgress(calibrationProgress);
                    if(imuCount >= 3) {
                        updateFirstImuState(imuState, calibrationProgress);
                        updateSecondImuState(imuState, calibrationProgress);
                        updateThirdImuState(imuState, calibrationProgress);
                    } else if(imuCount == 2) {
                        updateFirstImuState(imuState, calibrationProgress);
                        updateSecondImuState(imuState, calibrationProgress);
                    } else if(imuCount == 1) {
                        updateSingleImuState(imuState);
                    }

                    // Both values are side bitmasks where bit n stands for orientation n. A
                    // required mask of 5 (binary 101) marks sides 0 and 2 as needing calibration
                    // and adds them to the to-calibrate list.
                    byte sampleSideParamValue = ParamManager.read("g_status.all_gyr_acc.msc_sampled_side_0").value.byteValue();
                    byte requiredSideParamValue = ParamManager.read("g_config.gyr_acc_cfg.msc_require_side_0").value.byteValue();

                    byte sideBit;
                    for(int side = 0; side < imuState.getNeedCalibrationSide().length; ++side) {
                        sideBit = (byte)((byte)(1 << side) & requiredSideParamValue);
                        imuState.getNeedCalibrationSide()[side] = sideBit != 0;
                        if(sideBit != 0) {
                            imuState.getMultipleOrientationCalibrationHint().getOrientationsToCalibrate().add(CalibrationOrientation.find(side));
                        } else if(imuState.getMultipleOrientationCalibrationHint().getOrientationsToCalibrate().contains(CalibrationOrientation.find(side))) {
                            imuState.getMultipleOrientationCalibrationHint().getOrientationsToCalibrate().remove(CalibrationOrientation.find(side));
                        }
                    }

                    // A sampled side is marked finished, added to the calibrated list and removed
                    // from the to-calibrate list. Because this loop runs after the required one, a
                    // side both required and sampled ends up only in the calibrated list.
                    for(int side = 0; side < imuState.getFinishCalibrationSide().length; ++side) {
                        sideBit = (byte)((byte)(1 << side) & sampleSideParamValue);
                        imuState.getFinishCalibrationSide()[side] = sideBit != 0;
                        if(sideBit != 0) {
                            imuState.getMultipleOrientationCalibrationHint().getOrientationsCalibrated().add(CalibrationOrientation.find(side));
                            if(imuState.getMultipleOrientationCalibrationHint().getOrientationsToCalibrate().contains(CalibrationOrientation.find(side))) {
                                imuState.getMultipleOrientationCalibrationHint().getOrientationsToCalibrate().remove(CalibrationOrientation.find(side));
                            }
                        } else if(imuState.getMultipleOrientationCalibrationHint().getOrientationsCalibrated().contains(CalibrationOrientation.find(side))) {
                            imuState.getMultipleOrientationCalibrationHint().getOrientationsCalibrated().remove(CalibrationOrientation.find(side));
                        }
                    }

                    CallbackUtils.onSuccess(callback, imuState);
                }

                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError((MidwareError)error));
                }
            });
        } else {
            IMUState imuState = new IMUState(this.imuCount);
            imuState.setMultiSideCalibrationType(false);
            this.fetchImuState(imuState, -1, callback);
        }

    }

    /**
     * False only when the motors are up and groundOrSky is 2; motors up on the ground or motors
     * off in any state count as ready.
     */
    public boolean isReadyToTakeOff() {
        return !DataOsdGetPushCommon.getInstance().isMotorUp() || DataOsdGetPushCommon.getInstance().groundOrSky() != 2;
    }

    /**
     * Get firmware version
     */
    @GetterBinding(value = "FirmwareVersion")
    public void getFirmwareVersion(final CameraCallbacks.Callback callback) {
        // Version request aimed at the flight controller; the firmware version is formatted with
        // "." as the separator, and a null callback is skipped on both outcomes.
        final DataCommonGetVersion version = new DataCommonGetVersion();
        version.setDeviceType(DeviceType.FLYC);
        version.start(new DataCallback() {
            public void onSuccess(Object o) {
                String firmwareVersion = version.getFirmVer(".");
                if (callback != null) {
                    callback.onSuccess(firmwareVersion);
                }

            }

            public void onFailure(MidwareError error) {
                if (callback != null) {
                    callback.onFailure(DJIFlightControllerError.getDJIError(error));
                }

            }
        });
    }

    /**
     * Get Serial Number
     */
    @GetterBinding(value = "SerialNumber")
    public void getSerialNumber(Callback callback) {
        // Type 0 asks formatSerialNumber for the serial number and type 2, in
        // getFullSerialNumberHash, for the hash form; both go through fetchSerialNumber.
        fetchSerialNumber(callback, 0);
    }

    @GetterBinding(value = "FullSerialNumberHash")
    public void getFullSerialNumberHash(Callback callback) {
        fetchSerialNumber(callback, 2);
    }

    /**
     * set home location use current aircraft
     */
    @ActionBinding(value = "HomeLocationUsingCurrentAircraftLocation")
    public void setHomeLocationToAircraft(final CameraCallbacks.Callback callback) {
        // A GPS level below 4 fails with GPS_SIGNAL_WEAK, reported only when the callback is
        // non-null. On success the aircraft's own values are published as home: HomePointAltitude
        // is height / 10, so 253 becomes 25.3.
        if (DataOsdGetPushCommon.getInstance().getGpsLevel() < 4) {
            if (callback != null) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.GPS_SIGNAL_WEAK);
            }
        } else {
            DataFlycSetHomePoint.getInstance().setSource(DataFlycSetHomePoint.Source.AIRCRAFT).start(new DataCallback() {
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                    notifyValueChange(Float.valueOf(DataOsdGetPushCommon.getInstance().getHeight() / 10.0f), buildKey("HomePointAltitude"));
                    notifyValueChange(Double.valueOf(DataOsdGetPushCommon.getInstance().getLatitude()), buildKey("HomeLocationLatitude"));
                    notifyValueChange(Double.valueOf(DataOsdGetPushCommon.getInstance().getLongitude()), buildKey("HomeLocationLongitude"));
                }

                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        }
    }

    @GetterBinding(value = "InternalSerialNumber")
    public void getInternalSerialNumber(final Callback callback) {
        // Nothing is sent when the callback is null. A new active-status request reuses the
        // version held by the shared singleton and delivers the unformatted SN; a failure passes
        // the midware error on unconverted.
        if (callback != null) {
            final DataFlycActiveStatus dataFlycActiveStatus = new DataFlycActiveStatus();
            dataFlycActiveStatus.setVersion(DataFlycActiveStatus.getInstance().getVersion()).
                    setType(DataOperateType.Type.GET).start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    String sn = dataFlycActiveStatus.getSN();
                    CallbackUtils.onSuccess(callback, sn);
                }

                @Override
                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        }
    }

    /**
     * INSIDE sets NeedLimitFlightHeight to true and any other state, including null, sets it
     * false; the altitude and height setters read that key for their 120 limit.
     */
    public void onEventBackgroundThread(DJIFlyForbidController.AirportWarningAreaTakeoffState state) {
        if (DJIFlyForbidController.AirportWarningAreaTakeoffState.INSIDE == state) {
            notifyValueChange(Boolean.valueOf(true), buildKey("NeedLimitFlightHeight"));
            DJILog.d("HeightLimit", "INSIDE warning area");
        } else {
            DJILog.d("HeightLimit", "NOT INSIDE warning area");
            notifyValueChange(Boolean.valueOf(false), buildKey("NeedLimitFlightHeight"));
        }
    }

    /**
     * Publishes the advanced go-home flag with its mapped state, or false with NONE, and the
     * precise-landing flag from the same push.
     */
    public void onEventBackgroundThread(DataEyeGetPushException exception) {
        if (exception.isInAdvanceHoming()) {
            notifyValueChange(Boolean.valueOf(true), buildKey("FlightControllerIsInAdvancedGoHome"));
            notifyValueChange(AdvancedGoHomeState.find(exception.getAdvanceGoHomeState().value()), buildKey("AdvancedGoHomeState"));
        } else {
            notifyValueChange(Boolean.valueOf(false), buildKey("FlightControllerIsInAdvancedGoHome"));
            notifyValueChange(AdvancedGoHomeState.NONE, buildKey("AdvancedGoHomeState"));
        }
        if (exception.isInPreciseLanding()) {
            notifyValueChange(Boolean.valueOf(true), buildKey("IsInPreciseLanding"));
        } else {
            notifyValueChange(Boolean.valueOf(false), buildKey("IsInPreciseLanding"));
        }
    }

    /**
     * Publishes the visual sensor enabled flag and the visual sensor working flag, the latter
     * under the IswaypointProtocol key.
     */
    public void onEventBackgroundThread(DataFlycGetPushAvoid avoid) {
        notifyValueChange(Boolean.valueOf(avoid.isVisualSensorEnable()), buildKey("IsVisionSensorEnable"));
        notifyValueChange(Boolean.valueOf(avoid.isVisualSensorWork()), buildKey("IswaypointProtocol"));
    }

    public void onEventBackgroundThread(DataFlycGetPushParamsByHash params) {
        this.refreshImuStates(params);
    }

    /**
     * Pushes with no received data are ignored. The go-home flag is true for any status value
     * above 0. TimeNeededToGoHome takes the landing time while the flight controller is
     * auto-landing and the go-home time otherwise.
     */
    public void onEventBackgroundThread(DataFlycGetPushSmartBattery battery) {
        if(battery.getRecDataLen() != 0) {
            notifyValueChange(Boolean.valueOf(battery.getGoHomeStatus().value() > 0), buildKey("AircraftShouldGoHome"));
            notifyValueChange(Integer.valueOf(battery.getGoHomeBattery()), buildKey("BatteryPercentageNeededToGoHome"));
            notifyValueChange(Boolean.valueOf(battery.getGoHomeStatus().value() > 0), buildKey("AircraftShouldGoHome"));
            notifyValueChange(Float.valueOf(battery.getSafeFlyRadius()), buildKey("MaxRadiusAircraftCanFlyAndGoHome"));
            notifyValueChange(Integer.valueOf(battery.getUsefulTime()), buildKey("RemainingFlightTime"));
            if(DataOsdGetPushCommon.getInstance().getFlycState().equals(DataOsdGetPushCommon.FLYC_STATE.AutoLanding)) {
                notifyValueChange(Integer.valueOf(battery.getLandTime()), buildKey("TimeNeededToGoHome"));
            } else {
                notifyValueChange(Integer.valueOf(battery.getGoHomeTime()), buildKey("TimeNeededToGoHome"));
            }

            notifyValueChange(Integer.valueOf(battery.getLandTime()), buildKey("TimeNeededToLandFromCurrentHeight"));
            notifyValueChangeByName(Integer.valueOf(battery.getLowWarning()), "GoHomeBatteryThreshold");
            notifyValueChangeByName(Integer.valueOf(battery.getSeriousLowWarning()), "LandImmediatelyBatteryThreshold");
            notifyValueChangeByName(Integer.valueOf(battery.getGoHomeBattery()), "BatteryPercentageNeededToGoHome");
            notifyValueChangeByName(Integer.valueOf(battery.getLandBattery()), "CurrentLandImmediatelyBattery");
        }

    }

    /**
     * Timestamps each waypoint mission push for the 200 ms window used by isVirtualStickAvailable.
     */
    public void onEventBackgroundThread(DataFlycGetPushWayPointMissionInfo missionInfo) {
        this.lastWaypointMissionTime = System.currentTimeMillis();
    }
    /**
     * Stays -1 until the first OSD push, so every version-16 check follows the older-firmware path
     * until then.
     */
    protected int flycVersion = -1;
    /**
     * Chooses the IMU updaters, parameter lists and calibration names; starts at 3 and is replaced
     * from the store in onInitialize when a value exists.
     */
    protected int imuCount = 3;
    /**
     * -1 until the first home push, then 1 for beginner mode or 0; while 1 the OSD push publishes
     * Tripod as false.
     */
    protected int noviceFlag = -1;
    /**
     * Starts at -1, which no RC mode matches, so the first RC params push always publishes
     * CurrentMode.
     */
    protected int lastRcMode = -1;
    /**
     * Names fetched for IMUs on older firmware; each updater reads its values from ParamManager by
     * name after the fetch.
     */
    private final String[] threeImuParams = new String[]{"imu_app_temp_cali.state_0", "g_status.acc_gyro[0].state_0", "g_status.acc_gyro[1].state_0", "g_status.acc_gyro[2].state_0", "g_status.acc_gyro[0].cali_cnt_0", "g_status.acc_gyro[1].cali_cnt_0", "g_status.acc_gyro[2].cali_cnt_0", "g_config.fdi_sensor[0].gyr_stat_0", "g_config.fdi_sensor[1].gyr_stat_0", "g_config.fdi_sensor[2].gyr_stat_0", "g_config.fdi_sensor[0].acc_stat_0", "g_config.fdi_sensor[1].acc_stat_0", "g_config.fdi_sensor[2].acc_stat_0"};
    private final String[] twoImuParams = new String[]{"imu_app_temp_cali.state_0", "g_status.acc_gyro[0].state_0", "g_status.acc_gyro[1].state_0", "g_status.acc_gyro[0].cali_cnt_0", "g_status.acc_gyro[1].cali_cnt_0", "g_config.fdi_sensor[0].gyr_stat_0", "g_config.fdi_sensor[1].gyr_stat_0", "g_config.fdi_sensor[0].acc_stat_0", "g_config.fdi_sensor[1].acc_stat_0"};
    private final String[] oneImuParam = new String[]{"imu_app_temp_cali.cali_cnt_0", "imu_app_temp_cali.state_0"};

    /**
     * Ignores pushes with no received data. Otherwise it stores flycVersion for the version checks
     * elsewhere and republishes OSD fields, scaling raw tenths by 0.1: height 1234 becomes 123.4
     * and speed 25 becomes 2.5.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon osdGetPushCommon) {
        if(osdGetPushCommon.getRecDataLen() != 0) {
            notifyValueChange(Boolean.valueOf(osdGetPushCommon.isVisionUsed()), buildKey("IsVisionPositioningSensorBeingUsed"));
            notifyValueChange(Boolean.valueOf(osdGetPushCommon.isGpsUsed()), buildKey("IsGpsBeingUsed"));
            notifyValueChange(Integer.valueOf(osdGetPushCommon.getFlycVersion()), buildKey("InternalFlightControllerVersion"));
            this.flycVersion = osdGetPushCommon.getFlycVersion();
            notifyValueChange(FlightMode.find(osdGetPushCommon.getFlycState().value()), buildKey("FlightMode"));
            // Beginner mode forces Tripod to false; otherwise Tripod is true only when the flight
            // mode is TRIPOD.
            if(this.noviceFlag == 1) {
                notifyValueChange(Boolean.valueOf(false), buildKey("Tripod"));
            } else {
                notifyValueChange(Boolean.valueOf(FlightMode.find(osdGetPushCommon.getFlycState().value()).equals(FlightMode.TRIPOD)), buildKey("Tripod"));
            }

            notifyValueChange(Boolean.valueOf(osdGetPushCommon.getCompassError()), buildKey("CompassHasError"));
            notifyValueChange(Boolean.valueOf(osdGetPushCommon.getFlightAction().equals(DataOsdGetPushCommon.FLIGHT_ACTION.OUTOF_CONTROL_GOHOME)), buildKey("IsFailSafe"));
            notifyValueChange(Boolean.valueOf(!osdGetPushCommon.isImuPreheatd()), buildKey("IsIMUPreheating"));
            notifyValueChange(Boolean.valueOf(osdGetPushCommon.getWaveError()), buildKey("UltrasonicError"));
            notifyValueChange(Integer.valueOf(osdGetPushCommon.getFlyTime()), buildKey("FlyTime"));
            // Go-home status is derived from the mode codes: landing (code 2) becomes
            // GO_DOWN_TO_GROUND, an ascending status becomes GO_UP_TO_HEIGHT, and any other status
            // is mapped by value.
            int[] modeCodes = toModeCodes(DataOsdGetPushCommon.getInstance().getFlycState(), DataOsdGetPushCommon.getInstance().isVisionUsed());
            GoHomeExecutionState executionState = GoHomeExecutionState.NOT_EXECUTING;
            if(modeCodes[0] == 2) {
                executionState = GoHomeExecutionState.GO_DOWN_TO_GROUND;
            } else if(osdGetPushCommon.getGohomeStatus().equals(DataOsdGetPushCommon.GOHOME_STATUS.ASCENDING)) {
                executionState = GoHomeExecutionState.GO_UP_TO_HEIGHT;
            } else {
                executionState = GoHomeExecutionState.find(osdGetPushCommon.getGohomeStatus().value());
            }

            // AUTO_FLY_TO_HOME_POINT counts only while the mode code is landing (2) or go home
            // (4); otherwise it is reported as NOT_EXECUTING.
            if(modeCodes[0] != 2 && modeCodes[0] != 4 && executionState.equals(GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT)) {
                executionState = GoHomeExecutionState.NOT_EXECUTING;
            }

            // Going from GO_DOWN_TO_GROUND to NOT_EXECUTING is reported as COMPLETED for one push;
            // on the next push the stored state is COMPLETED, so NOT_EXECUTING is reported again.
            if(this.goHomeState.equals(GoHomeExecutionState.GO_DOWN_TO_GROUND) && executionState.equals(GoHomeExecutionState.NOT_EXECUTING)) {
                executionState = GoHomeExecutionState.COMPLETED;
            }

            notifyValueChange(executionState, buildKey("GoHomeStatus"));
            this.goHomeState = executionState;
            notifyValueChange(Integer.valueOf(osdGetPushCommon.getGpsNum()), buildKey("SatelliteCount"));
            // From flight controller version 6, except for the three drone types in isNazaSeries,
            // the pushed GPS level is used; otherwise it is derived from the satellite count, so 9
            // satellites give level 3.
            if(DataOsdGetPushCommon.getInstance().getFlycVersion() >= 6 && !this.isNazaSeries()) {
                notifyValueChange(GPSSignalLevel.find(osdGetPushCommon.getGpsLevel()), buildKey("GPSSignalLevel"));
            } else {
                notifyValueChange(GPSSignalLevel.find(this.satelliteCountToLevel(osdGetPushCommon.getGpsNum())), buildKey("GPSSignalLevel"));
            }

            // A latitude or longitude of exactly 0 is treated as no fix and published as NaN.
            notifyValueChange(Double.valueOf(osdGetPushCommon.getLatitude() == 0.0D?Double.NaN:osdGetPushCommon.getLatitude()), buildKey("AircraftLocationLatitude"));
            notifyValueChange(Double.valueOf(osdGetPushCommon.getLongitude() == 0.0D?Double.NaN:osdGetPushCommon.getLongitude()), buildKey("AircraftLocationLongitude"));
            notifyValueChange(Float.valueOf(0.1F * (float)osdGetPushCommon.getHeight()), buildKey("Altitude"));
            notifyValueChange(Boolean.valueOf(!osdGetPushCommon.getFlycState().equals(DataOsdGetPushCommon.FLYC_STATE.GoHome) && !osdGetPushCommon.getFlycState().equals(DataOsdGetPushCommon.FLYC_STATE.AutoLanding)?false:true), buildKey("IsGoingHome"));
            notifyValueChange(Boolean.valueOf(osdGetPushCommon.isMotorUp()), buildKey("AreMotorsOn"));
            notifyValueChange(Float.valueOf((float)osdGetPushCommon.getXSpeed() / 10.0F), buildKey("VelocityX"));
            notifyValueChange(Float.valueOf((float)osdGetPushCommon.getYSpeed() / 10.0F), buildKey("VelocityY"));
            notifyValueChange(Float.valueOf((float)osdGetPushCommon.getZSpeed() / 10.0F), buildKey("VelocityZ"));
            notifyValueChange(BatteryThresholdBehavior.find(osdGetPushCommon.getVoltageWarning()), buildKey("RemainingBattery"));
            notifyValueChange(Boolean.valueOf(osdGetPushCommon.groundOrSky() == 2), buildKey("IsFlying"));
            notifyValueChange(Boolean.valueOf(osdGetPushCommon.getFlycState() == DataOsdGetPushCommon.FLYC_STATE.AutoLanding), buildKey("IsAutoLanding"));
            notifyValueChange(Double.valueOf((double)osdGetPushCommon.getPitch() / 10.0D), buildKey("AttitudePitch"));
            notifyValueChange(Double.valueOf((double)osdGetPushCommon.getRoll() / 10.0D), buildKey("AttitudeRoll"));
            notifyValueChange(Double.valueOf((double)osdGetPushCommon.getYaw() / 10.0D), buildKey("AttitudeYaw"));
            notifyValueChange(Double.valueOf((double)osdGetPushCommon.getYaw() / 10.0D), buildKey("CompassHeading"));
            notifyValueChange(FlightMode.find(osdGetPushCommon.getFlycState().value()).toString(), buildKey("FlightModeKey"));
            // For the one connection type checked here the ultrasonic sensor is always reported as
            // unused; for others the push flag is used.
            if(ConnectionManager.getInstance().getConnectionType().equals(ConnectionType.litchiC)) {
                notifyValueChange(Boolean.valueOf(false), buildKey("IsUltrasonicBeingUsed"));
            } else {
                notifyValueChange(Boolean.valueOf(osdGetPushCommon.isSwaveWork()), buildKey("IsUltrasonicBeingUsed"));
            }

            // Ultrasonic height is scaled by 0.1 while the sensor works, so 45 becomes 4.5, and is
            // published as 0 when it does not.
            if(osdGetPushCommon.isSwaveWork()) {
                notifyValueChange(Float.valueOf(osdGetPushCommon.getSwaveHeight() * 0.1F), buildKey("UltrasonicHeightInMeters"));
            } else {
                notifyValueChange(Float.valueOf(0.0F), buildKey("UltrasonicHeightInMeters"));
            }
        }

    }

    /**
     * Returns two codes, the main mode and a sub-mode, each 255 when not set; states not listed
     * keep 255. GPS states become 9 when vision is in use. Attitude states become 8 when
     * multi-mode is off or the mode channel value is 0 or 2. Codes 8, 9 and 10 then add 3 when the
     * RC mode is 2. Example: Hover with vision and RC mode 2 goes 10, then 9, then 12.
     */
    private int[] toModeCodes(DataOsdGetPushCommon.FLYC_STATE state, boolean isVisionUsed) {
        int flycState = 255;
        int attitudeHoldMode = 255;
        int[] modeCodes = new int[] {255, 255};
        DataRcGetPushParams instance = DataRcGetPushParams.getInstance();
        if (DataOsdGetPushCommon.FLYC_STATE.Manula == state) {
            flycState = MODE_MANUAL;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti == state) {
            flycState = MODE_ATTITUDE;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti_CL == state) {
            flycState = MODE_ATTITUDE;
            attitudeHoldMode = MODE_MANUAL;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti_Hover == state) {
            flycState = MODE_ATTITUDE;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti_Limited == state) {
            flycState = MODE_ATTITUDE;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AttiLangding == state) {
            flycState = MODE_LANDING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AutoLanding == state) {
            flycState = MODE_LANDING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AssitedTakeoff == state) {
            flycState = MODE_TAKEOFF;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AutoTakeoff == state) {
            flycState = MODE_TAKEOFF;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GoHome == state) {
            flycState = MODE_GO_HOME;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_Atti == state) {
            flycState = MODE_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_Blake == state) {
            flycState = MODE_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_CL == state) {
            flycState = MODE_GPS;
            attitudeHoldMode = MODE_MANUAL;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_HomeLock == state) {
            flycState = MODE_GPS;
            attitudeHoldMode = MODE_ATTITUDE;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_HotPoint == state) {
            flycState = MODE_GPS;
            attitudeHoldMode = 2;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Hover == state) {
            flycState = MODE_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Joystick == state) {
            flycState = MODE_JOYSTICK;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NaviGo == state) {
            flycState = MODE_NAVIGATE;
        } else if (DataOsdGetPushCommon.FLYC_STATE.ClickGo == state) {
            flycState = MODE_CLICK_GO;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NaviSubMode_Tracking == state) {
            flycState = MODE_TRACKING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NaviSubMode_Pointing == state) {
            flycState = MODE_POINTING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.SPORT == state) {
            flycState = MODE_SPORT;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NOVICE == state) {
            flycState = MODE_NOVICE;
        }
        modeCodes[0] = flycState;
        modeCodes[1] = attitudeHoldMode;
        if (modeCodes[0] == MODE_GPS) {
            if (isVisionUsed) {
                modeCodes[0] = MODE_GPS_HOVER;
            }
        } else if (modeCodes[0] == MODE_ATTITUDE) {
            int modeChannel = DataOsdGetPushCommon.getInstance().getModeChannel().value();
            if (!DataOsdGetPushHome.getInstance().isMultipleModeOpen() || modeChannel == 0 || modeChannel == 2) {
                modeCodes[0] = MODE_ATTITUDE_HOLD;
            }
        }
        if ((modeCodes[0] == MODE_GPS || modeCodes[0] == MODE_ATTITUDE_HOLD || modeCodes[0] == MODE_GPS_HOVER) && instance.getMode() == 2) {
            modeCodes[0] = modeCodes[0] + 3;
        }
        return modeCodes;
    }

    /**
     * Pushes with no received data skip the published fields but still run the simulator block
     * below. The navigation flag is published under both NavigationModeEnabled and
     * VirtualStickControlModeEnabled.
     */
    public void onEventBackgroundThread(DataOsdGetPushHome home) {
        if(home.getRecDataLen() != 0) {
            notifyValueChange(Boolean.valueOf(home.isCompassCeleing()), buildKey("CompassIsCalibrating"));
            notifyValueChange(Boolean.valueOf(home.isFlycInNavigationMode()), buildKey("NavigationModeEnabled"));
            notifyValueChange(Boolean.valueOf(home.isFlycInNavigationMode()), buildKey("VirtualStickControlModeEnabled"));
            CompassCalibrationState homeState;
            // When calibration ends while the last state was VERTICAL and compassVerticalDone is
            // false, SUCCESSFUL is reported once; setting compassVerticalDone afterwards makes
            // later idle pushes report NOT_CALIBRATING.
            if(!home.isCompassCeleing()) {
                homeState = CompassCalibrationState.NOT_CALIBRATING;
                if(!this.compassVerticalDone && this.compassCalibrationState.equals(CompassCalibrationState.VERTICAL)) {
                    homeState = CompassCalibrationState.SUCCESSFUL;
                }

                this.compassVerticalDone = true;
                this.compassCalibrationState = CompassCalibrationState.NOT_CALIBRATING;
            } else {
                homeState = CompassCalibrationState.find(home.getCompassCeleStatus());
                this.compassCalibrationState = CompassCalibrationState.find(home.getCompassCeleStatus());
                this.compassVerticalDone = false;
            }

            notifyValueChange(homeState, buildKey("CompassCalibrationStatus"));
            notifyValueChange(Float.valueOf(home.getGoHomeHeight()), buildKey("GoHomeAltitude"));
            // When either LocationUtils check returns true, both home coordinates are published as
            // NaN; otherwise the pushed values are published.
            if(LocationUtils.validateLatitude(home.getLatitude()) || LocationUtils.validateLongitude(home.getLongitude())) {
                notifyValueChange(Double.valueOf(Double.NaN), buildKey("HomeLocationLatitude"));
                notifyValueChange(Double.valueOf(Double.NaN), buildKey("HomeLocationLongitude"));
            } else {
                notifyValueChange(Double.valueOf(home.getLatitude()), buildKey("HomeLocationLatitude"));
                notifyValueChange(Double.valueOf(home.getLongitude()), buildKey("HomeLocationLongitude"));
            }

            notifyValueChange(Boolean.valueOf(home.isHomeRecord()), buildKey("IsHomeLocationSet"));
            // HomePointAltitude is taken from the aircraft height only on the first push with a
            // recorded home; homeAltitudeRecorded is cleared while no home is recorded.
            if(home.isHomeRecord()) {
                if(!this.homeAltitudeRecorded) {
                    notifyValueChange(Float.valueOf((float) DataOsdGetPushCommon.getInstance().getHeight() / 10.0F), buildKey("HomePointAltitude"));
                    this.homeAltitudeRecorded = true;
                }
            } else {
                notifyValueChange(Float.valueOf(Float.NaN), buildKey("HomePointAltitude"));
                this.homeAltitudeRecorded = false;
            }

            // With IOC off the orientation is AIRCRAFT_HEADING; otherwise it is the pushed IOC
            // mode mapped by value.
            notifyValueChange(home.isIOCEnabled()?FlightOrientationMode.find(home.getIOCMode().value()):FlightOrientationMode.AIRCRAFT_HEADING, buildKey("IocMode"));
            notifyValueChange(Short.valueOf(home.getCourseLockAngle()), buildKey("CourseLockAngle"));
            notifyValueChange(Boolean.valueOf(home.isMultipleModeOpen()), buildKey("MultiModeOpen"));
            notifyValueChange(Boolean.valueOf(home.isReatchLimitDistance()), buildKey("HasReachedMaxFlightRadius"));
            notifyValueChange(Boolean.valueOf(home.isReatchLimitHeight()), buildKey("HasReachedMaxFlightHeight"));

            // Stored for the OSD push, which reads it on its next call to decide the Tripod key.
            noviceFlag = home.isBeginnerMode()?1:0;

            notifyValueChange(Boolean.valueOf(home.isBeginnerMode()), buildKey("NoviceFuncEnabled"));
        }

        // Simulation mode moves Starting, Connected or ResponseReceived to Running and leaves
        // Stopping as it is.
        this.simulatorStarted = home.isFlycInSimulationMode();
        notifyValueChange(Boolean.valueOf(this.simulatorStarted), buildKey("IsSimulatorStarted"));
        if(this.simulatorStarted) {
            if((this.connectionState == ConnectionState.Starting || this.connectionState == ConnectionState.Connected || this.connectionState == ConnectionState.ResponseReceived) && this.connectionState != ConnectionState.Stopping) {
                this.connectionState = ConnectionState.Running;
            }
        } else {
            // While a start is pending, a push without simulation mode returns early, so the start
            // timeout rather than this push decides the outcome; any other state becomes Stopped.
            if(this.connectionState == ConnectionState.Starting || this.connectionState == ConnectionState.ResponseReceived) {
                return;
            }

            this.connectionState = ConnectionState.Stopped;
        }

        // The timer is brought in line with the state: Running without a timer, as when simulation
        // was already on before startSimulator, starts a heartbeat, and Stopped with a timer
        // cancels and clears it.
        if(this.connectionState == ConnectionState.Running && this.simulatorTimer == null) {
            this.simulatorTimer = new Timer();
            this.simulatorTimer.schedule(new FlightControllerAbstraction.HeartbeatTask(), 0L, 1000L);
        } else if(this.connectionState == ConnectionState.Stopped && this.simulatorTimer != null) {
            this.simulatorTimer.cancel();
            this.simulatorTimer.purge();
            this.simulatorTimer = null;
        }

    }

    public void onEventBackgroundThread(DataRcGetPushParams params) {
        // Runs only on received RC params whose mode differs from the last one seen. The switch
        // table is rebuilt as in getFlightModes.
        if (params.isGetted() && lastRcMode != params.getMode()) {
            Model model = (Model) ExtensionUtil.getProductKeyValue("ModelName");
            int count;
            int offset;
            if (model != null && model.equals(Model.MAVIC_PRO)) {
                count = 2;
                offset = 1;
            } else {
                count = 3;
                offset = 0;
            }
            RCSwitchFlightMode[] modes = new RCSwitchFlightMode[count];
            for (int i = 0; i < count; i++) {
                modes[i] = channelToSwitchMode(RcModeChannelHelper.getInstance().getModeChannel(i + offset));
            }
            // The table starts at channel offset, so the RC mode less the offset is the index.
            notifyValueChange(modes[params.getMode() - offset], buildKey("CurrentMode"));
            // Remembered so an unchanged mode on later pushes publishes nothing.
            lastRcMode = params.getMode();
        }
    }

    /**
     * The first heartbeat while Starting moves the state to ResponseReceived and sends one
     * acknowledgement; later heartbeats change nothing.
     */
    public void onEventBackgroundThread(DataSimulatorGetPushConnectHeartPacket packet) {
        if (connectionState == ConnectionState.Starting) {
            connectionState = ConnectionState.ResponseReceived;
            DataFlycSimulatorHeartAck.getInstance().start(null);
        }
    }

    /**
     * Slots 0 to 2 hold roll, pitch and yaw in radians and are turned into degrees, with pitch
     * negated: 0.5236 becomes 30. Slots 3 to 5 are positions. Slots 6 and 7 are latitude and
     * longitude, used as they are when the firmware is above "03.01".
     */
    public void onEventBackgroundThread(DataSimulatorGetPushFlightStatusParams params) {
        if (FirmwareInfo.getInstance().getFlightControllerFirmwareVersion() != null
                && FirmwareInfo.getInstance().getFlightControllerFirmwareVersion().compareTo(MIN_FIRMWARE_VERSION) > 0) {
            notifyValueChange(new SimulatorState.Builder().areMotorsOn(params.hasMotorTurnedOn()).isFlying(params.isInTheAir())
                    .pitch(-(float) (readSimulatorFloat(params, 1) * 180.0F / 3.141592653589793))
                    .roll((float) (readSimulatorFloat(params, 0) * 180.0F / 3.141592653589793))
                    .yaw((float) (readSimulatorFloat(params, 2) * 180.0F / 3.141592653589793))
                    .positionX(readSimulatorFloat(params, 3))
                    .positionY(readSimulatorFloat(params, 4)).positionZ(readSimulatorFloat(params, 5))
                    .location(new LocationCoordinate2D(readSimulatorFloat(params, 6), readSimulatorFloat(params, 7)))
                    .build(), buildKey("SimulatorState"));
        } else {
            // older firmware reports the location in radians
            notifyValueChange(new SimulatorState.Builder().areMotorsOn(params.hasMotorTurnedOn()).isFlying(params.isInTheAir())
                    .pitch(-(float) (readSimulatorFloat(params, 1) * 180.0F / 3.141592653589793))
                    .roll((float) (readSimulatorFloat(params, 0) * 180.0F / 3.141592653589793))
                    .yaw((float) (readSimulatorFloat(params, 2) * 180.0F / 3.141592653589793))
                    .positionX(readSimulatorFloat(params, 3))
                    .positionY(readSimulatorFloat(params, 4)).positionZ(readSimulatorFloat(params, 5))
                    .location(new LocationCoordinate2D(readSimulatorFloat(params, 6) * 180.0 / Math.PI,
                            readSimulatorFloat(params, 7) * 180.0 / Math.PI))
                    .build(), buildKey("SimulatorState"));
        }
    }

    /**
     * Moves Starting to ResponseReceived and answers with full simulator settings built from
     * simulatorInitData, which startSimulator must have set. The update period is 600 / frequency
     * truncated to int: 20 gives 30, 7 gives 85 and 150 gives 4. Replaying the home push
     * afterwards lets a simulation flag already present move the state to Running.
     */
    public void onEventBackgroundThread(DataSimulatorGetPushMainControllerReturnParams params) {
        if (connectionState == ConnectionState.Starting) {
            connectionState = ConnectionState.ResponseReceived;
        }
        DataFlycSimulatorParams.getInstance().setLatitude(simulatorInitData.getLocation().getLatitude())
                .setLongitude(simulatorInitData.getLocation().getLongitude()).setAltitude(0.0)
                .setUpdatePeriod((int) (600.0F / simulatorInitData.getUpdateFrequency()))
                .setSimulationEnabled(true).setWindEnabled(false).setTurbulenceEnabled(false)
                .setSatelliteCount(simulatorInitData.getSatelliteCount())
                .setPushAttitude(true).setPushVelocity(true).setPushPosition(true).setPushAcceleration(true)
                .setPushAngularRate(true).setPushGps(true).setPushCompass(true).setPushBarometer(true)
                .setPushMotors(true).setPushBattery(true).setPushFlightStatus(true).prepareStart()
                .start(new DataCallback() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFailure(MidwareError error) {
                    }
                });
        onEventBackgroundThread(DataOsdGetPushHome.getInstance());
    }

    private boolean pendingFlag = false;
    /**
     * Last compass calibration state seen by the home push; with compassVerticalDone it turns the
     * end of a VERTICAL step into a single SUCCESSFUL report.
     */
    private CompassCalibrationState compassCalibrationState = CompassCalibrationState.NOT_CALIBRATING;
    private boolean compassVerticalDone = false;
    /**
     * Previous go-home state kept between OSD pushes, so the move from GO_DOWN_TO_GROUND to
     * NOT_EXECUTING can be reported as COMPLETED.
     */
    private GoHomeExecutionState goHomeState = GoHomeExecutionState.NOT_EXECUTING;

    /**
     * When isActiveStatusSupported is true, it queries the flight controller version first and
     * requests the active status with it, converting failures with DJIError.getDJIError. Otherwise
     * it reuses the singleton's version, runs only with a non-null callback and passes failures on
     * raw. Both paths hand the SN and type to formatSerialNumber.
     */
    private void fetchSerialNumber(final Callback callback,final int type) {
        if (isActiveStatusSupported()) {
            final DataVersionQuery dataVersionQuery = new DataVersionQuery();
            dataVersionQuery.setDeviceType(DeviceType.FLYC).start(new DataCallback() {
                public void onSuccess(Object o) {
                    final DataFlycActiveStatus dataFlycActiveStatus = new DataFlycActiveStatus();
                    dataFlycActiveStatus.setVersion(dataVersionQuery.getVersion()).setType(DataOperateType.Type.GET).start(new DataCallback() {
                        public void onSuccess(Object o) {
                            String sn = dataFlycActiveStatus.getSN();
                            String serial = formatSerialNumber(sn, type);
                            CallbackUtils.onSuccess(callback, serial);
                        }

                        public void onFailure(MidwareError error) {
                            CallbackUtils.onFailure(callback, DJIError.getDJIError((MidwareError) error));
                        }
                    });
                }

                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError((MidwareError) error));
                }
            });
        } else if (callback != null) {
            final DataFlycActiveStatus dataFlycActiveStatus = new DataFlycActiveStatus();
            dataFlycActiveStatus.setVersion(DataFlycActiveStatus.getInstance().getVersion()).setType(DataOperateType.Type.GET).start(new DataCallback() {
                public void onSuccess(Object o) {
                    String sn = dataFlycActiveStatus.getSN();
                    String serial = formatSerialNumber(sn, type);
                    CallbackUtils.onSuccess(callback, serial);
                }

                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        }
    }

    /**
     * Same steps as updateFirstImuState for IMU index 2, except that the calibration state always
     * comes from acc_gyro[2].
     */
    private void updateThirdImuState(IMUState imuState, int progress) {
        SensorState gyroscopeState = SensorState.find(ParamManager.read("g_config.fdi_sensor[2].gyr_stat_0").value.intValue());
        SensorState acceleratorSensorState = SensorState.find(ParamManager.read("g_config.fdi_sensor[2].acc_stat_0").value.intValue());
        byte calibrationCount = ParamManager.read("g_status.acc_gyro[2].cali_cnt_0").value.byteValue();
        if(progress <= 0) {
            progress = calibrationCount;
        }

        CalibrationState calibrationState = this.readImuCalibrationState("g_status.acc_gyro[2].state_0");
        ParamKeyBuilder paramKeyBuilder = (new ParamKeyBuilder()).component("FlightController").index(0).subComponent("Imu").subComponentIndex(2);
        notifyValueChange(gyroscopeState, paramKeyBuilder.paramKey("IMUStateGyroscopeState").build());
        notifyValueChange(acceleratorSensorState, paramKeyBuilder.paramKey("IMUStateAcceleratorState").build());
        notifyValueChange(Integer.valueOf(progress), paramKeyBuilder.paramKey("IMUStateCalibrationProgress").build());
        notifyValueChange(calibrationState, paramKeyBuilder.paramKey("IMUStateCalibrationState").build());
        if(imuState != null) {
            imuState.getSubIMUState()[2].setGyroscopeState(gyroscopeState);
            imuState.getSubIMUState()[2].setAccelerometerState(acceleratorSensorState);
            imuState.getSubIMUState()[2].setIsConnected(gyroscopeState != SensorState.DISCONNECTED && acceleratorSensorState != SensorState.DISCONNECTED);
            imuState.getSubIMUState()[2].setCalibrationProgress(progress);
            imuState.getSubIMUState()[2].setCalibrationState(calibrationState);
        }

    }

    /**
     * Stops IOC, and only after result 0 leaves navigation mode; a nonzero result goes through
     * toMissionError and a transport failure becomes MISSION_RESULT_FAILED.
     */
    private void stopIoc(final CameraCallbacks.Callback callback) {
        DataFlycStopIoc.getInstance().start(new DataCallback() {
            public void onSuccess(Object o) {
                int result = DataFlycStopIoc.getInstance().getResult();
                if (result == 0) {
                    exitNavigationMode(new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            CallbackUtils.onSuccess(callback, null);
                        }

                        @Override
                        public void onFailure(DJIError error) {
                            CallbackUtils.onFailure(callback, error);
                        }
                    });
                } else if (callback != null) {
                    CallbackUtils.onFailure(callback, toMissionError(result));
                }
            }

            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.MISSION_RESULT_FAILED);
            }
        });
    }

    /**
     * Answers on the calling thread with the home push singleton's raw latitude and longitude,
     * without the NaN substitution that the home push applies to the published keys.
     */
    @GetterBinding(value = "HomeLocation")
    public void getHomeLocation(CameraCallbacks.Callback callback) {
        if (callback != null) {
            LocationCoordinate2D homeLocation = new LocationCoordinate2D(DataOsdGetPushHome.getInstance().getLatitude(),
                    DataOsdGetPushHome.getInstance().getLongitude());
            if (homeLocation != null) {
                CallbackUtils.onSuccess(callback, homeLocation);
            } else {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.OBJECT_EMPTY_OR_NOT_AVAILABLE);
            }
        }
    }

    @GetterBinding(value = "GoHomeAltitude")
    public void getGoHomeAltitude(final CameraCallbacks.Callback callback) {
        // Reads through the group loader instead of a direct fetch; a ResultCode failure is
        // converted with DJIFlightControllerError.getDJIError.
        paramReader.requestParam("g_config.go_home.fixed_go_home_altitude_0", new ParamLoadListener() {
            @Override
            public void onFailure(ResultCode error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
            }

            @Override
            public void onSuccess(ParamInfo info) {
                float altitude = info.value.floatValue();
                CallbackUtils.onSuccess(callback, Float.valueOf(altitude));
            }
        });
    }

    /**
     * Nothing is sent when the callback is null; the pushed fail-safe action is mapped to
     * ConnectionFailSafeBehavior by value.
     */
    @GetterBinding(value = "FlightFailSafeOperation")
    public void getFlightFailSafeOperation(final CameraCallbacks.Callback callback) {
        if (callback != null) {
            DataFlycGetFsAction.getInstance().start(new DataCallback() {
                @Override
                public void onFailure(MidwareError error) {
                    CallbackUtils.onFailure(callback, error);
                }

                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback,
                            ConnectionFailSafeBehavior.find(DataFlycGetFsAction.getInstance().getFsAction().value()));
                }
            });
        }
    }

    @GetterBinding(value = "AircraftName")
    public void getAircraftName(CameraCallbacks.Callback callback) {
    }

    @GetterBinding(value = "LEDsEnabled")
    public void getLedsEnabled(final CameraCallbacks.Callback callback) {
        String[] params = new String[]{"g_config.misc_cfg.forearm_lamp_ctrl_0"};
        (new DataFlycGetParams()).setInfos(params).start(new DataCallback() {
            @Override
            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
            }

            @Override
            public void onSuccess(Object o) {
                // A lamp parameter of 1 reports true; any other value reports false.
                ParamInfo info = ParamManager.read("g_config.misc_cfg.forearm_lamp_ctrl_0");
                CallbackUtils.onSuccess(callback, Boolean.valueOf(info.value.intValue() == 1));
            }
        });
    }

    /**
     * Sends DropTakeOff; success goes through SdkCallbackManager, and a failure is reported only
     * when the callback is non-null.
     */
    @ActionBinding(value = "CancelTakeOff")
    public void cancelTakeOff(final CameraCallbacks.Callback callback) {
        DataFlycFunctionControl.getInstance().setCommand(DataFlycFunctionControl.FLYC_COMMAND.DropTakeOff).start(new DataCallback() {
            @Override
            public void onFailure(MidwareError error) {
                if (callback != null) {
                    CallbackUtils.onFailure(callback, DJIFlightControllerError.getDJIError(error));
                }
            }

            @Override
            public void onSuccess(Object o) {
                SdkCallbackManager.getInstance().handleSuccess(callback);
            }
        });
    }

    @ActionBinding(value = "LockCourseUsingCurrentDirection")
    public void lockCourseUsingCurrentDirection(CameraCallbacks.Callback callback) {
        sendFunctionCommand(DataFlycFunctionControl.FLYC_COMMAND.HOMEPOINT_LOC, callback);
    }

    /**
     * Refused while the motors are up. The names chosen depend on imuCount, one per IMU, and on
     * firmware version 16 or later startImuParamCalibration replaces the initial values of 3. An
     * imuCount outside 1 to 3 fails with COMMAND_NOT_SUPPORTED_BY_FIRMWARE.
     */
    @ActionBinding(value = "StartIMUCalibration")
    public void startImuCalibration(CameraCallbacks.Callback callback) {
        if (DataOsdGetPushCommon.getInstance().isMotorUp()) {
            if (callback != null) {
                CallbackUtils.onFailure(callback, DJIFlightControllerError.IMU_CALIBRATION_ERROR_IN_THE_AIR_OR_MOTORS_ON);
            }
        } else {
            switch (imuCount) {
                case 1:
                    startImuParamCalibration(new String[]{"g_cfg_debug.imu_cali_state[0][1]_0"},
                            new Number[]{Integer.valueOf(3)}, callback);
                    break;
                case 2:
                    startImuParamCalibration(new String[]{"g_cfg_debug.imu_cali_state[0][1]_0", "g_cfg_debug.imu_cali_state[1][1]_0"},
                            new Number[]{Integer.valueOf(3), Integer.valueOf(3)}, callback);
                    break;
                case 3:
                    startImuParamCalibration(new String[]{"g_cfg_debug.imu_cali_state[0][1]_0", "g_cfg_debug.imu_cali_state[1][1]_0",
                                    "g_cfg_debug.imu_cali_state[2][1]_0"},
                            new Number[]{Integer.valueOf(3), Integer.valueOf(3), Integer.valueOf(3)}, callback);
                    break;
                default:
                    if (callback != null) {
                        CallbackUtils.onFailure(callback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
                    }
                    break;
            }
        }
    }

    @ActionBinding(value = "PauseTerrainFollowMode")
    public void pauseTerrainFollowMode(final CameraCallbacks.Callback callback) {
        // Pause and resume (below) use the shared terrain-follow singleton and pass the raw
        // response or midware error straight on.
        DataFlycTerrainFollowMode.getInstance().pause().start(new DataCallback() {
            @Override
            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, error);
            }

            @Override
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, o);
            }
        });
    }

    @GetterBinding(value = "TerrainFollowModeEnabled")
    public void getTerrainFollowModeEnabled(CameraCallbacks.Callback callback) {
        // With no OSD payload yet it fails with no error argument; otherwise terrain following is
        // reported as enabled only in the TERRAIN_TRACKING state.
        if (DataOsdGetPushCommon.getInstance().getRecData() != null) {
            if (DataOsdGetPushCommon.getInstance().getFlycState().equals(DataOsdGetPushCommon.FLYC_STATE.TERRAIN_TRACKING)) {
                CallbackUtils.onSuccess(callback, Boolean.valueOf(true));
            } else {
                CallbackUtils.onSuccess(callback, Boolean.valueOf(false));
            }
        } else {
            CallbackUtils.onFailure(callback);
        }
    }

    @ActionBinding(value = "ResumeTerrainFollowMode")
    public void resumeTerrainFollowMode(final CameraCallbacks.Callback callback) {
        DataFlycTerrainFollowMode.getInstance().resume().start(new DataCallback() {
            @Override
            public void onFailure(MidwareError error) {
                CallbackUtils.onFailure(callback, error);
            }

            @Override
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, o);
            }
        });
    }

}
