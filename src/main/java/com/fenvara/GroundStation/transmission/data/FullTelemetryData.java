/*
 * Holds one snapshot of aircraft telemetry as plain public fields with no behaviour, grouped under
 * the payload names in the section comments. Constants give the numeric codes for the enumerated
 * fields, and single-bit masks are used with errorFlags. Nothing here checks or limits values, so
 * any int can be stored in any field.
 */
package com.fenvara.GroundStation.transmission.data;

/**
 * No constructor sets a value, so a new instance holds 0 and false everywhere. A field that has
 * never been filled therefore reads as LED_MODE_OFF, CARD_STATUS_ABSENT, CAMERA_MODE_AUTO,
 * CAMERA_REC_STOPPED or AIRCRAFT_STATUS_EMERGENCY_LANDING, because each of those is 0.
 */
public class FullTelemetryData {

    //GlobalInfoPayload
    public int timeSinceLastTakeoff;

    public int flightState;

    // Same format as errors
    public int errorFlags;

    //BatteryPayload
    public int batteryPercent;
    public int voltage;
    public int current;

    //ConfigurationPayload
    public int remainingFlightTime;
    public int timeSinceBatteryChange;

    //HMIPayload
    public int hmiSelection;

    //AircraftPayload
    public int heading;
    public int altitude;

    //CameraPayload
    public int cameraMode;
    public int cameraExposureTime;
    public int cameraIso;
    public int cameraPitch;
    public int cameraEVCorrection;
    public int cameraRecordingTime;
    public boolean cameraSourceFeedIsThermal;
    public boolean cameraHighExpTimeWarning;
    public int cameraWhiteBalanceMode;
    public int cameraSDCardStatus;
    public int logSDCardStatus;
    public int cameraRecordingStatus;

    //LEDPayload
    public int ledMode;
    public int ledPower;

    //POIPayload
    public int poiEventsCounter;

    public static final int LED_MODE_OFF = 0;
    public static final int LED_MODE_MAN = 1;
    public static final int LED_MODE_AUTO = 2;

    /**
     * Values for cameraSDCardStatus and logSDCardStatus.
     */
    public static final int CARD_STATUS_ABSENT = 0;
    public static final int CARD_STATUS_OK = 1;
    public static final int CARD_STATUS_FULL = 2;
    public static final int CARD_STATUS_CORRUPT = 3;

    /**
     * These are sequential codes, not bit masks, so compare them with == and never combine them
     * with OR.
     */
    public static final int CAMERA_MODE_AUTO = 0;
    public static final int CAMERA_MODE_MAN_L_ISO = 1;
    public static final int CAMERA_MODE_MAN_H_ISO = 2;

    public static final int CAMERA_REC_STOPPED = 0;
    public static final int CAMERA_REC_RECORDING = 1;

    /**
     * The white balance codes run from 0 to 7 with no gaps, so any value above 7 has no constant
     * here.
     */
    public static final int CAMERA_WB_MODE_AUTO = 0;
    public static final int CAMERA_WB_MODE_SUNNY = 1;
    public static final int CAMERA_WB_MODE_CLOUDY = 2;
    public static final int CAMERA_WB_MODE_TUNGSTEN = 3;
    public static final int CAMERA_WB_MODE_FLUORESCENT = 4;
    public static final int CAMERA_WB_MODE_CUSTOM_1 = 5;
    public static final int CAMERA_WB_MODE_CUSTOM_2 = 6;
    public static final int CAMERA_WB_MODE_CUSTOM_3 = 7;



    /**
     * Each flag is one bit, so test one with (errorFlags & FLAG_X) != 0, and several can be set at
     * once. For example, FLAG_BATTERY_LEVEL_LOW | FLAG_BAD_BATTERY is 16384 + 4194304 = 4210688.
     * The bits are not declared in ascending order. Bits 0 to 12, 15, 23, 25 and 26 have no
     * constant here. The highest bit used is 30 (1073741824), so all of these masks are positive
     * ints.
     */
    public static final int FLAG_POWER_BOARD_TEMP_WARNING = 1 << 16;
    public static final int FLAG_BATTERY_LEVEL_CRITICAL = 1 << 13;
    public static final int FLAG_BATTERY_LEVEL_LOW = 1 << 14;

    public static final int FLAG_LEFT_LED_TEMP_WARNING = 1 << 20;
    public static final int FLAG_AVIONICS_LED_TEMP_WARNING = 1 << 17;
    public static final int FLAG_BOTTOM_LED_TEMP_WARNING = 1 << 18;
    public static final int FLAG_RIGHT_LED_TEMP_WARNING = 1 << 19;
    public static final int FLAG_LIGHTBRIDGE_TEMP_WARNING = 1 << 21;
    public static final int FLAG_BAD_BATTERY = 1 << 22;
    public static final int FLAG_THERMAL_CAM_TEMP_WARNING = 1 << 24;
    public static final int FLAG_CAM_NOT_WORKING = 1 << 28;
    public static final int FLAG_THERMAL_CAM_NOT_WORKING = 1 << 27;
    public static final int FLAG_PROPULSION_FAILURE = 1 << 30;
    public static final int FLAG_LOG_SD_CARD_TOO_SLOW = 1 << 29;

    /**
     * These are plain status codes from 0 to 4, compared by equality.
     */
    public static final int AIRCRAFT_STATUS_EMERGENCY_LANDING = 0;
    public static final int AIRCRAFT_STATUS_DISARMED = 1;
    public static final int AIRCRAFT_STATUS_RIGHTING_UP = 2;
    public static final int AIRCRAFT_STATUS_FLYING = 3;
    public static final int AIRCRAFT_STATUS_ARMING_DELAY = 4;
}
