/*
 * Keeps a process-wide snapshot of firmware version strings for the flight controller, camera,
 * gimbal, battery and remote controller, plus the flight controller's internal serial number, by
 * subscribing to the SDK cache. getInstance creates the single instance lazily, and its
 * constructor registers all the listeners. The getters only return whatever the last listener
 * callback or the initial read stored. For each value a listener is registered first and the field
 * is then seeded from the current cached value, so a later cache change replaces that seed.
 */
package dji.internal;

import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class FirmwareInfo {
    private static final boolean ENABLE_LOGGING = false;
    private static final String NOT_AVAILABLE = "N/A";
    private static final String VERSION_SEPARATOR = ".";
    private static FirmwareInfo instance;
    /**
     * These start empty and the constructor overwrites them; a field becomes null if its initial
     * read returns null.
     */
    private String batteryFirmwareVersion = "";
    private String cameraFirmwareVersion = "";
    private String flightControllerFirmwareVersion = "";
    private String gimbalFirmwareVersion = "";
    private String remoteControllerFirmwareVersion = "";
    private String serialNumber = "";

    /**
     * Turns a cache value into text: a String is used as is, and a DataCommonGetVersion is
     * formatted with "." between its parts. A null value, null data or any other type yields
     * "N/A". The serial number listener also goes through here, so an unreadable serial number
     * shows "N/A" too.
     */
    private String extractVersion(DJISDKCacheParamValue valueObj) {
        String parsedVersion = NOT_AVAILABLE;
        if (!(valueObj == null || valueObj.getData() == null)) {
            if (valueObj.getData() instanceof String) {
                parsedVersion = (String) valueObj.getData();
            } else if (valueObj.getData() instanceof DataCommonGetVersion) {
                parsedVersion = ((DataCommonGetVersion) valueObj.getData()).getFirmVer(VERSION_SEPARATOR);
            }
        }
        return parsedVersion;
    }

    private FirmwareInfo() {
        listenFirmwareVersions();
        listenSerialNumber();
    }

    /**
     * Creates the instance on the first call under the class lock, so the listeners are registered
     * only once per process.
     */
    public static synchronized FirmwareInfo getInstance() {
        FirmwareInfo firmwareInfo;
        synchronized (FirmwareInfo.class) {
            if (instance == null) {
                instance = new FirmwareInfo();
            }
            firmwareInfo = instance;
        }
        return firmwareInfo;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void listenFirmwareVersions() {
        // One builder is reused for four keys. Each chain sets component, index and paramKey again
        // before build, so no setting carries over from the previous key.
        ParamKey.ParamKeyBuilder keyBuilder = new ParamKey.ParamKeyBuilder();
        DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getFlightControllerKey("FirmwareVersion"), new DJIParamAccessListener() {
            @Override
            public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                FirmwareInfo.this.flightControllerFirmwareVersion = FirmwareInfo.this.extractVersion(newValue);
            }
        }, true);
        // Seeds the field after subscribing. The cast expects the cached value to be a String,
        // while the listener also accepts DataCommonGetVersion.
        this.flightControllerFirmwareVersion = (String) ExtensionUtil.getFlightControllerValue("FirmwareVersion");
        DJISDKCache.getInstance().startListeningForUpdates(keyBuilder.component("Camera").index(0).paramKey("FirmwareVersion").build(), new DJIParamAccessListener() {
            @Override
            public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                FirmwareInfo.this.cameraFirmwareVersion = FirmwareInfo.this.extractVersion(newValue);
            }
        }, true);
        this.cameraFirmwareVersion = (String) ExtensionUtil.getCameraValue("FirmwareVersion");
        DJISDKCache.getInstance().startListeningForUpdates(keyBuilder.component("Gimbal").index(0).paramKey("FirmwareVersion").build(), new DJIParamAccessListener() {
            @Override
            public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                FirmwareInfo.this.gimbalFirmwareVersion = FirmwareInfo.this.extractVersion(newValue);
            }
        }, true);
        this.gimbalFirmwareVersion = (String) ExtensionUtil.getGimbalValue("FirmwareVersion");
        DJISDKCache.getInstance().startListeningForUpdates(keyBuilder.component("Battery").index(0).paramKey("FirmwareVersion").build(), new DJIParamAccessListener() {
            @Override
            public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                FirmwareInfo.this.batteryFirmwareVersion = FirmwareInfo.this.extractVersion(newValue);
            }
        }, true);
        this.batteryFirmwareVersion = (String) ExtensionUtil.getBatteryValue("FirmwareVersion");
        DJISDKCache.getInstance().startListeningForUpdates(keyBuilder.component("RemoteController").index(0).paramKey("FirmwareVersion").build(), new DJIParamAccessListener() {
            @Override
            public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                FirmwareInfo.this.remoteControllerFirmwareVersion = FirmwareInfo.this.extractVersion(newValue);
            }
        }, true);
        this.remoteControllerFirmwareVersion = (String) ExtensionUtil.getRemoteControllerValue("FirmwareVersion");
    }

    public void listenSerialNumber() {
        ParamKey.ParamKeyBuilder keyBuilder = new ParamKey.ParamKeyBuilder();
        // Follows the same subscribe-then-seed pattern as the firmware versions, for the flight
        // controller's internal serial number at index 0.
        DJISDKCache.getInstance().startListeningForUpdates(keyBuilder.component("FlightController").index(0).paramKey("InternalSerialNumber").build(), new DJIParamAccessListener() {
            @Override
            public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                FirmwareInfo.this.serialNumber = FirmwareInfo.this.extractVersion(newValue);
            }
        }, true);
        this.serialNumber = (String) ExtensionUtil.getFlightControllerValue("InternalSerialNumber");
    }

    public String getFlightControllerFirmwareVersion() {
        return this.flightControllerFirmwareVersion;
    }

    public String getRemoteControllerFirmwareVersion() {
        return this.remoteControllerFirmwareVersion;
    }

    public String getCameraFirmwareVersion() {
        return this.cameraFirmwareVersion;
    }

    public String getBatteryFirmwareVersion() {
        return this.batteryFirmwareVersion;
    }

    public String getGimbalFirmwareVersion() {
        return this.gimbalFirmwareVersion;
    }

    private void logVersion(String version) {
    }
}
