// Stand-in for the vendor SDK's missing DJICameraEnumMappingUtil: only the members that the SDK tree calls.
package dji.common.util;

import dji.common.camera.SettingsDefinitions;

/**
 * Maps the codes the camera sends to the settings enums; an unknown code gives UNKNOWN.
 */
public class DJICameraEnumMappingUtil {
    public SettingsDefinitions.VideoResolution mapProtocolToResolution(int value) {
        return SettingsDefinitions.VideoResolution.find(value);
    }

    public SettingsDefinitions.VideoFrameRate mapProtocolToFrameRate(int value) {
        return SettingsDefinitions.VideoFrameRate.find(value);
    }
}
