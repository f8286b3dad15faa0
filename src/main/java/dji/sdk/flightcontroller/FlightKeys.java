/*
 * Runs the aircraft's flight controller on top of a shared key-value cache and a stream of pushed
 * telemetry packets. Commands, getters and setters become cache keys under the FlightController
 * component through buildKey, and the outcome goes back to the caller's callback. Pushed packets
 * reach the onEventBackgroundThread handlers through the event bus. The common-data and home
 * handlers fold these packets into currentState and carry go-home, compass-calibration and
 * home-point state from one packet to the next. They post the state callback only once common,
 * home and smart-battery data have all been seen, and battery power events and RTK-support changes
 * in the cache also change behaviour and sub-components.
 */
package dji.sdk.flightcontroller;

import android.location.Location;

import dji.common.error.DJIError;
import dji.common.error.DJIFlightControllerError;
import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.BatteryThresholdBehavior;
import dji.common.flightcontroller.CompassCalibrationState;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.ControlMode;
import dji.common.flightcontroller.FlightControlState;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.FlightOrientationMode;
import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.flightcontroller.GoHomeAssessment;
import dji.common.flightcontroller.GoHomeExecutionState;
import dji.common.flightcontroller.LandingGearMode;
import dji.common.flightcontroller.LandingGearState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.RCSwitchFlightMode;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.listener.ProductLifecycleListener;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.CallbackUtils;
import dji.internal.util.CompletionTester;
import dji.internal.util.ConnectivityUtil;
import dji.internal.util.Util;
import dji.midware.data.config.P3.ConnectionType;
import dji.midware.data.manager.P3.ConnectionManager;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataFlycGetPushBoardRecv;
import dji.midware.data.model.P3.DataFlycGetPushDeformStatus;
import dji.midware.data.model.P3.DataFlycGetPushParamsByHash;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.ModeSwitchCommand;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdk.base.BaseComponent;
import dji.sdk.battery.BatteryManager;
import dji.sdk.flightcontroller.rtk.RTK;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

/**
 * Besides the inherited flight-controller role, this class receives battery power events and cache
 * value changes, which it uses for the RtkSupported key.
 */
public class FlightKeys extends FlightController implements BatteryManager.BatteryStateListener, DJIParamAccessListener{
    public static String logTag = "DJIFlightControllerBase";

    /**
     * Flight control state codes that mapFlycStateToMode places in modes[0] and that
     * FlightControlState.find turns into the state's name. Codes 11, 12 and 13 have no constant
     * here and arise only by adding 3 to MODE_ATTI_SINGLE, MODE_GPS_VISION or MODE_GPS.
     */
    private static final int MODE_MANUAL = 0;
    private static final int MODE_ATTI = 1;
    private static final int MODE_LANDING = 2;
    private static final int MODE_TAKEOFF = 3;
    private static final int MODE_GO_HOME = 4;
    private static final int MODE_JOYSTICK = 5;
    private static final int MODE_NAVI_GO = 6;
    private static final int MODE_CLICK_GO = 7;
    private static final int MODE_ATTI_SINGLE = 8;
    private static final int MODE_GPS_VISION = 9;
    private static final int MODE_GPS = 10;
    private static final int MODE_TRACKING = 14;
    private static final int MODE_POINTING = 15;
    private static final int MODE_SPORT = 16;
    private static final int MODE_NOVICE = 17;
    private static final int MODE_TERRAIN_TRACKING = 18;

    private static final int MODE_ADV_GO_HOME = 19;
    private static final int MODE_ADV_LANDING = 20;
    private static final int MODE_TRIPOD = 21;
    private static final int MODE_TRACK_HEADLOCK = 22;

    private static final int MODE_UNKNOWN = 255;
    /**
     * Sub-mode values that match the literals 0, 1 and 2 which mapFlycStateToMode writes into
     * modes[1] for the course-lock, home-lock and hot-point states.
     */
    private static final int SUB_MODE_COURSE_LOCK = 0;
    private static final int SUB_MODE_HOME_LOCK = 1;
    private static final int SUB_MODE_HOT_POINT = 2;

    /**
     * Follows the aircraft's latest latitude and longitude while homePointRecorded is false, and
     * stays fixed from the first common packet that reports motors up until a packet reports them
     * off again.
     */
    protected Location homePoint = null;
    protected boolean homePointRecorded = false;
    /**
     * commonDataReady, homeDataReady and smartBatteryReady are copied from each packet's isGetted.
     * The state callback is posted only while all three are true.
     */
    protected boolean commonDataReady = false;
    protected boolean homeDataReady = false;
    protected boolean reservedFlag = false;
    protected boolean smartBatteryReady = false;
    /**
     * Together with lastCompassCalibrationState, this lets the home handler report SUCCESSFUL
     * exactly once when calibration stops right after the vertical stage.
     */
    private boolean compassCalibrationDone = false;
    /**
     * Go-home state from the previous common packet. It is what lets GO_DOWN_TO_GROUND followed by
     * NOT_EXECUTING be shown as COMPLETED for a single packet.
     */
    private GoHomeExecutionState lastGoHomeState = GoHomeExecutionState.NOT_EXECUTING;
    private CompassCalibrationState lastCompassCalibrationState = CompassCalibrationState.NOT_CALIBRATING;
    protected String[] paramNames;
    /**
     * Wall-clock time in milliseconds of the latest waypoint mission info packet. The event
     * handler writes it and isVirtualStickControlModeAvailable reads it.
     */
    private long lastWayPointMissionTime;

    private ParamInfo forearmLampParam = ParamManager.read("g_config.misc_cfg.forearm_lamp_ctrl_0");
    protected IMUState imuState;
    protected ParamInfo tempCaliStartFlagParam;
    protected ParamInfo tempCaliCountParam;
    /**
     * Makes the home handler sample the aircraft height as the home altitude only on the first
     * packet that reports a recorded home.
     */
    private boolean homeAltitudeRecorded = false;

    /**
     * Cache listener for the IMUState key, registered only while an IMU state callback is set. For
     * a value with N sub-IMU states, the callback receives N+1 updates: each sub-state first, then
     * the combined state.
     */
    private DJIParamAccessListener imuStateListener = new DJIParamAccessListener() {
        @Override
        public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
            // A removed or empty cache value is ignored, so the callback sees no update for it.
            if (newValue != null && newValue.getData() != null) {
                IMUState state = (IMUState) newValue.getData();
                if (state.getSubIMUState() != null) {
                    for (IMUState imuState : state.getSubIMUState()) {
                        imuStateCallback.onUpdate(imuState);
                    }
                }
                imuStateCallback.onUpdate(state);
            }
        }
    };

    /**
     * All commands and settings in this class address the FlightController component at index 0,
     * and only the parameter name varies; for example, buildKey("GoHome") names the go-home
     * action.
     */
    static ParamKey buildKey(String paramName) {
        return new ParamKey.ParamKeyBuilder()
                .component("FlightController")
                .index(0)
                .paramKey(paramName).build();
    }

    /**
     * Gives the same key as buildKey for the same name.
     */
    static ParamKey createKey(String paramName) {
        return buildKey(paramName);
    }

    /**
     * The arguments land in these slots: paramName is the sub-component, value is the
     * sub-component index, and index is the parameter key.
     */
    static ParamKey buildIndexedKey(String paramName, int value, String index) {
        return new ParamKey.ParamKeyBuilder().component("FlightController").index(0).subComponent(paramName).subComponentIndex(value).paramKey(index).build();
    }

    /**
     * The order matters: event registration, an empty state, the temperature-calibration
     * parameters, a replay of any cached common packet, then the sub-components and the battery
     * listener.
     */
    public FlightKeys() {
        // From here on, the onEventBackgroundThread methods below receive pushed packets from the
        // event bus.
        EventBus.getDefault().register(this);
        setState(new FlightControllerState());
        tempCaliStartFlagParam = ParamManager.read("imu_app_temp_cali.start_flag_0");
        tempCaliCountParam = ParamManager.read("imu_app_temp_cali.cali_cnt_0");
        // Replays a common packet that has already been received, so currentState is filled
        // without waiting for the next push. This runs before initSubComponents creates the
        // compass, which is why the handler checks compass for null.
        if (DataOsdGetPushCommon.getInstance().isGetted()) {
            onEventBackgroundThread(DataOsdGetPushCommon.getInstance());
        }
        initSubComponents();
        // From here on, battery power changes reach onPowerStateChanged.
        BatteryManager.getInstance().addListener(this);
    }

    /**
     * With enough power, mode switching is enabled again. Otherwise control takes the same path as
     * onAircraftOnGround, which disables mode switching and may start go-home.
     */
    @Override
    public void onPowerStateChanged(BatteryManager.BatteryStateEvent event) {
        if (BatteryManager.getInstance().isPowerSufficient()) {
            ModeSwitchCommand.getInstance().setEnabled(true).send();
        } else {
            onAircraftOnGround();
        }
    }

    /**
     * Disables mode switching first, then starts go-home if the aircraft is still airborne.
     */
    @Override
    public void onAircraftOnGround() {
        ModeSwitchCommand.getInstance().setEnabled(false).send();
        // The value 2 is the same groundOrSky value that the common handler treats as flying. The
        // go-home call passes a null callback, so its outcome is not reported to anyone.
        if (DataOsdGetPushCommon.getInstance().groundOrSky() == 2) {
            startGoHome(null);
        }
    }

    /**
     * The cache performs the action named by the key, and Util.getDefaultActionCallback forwards
     * success or the error to completionCallback. The other action methods in this class follow
     * the same pattern.
     */
    @Override
    public void cancelGoHome(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("CancelGoHome"),
                Util.getDefaultActionCallback(completionCallback));
    }

    @Override
    public void cancelLanding(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("CancelAutoLanding"),
                Util.getDefaultActionCallback(completionCallback)
        );
    }

    @Override
    public void cancelTakeoff(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("CancelTakeOff"),
                Util.getDefaultActionCallback(completionCallback));
    }

    @Override
    public void confirmLanding(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("confirmLanding"),
                Util.getDefaultActionCallback(completionCallback));
    }

    /**
     * Getters like this one read the key through the cache, and Util.getDefaultGetCallback
     * delivers the value or the error to the caller.
     */
    @Override
    public void getConnectionFailSafeBehavior(CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("FlightFailSafeOperation"),
                Util.getDefaultGetCallback(completionCallbackWith));
    }

    /**
     * Control mode is not available here. The caller always receives COMMON_UNSUPPORTED, and the
     * cache is never consulted.
     */
    @Override
    public void getControlMode(CommonCallbacks.CompletionCallbackWith<ControlMode> completionCallbackWith) {
        CallbackDispatcher.postFailure(completionCallbackWith, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getFirmwareVersion(CommonCallbacks.CompletionCallbackWith<String> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("FirmwareVersion"),
                Util.getDefaultGetCallback(completionCallbackWith));
    }

    @Override
    public void getGoHomeBatteryThreshold(CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("GoHomeBatteryThreshold"),
                Util.getDefaultGetCallback(completionCallbackWith));
    }

    @Override
    public void getGoHomeHeightInMeters(CommonCallbacks.CompletionCallbackWith<Float> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("GoHomeAltitude"),
                Util.getDefaultGetCallback(completionCallbackWith));
    }

    @Override
    public void getHomeLocation(CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("HomeLocation"),
                Util.getDefaultGetCallback(completionCallbackWith));
    }

    /**
     * Reads only the value the cache already holds for ImuCount and does not ask the aircraft.
     */
    @Override
    public int getIMUCount() {
        return ExtensionUtil.toInt(ExtensionUtil.getCachedValue("ImuCount"));
    }

    @Override
    public void getLEDsEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("LEDsEnabled"),
                Util.getDefaultGetCallback(completionCallbackWith));
    }

    @Override
    public void getLandImmediatelyBatteryThreshold(CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("LandImmediatelyBatteryThreshold"),
                Util.getDefaultGetCallback(completionCallbackWith));
    }

    /**
     * Quick spin is reported as unsupported through CallbackUtils, and the cache is not touched.
     */
    @Override
    public void getQuickSpinEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith) {
        CallbackUtils.notSupportCallback(completionCallbackWith);
    }

    /**
     * Builds its key through KeyHelper under the name "Mode" rather than through buildKey. It
     * unpacks the result by hand so that a missing value can be turned into an error.
     */
    @Override
    public void getRCSwitchFlightModeMapping(CommonCallbacks.CompletionCallbackWith<RCSwitchFlightMode[]> rcSwitchFlightModeCompletionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                KeyHelper.getFlightControllerKey("Mode"),
                new DJIGetCallback() {
                    @Override
                    public void onFails(DJIError djiError) {
                        CallbackDispatcher.postFailure(rcSwitchFlightModeCompletionCallbackWith, djiError);
                    }

                    @Override
                    public void onSuccess(DJISDKCacheParamValue valueData) {
                        // A successful read with no value or null data is reported as
                        // COMMON_UNDEFINED instead of a success with null.
                        if (valueData != null && valueData.getData() != null) {
                            RCSwitchFlightMode[] data = (RCSwitchFlightMode[]) (RCSwitchFlightMode[]) valueData.getData();
                            CallbackDispatcher.postSuccess(rcSwitchFlightModeCompletionCallbackWith, data);
                        } else {
                            CallbackDispatcher.postFailure(rcSwitchFlightModeCompletionCallbackWith, DJIError.COMMON_UNDEFINED);
                        }
                    }
                }
        );
    }

    @Override
    public void getSerialNumber(CommonCallbacks.CompletionCallbackWith<String> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("SerialNumber"),
                Util.getDefaultGetCallback(completionCallbackWith)
        );
    }

    @Override
    public void getTerrainFollowModeEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("TerrainFollowModeEnabled"),
                Util.getDefaultGetCallback(completionCallbackWith)
        );
    }

    @Override
    public void getTripodModeEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("Tripod"),
                Util.getDefaultGetCallback(completionCallbackWith));
    }

    @Override
    public void getVirtualStickModeEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith) {
        DJISDKCache.getInstance().getValue(
                buildKey("VirtualStickControlModeEnabled"),
                Util.getDefaultGetCallback(completionCallbackWith));
    }

    /**
     * Returns a static flag kept elsewhere, so the answer is shared by every instance.
     */
    @Override
    public boolean isConnected() {
        return ConnectivityUtil.isFlightControllerConnected;
    }

    /**
     * Looks only at what the cache already holds and may read the same key up to three times. A
     * missing key or null data gives false.
     */
    @Override
    public boolean isFlightAssistantSupported() {
        if (DJISDKCache.getInstance().getAvailableValue(
                buildKey("IntelligentFlightAssistantSupported")) != null
                && DJISDKCache.getInstance().getAvailableValue(
                buildKey("IntelligentFlightAssistantSupported")).getData() != null)
        {
            return (boolean) DJISDKCache.getInstance().getAvailableValue(
                    buildKey("IntelligentFlightAssistantSupported")).getData();
        } else {
            return false;
        }
    }

    @Override
    public boolean isLandingGearMovable() {
        // Same pattern as isFlightAssistantSupported: a missing key or null data gives false.
        if (DJISDKCache.getInstance().getAvailableValue(buildKey("IsLandingGearMovable")) != null
                && DJISDKCache.getInstance().getAvailableValue(buildKey("IsLandingGearMovable")).getData() != null)
        {
            return (boolean) DJISDKCache.getInstance().getAvailableValue(buildKey("IsLandingGearMovable")).getData();
        } else {
            return false;
        }
    }

    @Override
    public boolean isOnboardSDKDeviceAvailable() {
        // Same pattern: a missing key or null data gives false.
        if (DJISDKCache.getInstance().getAvailableValue(buildKey("IsOnBoardSDKAvailable")) != null
                && DJISDKCache.getInstance().getAvailableValue(buildKey("IsOnBoardSDKAvailable")).getData() != null)
        {
            return (boolean) DJISDKCache.getInstance().getAvailableValue(buildKey("IsOnBoardSDKAvailable")).getData();
        } else {
            return false;
        }
    }

    /**
     * Reads the cached RtkSupported value without waiting for the aircraft.
     */
    @Override
    public boolean isRTKSupported() {return ExtensionUtil.toBoolean(ExtensionUtil.getCachedValue("RtkSupported"));}

    /**
     * Blocks the calling thread for about 200 ms whenever a waypoint mission info packet arrived
     * within the last 200 ms.
     */
    @Override
    public boolean isVirtualStickControlModeAvailable() {
        boolean result = false;
        DataOsdGetPushCommon.FLYC_STATE fc = DataOsdGetPushCommon.getInstance().getFlycState();

        // In these six states (hot point, navi-go, mission follow, home lock and both course
        // locks), the answer is false straight away, without looking at the mission timing.
        if (fc == DataOsdGetPushCommon.FLYC_STATE.GPS_HotPoint || fc == DataOsdGetPushCommon.FLYC_STATE.NaviGo ||
                fc == DataOsdGetPushCommon.FLYC_STATE.NaviMissionFollow || fc == DataOsdGetPushCommon.FLYC_STATE.GPS_HomeLock ||
                fc == DataOsdGetPushCommon.FLYC_STATE.GPS_CL || fc == DataOsdGetPushCommon.FLYC_STATE.Atti_CL) {
            return false;
        }

        // Available only while waypoint mission info keeps arriving
        if (System.currentTimeMillis() - lastWayPointMissionTime <= 200L) {
            // Worked example: the last packet came at t=1000 and the call is made at t=1100, so
            // the thread sleeps until about t=1300. If another packet moved the time to t=1250,
            // then 1300−1250=50 and the result is true; with no new packet, 300 is not below 200
            // and the result is false.
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (System.currentTimeMillis() - lastWayPointMissionTime < 200L) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void lockCourseUsingCurrentHeading(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("LockCourseUsingCurrentDirection"),
                Util.getDefaultActionCallback(completionCallback)
        );
    }

    // Returns {flight control state, sub mode}; 255 means not set
    private int[] mapFlycStateToMode(DataOsdGetPushCommon.FLYC_STATE flycState, boolean isVisionUsed) {
        // Both slots start at 255. Slot 0 keeps 255 for any state not listed below, and slot 1
        // changes only for the course-lock, home-lock and hot-point states.
        int[] modes = new int[]{255, 255};
        // The remote controller's mode is read once here and used only in the final adjustment.
        DataRcGetPushParams rcParam = DataRcGetPushParams.getInstance();

        if (DataOsdGetPushCommon.FLYC_STATE.Manula == flycState) {
            modes[0] = MODE_MANUAL;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti == flycState) {
            modes[0] = MODE_ATTI;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti_CL == flycState) {
            // Atti_CL maps to ATTI with sub-mode 0; GPS_CL, GPS_HomeLock and GPS_HotPoint below
            // map to GPS with sub-modes 0, 1 and 2.
            modes[0] = MODE_ATTI;
            modes[1] = 0;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti_Hover == flycState) {
            modes[0] = MODE_ATTI;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti_Limited == flycState) {
            modes[0] = MODE_ATTI;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AttiLangding == flycState) {
            modes[0] = MODE_LANDING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AutoLanding == flycState) {
            modes[0] = MODE_LANDING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AssitedTakeoff == flycState) {
            modes[0] = MODE_TAKEOFF;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AutoTakeoff == flycState) {
            modes[0] = MODE_TAKEOFF;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GoHome == flycState) {
            modes[0] = MODE_GO_HOME;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_Atti == flycState) {
            modes[0] = MODE_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_Blake == flycState) {
            modes[0] = MODE_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_CL == flycState) {
            modes[0] = MODE_GPS;
            modes[1] = 0;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_HomeLock == flycState) {
            modes[0] = MODE_GPS;
            modes[1] = 1;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_HotPoint == flycState) {
            modes[0] = MODE_GPS;
            modes[1] = 2;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Hover == flycState) {
            modes[0] = MODE_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Joystick == flycState) {
            modes[0] = MODE_JOYSTICK;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NaviGo == flycState) {
            modes[0] = MODE_NAVI_GO;
        } else if (DataOsdGetPushCommon.FLYC_STATE.ClickGo == flycState) {
            modes[0] = MODE_CLICK_GO;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NaviSubMode_Tracking == flycState) {
            modes[0] = MODE_TRACKING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NaviSubMode_Pointing == flycState) {
            modes[0] = MODE_POINTING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.SPORT == flycState) {
            modes[0] = MODE_SPORT;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NOVICE == flycState) {
            modes[0] = MODE_NOVICE;
        } else if (DataOsdGetPushCommon.FLYC_STATE.TERRAIN_TRACKING == flycState) {
            modes[0] = MODE_TERRAIN_TRACKING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NAVI_ADV_GOHOME == flycState) {
            modes[0] = MODE_ADV_GO_HOME;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NAVI_ADV_LANDING == flycState) {
            modes[0] = MODE_ADV_LANDING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.TRIPOD_GPS == flycState) {
            modes[0] = MODE_TRIPOD;
        } else if (DataOsdGetPushCommon.FLYC_STATE.TRACK_HEADLOCK == flycState) {
            modes[0] = MODE_TRACK_HEADLOCK;
        }

        // Second pass over the result. ATTI becomes ATTI_SINGLE when multiple mode is off or the
        // mode channel is 0 or 2. GPS becomes GPS_VISION when vision positioning is in use, and
        // every other code is left as it is.
        if (modes[0] != MODE_GPS) {
            if (modes[0] == MODE_ATTI) {
                int modeCh = DataOsdGetPushCommon.getInstance().getModeChannel().value();
                if (!DataOsdGetPushHome.getInstance().isMultipleModeOpen() || modeCh == 0 || modeCh == 2) {
                    modes[0] = MODE_ATTI_SINGLE;
                }
            }
        } else if (isVisionUsed) {
            modes[0] = MODE_GPS_VISION;
        }

        // Worked example: GPS_Atti with vision in use and remote controller mode 2 goes from 10 to
        // 9 to 12. Atti with multiple mode off goes from 1 to 8 to 11, and GPS_HotPoint without
        // vision gives {13, 2}.
        if ((modes[0] == MODE_GPS || modes[0] == MODE_ATTI_SINGLE || modes[0] == MODE_GPS_VISION) && rcParam.getMode() == 2) {
            modes[0] += 3;
        }

        return modes;
    }

    /**
     * Which sub-components exist depends on the cached flags at the moment this runs. The compass
     * is created unconditionally.
     */
    private void initSubComponents() {
        compass = new Compass();
        if (isRTKSupported()) {
            rtk = new RTK();
        }

        // Only RTK follows later changes, through onValueChange; the flight assistant and the
        // landing gear are decided once, here.
        DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getFlightControllerKey("RtkSupported"), this, false);

        if (isFlightAssistantSupported()) {
            flightAssistant = new FlightAssistant();
        }

        if (isLandingGearMovable()) {
            landingGear = new LandingGear();
        }
    }

    /**
     * Hook with an empty body in this class.
     */
    protected void onReset() {
    }

    /**
     * Hook with an empty body here; the params-by-hash event handler hands every such packet to
     * it.
     */
    protected void handleParamsByHash(DataFlycGetPushParamsByHash pushParamsByHash) {
    }

    //------------Event Handlers---------------- 
    public void onEventBackgroundThread (DataFlycGetPushBoardRecv recv) {
        // Empty payloads are dropped, and so is any payload that arrives while no onboard device
        // data callback is set.
        if (recv.getRecvData().length != 0 && onboardSDKDeviceDataCallback != null) {
            onboardSDKDeviceDataCallback.onReceive(recv.getRecvData());
        }
    }

    public void onEventBackgroundThread (DataFlycGetPushDeformStatus status) {
        // The packet is ignored when it has no data or when no landing gear was created in
        // initSubComponents.
        if (status.getRecDataLen() != 0 && landingGear != null) {
            // While deform protection is on, the mode is reported as AUTO whatever deform mode the
            // packet carries. The state is set from the packet in both cases.
            if (status.isDeformProtected()) {
                landingGear.setMode(LandingGearMode.AUTO);
            } else {
                landingGear.setMode(LandingGearMode.find(status.getDeformMode().value()));
            }
            landingGear.setState(LandingGearState.find(status.getDeformStatus().value()));
        }
    }

    /**
     * Passes the packet to the handleParamsByHash hook without looking at it.
     */
    public void onEventBackgroundThread(DataFlycGetPushParamsByHash dataFlycGetPushParamsByHash) {
        handleParamsByHash(dataFlycGetPushParamsByHash);
    }

    /**
     * Marks battery data as ready and rebuilds the go-home assessment from each non-empty packet.
     */
    public void onEventBackgroundThread(DataFlycGetPushSmartBattery smartBatteryData) {
        if (smartBatteryData.getRecDataLen() != 0) {
            smartBatteryReady = smartBatteryData.isGetted();
            // The two builders differ in a single field: during AutoLanding, the time needed to go
            // home takes the packet's land time instead of its go-home time.
            // aircraftRequestingToGoHome is true for any go-home status value above 0.
            if (DataOsdGetPushCommon.getInstance().getFlycState().equals(DataOsdGetPushCommon.FLYC_STATE.AutoLanding)) {
                currentState.setGoHomeAssessment(new GoHomeAssessment.Builder()
                        .aircraftRequestingToGoHome(smartBatteryData.getGoHomeStatus().value() > 0)
                        .batteryPercentageNeededToGoHome(smartBatteryData.getGoHomeBattery())
                        .maxRadiusAircraftCanFlyAndGoHome(smartBatteryData.getSafeFlyRadius())
                        .remainingFlightTime(smartBatteryData.getUsefulTime())
                        .timeNeededToLandFromCurrentHeight(smartBatteryData.getLandTime())
                        .timeNeededToGoHome(smartBatteryData.getLandTime())
                        .batteryPercentageNeededToLandFromCurrentHeight(smartBatteryData.getLandBattery()).build()
                );
            } else {
                currentState.setGoHomeAssessment(new GoHomeAssessment.Builder()
                        .aircraftRequestingToGoHome(smartBatteryData.getGoHomeStatus().value() > 0)
                        .batteryPercentageNeededToGoHome(smartBatteryData.getGoHomeBattery())
                        .maxRadiusAircraftCanFlyAndGoHome(smartBatteryData.getSafeFlyRadius())
                        .remainingFlightTime(smartBatteryData.getUsefulTime())
                        .timeNeededToLandFromCurrentHeight(smartBatteryData.getLandTime())
                        .timeNeededToGoHome(smartBatteryData.getGoHomeTime())
                        .batteryPercentageNeededToLandFromCurrentHeight(smartBatteryData.getLandBattery()).build()
                );
            }
        }
    }

    /**
     * Only the arrival time is kept; isVirtualStickControlModeAvailable compares it against the
     * clock.
     */
    public void onEventBackgroundThread(DataFlycGetPushWayPointMissionInfo info) {
        lastWayPointMissionTime = System.currentTimeMillis();
    }

    /**
     * Main telemetry handler. Empty packets are skipped. Otherwise it fills currentState, derives
     * the go-home and home-point state, pulls in any missing home or battery data, and reports the
     * state and takeoff completions.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon pushCommon) {
        if (pushCommon.getRecDataLen() != 0) {
            commonDataReady = pushCommon.isGetted();
            // The compass flag is set to match each packet, both when an error is reported and
            // when it is not.
            if (pushCommon.getCompassError()) {
                if (compass != null) {
                    compass.setHasError(true);
                }
            } else if (compass != null) {
                compass.setHasError(false);
            }

            // The mode is computed once and then drives both the go-home execution state and the
            // flight mode string below.
            int[] modes = mapFlycStateToMode(DataOsdGetPushCommon.getInstance().getFlycState(),
                    DataOsdGetPushCommon.getInstance().isVisionUsed());

            // Failsafe counts as enabled only while the flight action is OUTOF_CONTROL_GOHOME. IMU
            // preheating is the negation of the packet's preheated flag.
            currentState.setFailsafeEnabled(pushCommon.getFlightAction().equals(DataOsdGetPushCommon.FLIGHT_ACTION.OUTOF_CONTROL_GOHOME));
            currentState.setIMUPreheating(!pushCommon.isImuPreheatd());
            currentState.setVisionPositioningSensorBeingUsed(pushCommon.isVisionUsed());
            currentState.setDoesUltrasonicHaveError(pushCommon.getWaveError());
            currentState.setFlightTimeInSeconds(pushCommon.getFlyTime());
            // Any landing mode (code 2) is shown as GO_DOWN_TO_GROUND, and an ascending go-home
            // status as GO_UP_TO_HEIGHT. Any other go-home status is looked up from its raw value.
            if (modes[0] == 2) {
                currentState.setGoHomeExecutionState(GoHomeExecutionState.GO_DOWN_TO_GROUND);
            } else {
                if (pushCommon.getGohomeStatus().equals(DataOsdGetPushCommon.GOHOME_STATUS.ASCENDING)) {
                    currentState.setGoHomeExecutionState(GoHomeExecutionState.GO_UP_TO_HEIGHT);
                } else {
                    currentState.setGoHomeExecutionState(GoHomeExecutionState.find(pushCommon.getGohomeStatus().value()));
                }
            }
            // AUTO_FLY_TO_HOME_POINT is kept only while the mode is landing (2) or go-home (4);
            // otherwise it becomes NOT_EXECUTING.
            if (modes[0] != 2 && modes[0] != 4 && currentState.getGoHomeExecutionState().equals(GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT)) {
                currentState.setGoHomeExecutionState(GoHomeExecutionState.NOT_EXECUTING);
            }
            // Worked example: the first packet gives GO_DOWN_TO_GROUND, and the next, mapping to
            // NOT_EXECUTING, is shown as COMPLETED. The packet after that stays NOT_EXECUTING,
            // because lastGoHomeState is then COMPLETED.
            if (lastGoHomeState.equals(GoHomeExecutionState.GO_DOWN_TO_GROUND) && currentState.getGoHomeExecutionState().equals(GoHomeExecutionState.NOT_EXECUTING)) {
                currentState.setGoHomeExecutionState(GoHomeExecutionState.COMPLETED);
            }
            lastGoHomeState = currentState.getGoHomeExecutionState();

            currentState.setSatelliteCount(pushCommon.getGpsNum());
            // A coordinate of exactly 0.0 is treated as "no fix" and becomes NaN. Height is the
            // raw value divided by ten, so 235 becomes 23.5.
            currentState.setAircraftLocation(new LocationCoordinate3D(
                    pushCommon.getLatitude() == 0.0 ? Double.NaN : pushCommon.getLatitude(),
                    pushCommon.getLongitude() == 0.0 ? Double.NaN : pushCommon.getLongitude(),
                    pushCommon.getHeight() / 10.0f)
            );
            // Auto-landing counts as going home too, not only the GoHome state.
            currentState.setGoingHome(pushCommon.getFlycState().equals(DataOsdGetPushCommon.FLYC_STATE.GoHome)
                    || pushCommon.getFlycState().equals(DataOsdGetPushCommon.FLYC_STATE.AutoLanding));
            currentState.setMotorsOn(pushCommon.isMotorUp());
            // Each raw velocity is divided by ten; for example, −15 becomes −1.5.
            currentState.setVelocityX(pushCommon.getXSpeed() / 10.0f);
            currentState.setVelocityY(pushCommon.getYSpeed() / 10.0f);
            currentState.setVelocityZ(pushCommon.getZSpeed() / 10.0f);
            currentState.setGPSSignalLevel(GPSSignalLevel.find(pushCommon.getGpsLevel()));
            currentState.setBatteryThresholdBehavior(BatteryThresholdBehavior.find(pushCommon.getVoltageWarning()));
            // The same groundOrSky value 2 that onAircraftOnGround uses to decide whether to start
            // go-home.
            currentState.setFlying(pushCommon.groundOrSky() == 2);
            // Pitch, roll and yaw are each divided by 10.0. The compass heading below also uses
            // the yaw over ten.
            currentState.setAttitude(new Attitude(pushCommon.getPitch() / 10.0, pushCommon.getRoll() / 10.0, pushCommon.getYaw() / 10.0));
            // Head direction divides the raw yaw by the int 10, unlike the 10.0 used for attitude.
            currentState.setAircraftHeadDirection(pushCommon.getYaw() / 10);
            if (compass != null) {
                compass.setHeading(pushCommon.getYaw() / 10.0f);
            }
            // The flight mode comes from the raw flight-control state value, while the flight mode
            // string further down comes from the mapped code in modes[0].
            currentState.setFlightMode(FlightMode.find(pushCommon.getFlycState().value()));

            // For the litchiC connection type, the ultrasonic sensor is reported as not in use
            // whatever the packet says.
            if (ConnectionManager.getInstance().getConnectionType().equals(ConnectionType.litchiC)) {
                currentState.setUltrasonicBeingUsed(false);
            } else {
                currentState.setUltrasonicBeingUsed(pushCommon.isSwaveWork());
            }
            // The height still follows the packet's working flag, even on the connection type
            // handled above. Raw 25 gives 2.5, and 0.0 is used when the sensor is not working.
            if (pushCommon.isSwaveWork()) {
                currentState.setUltrasonicHeightInMeters(pushCommon.getSwaveHeight() * 0.1f);
            } else {
                currentState.setUltrasonicHeightInMeters(0.0f);
            }
            // The name is looked up from modes[0] after both adjustments in mapFlycStateToMode.
            currentState.setFlightModeString(FlightControlState.find(modes[0]).name());

            // While no home point is held, the location is refreshed from every packet.
            if (!homePointRecorded) {
                homePoint = new Location("Home Point");
                homePoint.setLatitude(pushCommon.getLatitude());
                homePoint.setLongitude(pushCommon.getLongitude());
            }

            // The first packet with motors up freezes the home point at that position, and later
            // packets no longer move it.
            if (pushCommon.isMotorUp()) {
                if (!homePointRecorded) {
                    homePoint = new Location("Home Point");
                    homePoint.setLatitude(pushCommon.getLatitude());
                    homePoint.setLongitude(pushCommon.getLongitude());
                    homePointRecorded = true;
                }
            } else {
                // Motors off releases the home point, so the next packets track the aircraft's
                // position again.
                homePointRecorded = false;
            }
            // Pulls in cached home and battery packets that have been received but not yet
            // handled. Without this, the readiness flags could stay false and the state callback
            // would not be posted.
            if (!homeDataReady && DataOsdGetPushHome.getInstance().isGetted()) {
                onEventBackgroundThread(DataOsdGetPushHome.getInstance());
            }
            if (!smartBatteryReady && DataFlycGetPushSmartBattery.getInstance().isGetted()) {
                onEventBackgroundThread(DataFlycGetPushSmartBattery.getInstance());
            }
            // The update is posted through CallbackDispatcher rather than run on this background
            // thread.
            if (stateCallback != null && commonDataReady && homeDataReady && smartBatteryReady) {
                CallbackDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the callback may have been cleared between posting
                        // and running.
                        if (stateCallback != null) {
                            stateCallback.onUpdate(getState());
                        }
                    }
                });
            }
            // A pending takeoff is tracked as a CompletionTester in the shared map under this key.
            // Each packet tests it, and once it passes, the caller gets a null error.
            String eventKey = "FLIGHT_CONTROLLER_TAKE_OFF";
            if (BaseComponent.getCompletionCallbackHashMap().containsKey(eventKey)) {
                CompletionTester completionTester = (CompletionTester) BaseComponent.getCompletionCallbackHashMap().get(eventKey);
                if (completionTester.Verify()) {
                    CallbackDispatcher.postCompletion(completionTester.completionCallback, null);
                    // The entry is removed from the map and the queued handler messages with code
                    // 0 tied to this tester are dropped. This keeps the completion from being
                    // reported twice.
                    BaseComponent.getCompletionCallbackHashMap().remove(eventKey);
                    handler.removeMessages(0, completionTester);
                }
            }
            // The cancel-takeoff key is passed to checkCompletionCallback.
            checkCompletionCallback("FLIGHT_CONTROLLER_CANCEL_TAKE_OFF");

            // The lifecycle listener receives currentState after every non-empty packet.
            ProductLifecycleListener.getInstance().flightControllerStateChanged(currentState);
        }
    }

    /**
     * Handles the home packet: it marks home data as ready, tracks compass calibration and fills
     * the home location, home altitude, orientation mode and limit flags.
     */
    public void onEventBackgroundThread(DataOsdGetPushHome pushHome) {
        if (pushHome.getRecDataLen() != 0) {
            homeDataReady = pushHome.isGetted();
            // Compass calibration state is updated only if a compass was created.
            if (compass != null) {
                compass.setCalibration(pushHome.isCompassCeleing());
                // When calibration is not running, NOT_CALIBRATING is set first and may then be
                // replaced by SUCCESSFUL.
                if (!pushHome.isCompassCeleing()) {
                    compass.setCalibrationState(CompassCalibrationState.NOT_CALIBRATING);
                    // The condition reduces to: not yet done, and the last seen stage was
                    // VERTICAL. So a HORIZONTAL, VERTICAL, stopped sequence yields SUCCESSFUL
                    // once, and the next stopped packet yields NOT_CALIBRATING.
                    if (!(compassCalibrationDone || !lastCompassCalibrationState.equals(CompassCalibrationState.VERTICAL))) {
                        compass.setCalibrationState(CompassCalibrationState.SUCCESSFUL);
                    }
                    compassCalibrationDone = true;
                    lastCompassCalibrationState = CompassCalibrationState.NOT_CALIBRATING;
                } else {
                    // While calibrating, the raw status is mapped and also stored, so the next
                    // stopped packet can tell whether the vertical stage came last.
                    compass.setCalibrationState(CompassCalibrationState.find(pushHome.getCompassCeleStatus()));
                    lastCompassCalibrationState = CompassCalibrationState.find(pushHome.getCompassCeleStatus());
                    compassCalibrationDone = false;
                }
            }
            currentState.setGoHomeHeight(pushHome.getGoHomeHeight());
            // Coordinates outside -90..90 / -180..180 are reported as NaN
            currentState.setHomeLocation(new LocationCoordinate2D(
                    ((pushHome.getLatitude() > 90.0d) || (pushHome.getLatitude() < -90.0d) ? Double.NaN : pushHome.getLatitude()),
                    ((pushHome.getLongitude() > 180.0d) || (pushHome.getLongitude() < -180.0d) ? Double.NaN : pushHome.getLongitude()))
            );

            // Home altitude is sampled only once per recorded home, from the common packet's
            // height divided by ten. It becomes NaN, and can be sampled again, once the home
            // record flag goes off.
            currentState.setHomeLocationSet(pushHome.isHomeRecord());
            if (pushHome.isHomeRecord()) {
                if (!homeAltitudeRecorded) {
                    currentState.setHomePointAltitude(DataOsdGetPushCommon.getInstance().getHeight() / 10.0f);
                    homeAltitudeRecorded = true;
                }
            } else {
                currentState.setHomePointAltitude(Float.NaN);
                homeAltitudeRecorded = false;
            }

            // When IOC is off, the orientation mode is reported as AIRCRAFT_HEADING; otherwise it
            // is mapped from the IOC mode value.
            currentState.setOrientationMode(pushHome.isIOCEnabled() ? FlightOrientationMode.find(pushHome.getIOCMode().value()) : FlightOrientationMode.AIRCRAFT_HEADING);
            currentState.setMultipModeOpen(pushHome.isMultipleModeOpen());
            currentState.setHasReachedMaxFlightRadius(pushHome.isReatchLimitDistance());
            currentState.setHasReachedMaxFlightHeight(pushHome.isReatchLimitHeight());
        }
    }

    /**
     * Only the RtkSupported key is handled; every other key reaching this listener is ignored.
     */
    @Override
    public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        if (key != null && key.getParamKey().equals("RtkSupported")) {
            // A missing value or a false value clears rtk, while true creates a new RTK on every
            // such change.
            if (newValue == null || newValue.getData() == null) {
                rtk = null;
            } else if (ExtensionUtil.toBoolean(newValue.getData())) {
                rtk = new RTK();
            } else {
                rtk = null;
            }
        }
    }

    @Override
    public void sendDataToOnboardSDKDevice(byte[] data, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("SendDataToOnboardSDKDevice"),
                Util.getDefaultActionCallback(completionCallback),
                data
        );
    }

    /**
     * Besides the stick data, this sends the inherited vertical, roll-pitch and yaw control modes,
     * the coordinate system and the advanced-mode flag as they stand at the time of the call.
     */
    @Override
    public void sendVirtualStickFlightControlData(FlightControlData data, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("SendVirtualStickFlightControlData"),
                Util.getDefaultActionCallback(completionCallback),
                data, verticalControlMode, rollPitchControlMode, yawControlMode, rollPitchCoordinateSystem, virtualStickAdvancedModeEnabled
        );
    }

    /**
     * Reported as unsupported, and the cache is not touched.
     */
    @Override
    public void setAutoQuickSpinEnabled(boolean enabled, CommonCallbacks.CompletionCallback CompletionCallback) {
        CallbackUtils.notSupportCallback(CompletionCallback);
    }

    @Override
    public void setConnectionFailSafeBehavior(ConnectionFailSafeBehavior failSafeBehavior, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(
                buildKey("FlightFailSafeOperation"),
                failSafeBehavior,
                Util.getDefaultSetCallback(completionCallback)
        );
    }

    /**
     * Fails straight away with COMMON_UNSUPPORTED through the completion callback.
     */
    @Override
    public void setControlMode(ControlMode controlMode, CommonCallbacks.CompletionCallback completionCallback) {
        CallbackDispatcher.postCompletion(completionCallback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setFlightOrientationMode(FlightOrientationMode orientationMode, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(
                buildKey("FlightOrientationMode"),
                orientationMode,
                Util.getDefaultSetCallback(completionCallback)
        );
    }

    @Override
    public void setGoHomeBatteryThreshold(int usage, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(
                buildKey("GoHomeBatteryThreshold"),
                usage,
                Util.getDefaultSetCallback(completionCallback)
        );
    }

    @Override
    public void setGoHomeHeightInMeters(float height, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(
                buildKey("GoHomeAltitude"),
                height,
                Util.getDefaultSetCallback(completionCallback)
        );
    }

    @Override
    public void setHomeLocation(LocationCoordinate2D homeLocation, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(
                buildKey("HomeLocation"),
                homeLocation,
                Util.getDefaultSetCallback(completionCallback)
        );
    }

    @Override
    public void setHomeLocationUsingAircraftCurrentLocation(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("HomeLocationUsingCurrentAircraftLocation"),
                Util.getDefaultActionCallback(completionCallback)
        );
    }

    /**
     * A non-null callback starts the IMUState listener and null stops it. The field is assigned
     * first because the listener reads it on every change.
     */
    @Override
    public void setIMUStateCallback(IMUState.Callback imuStateCallback) {
        this.imuStateCallback = imuStateCallback;
        if (imuStateCallback != null) {
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getFlightControllerKey("IMUState"), imuStateListener, true);
        } else {
            DJISDKCache.getInstance().stopListening(imuStateListener);
        }
    }

    @Override
    public void setLEDsEnabled(boolean enabled, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(
                buildKey("LEDsEnabled"),
                enabled,
                Util.getDefaultSetCallback(completionCallback)
        );
    }

    @Override
    public void setLandImmediatelyBatteryThreshold(int threshold, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(
                buildKey("LandImmediatelyBatteryThreshold"),
                threshold,
                Util.getDefaultSetCallback(completionCallback)
        );
    }

    /**
     * After registering the callback, the cached common and home packets are replayed. This way a
     * new callback can get a state right away instead of waiting for the next push.
     */
    @Override
    public void setStateCallback(FlightControllerState.Callback stateCallback) {
        super.setStateCallback(stateCallback);
        onEventBackgroundThread(DataOsdGetPushCommon.getInstance());
        onEventBackgroundThread(DataOsdGetPushHome.getInstance());
    }

    @Override
    public void setTerrainFollowModeEnabled(Boolean enabled, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(
                buildKey("TerrainFollowModeEnabled"),
                enabled,
                Util.getDefaultSetCallback(completionCallback)
        );
    }

    /**
     * Enabling writes the value directly. Disabling first reads the current setting.
     */
    @Override
    public void setTripodModeEnabled(final boolean enabled, final CommonCallbacks.CompletionCallback completionCallback) {
        if (enabled) {
            DJISDKCache.getInstance().setValue(
                    buildKey("Tripod"),
                    enabled,
                    Util.getDefaultSetCallback(completionCallback)
            );
        } else {
            getTripodModeEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
                public void handleTripodState(Boolean tripodEnabled) {
                    // If tripod mode is on, it is written off. If it is already off, the caller
                    // gets INVALID_PARAMETER and nothing is written.
                    if (tripodEnabled) {
                        DJISDKCache.getInstance().setValue(
                                FlightKeys.buildKey("Tripod"),
                                enabled,
                                Util.getDefaultSetCallback(completionCallback)
                        );
                    } else {
                        CallbackDispatcher.postCompletion(completionCallback, DJIFlightControllerError.INVALID_PARAMETER);
                    }
                }

                @Override
                public void onSuccess(Boolean Boolean) {
                    handleTripodState(Boolean);
                }

                @Override
                public void onFailure(DJIError error) {
                    // A failed read is passed to the caller as the completion error.
                    CallbackDispatcher.postCompletion(completionCallback, error);
                }
            });
        }
    }

    @Override
    public void setVirtualStickModeEnabled(boolean virtualStickControlModeEnabled, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(
                buildKey("VirtualStickControlModeEnabled"),
                virtualStickControlModeEnabled,
                Util.getDefaultSetCallback(completionCallback)
        );
    }

    @Override
    public void startGoHome(CommonCallbacks.CompletionCallback completionCallback) {
        // onAircraftOnGround reaches this with a null callback.
        DJISDKCache.getInstance().performAction(
                buildKey("GoHome"),
                Util.getDefaultActionCallback(completionCallback));
    }

    /**
     * The flag is passed to the cache as the action's argument, under a different key from the
     * parameterless overload.
     */
    @Override
    public void startIMUCalibration(int flag, CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("StartIMUCalibrationWithID"),
                Util.getDefaultActionCallback(completionCallback),
                flag
        );
    }

    @Override
    public void startIMUCalibration(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("StartIMUCalibration"),
                Util.getDefaultActionCallback(completionCallback)
        );
    }

    @Override
    public void startLanding(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("AutoLanding"),
                Util.getDefaultActionCallback(completionCallback)
        );
    }

    @Override
    public void startTakeoff(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("TakeOff"),
                Util.getDefaultActionCallback(completionCallback)
        );
    }

    @Override
    public void turnOffMotors(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("TurnOffMotors"),
                Util.getDefaultActionCallback(completionCallback)
        );
    }

    @Override
    public void turnOnMotors(CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().performAction(
                buildKey("TurnOnMotors"),
                Util.getDefaultActionCallback(completionCallback)
        );
    }
}
