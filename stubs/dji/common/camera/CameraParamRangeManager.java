// Stand-in for the vendor SDK's missing CameraParamRangeManager: only the members that the SDK tree calls.
package dji.common.camera;

import dji.common.camera.SettingsDefinitions.Aperture;
import dji.common.camera.SettingsDefinitions.CameraMode;
import dji.common.camera.SettingsDefinitions.ExposureCompensation;
import dji.common.camera.SettingsDefinitions.ExposureMode;
import dji.common.camera.SettingsDefinitions.ISO;
import dji.common.camera.SettingsDefinitions.ShutterSpeed;
import dji.common.camera.SettingsDefinitions.VideoResolution;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

/**
 * Allowed-value lists of one camera. Each list is the value the SDK cache holds under the range
 * key that Capabilities listens to, for the camera's component index; null while the cache holds
 * none.
 */
public class CameraParamRangeManager {

    public static Aperture[] getApertureRange(int componentIndex) {
        return (Aperture[]) getRange(componentIndex, "ApertureRange");
    }

    public static ExposureCompensation[] getExposureCompensationRange(int componentIndex) {
        return (ExposureCompensation[]) getRange(componentIndex, "ExposureCompensationRange");
    }

    public static ExposureMode[] getExposureModeRange(int componentIndex) {
        return (ExposureMode[]) getRange(componentIndex, "ExposureModeRange");
    }

    public static ISO[] getISORange(int componentIndex) {
        return (ISO[]) getRange(componentIndex, "ISORange");
    }

    public static CameraMode[] getCameraModeRange(int componentIndex) {
        return (CameraMode[]) getRange(componentIndex, "CameraModeRange");
    }

    /**
     * Capabilities listens to no cache key for this list, so there is nothing to read it from.
     */
    public static VideoResolution[] getSSDVideoResolutionRange(int componentIndex) {
        return null;
    }

    public static ShutterSpeed[] getShutterSpeedRange(int componentIndex) {
        return (ShutterSpeed[]) getRange(componentIndex, "ShutterSpeedRange");
    }

    public static ResolutionAndFrameRate[] getVideoResolutionAndFrameRateRange(int componentIndex) {
        return (ResolutionAndFrameRate[]) getRange(componentIndex, "VideoResolutionFrameRateRange");
    }

    private static Object getRange(int componentIndex, String paramKey) {
        ParamKey key = new ParamKey.ParamKeyBuilder().component("Camera").index(componentIndex).paramKey(paramKey).build();
        DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(key);
        return value == null ? null : value.getData();
    }
}
