/*
 * Holds the single SDK entry point that an app registers with. registerApp stores a context,
 * brings up the SDK's managers and background services once, then starts registration, whose
 * result reaches the app's SDKManagerCallback. Product events from the EventBus drive updateValue,
 * which switches the held product between an Aircraft and a HandHeld and reports the change. The
 * product, mission control, fly-zone and Bluetooth getters return null unless native checks allow
 * SDK access. destroy tears everything down and clears the context so a later registerApp
 * initialises again, while stopConnectionToProduct only stops services and event delivery.
 */
package dji.sdk.sdkmanager;

import core.data.db.config.DbConfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.FirmwareInfo;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.analytics.helper.DJIAnalyticsHeaderManager;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.geo.login.GeoLoginController;
import dji.internal.geofeature.flyforbid.FlyforbidUpdateService;
import dji.internal.registration.RegistrationController;
import dji.internal.logics.LogicManager;
import dji.internal.logics.countrycode.CountryCodeManager;
import dji.internal.network.DJIFeatureFlags;
import dji.internal.network.NetworkCallbacks;
import dji.internal.network.NetworkManager;
import dji.internal.sdklogs.SDKLogsEngine;
import dji.internal.version.VersionManager;
import dji.keysdk.KeyManager;
import dji.log.DJILog;
import dji.log.DJILogHelper;
import dji.midware.BridgeModeConfig;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.natives.SDKRelativeJNI;
import dji.midware.product.ProductManager;
import dji.midware.product.ProductManager.ProductType;
import dji.midware.usb.P3.UsbAccessoryService;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.BatteryManager;
import dji.sdk.flightcontroller.FlyZoneManager;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;
import dji.sdk.products.HandHeld;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.SharedLibManager;
import dji.sdksharedlib.hardware.HardwareManager;
import dji.thirdparty.afinal.b_2;
import dji.thirdparty.eventbus.EventBus;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.subscriptions.CompositeSubscription;

import net.sqlcipher.database.SQLiteDatabase;

public class DJISDKManager {
    private static final String SDK_VERSION = "4.0";
    private static final String TAG = DJISDKManager.class.getSimpleName();
    /**
     * Read from native code. DJIAoaControllerActivity uses it as the action of the broadcast it
     * sends when an accessory attaches.
     */
    public static final String USB_ACCESSORY_ATTACHED = SDKRelativeJNI.native_getUsbAccessoryAttachedString();
    private static DJISDKManager instance;
    private BluetoothProductConnector bluetoothProductConnector;
    private Context context;
    private BaseProduct baseProduct;
    private DJIFeatureFlags featureFlags;
    private FlyZoneManager flyZoneManager;
    private Intent flyForbidUpdateService;
    private Intent globalService;
    /**
     * Read only inside initParams, so changing it after the first registerApp has no effect until
     * destroy and a new registration.
     */
    private boolean isSupportOnlyForBluetoothDevice;
    private CompositeSubscription subscriptions;
    private RegistrationController registrationController;
    private SDKManagerCallback sdkManagerCallback;
    private RegistrationController.OnRegistrationResultListener onRegistrationResultListener;

    public interface SDKManagerCallback {
        void onProductChange(BaseProduct oldProduct, BaseProduct newProduct);

        void onRegister(DJIError error);
    }

    private DJISDKManager() {
        this.isSupportOnlyForBluetoothDevice = false;
        this.baseProduct = null;
        this.subscriptions = new CompositeSubscription();
        this.flyZoneManager = null;
        this.bluetoothProductConnector = null;
        // Looks up sdkManagerCallback at the moment a result arrives, so the callback that
        // registerApp sets is the one notified.
        this.onRegistrationResultListener = new RegistrationController.OnRegistrationResultListener() {
            public void onResult(DJIError djiError) {
                CallbackDispatcher.notifyRegister(DJISDKManager.this.sdkManagerCallback, djiError);
            }
        };
    }

    /**
     * 128 is PackageManager.GET_META_DATA, which the call needs for the metaData bundle to be
     * filled in. The key is returned as an empty string when the package lookup fails.
     */
    private static String getAppID(Context context) {
        String ret = "";
        try {
            ret = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("com.dji.sdk.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            DJILog.e(TAG, "Exception is: " + e.getMessage());
        }
        return ret;
    }

    /**
     * On success with a DJIFeatureFlags result, the flags are kept, and they are saved locally
     * only if they contain any flags. On failure, the last locally saved flags are loaded instead.
     * Either way, the analytics and log engines are updated afterwards.
     */
    private void getFeatureFlagsFromServer() {
        String installID = DJIAnalyticsHeaderManager.getInstance().getInstallId();
        String deviceName = DJIAnalyticsHeaderManager.getInstance().getDisplayName();
        String sdkVersion = DJIAnalyticsHeaderManager.getInstance().getSDKVersion();
        // The value passed in the appBundleID position comes from getLocale.
        String appBundleID = DJIAnalyticsHeaderManager.getInstance().getLocale();
        NetworkManager.getInstance().fetchFeatureFlags(getAppID(this.context), installID, deviceName, sdkVersion, appBundleID, new NetworkCallbacks.RequestCallback() {
            public void onSuccess(Object result) {
                if (result != null && result instanceof DJIFeatureFlags) {
                    DJILog.d(DJISDKManager.TAG, "Successful reading flags from server now" + result.toString());
                    DJISDKManager.this.featureFlags = (DJIFeatureFlags) result;
                    if (DJISDKManager.this.featureFlags.hasFlags()) {
                        DJISDKManager.this.featureFlags.saveToLocal();
                    }
                }
                DJISDKManager.this.notifyFlagsChange();
            }

            public void onFailure() {
                DJILog.d(DJISDKManager.TAG, "Failed getting flag from server, load from local saved");
                DJISDKManager.this.featureFlags = DJIFeatureFlags.loadFromLocal();
                DJISDKManager.this.notifyFlagsChange();
            }
        });
    }

    /**
     * Lazily creates the one shared instance; synchronized so that concurrent first calls do not
     * create two.
     */
    public static synchronized DJISDKManager getInstance() {
        if (instance == null) {
            instance = new DJISDKManager();
        }
        return instance;
    }

    /**
     * Runs once for each context that initSDKManager accepts. The Bluetooth-only flag reaches
     * ServiceManager before anything else starts. NetworkManager is initialised before the
     * feature-flag fetch that uses it. The registration controller, fly-zone manager and Bluetooth
     * connector are created only here, so their getters return null until registerApp has run.
     */
    private void initParams() {
        ServiceManager.getInstance().setSupportOnlyForBluetoothDevice(this.isSupportOnlyForBluetoothDevice);
        SharedLibManager.getInstance().init(this.context);
        // Database schema version 2, with empty upgrade and downgrade handlers, so a version
        // change leaves existing data as it is.
        DbConfig.setup(2, new b_2.b() {
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            }

            public void onDowngrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            }
        });
        VersionManager.getInstance().init(this.context);
        this.globalService = new Intent(this.context, DJIGlobalService.class);
        this.context.startService(this.globalService);
        BatteryManager.getInstance().init();
        DJIAnalyticsEngine.getInstance().init(this.context);
        SDKLogsEngine.getInstance();
        NetworkManager.getInstance().init(this.context);
        getFeatureFlagsFromServer();
        GeoLoginController.getInstance().init(this.context);
        this.flyForbidUpdateService = new Intent(this.context, FlyforbidUpdateService.class);
        this.context.startService(this.flyForbidUpdateService);
        GeoSyncFileService.getInstance().init(this.context);
        FirmwareInfo.getInstance().listenFirmwareVersions();
        LogicManager.getInstance().init();
        this.registrationController = new RegistrationController();
        this.registrationController.init(this.context, this.onRegistrationResultListener);
        this.flyZoneManager = new FlyZoneManager(this.context);
        this.bluetoothProductConnector = new BluetoothProductConnector();
    }

    /**
     * Only the first call after construction or destroy does any work; later calls keep the first
     * context and ignore the new one. If registering with the EventBus fails, the error is logged
     * and initialisation still goes ahead, but product events will not reach onEventMainThread.
     */
    private void initSDKManager(Context context) {
        DJISDKManager helper = getInstance();
        if (helper.context == null) {
            helper.context = context;
            try {
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                DJILog.e(TAG, "Failed to register event, Exception is: " + e.getMessage());
            }
            initParams();
        }
    }

    private void notifyFlagsChange() {
        DJIAnalyticsEngine.getInstance().updateConfigBasedOnFlags(this.featureFlags);
        SDKLogsEngine.getInstance().updateConfigBasedOnFlags(this.featureFlags);
    }

    /**
     * Either native check is enough: the IVT check on the external storage path, or SDK
     * activation.
     */
    public static boolean shouldAllowAccessToSDK() {
        return SDKRelativeJNI.native_isRunningIVT(Environment.getExternalStorageDirectory().toString()) || SDKRelativeJNI.native_isSDKActivated();
    }

    /**
     * Chooses the product class from the product type, using the fallback type if none is
     * reported. A null type still counts as not OSMO and so maps to Aircraft. Example: if Aircraft
     * is held and the type becomes OSMOMobile, a new HandHeld replaces it, the callback receives
     * the old Aircraft and the new HandHeld, and then the Aircraft is destroyed.
     */
    private void updateValue() {
        ProductType productType = ProductManager.getInstance().getProductType();
        if (productType == null) {
            productType = ProductManager.getInstance().getFallbackProductType();
        }
        boolean hasDiffrentProductType = false;
        if (this.baseProduct == null) {
            hasDiffrentProductType = true;
        } else if (this.baseProduct instanceof Aircraft) {
            if (productType == ProductType.OSMO || productType == ProductType.OSMOMobile) {
                hasDiffrentProductType = true;
            }
        } else if ((this.baseProduct instanceof HandHeld) && (productType != ProductType.OSMO && productType != ProductType.OSMOMobile)) {
            hasDiffrentProductType = true;
        }
        if (hasDiffrentProductType) {
            BaseProduct product;
            if (productType == ProductType.OSMO || productType == ProductType.OSMOMobile) {
                product = new HandHeld();
            } else {
                product = new Aircraft();
            }
            BaseProduct oldProduct = this.baseProduct;
            // The new product is stored even when no callback is set or access is denied; only the
            // notification is skipped.
            this.baseProduct = product;
            DJILog.i(TAG, "step 3 ");
            if (this.sdkManagerCallback != null) {
                DJILogHelper.getInstance().LOGD(TAG, String.format("oldProduct : %s, product : %s", new Object[]{oldProduct, product}), false, true);
                if (shouldAllowAccessToSDK()) {
                    CallbackDispatcher.notifyProductChange(this.sdkManagerCallback, oldProduct, product);
                }
            }
            DJILog.i(TAG, "step 4 ");
            // The old product is destroyed after the notification, so the callback still receives
            // it in its live state.
            if (oldProduct != null) {
                oldProduct.destroy();
            }
        } else {
            DJILog.i(TAG, "step 5 ");
            // When the class has not changed, the manager posts itself on the EventBus instead of
            // reporting a product change.
            EventBus.getDefault().post(this);
        }
    }

    /**
     * Collected subscriptions are all unsubscribed together in destroy.
     */
    public void addSubscription(Subscription subscription) {
        this.subscriptions.add(subscription);
    }

    public String archiveLogs(CommonCallbacks.CompletionCallback callback) {
        return SDKLogsEngine.getInstance().archiveLogs(callback);
    }

    public void closeAOAConnection() {
        UsbAccessoryService.getInstance().destroy();
    }

    /**
     * Expects registerApp to have run, because the fly-zone manager it destroys is created only
     * during initialisation. Clearing the context at the end lets the next registerApp initialise
     * again.
     */
    public void destroy() {
        LogicManager.getInstance().destroy();
        if (!(this.context == null || this.flyForbidUpdateService == null)) {
            this.context.stopService(this.flyForbidUpdateService);
        }
        this.flyZoneManager.destroy();
        GeoLoginController.getInstance().destroy();
        NetworkManager.getInstance().destroy();
        SDKLogsEngine.getInstance().destroy();
        if (this.bluetoothProductConnector != null) {
            this.bluetoothProductConnector.destroy();
        }
        DJIAnalyticsEngine.getInstance().destroy();
        DJISDKCache.getInstance().destroy();
        GeoSyncFileService.getInstance().destroy();
        if (!(this.context == null || this.globalService == null)) {
            this.context.stopService(this.globalService);
        }
        VersionManager.getInstance().destroy();
        UsbAccessoryService.release();
        ServiceManager.Destroy();
        DJILogHelper.getInstance().closeLog();
        if (!this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
            // An unsubscribed CompositeSubscription immediately unsubscribes anything added to it
            // later, so a fresh one is needed for subscriptions added after destroy.
            this.subscriptions = new CompositeSubscription();
        }
        EventBus.getDefault().unregister(this);
        this.context = null;
        this.sdkManagerCallback = null;
    }

    /**
     * The IP must be set before the bridge connection starts. The context comes from registerApp.
     */
    public void enableBridgeModeWithBridgeAppIP(String bridgeAppIP) {
        BridgeModeConfig.bridgeAppIP = bridgeAppIP;
        UsbAccessoryService.registerAoaReceiver(this.context);
        UsbAccessoryService.getInstance().startBridgeConnection();
    }

    public BluetoothProductConnector getBluetoothProductConnector() {
        return shouldAllowAccessToSDK() ? this.bluetoothProductConnector : null;
    }

    public Context getContext() {
        return this.context;
    }

    public FlyZoneManager getFlyZoneManager() {
        return shouldAllowAccessToSDK() ? this.flyZoneManager : null;
    }

    /**
     * Not gated by shouldAllowAccessToSDK, unlike the product and mission getters.
     */
    @Nullable
    public KeyManager getKeyManager() {
        return KeyManager.getInstance();
    }

    public MissionControl getMissionControl() {
        return shouldAllowAccessToSDK() ? MissionControl.getInstance() : null;
    }

    public BaseProduct getProduct() {
        return shouldAllowAccessToSDK() ? this.baseProduct : null;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Checks activation only; the IVT path that shouldAllowAccessToSDK also accepts does not count
     * here.
     */
    public boolean hasSDKRegistered() {
        return SDKRelativeJNI.native_isSDKActivated();
    }

    /**
     * Called for each ProductEvent posted on the EventBus that this manager registers with during
     * initialisation.
     */
    public void onEventMainThread(HardwareManager.ProductEvent event) {
        updateValue();
    }

    public void registerApp(Context context, SDKManagerCallback managerCallback) {
        initSDKManager(context);
        // Set before registration starts, so a result that arrives immediately still finds the
        // callback.
        this.sdkManagerCallback = managerCallback;
        this.registrationController.startRegistration();
    }

    public void setCallbackRunInUIThread(boolean isRunInUI) {
        CallbackDispatcher.setRunInUIThread(isRunInUI);
    }

    public void setDisableCountryCodeCheck() {
        CountryCodeManager.getInstance().setEnabled(false);
        DJIAnalyticsEngine.getInstance().trackDisableCountryCode();
    }

    /**
     * Must be called before the first registerApp to take effect, since initParams reads it only
     * once.
     */
    public void setSupportOnlyForBluetoothDevice(boolean supportOnlyForBluetoothDevice) {
        this.isSupportOnlyForBluetoothDevice = supportOnlyForBluetoothDevice;
    }

    /**
     * Re-announces the current product, possibly null, as a change from null. The callback fires
     * only when access is allowed and a callback is set, and the method always returns false.
     */
    public boolean startConnectionToProduct() {
        if (shouldAllowAccessToSDK() && this.sdkManagerCallback != null) {
            CallbackDispatcher.notifyProductChange(this.sdkManagerCallback, null, this.baseProduct);
        }
        return false;
    }

    /**
     * Needs a prior registerApp, because getContext is used directly. The context is not cleared
     * here, so a later registerApp does not initialise again, and product events stay off until
     * the manager is destroyed.
     */
    public void stopConnectionToProduct() {
        getContext().stopService(this.flyForbidUpdateService);
        getContext().stopService(this.globalService);
        GeoSyncFileService.getInstance().destroy();
        EventBus.getDefault().unregister(this);
    }

    public void uploadArchivedLogs(CommonCallbacks.CompletionCallback callback) {
        SDKLogsEngine.getInstance().uploadArchivedLogs(callback);
    }
}
