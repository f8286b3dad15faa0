// Stand-in for the vendor SDK's missing DataOsdGetPushCommon packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataOsdGetPushCommon extends BaseData {
    private static final DataOsdGetPushCommon INSTANCE = new DataOsdGetPushCommon();

    private double latitude;
    private double longitude;
    private int height;
    private int xSpeed;
    private int ySpeed;
    private int zSpeed;
    private int pitch;
    private int roll;
    private int yaw;
    private FLYC_STATE flycState;
    private FLIGHT_ACTION flightAction;
    private GOHOME_STATUS gohomeStatus;
    private DroneType droneType;
    private BatteryType batteryType;
    private RcModeChannel modeChannel;
    private MotorStartFailedCause motorFailedCause = MotorStartFailedCause.None;
    private IMU_INITFAIL_REASON imUinitFailReason = IMU_INITFAIL_REASON.None;
    private int flycVersion;
    private int groundOrSky;
    private boolean motorUp;
    private boolean visionUsed;
    private boolean gpsUsed;
    private boolean imuPreheatd;
    private boolean imuInitError;
    private boolean compassError;
    private boolean waveError;
    private boolean swaveWork;
    private int swaveHeight;
    private int flyTime;
    private int gpsNum;
    private int gpsLevel;
    private int voltageWarning;
    private int battery;

    public static DataOsdGetPushCommon getInstance() {
        return INSTANCE;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getXSpeed() {
        return this.xSpeed;
    }

    public void setXSpeed(int xSpeed) {
        this.xSpeed = xSpeed;
    }

    public int getYSpeed() {
        return this.ySpeed;
    }

    public void setYSpeed(int ySpeed) {
        this.ySpeed = ySpeed;
    }

    public int getZSpeed() {
        return this.zSpeed;
    }

    public void setZSpeed(int zSpeed) {
        this.zSpeed = zSpeed;
    }

    public int getPitch() {
        return this.pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public int getRoll() {
        return this.roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public int getYaw() {
        return this.yaw;
    }

    public void setYaw(int yaw) {
        this.yaw = yaw;
    }

    public FLYC_STATE getFlycState() {
        return this.flycState;
    }

    public void setFlycState(FLYC_STATE flycState) {
        this.flycState = flycState;
    }

    public FLIGHT_ACTION getFlightAction() {
        return this.flightAction;
    }

    public void setFlightAction(FLIGHT_ACTION flightAction) {
        this.flightAction = flightAction;
    }

    public GOHOME_STATUS getGohomeStatus() {
        return this.gohomeStatus;
    }

    public void setGohomeStatus(GOHOME_STATUS gohomeStatus) {
        this.gohomeStatus = gohomeStatus;
    }

    public DroneType getDroneType() {
        return this.droneType;
    }

    public void setDroneType(DroneType droneType) {
        this.droneType = droneType;
    }

    public BatteryType getBatteryType() {
        return this.batteryType;
    }

    public void setBatteryType(BatteryType batteryType) {
        this.batteryType = batteryType;
    }

    public RcModeChannel getModeChannel() {
        return this.modeChannel;
    }

    public void setModeChannel(RcModeChannel modeChannel) {
        this.modeChannel = modeChannel;
    }

    public MotorStartFailedCause getMotorFailedCause() {
        return this.motorFailedCause;
    }

    public void setMotorFailedCause(MotorStartFailedCause motorFailedCause) {
        this.motorFailedCause = motorFailedCause;
    }

    public IMU_INITFAIL_REASON getIMUinitFailReason() {
        return this.imUinitFailReason;
    }

    public void setIMUinitFailReason(IMU_INITFAIL_REASON imUinitFailReason) {
        this.imUinitFailReason = imUinitFailReason;
    }

    public int getFlycVersion() {
        return this.flycVersion;
    }

    public void setFlycVersion(int flycVersion) {
        this.flycVersion = flycVersion;
    }

    public int groundOrSky() {
        return this.groundOrSky;
    }

    public void setGroundOrSky(int groundOrSky) {
        this.groundOrSky = groundOrSky;
    }

    public boolean isMotorUp() {
        return this.motorUp;
    }

    public void setMotorUp(boolean motorUp) {
        this.motorUp = motorUp;
    }

    public boolean isVisionUsed() {
        return this.visionUsed;
    }

    public void setVisionUsed(boolean visionUsed) {
        this.visionUsed = visionUsed;
    }

    public boolean isGpsUsed() {
        return this.gpsUsed;
    }

    public void setGpsUsed(boolean gpsUsed) {
        this.gpsUsed = gpsUsed;
    }

    public boolean isImuPreheatd() {
        return this.imuPreheatd;
    }

    public void setImuPreheatd(boolean imuPreheatd) {
        this.imuPreheatd = imuPreheatd;
    }

    public boolean isImuInitError() {
        return this.imuInitError;
    }

    public void setImuInitError(boolean imuInitError) {
        this.imuInitError = imuInitError;
    }

    public boolean getCompassError() {
        return this.compassError;
    }

    public void setCompassError(boolean compassError) {
        this.compassError = compassError;
    }

    public boolean getWaveError() {
        return this.waveError;
    }

    public void setWaveError(boolean waveError) {
        this.waveError = waveError;
    }

    public boolean isSwaveWork() {
        return this.swaveWork;
    }

    public void setSwaveWork(boolean swaveWork) {
        this.swaveWork = swaveWork;
    }

    public int getSwaveHeight() {
        return this.swaveHeight;
    }

    public void setSwaveHeight(int swaveHeight) {
        this.swaveHeight = swaveHeight;
    }

    public int getFlyTime() {
        return this.flyTime;
    }

    public void setFlyTime(int flyTime) {
        this.flyTime = flyTime;
    }

    public int getGpsNum() {
        return this.gpsNum;
    }

    public void setGpsNum(int gpsNum) {
        this.gpsNum = gpsNum;
    }

    public int getGpsLevel() {
        return this.gpsLevel;
    }

    public void setGpsLevel(int gpsLevel) {
        this.gpsLevel = gpsLevel;
    }

    public int getVoltageWarning() {
        return this.voltageWarning;
    }

    public void setVoltageWarning(int voltageWarning) {
        this.voltageWarning = voltageWarning;
    }

    public int getBattery() {
        return this.battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public enum FLYC_STATE {
        Manula(0),
        Atti(1),
        Atti_CL(2),
        Atti_Hover(3),
        Atti_Limited(4),
        AttiLangding(5),
        AutoLanding(6),
        AssitedTakeoff(7),
        AutoTakeoff(8),
        GoHome(9),
        GPS_Atti(10),
        GPS_Blake(11),
        GPS_CL(12),
        GPS_HomeLock(13),
        GPS_HotPoint(14),
        Hover(15),
        Joystick(16),
        NaviGo(17),
        NaviMissionFollow(18),
        ClickGo(19),
        NaviSubMode_Tracking(20),
        NaviSubMode_Pointing(21),
        SPORT(22),
        NOVICE(23),
        TERRAIN_TRACKING(24),
        NAVI_ADV_GOHOME(25),
        NAVI_ADV_LANDING(26),
        TRIPOD_GPS(27),
        TRACK_HEADLOCK(28);

        private final int value;

        FLYC_STATE(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum FLIGHT_ACTION {
        OUTOF_CONTROL_GOHOME
    }

    public enum GOHOME_STATUS {
        ASCENDING(0);

        private final int value;

        GOHOME_STATUS(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum DroneType {
        A2(0),
        WKM(1),
        NAZA(2),
        N3(3),
        A3(4),
        wm220(5),
        PM820PRO(6);

        private final int value;

        DroneType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum BatteryType {
        NonSmart
    }

    public enum RcModeChannel {
        CHANNEL_P(0),
        CHANNEL_A(1),
        CHANNEL_F(2),
        CHANNEL_G(3),
        CHANNEL_M(4),
        CHANNEL_S(5);

        private final int value;

        RcModeChannel(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum MotorStartFailedCause {
        None,
        CompassError,
        AssistantProtected,
        DeviceLocked,
        DistanceLimit,
        IMUNeedCalibration,
        IMUSNError,
        IMUWarning,
        CompassCalibrating,
        AttiError,
        NoviceProtected,
        BatteryCellError,
        BatteryCommuniteError,
        SeriouLowVoltage,
        SeriouLowPower,
        LowVoltage,
        TempureVolLow,
        SmartLowToLand,
        BatteryNotReady,
        SimulatorMode,
        PackMode,
        AttitudeAbNormal,
        UnActive,
        FlyForbiddenError,
        BiasError,
        EscError,
        ImuInitError,
        SystemUpgrade,
        SimulatorStarted,
        ImuingError,
        AttiAngleOver,
        GyroscopeError,
        AcceletorError,
        CompassFailed,
        BarometerError,
        BarometerNegative,
        CompassBig,
        GyroscopeBiasBig,
        AcceletorBiasBig,
        CompassNoiseBig,
        BarometerNoiseBig,
        InvalidSn,
        FLASH_OPERATING,
        GPS_DISCONNECT,
        SDCardException,
        IMUNoconnection,
        RCCalibration,
        RCCalibrationException,
        RCCalibrationUnfinished,
        RCCalibrationException2,
        RCCalibrationException3,
        AircraftTypeMismatch,
        FoundUnfinishedModule,
        CYRO_ABNORMAL,
        BARO_ABNORMAL,
        COMPASS_ABNORMAL,
        GPS_ABNORMAL,
        NS_ABNORMAL,
        TOPOLOGY_ABNORMAL,
        RC_NEED_CALI,
        INVALID_FLOAT,
        M600_BAT_TOO_LITTLE,
        M600_BAT_AUTH_ERR,
        M600_BAT_COMM_ERR,
        M600_BAT_DIF_VOLT_LARGE_1,
        M600_BAT_DIF_VOLT_LARGE_2,
        INVALID_VERSION,
        GIMBAL_GYRO_ABNORMAL,
        GIMBAL_ESC_PITCH_NON_DATA,
        GIMBAL_ESC_ROLL_NON_DATA,
        GIMBAL_ESC_YAW_NON_DATA,
        GIMBAL_FIRM_IS_UPDATING,
        GIMBAL_DISORDER,
        GIMBAL_PITCH_SHOCK,
        GIMBAL_ROLL_SHOCK,
        GIMBAL_YAW_SHOCK,
        IMUcCalibrationFinished,
        OTHER
    }

    public enum IMU_INITFAIL_REASON {
        None(0),
        MonitorError(1),
        ColletingData(2),
        GyroDead(3),
        AcceDead(4),
        CompassDead(5),
        BarometerDead(6),
        BarometerNegative(7),
        BarometerNoiseTooLarge(8),
        CompassModTooLarge(9),
        CompassNoiseTooLarge(10),
        GyroBiasTooLarge(11),
        AcceBiasTooLarge(12),
        WaitingMcStationary(13),
        AcceMoveTooLarge(14),
        McHeaderMoved(15),
        McVirbrated(16);

        private final int value;

        IMU_INITFAIL_REASON(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public static IMU_INITFAIL_REASON find(int value) {
            for (IMU_INITFAIL_REASON item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }
}
