/*
 * Builds AirLinkKey objects, each wrapping a ParamKey that KeyHelper produces from an air-link
 * parameter name. Callers pass one of the string constants, and the choice of public factory picks
 * the KeyHelper lookup: the generic "AirLink" component, Lightbridge, OcuSync or WiFi. Every
 * public factory fixes the index at 0 and delegates to a private overload. All paths end in
 * createWithCacheKey, the only caller of the private constructor.
 */
package dji.keysdk;

import android.support.annotation.CheckResult;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.metadata.ParamKey;

public final class AirLinkKey extends DJIKey {
    /**
     * The constant's value, not its field name, is the identifier handed to KeyHelper, so callers
     * should pass the constant itself rather than build the string from the name.
     */
    public static final String AIRCRAFT_ANTENNA_RSSI = "AircraftAntennaRSSI";
    public static final String AVAILABLE_CHANNEL_NUMBERS = "AvailableChannelNumbers";
    public static final String BANDWIDTH = "Bandwidth";
    public static final String BANDWIDTH_ALLOCATION_FOR_HDMI_VIDEO_INPUT_PORT = "BandwidthAllocationForHDMIVideoInputPort";
    public static final String BANDWIDTH_ALLOCATION_FOR_LB_VIDEO_INPUT_PORT = "BandwidthAllocationForLBVideoInputPort";
    public static final String CHANNEL_INTERFERENCE = "ChannelInterference";
    public static final String CHANNEL_NUMBER = "ChannelNumber";
    public static final String CHANNEL_RANGE = "ChannelRange";
    public static final String CHANNEL_SELECTION_MODE = "ChannelSelectionMode";
    public static final String DATA_RATE = "DataRate";
    public static final String DOWNLINK_SIGNAL_QUALITY = "DownlinkSignalQuality";
    public static final String DYNAMIC_DATA_RATE = "DynamicDataRate";
    public static final String FREQUENCY_BAND = "FrequencyBand";
    public static final String FREQUENCY_POINT_INDEX = "FrequencyPointIndex";
    public static final String FREQUENCY_POINT_INDEX_VALID_RANGE = "FrequencyPointIndexValidRange";
    public static final String FREQUENCY_POINT_RSSIS = "FrequencyPointRSSIs";
    public static final String HDMI_OUTPUT_FORMAT = "HDMIOutputFormat";
    /**
     * The value starts with lower-case "is", unlike the neighbouring IS_ constants.
     */
    public static final String IS_EXT_VIDEO_INPUT_PORT_ENABLED = "isEXTVideoInputPortEnabled";
    public static final String IS_LIGHTBRIDGE_LINK_SUPPORTED = "IsLightbridgeLinkSupported";
    public static final String IS_WIFI_LINK_SUPPORTED = "IsWiFiLinkSupported";
    public static final String MAGNETIC_INTERFERENCE = "MagneticInterference";
    public static final String PASSWORD = "Password";
    public static final String PIP_POSITION = "PIPPosition";
    public static final String REBOOT = "Reboot";
    public static final String REMOTE_CONTROLLER_ANTENNA_RSSI = "RemoteControllerAntennaRSSI";
    public static final String SDI_OUTPUT_FORMAT = "SDIOutputFormat";
    public static final String SECONDARY_VIDEO_DISPLAY_MODE = "SecondaryVideoDisplayMode";
    public static final String SECONDARY_VIDEO_OSD_BOTTOM_MARGIN = "SecondaryVideoOSDBottomMargin";
    public static final String SECONDARY_VIDEO_OSD_ENABLED = "SecondaryVideoOSDEnabled";
    public static final String SECONDARY_VIDEO_OSD_LEFT_MARGIN = "SecondaryVideoOSDLeftMargin";
    public static final String SECONDARY_VIDEO_OSD_RIGHT_MARGIN = "SecondaryVideoOSDRightMargin";
    public static final String SECONDARY_VIDEO_OSD_TOP_MARGIN = "SecondaryVideoOSDTopMargin";
    /**
     * The field name is singular but the value is "SecondaryVideoOSDUnits".
     */
    public static final String SECONDARY_VIDEO_OSD_UNIT = "SecondaryVideoOSDUnits";
    public static final String SECONDARY_VIDEO_OUTPUT_ENABLED = "SecondaryVideoOutputEnabled";
    public static final String SECONDARY_VIDEO_OUTPUT_PORT = "SecondaryVideoOutputPort";
    public static final String SSID = "SSID";
    public static final String SUPPORTED_FREQUENCY_BANDS = "SupportedFrequencyBands";
    public static final String TRANSMISSION_MODE = "TransmissionMode";
    public static final String UPLINK_SIGNAL_QUALITY = "UplinkSignalQuality";
    public static final String VIDEO_DATA_CHANNEL = "VideoDataChannel";
    public static final String VIDEO_SOURCE = "VideoSource";
    public static final String WARNING_MESSAGES = "WarningMessages";

    /**
     * Private, so instances come only from the static factories below; the ParamKey is passed
     * unchanged to DJIKey.
     */
    private AirLinkKey(@NonNull ParamKey paramKey) {
        super(paramKey);
    }

    /**
     * Resolves the identifier against the generic "AirLink" component at index 0. The annotation
     * on identifier is checked only by tooling, and no runtime check happens here, so any string
     * reaches KeyHelper.get.
     */
    public static AirLinkKey create(@NonNull @AirLinkParamKey String identifier) {
        return create(identifier, 0);
    }

    private static AirLinkKey create(@NonNull @AirLinkParamKey String identifier, @IntRange(from = 0, to = 10) int index) {
        return createWithCacheKey(KeyHelper.get("AirLink", index, identifier));
    }

    /**
     * Routes through KeyHelper.getLightbridgeLinkKey instead of the generic lookup, for
     * identifiers annotated as Lightbridge-link keys.
     */
    public static AirLinkKey createLightbridgeLinkKey(@NonNull @LightbridgeLinkParamKey String identifier) {
        return createLightbridgeLinkKey(identifier, 0);
    }

    private static AirLinkKey createLightbridgeLinkKey(@NonNull @LightbridgeLinkParamKey String identifier, @IntRange(from = 0, to = 10) int index) {
        // The first KeyHelper argument is fixed at 0 and index fills the second, so through the
        // public entry point both are 0.
        return createWithCacheKey(KeyHelper.getLightbridgeLinkKey(0, index, identifier));
    }

    /**
     * Same pattern as the Lightbridge factory, but routed through KeyHelper.getOcuSyncLinkKey.
     */
    public static AirLinkKey createOcuSyncLinkKey(@NonNull @OcuSyncLinkParamKey String identifier) {
        return createOcuSyncLinkKey(identifier, 0);
    }

    private static AirLinkKey createOcuSyncLinkKey(@NonNull @OcuSyncLinkParamKey String identifier, @IntRange(from = 0, to = 10) int index) {
        return createWithCacheKey(KeyHelper.getOcuSyncLinkKey(0, index, identifier));
    }

    /**
     * Same pattern again, routed through KeyHelper.getWiFiAirLinkKey.
     */
    public static AirLinkKey createWiFiLinkKey(@NonNull @WIFILinkParamKey String identifier) {
        return createWiFiLinkKey(identifier, 0);
    }

    private static AirLinkKey createWiFiLinkKey(@NonNull @WIFILinkParamKey String identifier, @IntRange(from = 0, to = 10) int index) {
        return createWithCacheKey(KeyHelper.getWiFiAirLinkKey(0, index, identifier));
    }

    @CheckResult
    private static AirLinkKey createWithCacheKey(@NonNull ParamKey paramKey) {
        return new AirLinkKey(paramKey);
    }
}
