/*
 * Keeps one shared set of header values that are copied into every analytics event: install id,
 * app label, API key, platform, SDK version, locale, session ids, product and remote controller
 * ids and names, camera name, firmware version and a release-mode flag. Call init first. It stores
 * the Context statically, opens the session preferences, fills the headers and registers cache
 * listeners for firmware and controller name. Product and controller ids arrive later through
 * asynchronous SDK callbacks, and any value not yet known is held as "N/A". markProductConnect and
 * markProductDisconnect keep a persisted connected-session id that is reused on a quick reconnect.
 * createEventWithHeaders takes a snapshot of the current fields into an event.
 */
package dji.internal.analytics.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import dji.common.error.DJIError;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.network.DJIAnalyticsEvent;
import dji.log.DJILog;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.products.HandHeld;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Obtain the single instance through getInstance. The context and product fields are static, so
 * all callers share them.
 */
public class DJIAnalyticsHeaderManager {
    /**
     * Placeholder for any header value that is not known. refreshProductInformation treats it the
     * same as an empty string, so it fetches that value again.
     */
    private static final String DEFAULT_STRING_VALUE = "N/A";
    private static final String PLATFORM = "Android";
    private static final String TAG = DJIAnalyticsHeaderManager.class.getSimpleName();
    /**
     * Set by init and cleared by destroy. getAppKey, getDisplayName and getLocale dereference it,
     * so calling them outside that window throws NullPointerException.
     */
    private static Context context;
    private static DJIAnalyticsHeaderManager instance;
    /**
     * Assigned only in refreshProductInformation. Until then getProductInformation and
     * getRemoteControllerInfo match no product type and do nothing.
     */
    private static BaseProduct product;
    private String appKey;
    private String cameraName;
    /**
     * Held in milliseconds; the constructor sets it to 300000.
     */
    private long connectionSessionTimeout = 0;
    private String connectedSessionId;
    private String displayName;
    private DJIParamAccessListener firmwareListener;
    private String installId;
    /**
     * Stays false until checkReleaseMode runs during init.
     */
    private Boolean isReleaseMode = Boolean.valueOf(false);
    private String locale;
    private String platform;
    private String productFirmwareVersion;
    private String productId;
    private String productName;
    private DJIParamAccessListener rcDisplayNameListener;
    private String registeredSessionId;
    private String remoteControllerId;
    private String remoteControllerName;
    private String sdkVersion;

    private DJIAnalyticsHeaderManager() {
        // The default reconnect window is 300 seconds, which setConnectionSessionTimeout stores as
        // 300000 ms.
        setConnectionSessionTimeout(300);
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves all other
     * characters as they are. Non-letters before that letter do not reset the flag, so "4g phone"
     * becomes "4G Phone". Null and empty input are returned unchanged.
     */
    private static String capitalize(String s) {
        if (!TextUtils.isEmpty(s)) {
            char[] chars = s.toCharArray();
            StringBuilder phrase = new StringBuilder();
            boolean capitalizeNext = true;
            for (char c : chars) {
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase.append(Character.toUpperCase(c));
                    capitalizeNext = false;
                } else {
                    if (Character.isWhitespace(c)) {
                        capitalizeNext = true;
                    }
                    phrase.append(c);
                }
            }
            s = phrase.toString();
        }
        return s;
    }

    /**
     * The app counts as release unless its manifest marks it debuggable or a debugger is attached
     * right now. If the package lookup fails, info stays null and only the debugger check can
     * clear the flag.
     */
    private void checkReleaseMode(Context context) {
        boolean isReleaseMode = true;
        boolean debuggable = false;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            DJILog.e(TAG, "Could not find package " + packageName);
        }
        // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
        if (!(info == null || (info.flags & 2) == 0)) {
            debuggable = true;
        }
        if (Debug.isDebuggerConnected()) {
            debuggable = true;
        }
        if (debuggable) {
            isReleaseMode = false;
        }
        this.isReleaseMode = Boolean.valueOf(isReleaseMode);
    }

    /**
     * Static and independent of init, so it can be called before any Context is stored.
     */
    public static Map<String, Object> getDeviceInfo() {
        Map<String, Object> deviceInfo = new HashMap();
        deviceInfo.put("deviceModel", getDeviceModel());
        deviceInfo.put("deviceOperatingSystemVersion", getOSVersion());
        return deviceInfo;
    }

    private static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The manufacturer is dropped when the model already starts with it, to avoid repeating
        // it. For example, manufacturer "acme" with model "X1" gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Both the synchronized method and the inner block lock on the class object, so concurrent
     * first calls create only one instance.
     */
    public static synchronized DJIAnalyticsHeaderManager getInstance() {
        DJIAnalyticsHeaderManager manager;
        synchronized (DJIAnalyticsHeaderManager.class) {
            if (instance == null) {
                instance = new DJIAnalyticsHeaderManager();
            }
            manager = instance;
        }
        return manager;
    }

    private static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Passes the cached camera firmware string to storeFirmwareVersion tagged "Camera" and ignores
     * a null cache value. The flight controller and remote controller handlers below follow the
     * same pattern.
     */
    private void handleCameraFirmwareVersionUpdate(DJISDKCacheParamValue newValue) {
        if (newValue != null) {
            storeFirmwareVersion((String) newValue.getData(), "Camera");
        }
    }

    private void handleFlightControllerFirmwareVersionUpdate(DJISDKCacheParamValue newValue) {
        if (newValue != null) {
            storeFirmwareVersion((String) newValue.getData(), "FlightController");
        }
    }

    private void handleGimbalFirmwareVersionUpdate(DJISDKCacheParamValue newValue) {
        // Unlike the other three handlers, this one also skips a value whose data is null.
        if (newValue != null && newValue.getData() != null) {
            storeFirmwareVersion((String) newValue.getData(), "Gimbal");
        }
    }

    private void handleRemoteControllerFirmwareVersionUpdate(DJISDKCacheParamValue newValue) {
        if (newValue != null) {
            storeFirmwareVersion((String) newValue.getData(), "RemoteController");
        }
    }

    /**
     * The getters called here read the static context, so init must set it first. The id fallbacks
     * run under the instance lock that createEventWithHeaders also takes, and they replace only
     * empty values, so ids already delivered by callbacks are kept. updateHeaders comes last
     * because it fills the camera and product names and starts the product id lookup.
     */
    private void initHeaders(Context context) {
        this.installId = getInstallId();
        this.displayName = getDisplayName();
        this.appKey = getAppKey();
        this.platform = PLATFORM;
        this.sdkVersion = getSDKVersion();
        this.locale = getLocale();
        this.registeredSessionId = DJIAnalyticsSession.getRegisteredSessionId();
        this.connectedSessionId = DJIAnalyticsSession.getConnectedSessionId();
        // Replaces empty ids with "N/A" so every event carries a non-empty value before the
        // asynchronous lookups finish.
        synchronized (this) {
            if (TextUtils.isEmpty(this.productId)) {
                this.productId = DEFAULT_STRING_VALUE;
            }
            if (TextUtils.isEmpty(this.remoteControllerId)) {
                this.remoteControllerId = DEFAULT_STRING_VALUE;
            }
            if (TextUtils.isEmpty(this.remoteControllerName)) {
                this.remoteControllerName = DEFAULT_STRING_VALUE;
            }
        }
        checkReleaseMode(context);
        updateHeaders();
    }

    /**
     * Seeds the product firmware version and the remote controller display name from whatever the
     * SDK cache already holds, then registers listeners so later cache changes overwrite them.
     * Empty strings are stored as "N/A". Only firmwareListener is released by destroy.
     */
    private void initListeners() {
        DJISDKCacheParamValue productFirmwareVersionUpdate = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getProductKey("FirmwarePackageVersion"));
        if (productFirmwareVersionUpdate != null) {
            this.productFirmwareVersion = (String) productFirmwareVersionUpdate.getData();
            DJILog.d(TAG, "Got available firmware" + this.productFirmwareVersion);
            if (TextUtils.isEmpty(this.productFirmwareVersion)) {
                this.productFirmwareVersion = DEFAULT_STRING_VALUE;
            }
        }
        this.firmwareListener = new DJIParamAccessListener() {
            public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                DJILog.d(DJIAnalyticsHeaderManager.TAG, "Got firmware" + (newValue == null ? "null value" : newValue.getData()));
                // A null value or null data leaves the previous version in place, so an update
                // cannot blank the header.
                if (newValue != null && newValue.getData() != null) {
                    DJIAnalyticsHeaderManager.this.productFirmwareVersion = (String) newValue.getData();
                    if (TextUtils.isEmpty(DJIAnalyticsHeaderManager.this.productFirmwareVersion)) {
                        DJIAnalyticsHeaderManager.this.productFirmwareVersion = DJIAnalyticsHeaderManager.DEFAULT_STRING_VALUE;
                    }
                }
            }
        };
        DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getProductKey("FirmwarePackageVersion"), this.firmwareListener, false);
        // The same local is reused here for the remote controller DisplayName value.
        productFirmwareVersionUpdate = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getRemoteControllerKey("DisplayName"));
        if (productFirmwareVersionUpdate != null) {
            this.remoteControllerName = (String) productFirmwareVersionUpdate.getData();
            DJILog.d(TAG + "Got available RC Display Name" + this.remoteControllerName);
            if (TextUtils.isEmpty(this.remoteControllerName)) {
                this.remoteControllerName = DEFAULT_STRING_VALUE;
            }
        }
        this.rcDisplayNameListener = new DJIParamAccessListener() {
            public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                // The log shows the name held before this update is applied.
                DJILog.d(DJIAnalyticsHeaderManager.TAG + "Got available RC Display Name" + DJIAnalyticsHeaderManager.this.remoteControllerName);
                if (newValue != null && newValue.getData() != null) {
                    DJIAnalyticsHeaderManager.this.remoteControllerName = (String) newValue.getData();
                    if (TextUtils.isEmpty(DJIAnalyticsHeaderManager.this.remoteControllerName)) {
                        DJIAnalyticsHeaderManager.this.remoteControllerName = DJIAnalyticsHeaderManager.DEFAULT_STRING_VALUE;
                    }
                }
            }
        };
        DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getRemoteControllerKey("DisplayName"), this.rcDisplayNameListener, false);
    }

    private void setProductID(String productIDToSet) {
        this.productId = productIDToSet;
    }

    private void setRemoteControllerName(String remoteControllerName) {
        this.remoteControllerName = remoteControllerName;
    }

    private void setRemoteControllerSerialNumber(String remoteControllerId) {
        this.remoteControllerId = remoteControllerId;
    }

    private void storeFirmwareVersion(String version, String type) {
    }

    /**
     * Synchronized on the instance so the snapshot does not interleave with the default-filling
     * block in initHeaders. Null data adds no extra payload. An empty category or firmware version
     * is sent as "N/A". For example, category "" becomes "N/A", and category "flight" is kept.
     */
    public synchronized DJIAnalyticsEvent createEventWithHeaders(String event, String category, Map<String, Object> data) {
        DJIAnalyticsEvent.EventBuilder builder;
        builder = new DJIAnalyticsEvent.EventBuilder().installId(this.installId).displayName(this.displayName).appKey(this.appKey).platform(this.platform).sdkVersion(this.sdkVersion).locale(this.locale).registeredSessionId(this.registeredSessionId).connectedSessionId(this.connectedSessionId).productId(this.productId).productName(this.productName).remoteControllerId(this.remoteControllerId).remoteControllerName(this.remoteControllerName).cameraName(this.cameraName).isReleaseMode(this.isReleaseMode).event(event);
        if (data != null) {
            builder.extra(data);
        }
        if (TextUtils.isEmpty(category)) {
            builder.category(DEFAULT_STRING_VALUE);
        } else {
            builder.category(category);
        }
        if (TextUtils.isEmpty(this.productFirmwareVersion)) {
            builder.productFirmwareVersion(DEFAULT_STRING_VALUE);
        } else {
            builder.productFirmwareVersion(this.productFirmwareVersion);
        }
        return builder.build();
    }

    /**
     * After this, getAppKey, getDisplayName and getLocale throw until init is called again.
     */
    public void destroy() {
        context = null;
        DJISDKCache.getInstance().stopListening(this.firmwareListener);
    }

    /**
     * The new UUID is stored both in memory and in preferences, so the next initHeaders reads the
     * same registered session id back.
     */
    public String generateNewRegisterSessionId() {
        String sessionId = UUID.randomUUID().toString();
        this.registeredSessionId = sessionId;
        DJIAnalyticsSession.setRegisteredSessionId(sessionId);
        return sessionId;
    }

    /**
     * Reads the "com.dji.sdk.API_KEY" meta-data entry of the host app. 128 is
     * PackageManager.GET_META_DATA, which is what fills metaData. A failed package lookup returns
     * the empty string, and a missing key yields null from Bundle.getString.
     */
    public String getAppKey() {
        String appKey = "";
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("com.dji.sdk.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            DJILog.e(TAG, "Exception is: " + e.getMessage());
            return appKey;
        }
    }

    public String getConnectedSessionId() {
        return this.connectedSessionId;
    }

    /**
     * Looks up the app by its own package name, taken from the application context.
     */
    public String getDisplayName() {
        CharSequence applicationName = context.getApplicationContext().getPackageName();
        String packageName = (String) applicationName;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // falls back to the package name when the label cannot be read
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : applicationName);
    }

    public void getHandheldInfo() {
        // The serial number is requested only when the product is handheld and its controller
        // reports connected.
        if ((product instanceof HandHeld) && ((HandHeld) product).getHandHeldController() != null && ((HandHeld) product).getHandHeldController().isConnected()) {
            ExtensionUtil.getHandheldControllerValue("SerialNumber", new DJIGetCallback() {
                public void onSuccess(DJISDKCacheParamValue value) {
                }

                public void onFails(DJIError error) {
                }
            });
        }
    }

    /**
     * The id is generated once with a random UUID and persisted. Later calls return the stored
     * value, so it stays the same across launches while the preferences survive.
     */
    public String getInstallId() {
        String installId = DJIAnalyticsSession.getInstallId();
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            DJIAnalyticsSession.setInstallId(installId);
        }
        return installId;
    }

    public String getLocale() {
        StringBuilder builder = new StringBuilder();
        Locale locale = context.getResources().getConfiguration().locale;
        // Joins language and country with an underscore, for example "en" and "US" give "en_US".
        // An empty country leaves a trailing "_".
        builder.append(locale.getLanguage()).append("_").append(locale.getCountry());
        return builder.toString();
    }

    public String getProductFirmwareVersion() {
        return this.productFirmwareVersion;
    }

    public String getProductId() {
        return this.productId;
    }

    /**
     * Starts an asynchronous lookup of the product serial hash: from the handheld controller when
     * the product is HandHeld and has a camera, or from the flight controller when it is an
     * Aircraft. On success with data, the id is stored and the remote controller lookup is
     * chained. A null value or a failure stores "N/A". Events created before the callback fires
     * carry the previous productId.
     */
    public void getProductInformation() {
        if (product instanceof HandHeld) {
            if (product.getCamera() != null) {
                ExtensionUtil.getHandheldControllerValue("FullSerialNumberHash", new DJIGetCallback() {
                    public void onSuccess(DJISDKCacheParamValue value) {
                        if (value == null || value.getData() == null) {
                            DJIAnalyticsHeaderManager.this.setProductID(DJIAnalyticsHeaderManager.DEFAULT_STRING_VALUE);
                            return;
                        }
                        DJIAnalyticsHeaderManager.this.setProductID((String) value.getData());
                        DJIAnalyticsHeaderManager.this.getRemoteControllerInfo();
                    }

                    public void onFails(DJIError error) {
                        DJIAnalyticsHeaderManager.this.setProductID(DJIAnalyticsHeaderManager.DEFAULT_STRING_VALUE);
                    }
                });
            }
        } else if (product instanceof Aircraft) {
            ExtensionUtil.getFlightControllerValue("FullSerialNumberHash", new DJIGetCallback() {
                public void onSuccess(DJISDKCacheParamValue value) {
                    if (value == null || value.getData() == null) {
                        DJIAnalyticsHeaderManager.this.setProductID(DJIAnalyticsHeaderManager.DEFAULT_STRING_VALUE);
                        return;
                    }
                    DJIAnalyticsHeaderManager.this.setProductID((String) value.getData());
                    DJIAnalyticsHeaderManager.this.getRemoteControllerInfo();
                }

                public void onFails(DJIError error) {
                    DJIAnalyticsHeaderManager.this.setProductID(DJIAnalyticsHeaderManager.DEFAULT_STRING_VALUE);
                }
            });
            // For an aircraft, fills the firmware version from the product itself when neither the
            // cache seed nor the listener has set one yet.
            if (TextUtils.isEmpty(this.productFirmwareVersion) && !TextUtils.isEmpty(product.getFirmwarePackageVersion())) {
                this.productFirmwareVersion = product.getFirmwarePackageVersion();
                if (!TextUtils.isEmpty(this.productFirmwareVersion)) {
                    return;
                }
                if (!TextUtils.isEmpty(product.getFirmwarePackageVersion())) {
                    DJISDKCacheParamValue paramValue = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getProductKey("FirmwarePackageVersion"));
                    if (paramValue != null) {
                        this.productFirmwareVersion = (String) paramValue.getData();
                    }
                }
            }
        }
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRegisteredSessionId() {
        return this.registeredSessionId;
    }

    public Boolean getReleaseMode() {
        return this.isReleaseMode;
    }

    /**
     * Runs only for an Aircraft whose remote controller exists and reports connected. Otherwise
     * remoteControllerId keeps its current value, "N/A" after initHeaders. A callback with no
     * data, or a failure, stores "N/A".
     */
    public void getRemoteControllerInfo() {
        if ((product instanceof Aircraft) && ((Aircraft) product).getRemoteController() != null && ((Aircraft) product).getRemoteController().isConnected()) {
            ExtensionUtil.getRemoteControllerValue("FullSerialNumberHash", new DJIGetCallback() {
                public void onSuccess(DJISDKCacheParamValue value) {
                    if (value == null || value.getData() == null) {
                        DJIAnalyticsHeaderManager.this.setRemoteControllerSerialNumber(DJIAnalyticsHeaderManager.DEFAULT_STRING_VALUE);
                    } else {
                        DJIAnalyticsHeaderManager.this.setRemoteControllerSerialNumber((String) value.getData());
                    }
                }

                public void onFails(DJIError error) {
                    DJIAnalyticsHeaderManager.this.setRemoteControllerSerialNumber(DJIAnalyticsHeaderManager.DEFAULT_STRING_VALUE);
                }
            });
        }
    }

    public String getSDKVersion() {
        return DJISDKManager.getInstance().getSDKVersion();
    }

    /**
     * The order matters. The static context must be set before initHeaders uses it, and the
     * session preferences must be open before initHeaders reads the stored session ids.
     * DJIAnalyticsSession.init takes its Context from DJISDKManager, not from this argument.
     */
    public void init(Context context) {
        DJIAnalyticsHeaderManager.context = context;
        DJIAnalyticsSession.init();
        initHeaders(context);
        initListeners();
    }

    /**
     * A reconnect within connectionSessionTimeout of the last recorded disconnect reuses the
     * persisted connected session id if one is stored. Otherwise a new UUID session is opened and
     * its start is tracked. With the default 300000 ms, a reconnect 120000 ms after disconnecting
     * keeps the old id, while one after 400000 ms starts a new session.
     */
    public void markProductConnect() {
        boolean needNewSession = false;
        if (System.currentTimeMillis() - DJIAnalyticsSession.getLastDisconnectedTime() < this.connectionSessionTimeout) {
            this.connectedSessionId = DJIAnalyticsSession.getConnectedSessionId();
            if (TextUtils.isEmpty(this.connectedSessionId)) {
                needNewSession = true;
            }
        } else {
            needNewSession = true;
        }
        if (needNewSession) {
            // If the previous session is still flagged connected because no disconnect was
            // recorded, its end is tracked first, so session start and end events stay paired.
            if (DJIAnalyticsSession.isConnectedSession()) {
                DJIAnalyticsEngine.getInstance().trackConnectedSessionEnd();
            }
            String sessionId = UUID.randomUUID().toString();
            DJIAnalyticsSession.setConnectedSessionId(sessionId);
            this.connectedSessionId = sessionId;
            DJIAnalyticsEngine.getInstance().trackConnectedSessionStart();
        }
        // The persisted flag is set on every connect, including a reused session, so the next
        // markProductConnect can see an open session.
        DJIAnalyticsSession.setIsConnectedSession(true);
        updateHeaders();
    }

    /**
     * The persisted connected session id is left in preferences while the in-memory copy becomes
     * "N/A". That is what lets a reconnect within the timeout restore it.
     */
    public void markProductDisconnect() {
        DJIAnalyticsSession.setDisconnectedTime();
        DJIAnalyticsSession.setIsConnectedSession(false);
        DJIAnalyticsEngine.getInstance().trackConnectedSessionEnd();
        this.connectedSessionId = DEFAULT_STRING_VALUE;
    }

    /**
     * Takes the current product from the engine, then fills the camera name, product name, product
     * id and remote controller id only where they are still empty or "N/A". Each firmware version
     * is handed to its handler once from the cache's current value, and then every later change is
     * routed to the same handler through a listener. Every call registers a new set of listeners.
     */
    public void refreshProductInformation() {
        product = DJIAnalyticsEngine.getInstance().getProductInstance();
        if (product != null) {
            if (TextUtils.isEmpty(this.cameraName) || this.cameraName.equals(DEFAULT_STRING_VALUE)) {
                if (product.getCamera() != null) {
                    this.cameraName = product.getCamera().getDisplayName();
                }
                if (TextUtils.isEmpty(this.cameraName) || this.cameraName.equals(DEFAULT_STRING_VALUE)) {
                    DJISDKCache.getInstance().getAvailableValue(KeyHelper.getCameraKey("DisplayName"));
                }
            }
            if (TextUtils.isEmpty(this.productName) || this.productName.equals(DEFAULT_STRING_VALUE)) {
                if (product.getModel() != null) {
                    this.productName = product.getModel().getDisplayName();
                }
                if (TextUtils.isEmpty(this.productName) || this.productName.equals(DEFAULT_STRING_VALUE)) {
                    DJISDKCache.getInstance().getAvailableValue(KeyHelper.getProductKey("ModelName"));
                }
            }
            if (TextUtils.isEmpty(this.productId) || this.productId.equals(DEFAULT_STRING_VALUE)) {
                getProductInformation();
            }
            if (TextUtils.isEmpty(this.remoteControllerId) || this.remoteControllerId.equals(DEFAULT_STRING_VALUE)) {
                getRemoteControllerInfo();
            }
            handleGimbalFirmwareVersionUpdate(DJISDKCache.getInstance().getAvailableValue(KeyHelper.getGimbalKey("FirmwareVersion")));
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getGimbalKey("FirmwareVersion"), new DJIParamAccessListener() {
                public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    if (newValue != null && newValue.getData() != null) {
                        DJIAnalyticsHeaderManager.this.handleGimbalFirmwareVersionUpdate(newValue);
                    }
                }
            }, false);
            handleCameraFirmwareVersionUpdate(DJISDKCache.getInstance().getAvailableValue(KeyHelper.getCameraKey("FirmwareVersion")));
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getCameraKey("FirmwareVersion"), new DJIParamAccessListener() {
                public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    if (newValue != null && newValue.getData() != null) {
                        DJIAnalyticsHeaderManager.this.handleCameraFirmwareVersionUpdate(newValue);
                    }
                }
            }, false);
            handleFlightControllerFirmwareVersionUpdate(DJISDKCache.getInstance().getAvailableValue(KeyHelper.getFlightControllerKey("FirmwareVersion")));
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getFlightControllerKey("FirmwareVersion"), new DJIParamAccessListener() {
                public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    if (newValue != null && newValue.getData() != null) {
                        DJIAnalyticsHeaderManager.this.handleFlightControllerFirmwareVersionUpdate(newValue);
                    }
                }
            }, false);
            handleRemoteControllerFirmwareVersionUpdate(DJISDKCache.getInstance().getAvailableValue(KeyHelper.getRemoteControllerKey("FirmwareVersion")));
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getRemoteControllerKey("FirmwareVersion"), new DJIParamAccessListener() {
                public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    if (newValue != null && newValue.getData() != null) {
                        DJIAnalyticsHeaderManager.this.handleRemoteControllerFirmwareVersionUpdate(newValue);
                    }
                }
            }, false);
        }
    }

    public void setConnectionSessionTimeout(int seconds) {
        // For example, 300 gives 300000 ms. The product is computed in int before widening, so it
        // stays within range only up to 2147483 seconds.
        this.connectionSessionTimeout = (long) (seconds * 1000);
    }

    /**
     * Unlike refreshProductInformation, this overwrites the camera and product names on every call
     * from the engine's current product, using "N/A" when either is absent. getProductInformation
     * then works on the static product field, which only refreshProductInformation assigns.
     */
    public void updateHeaders() {
        BaseProduct currentProduct = DJIAnalyticsEngine.getInstance().getProductInstance();
        if (currentProduct == null || currentProduct.getCamera() == null) {
            this.cameraName = DEFAULT_STRING_VALUE;
        } else {
            this.cameraName = currentProduct.getCamera().getDisplayName();
        }
        if (currentProduct == null || currentProduct.getModel() == null) {
            this.productName = DEFAULT_STRING_VALUE;
        } else {
            this.productName = currentProduct.getModel().getDisplayName();
        }
        getProductInformation();
    }
}
