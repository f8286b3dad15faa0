package dji.keysdk;

import android.support.annotation.CheckResult;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.metadata.ParamKey;

/**
 * Remote Controller parameter keys
 */
public class RemoteControllerKey extends DJIKey {

    /**
     * aircraft custom mapping
     */
    public static final String AIRCRAFT_CUSTOM_MAPPING = "AircraftCustomMapping";

    /**
     * aircraft mapping style
     */
    public static final String AIRCRAFT_MAPPING_STYLE = "AircraftMappingStyle";

    /**
     * get available master info
     */
    public static final String AVAILABLE_MASTERS = "AvailableMasters";

    /**
     * mobile charging mode
     */
    public static final String CHARGE_MOBILE_MODE = "ChargeMobileMode";

    /**
     * remaining charge
     */
    public static final String CHARGE_REMAINING = "ChargeRemaining";

    /**
     * connected master credentials
     */
    public static final String CONNECTED_MASTER_CREDENTIALS = "ConnectedMasterCredentials";

    /**
     * connect to master
     */
    public static final String CONNECT_TO_MASTER = "connectToMaster";

    /**
     * connect to master with an ID
     */
    public static final String CONNECT_TO_MASTER_WITH_ID = "connectToMasterWithID";

    /**
     * Custom button 1
     */
    public static final String CUSTOM_BUTTON_1 = "CustomButton1";

    /**
     * Custom button 2
     */
    public static final String CUSTOM_BUTTON_2 = "CustomButton2";

    /**
     * get custom button tags
     */
    public static final String CUSTOM_BUTTON_TAGS = "CustomButtonTags";

    /**
     * custom gimbal mapping type
     */
    public static final String CUSTOM_GIMBAL_MAPPING = "CustomGimbalMapping";

    /**
     * The user-defined name of remote controller
     */
    public static final String DISPLAY_NAME = "DisplayName";

    //Remote controller 5D button action.
    /**
     * get five d button
     */
    public static final String FIVE_D_BUTTON = "FiveDButton";

    /**
     * value of the flight mode switch position
     */
    public static final String FLIGHT_MODE_SWITCH_POSITION = "FlightModeSwitchPosition";

    /**
     * FocusControllerControlType is the control type of focal length, including automatic and manual.
     */
    public static final String FOCUS_CONTROLLER_CONTROL_TYPE = "FocusControllerControlType";

    /**
     * FocusControllerDirection is the value of focal length change direction including near and far directions (get-only)
     */
    public static final String FOCUS_CONTROLLER_DIRECTION = "FocusControllerDirection";

    /**
     * Whether the focus controller is working
     */
    public static final String FOCUS_CONTROLLER_IS_WORKING = "FocusControllerIsWorking";

    /**
     * get pairing state
     */
    public static final String GET_PAIRING_STATE = "GetPairingState";

    /**
     * gimbal control speed coefficient
     */
    public static final String GIMBAL_CONTROL_SPEED_COEFFICIENT = "GimbalControlSpeedCoefficient";

    /**
     * get gimbal mapping style
     */
    public static final String GIMBAL_MAPPING_STYLE = "GimbalMappingStyle";

    /**
     * Go home button
     */
    public static final String GO_HOME_BUTTON = "GoHomeButton";

    /**
     * get gps data
     */
    public static final String GPS_DATA = "GPSData";

    /**
     * Whether the focus controller, used to control the focal length change of the camera, is supported.
     */
    public static final String IS_FOCUS_CONTROLLER_SUPPORTED = "IsFocusControllerSupported";

    /**
     * Whether master slave mode is supported
     */
    public static final String IS_MASTER_SLAVE_MODE_SUPPORTED = "IsMasterSlaveModeSupported";

    /**
     * Whether master slave mode V2 is supported
     */
    public static final String IS_MASTER_SLAVE_MODE_V2_SUPPORTED = "IsMasterSlaveModeV2Supported";

    /**
     * Value of left stick
     */
    public static final String LEFT_STICK_VALUE = "LeftStickValue";

    /**
     * left wheel value
     */
    public static final String LEFT_WHEEL = "LeftWheel";

    /**
     * Gimbal axis controlled by the left wheel
     */
    public static final String LEFT_WHEEL_GIMBAL_CONTROL_AXIS = "LeftWheelGimbalControlAxis";

    /**
     * list of detected masters
     */
    public static final String MASTER_LIST = "MasterList";

    /**
     * master searching state
     */
    public static final String MASTER_SEARCHING_STATE = "MasterSearchingState";

    /**
     * rc master slave state
     */
    public static final String MASTER_SLAVE_STATE = "MasterSlaveState";

    /**
     * Control mode for aircraft
     */
    public static final String MODE = "Mode";

    /**
     * remote controller name
     */
    public static final String NAME = "Name";

    /**
     * the password of connected remote control
     */
    public static final String PASSWORD = "Password";

    /**
     * Pause button
     */
    public static final String PAUSE_BUTTON = "PauseButton";

    /**
     * Playback button
     */
    public static final String PLAYBACK_BUTTON = "PlaybackButton";

    /**
     * Record button
     */
    public static final String RECORD_BUTTON = "RecordButton";

    /**
     * Ask slave for gimbal control.
     */
    public static final String REQUEST_GIMBAL_CONTROL = "RequestGimbalControl";

    /**
     * User response to a request for gimbal control
     */
    public static final String RESPONSE_TO_REQUEST_FOR_GIMBAL_CONTROL = "ResponseToRequestForGimbalControl";

    /**
     * Right stick value
     */
    public static final String RIGHT_STICK_VALUE = "RightStickValue";

    /**
     * right wheel value
     */
    public static final String RIGHT_WHEEL = "RightWheel";

    /**
     * get serial number
     */
    public static final String SERIAL_NUMBER = "SerialNumber";

    /**
     * set master authorization code
     */
    public static final String SET_MASTER_AUTH_CODE = "SetMasterAuthCode";

    /**
     * Shutter button
     */
    public static final String SHUTTER_BUTTON = "ShutterButton";

    /**
     * slave list
     */
    public static final String SLAVE_LIST = "SlaveList";

    /**
     * starts pairing with the slave unit
     */
    public static final String START_PAIRING = "StartPairing";

    /**
     * start search master
     */
    public static final String START_SEARCH_MASTER = "StartSearchMaster";

    /**
     * stop master searching
     */
    public static final String STOP_MASTER_SEARCHING = "StopMasterSearching";

    /**
     * stops pairing with the slave unit
     */
    public static final String STOP_PAIRING = "StopPairing";

    /**
     * Function mode of the transformation switch
     */
    public static final String TRANSFORMATION_SWITCH = "TransformationSwitch";


    private RemoteControllerKey(@NonNull ParamKey paramKey) {
        super(paramKey);
    }

    /***
     * Create the remote controller key
     *
     * @param remoteControllerParamKey the key to be retrieve value
     * @return a remote controller key instance
     */
    public static RemoteControllerKey create(@NonNull @RemoteControllerParamKey String remoteControllerParamKey) {
        // Always uses component index 0, so callers reach only the first remote controller.
        return create(remoteControllerParamKey, 0);
    }

    /**
     * Create a {@code RemoteControllerKey} instance with the given {@code serialPort}.
     *
     * @param remoteControllerParamKey    the key to be retrieved.
     * @param serialPort component index, starting from 0.
     * @return instance of {@code RemoteControllerKey}.
     */
    private static RemoteControllerKey create(@NonNull @RemoteControllerParamKey String remoteControllerParamKey,
                                              @IntRange(from = 0, to = 10) int serialPort) {
        // The component name is written inline here, while ProductKey uses its COMPONENT_KEY
        // constant; it must match the name the cache registers for remote controllers, or keys
        // will never resolve.
        return createWithCacheKey(KeyHelper.get("RemoteController", serialPort, remoteControllerParamKey));
    }

    /**
     * Each call returns a new instance, so the result is only useful if it is kept.
     */
    @CheckResult
    private static RemoteControllerKey createWithCacheKey(@NonNull ParamKey paramKey) {
        return new RemoteControllerKey(paramKey);
    }
}
