/*
 * Builds camera parameter keys: a caller passes one of the string constants below, and optionally
 * a component index, to create. create hands "Camera", the index and that string to KeyHelper.get,
 * then wraps the returned ParamKey in a new CameraKey. The one-argument create fixes the index at
 * 0, and both create methods end in the private factory and constructor, so no code outside this
 * class can build an instance another way. A CameraKey holds no state besides the wrapped
 * ParamKey. DJIKey takes its equality and hash from that ParamKey, so two keys created separately
 * for the same name and index are compared by that ParamKey rather than by identity.
 */
package dji.keysdk;

import android.support.annotation.CheckResult;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.metadata.ParamKey;

/**
 * The constants are the parameter names accepted by create. The string value, not the constant's
 * name, is what reaches KeyHelper.get. So ANTI_FLICKER_RANGE contributes "CameraAntiFlickerRange",
 * and IS_SHOOTING_PHOTO_ENABLED contributes "IsShootPhotoEnabled".
 */
public class CameraKey extends DJIKey {
    /**
     * Each field is a static final String set from a literal, which makes it a compile-time
     * constant that Java inlines into the code that uses it. If a value here is edited, callers
     * compiled against the old value keep sending the old string until they are recompiled.
     */
    public static final String ACTIVATE_SSD_VIDEO_LICENSE = "ActivateSSDVideoLicense";
    public static final String AE_LOCK = "AELock";
    public static final String ANTI_FLICKER_FREQUENCY = "AntiFlickerFrequency";
    /**
     * The value carries its own "Camera" prefix even though create already supplies "Camera" as
     * the separate first argument to KeyHelper.get, so the parameter name passed on is
     * "CameraAntiFlickerRange" and not "AntiFlickerRange".
     */
    public static final String ANTI_FLICKER_RANGE = "CameraAntiFlickerRange";
    public static final String APERTURE = "Aperture";
    public static final String APERTURE_RANGE = "ApertureRange";
    public static final String AUDIO_GAIN = "AudioGain";
    public static final String AUDIO_RECORDING_ENABLED = "AudioRecordingEnabled";
    public static final String AUTO_AE_UNLOCK_ENABLED = "AutoAEUnlockEnabled";
    public static final String CAMERA_MODE_RANGE = "CameraModeRange";
    public static final String CONTRAST = "Contrast";
    public static final String CURRENT_VIDEO_RECORDING_TIME_IN_SECONDS = "CurrentVideoRecordingTimeInSeconds";
    public static final String DEFOG_ENABLED = "DefogEnabled";
    public static final String DIGITAL_FILTER = "DigitalFilter";
    public static final String DIGITAL_FILTER_RANGE = "DigitalFilterRange";
    public static final String DIGITAL_ZOOM_FACTOR = "DigitalZoomFactor";
    public static final String DISPLAY_NAME = "DisplayName";
    public static final String EXPOSURE_COMPENSATION = "ExposureCompensation";
    public static final String EXPOSURE_COMPENSATION_RANGE = "ExposureCompensationRange";
    public static final String EXPOSURE_MODE = "ExposureMode";
    public static final String EXPOSURE_MODE_RANGE = "ExposureModeRange";
    public static final String EXPOSURE_SETTINGS = "ExposureSettings";
    public static final String FILE_INDEX_MODE = "FileIndexMode";
    public static final String FIRMWARE_VERSION = "FirmwareVersion";
    public static final String FOCUS_ASSISTANT_SETTINGS = "FocusAssistantSettings";
    public static final String FOCUS_MODE = "FocusMode";
    public static final String FOCUS_RING_VALUE = "FocusRingValue";
    public static final String FOCUS_RING_VALUE_UPPER_BOUND = "FocusRingValueUpperBound";
    public static final String FOCUS_STATUS = "FocusStatus";
    public static final String FOCUS_TARGET = "FocusTarget";
    public static final String FORMAT_SD_CARD = "FormatSDCard";
    public static final String FORMAT_SSD = "FormatSSD";
    public static final String HAS_ERROR = "HasError";
    public static final String HD_LIVE_VIEW_ENABLED = "HDLiveViewEnabled";
    public static final String ISO = "ISO";
    public static final String ISO_RANGE = "ISORange";
    public static final String IS_ADJUSTABLE_APERTURE_SUPPORTED = "IsAdjustableApertureSupported";
    public static final String IS_ADJUSTABLE_FOCAL_POINT_SUPPORTED = "IsAdjustableFocalPointSupported";
    public static final String IS_AUDIO_RECORDING_SUPPORTED = "IsAudioRecordingSupported";
    public static final String IS_DIGITAL_ZOOM_SUPPORTED = "IsDigitalZoomSupported";
    public static final String IS_INTERCHANGEABLE_LENS_SUPPORTED = "IsInterchangeableLensSupported";
    public static final String IS_MEDIA_DOWNLOAD_MODE_SUPPORTED = "IsMediaDownloadModeSupported";
    public static final String IS_OPTICAL_ZOOM_SUPPORTED = "IsOpticalZoomSupported";
    /**
     * Like IS_PLAYBACK_SUPPORTED, IS_TAP_ZOOM_SUPPORTED, IS_VIDEO_PLAYBACK_SUPPORTED and
     * RESTORE_FACTORY_SETTINGS, this value starts with a lowercase letter while most values here
     * start with uppercase. It is passed to KeyHelper.get exactly as written, so callers should
     * use the constant rather than retype the name.
     */
    public static final String IS_OVERHEATING = "isOverheating";
    public static final String IS_PHOTO_QUICK_VIEW_SUPPORTED = "IsPhotoQuickViewSupported";
    public static final String IS_PLAYBACK_SUPPORTED = "isPlaybackSupported";
    public static final String IS_RECORDING = "IsRecording";
    public static final String IS_SHOOTING_BURST_PHOTO = "IsShootingBurstPhoto";
    public static final String IS_SHOOTING_INTERVAL_PHOTO = "IsShootingIntervalPhoto";
    public static final String IS_SHOOTING_PHOTO = "IsShootingPhoto";
    /**
     * The value reads "IsShootPhotoEnabled", not "IsShootingPhotoEnabled" as the constant name
     * suggests. Only the value is used to build the key.
     */
    public static final String IS_SHOOTING_PHOTO_ENABLED = "IsShootPhotoEnabled";
    public static final String IS_SHOOTING_RAW_BURST_PHOTO = "IsShootingRawBurstPhoto";
    public static final String IS_SHOOTING_SINGLE_PHOTO = "IsShootingSinglePhoto";
    public static final String IS_SHOOTING_SINGLE_PHOTO_IN_RAW_FORMAT = "IsShootingSinglePhotoInRAWFormat";
    public static final String IS_SSD_SUPPORTED = "IsSSDSupported";
    public static final String IS_STORING_PHOTO = "IsStoringPhoto";
    public static final String IS_TAP_ZOOM_SUPPORTED = "isTapZoomSupported";
    public static final String IS_THERMAL_CAMERA = "IsThermalCamera";
    public static final String IS_TIME_LAPSE_SUPPORTED = "IsTimeLapseSupported";
    public static final String IS_VIDEO_PLAYBACK_SUPPORTED = "isVideoPlaybackSupported";
    public static final String LED_AUTO_TURN_OFF_ENABLED = "LEDAutoTurnOffEnabled";
    public static final String LENS_INFORMATION = "LensInformation";
    public static final String LENS_IS_AF_SWITCH_ON = "LensIsAFSwitchOn";
    public static final String LENS_IS_FOCUS_ASSISTANT_WORKING = "LensIsFocusAssistantWorking";
    public static final String LENS_IS_INSTALLED = "LensIsInstalled";
    public static final String LOAD_SETTINGS_FROM_PROFILE = "LoadSettingsFromProfile";
    public static final String METERING_MODE = "MeteringMode";
    public static final String MODE = "Mode";
    public static final String OPTICAL_ZOOM_FOCAL_LENGTH = "OpticalZoomFocalLength";
    public static final String OPTICAL_ZOOM_SCALE = "OpticalZoomScale";
    public static final String OPTICAL_ZOOM_SPEC = "OpticalZoomSpec";
    public static final String ORIENTATION = "Orientation";
    /**
     * As with ANTI_FLICKER_RANGE, the value already begins with "Camera", separately from the
     * component name that create adds.
     */
    public static final String ORIENTATION_RANGE = "CameraOrientationRange";
    public static final String PHOTO_AEB_COUNT = "PhotoAEBCount";
    public static final String PHOTO_ASPECT_RATIO = "PhotoAspectRatio";
    public static final String PHOTO_ASPECT_RATIO_RANGE = "PhotoAspectRatioRange";
    public static final String PHOTO_BURST_COUNT = "PhotoBurstCount";
    public static final String PHOTO_FILE_FORMAT = "PhotoFileFormat";
    public static final String PHOTO_FILE_FORMAT_RANGE = "PhotoFileFormatRange";
    public static final String PHOTO_QUICK_VIEW_DURATION = "PhotoQuickViewDuration";
    /**
     * This value, "PhotoRAWBurstCount", and RAW_PHOTO_BURST_COUNT's "RAWPhotoBurstCount" are
     * different strings. Created with the same index, they are passed to KeyHelper.get as two
     * distinct parameter names.
     */
    public static final String PHOTO_RAW_BURST_COUNT = "PhotoRAWBurstCount";
    public static final String PHOTO_TIME_INTERVAL_SETTINGS = "PhotoTimeIntervalSettings";
    public static final String PHOTO_TIME_LAPSE_SETTINGS = "PhotoTimeLapseSettings";
    public static final String PICTURE_STYLE_PRESET = "PictureStylePreset";
    public static final String RAW_PHOTO_BURST_COUNT = "RAWPhotoBurstCount";
    public static final String RESOLUTION_FRAME_RATE = "ResolutionFrameRate";
    public static final String RESTORE_FACTORY_SETTINGS = "restoreFactorySettings";
    public static final String SATURATION = "Saturation";
    public static final String SAVE_SETTINGS_TO_PROFILE = "SaveSettingsToProfile";
    public static final String SDCARD_AVAILABLE_CAPTURE_COUNT = "SDCardAvailableCaptureCount";
    public static final String SDCARD_AVAILABLE_RECORDING_TIME_IN_SECONDS = "SDCardAvailableRecordingTimeInSeconds";
    public static final String SDCARD_HAS_ERROR = "SDCardHasError";
    public static final String SDCARD_IS_FORMATTED = "SDCardIsFormatted";
    public static final String SDCARD_IS_FORMATTING = "SDCardIsFormatting";
    public static final String SDCARD_IS_FULL = "SDCardIsFull";
    public static final String SDCARD_IS_INITIALIZING = "SDCardIsInitializing";
    public static final String SDCARD_IS_INSERTED = "SDCardIsInserted";
    public static final String SDCARD_IS_INVALID_FORMAT = "SDCardIsInvalidFormat";
    public static final String SDCARD_IS_READ_ONLY = "SDCardIsReadOnly";
    public static final String SDCARD_IS_VERIFIED = "SDCardIsVerified";
    public static final String SDCARD_REMAINING_SPACE_IN_MB = "SDCardRemainingSpaceInMB";
    public static final String SDCARD_TOTAL_SPACE_IN_MB = "SDCardTotalSpaceInMB";
    public static final String SERIAL_NUMBER = "SerialNumber";
    public static final String SHARPNESS = "Sharpness";
    public static final String SHOOT_PHOTO_MODE = "ShootPhotoMode";
    /**
     * The value is "ShootPhotoChildRange", without the "Mode" that appears in the constant name
     * and in SHOOT_PHOTO_MODE_RANGE's value.
     */
    public static final String SHOOT_PHOTO_MODE_CHILD_RANGE = "ShootPhotoChildRange";
    public static final String SHOOT_PHOTO_MODE_RANGE = "ShootPhotoModeRange";
    public static final String SHUTTER_SPEED = "ShutterSpeed";
    public static final String SHUTTER_SPEED_RANGE = "ShutterSpeedRange";
    public static final String SPOT_METERING_TARGET = "SpotMeteringTarget";
    public static final String SSD_AVAILABLE_RECORDING_TIME_IN_SECONDS = "SSDAvailableRecordingTimeInSeconds";
    public static final String SSD_IS_CONNECTED = "SSDIsConnected";
    public static final String SSD_OPERATION_STATE = "SSDOperationState";
    public static final String SSD_REMAINING_SPACE_IN_MB = "SSDRemainingSpaceInMB";
    public static final String SSD_TOTAL_SPACE = "SSDTotalSpace";
    public static final String SSD_VIDEO_DIGITAL_FILTER = "SSDVideoDigitalFilter";
    public static final String SSD_VIDEO_LICENSES = "SSDVideoLicenses";
    public static final String SSD_VIDEO_RECORDING_ENABLED = "SSDVideoRecordingEnabled";
    public static final String SSD_VIDEO_RESOLUTION_AND_FRAME_RATE = "SSDVideoResolutionAndFrameRate";
    public static final String START_CONTINUOUS_OPTICAL_ZOOM = "StartContinuousOpticalZoom";
    public static final String START_RECORD_VIDEO = "StartRecordVideo";
    public static final String START_SHOOT_PHOTO = "StartShootPhoto";
    public static final String STOP_CONTINUOUS_OPTICAL_ZOOM = "StopContinuousOpticalZoom";
    public static final String STOP_RECORD_VIDEO = "StopRecordVideo";
    public static final String STOP_SHOOT_PHOTO = "StopShootPhoto";
    public static final String TAP_ZOOM_AT_TARGET = "TapZoomAtTarget";
    public static final String TAP_ZOOM_ENABLED = "TapZoomEnabled";
    public static final String TAP_ZOOM_MULTIPLIER = "TapZoomMultiplier";
    public static final String THERMAL_ACE = "ThermalACE";
    public static final String THERMAL_AREA_TEMPERATURE_AGGREGATIONS = "ThermalAreaTemperatureAggregations";
    public static final String THERMAL_ATMOSPHERIC_TEMPERATURE = "ThermalAtmosphericTemperature";
    public static final String THERMAL_ATMOSPHERIC_TRANSMISSION_COEFFICIENT = "ThermalAtmosphericTransmissionCoefficient";
    public static final String THERMAL_BACKGROUND_TEMPERATURE = "ThermalBackgroundTemperature";
    public static final String THERMAL_BRIGHTNESS = "ThermalBrightness";
    public static final String THERMAL_CONTRAST = "ThermalContrast";
    public static final String THERMAL_CUSTOM_EXTERNAL_SCENE_SETTINGS_PROFILE = "ThermalCustomExternalSceneSettingsProfile";
    public static final String THERMAL_DDE = "ThermalDDE";
    public static final String THERMAL_DIGITAL_ZOOM_FACTOR = "ThermalDigitalZoomFactor";
    public static final String THERMAL_FFC_MODE = "ThermalFFCMode";
    public static final String THERMAL_GAIN_MODE = "ThermalGainMode";
    public static final String THERMAL_ISOTHERM_ENABLED = "ThermalIsothermEnabled";
    public static final String THERMAL_ISOTHERM_LOWER_VALUE = "ThermalIsothermLowerValue";
    public static final String THERMAL_ISOTHERM_MIDDLE_VALUE = "ThermalIsothermMiddleValue";
    public static final String THERMAL_ISOTHERM_UNIT = "ThermalIsothermUnit";
    public static final String THERMAL_ISOTHERM_UPPER_VALUE = "ThermalIsothermUpperValue";
    public static final String THERMAL_IS_FFC_MODE_SUPPORTED = "ThermalIsFFCModeSupported";
    public static final String THERMAL_MEASUREMENT_MODE = "ThermalMeasurementMode";
    public static final String THERMAL_METERING_AREA = "ThermalMeteringArea";
    public static final String THERMAL_PALETTE = "ThermalPalette";
    public static final String THERMAL_PROFILE = "ThermalProfile";
    public static final String THERMAL_ROI = "ThermalROI";
    public static final String THERMAL_SCENE = "ThermalScene";
    public static final String THERMAL_SCENE_EMISSIVITY = "ThermalSceneEmissivity";
    public static final String THERMAL_SPOT_METERING_TARGET_POINT = "ThermalSpotMeteringTargetPoint";
    public static final String THERMAL_SSO = "ThermalSSO";
    public static final String THERMAL_TEMPERATURE_DATA = "ThermalTemperatureData";
    public static final String THERMAL_WINDOW_REFLECTED_TEMPERATURE = "ThermalWindowReflectedTemperature";
    public static final String THERMAL_WINDOW_REFLECTION = "ThermalWindowReflection";
    public static final String THERMAL_WINDOW_TEMPERATURE = "ThermalWindowTemperature";
    public static final String THERMAL_WINDOW_TRANSMISSION_COEFFICIENT = "ThermalWindowTransmissionCoefficient";
    public static final String TRIGGER_THERMAL_FFC = "TriggerThermalFFC";
    public static final String TURN_OFF_FAN_WHEN_POSSIBLE = "TurnOffFanWhenPossible";
    public static final String VIDEO_CAPTION_ENABLED = "VideoCaptionEnabled";
    public static final String VIDEO_FILE_COMPRESSION_STANDARD = "VideoFileCompressionStandard";
    public static final String VIDEO_FILE_FORMAT = "VideoFileFormat";
    public static final String VIDEO_FILE_FORMAT_RANGE = "VideoFileFormatRange";
    public static final String VIDEO_RESOLUTION_FRAME_RATE_RANGE = "VideoResolutionFrameRateRange";
    public static final String VIDEO_STANDARD = "VideoStandard";
    public static final String WHITE_BALANCE = "WhiteBalance";
    public static final String WHITE_BALANCE_CUSTOM_COLOR_TEMPERATURE_RANGE = "WhiteBalanceCustomColorTemperatureRange";
    public static final String WHITE_BALANCE_PRESENT_RANGE = "WhiteBalancePresentRange";

    /**
     * Private, so outside code cannot call it and outside classes cannot extend CameraKey. Every
     * instance comes from createWithCacheKey. The ParamKey goes to DJIKey, which keeps it in a
     * final field that equals and hashCode both read.
     */
    private CameraKey(@NonNull ParamKey cacheKey) {
        super(cacheKey);
    }

    /**
     * Delegates with component index 0. For example, create(ISO) ends up calling
     * KeyHelper.get("Camera", 0, "ISO") and wraps the result.
     */
    public static CameraKey create(@NonNull @CameraParamKey String paramName) {
        return create(paramName, 0);
    }

    /**
     * The IntRange bounds of 0 to 10 match DJIKey.MAX_COMPONENT_INDEX. They are only an Android
     * lint annotation and nothing here checks them at runtime, so any int, negative or above 10,
     * is passed on unchanged to KeyHelper.get.
     */
    public static CameraKey create(@NonNull @CameraParamKey String paramName, @IntRange(from = 0, to = 10) int componentIndex) {
        // For example, create(APERTURE, 1) calls KeyHelper.get("Camera", 1, "Aperture"), and the
        // resulting ParamKey becomes the cache key of the returned CameraKey.
        return createWithCacheKey(KeyHelper.get("Camera", componentIndex, paramName));
    }

    /**
     * CheckResult makes lint warn at any call site that discards the returned key. Both public
     * create methods return the result directly, so the warning matters only for new callers
     * inside this class.
     */
    @CheckResult
    private static CameraKey createWithCacheKey(@NonNull ParamKey cacheKey) {
        // A new object is made on every call, with no caching in this class, so two calls with the
        // same arguments give distinct instances. Compare them with equals, which goes through
        // DJIKey to the ParamKey comparison, not with ==.
        return new CameraKey(cacheKey);
    }
}
