/*
 * Holds the process-wide singletons for the app and tracks the connected DJI product. onCreate
 * sets up crash reporting and logging, stores the application context in a static field, and
 * registers with the DJI SDK; after a successful registration the SDK is told to connect to the
 * product. Product, component and connectivity callbacks all end in notifyStatusChange, which
 * merges a burst of events into one delayed broadcast of FLAG_CONNECTION_CHANGE plus
 * product-change calls to the packet manager and the connection state manager. The static getters
 * build the transmission chain lazily and in dependency order, and they rely on mContext having
 * been set by onCreate.
 */
package com.fenvara.GroundStation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.fenvara.GroundStation.sensing.TemperatureReader;
import com.fenvara.GroundStation.sound.SoundSignalsManager;
import com.fenvara.GroundStation.transmission.BroadcastDispatchersManager;
import com.fenvara.GroundStation.transmission.CompositeDJICallbacksManager;
import com.fenvara.GroundStation.transmission.CustomPacketManager;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.FlinkPacketTransmitter;
import com.fenvara.GroundStation.transmission.FlinkRequestTransmitter;
import com.fenvara.GroundStation.transmission.connection.ConnectionStateManager;
import com.fenvara.GroundStation.utils.SimpleTimer;
import com.fenvara.GroundStation.utils.log.CrashlyticsTree;
import com.fenvara.GroundStation.utils.log.FileLoggingTree;
import com.jraska.console.timber.ConsoleTree;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.common.product.Model;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.products.Aircraft;
import dji.sdk.products.HandHeld;
import dji.sdk.sdkmanager.DJISDKManager;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class GroundStationApplication extends Application {

    /**
     * Action of the Intent broadcast after a settled product or connectivity change; receivers
     * filter on this string to refresh their connection state.
     */
    public static final String FLAG_CONNECTION_CHANGE = "fpv_tutorial_connection_change";
    public static final int REQUEST_CODE_DRONE_CHECKLIST = 1;

    /**
     * Set in onCreate and read by every lazy initializer that needs a Context (connection state
     * manager, preferences, sound manager, temperature receiver), so those must first run after
     * onCreate.
     */
    private static Context mContext;

    /**
     * Main-looper handler that holds the pending updateRunnable; it is per instance, so debouncing
     * goes through the running Application object.
     */
    private Handler mHandler;
    private static SoundSignalsManager mSoundManager;

    private static TemperatureReader mTemperatureReader;

    private static CustomPacketManager mCustomPacketManager;
    private static FlinkCommandTransmitter mFlinkCommandTransmitter;
    private static FlinkRequestTransmitter mFlinkRequestTransmitter;
    private static FlinkPacketTransmitter mFlinkPacketTransmitter;
    private static BroadcastDispatchersManager mDispatchersManager;
    private static ConnectionStateManager mConnectionStateManager;
    private static SimpleTimer mTimer;

    private static CompositeDJICallbacksManager mDJICallbacksManager;

    private static PreferencesAccessor mPreferencesAccessor;

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load once
     * onCreate starts using the SDK and libraries.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Asks the SDK only while the cache is null; onProductChange overwrites the cache, and when it
     * stores null the next call queries the SDK again.
     */
    public synchronized static BaseProduct getProductInstance() {
        if (null == mProduct) {
            mProduct = DJISDKManager.getInstance().getProduct();
        }
        return mProduct;
    }

    private static void initCustomPacketManager() {
        mCustomPacketManager = CustomPacketManager.getInstance();
    }

    /**
     * Each link is handed the link built before it, so calling this before initCustomPacketManager
     * would pass null; initTransmissionChain keeps the required order.
     */
    private static void initFlinkPacketTransmitter() {
        mFlinkPacketTransmitter = new FlinkPacketTransmitter();
        mFlinkPacketTransmitter.setCustomPacketManager(mCustomPacketManager);
    }

    private static void initFlinkRequestTransmitter() {
        mFlinkRequestTransmitter = new FlinkRequestTransmitter();
        mFlinkRequestTransmitter.setPacketTransmitter(mFlinkPacketTransmitter);
    }

    private static void initFlinkCommandTransmitter() {
        mFlinkCommandTransmitter = new FlinkCommandTransmitter();
        mFlinkCommandTransmitter.setRequestTransmitter(mFlinkRequestTransmitter);
    }

    private static void initDispatchersManager() {
        mDispatchersManager = new BroadcastDispatchersManager();
        mDispatchersManager.setCommandTransmitter(mFlinkCommandTransmitter);
    }

    private static void initConnectionStateManager() {
        mConnectionStateManager = new ConnectionStateManager(mContext);
    }

    private static void initCompositeDJICallbacksManager() {
        mDJICallbacksManager = new CompositeDJICallbacksManager();
    }

    /**
     * Initialize all the components of the transmission chain:
     * customPacketManager -> flinkPacketTransmitter -> flinkRequestTransmitter ->
     * flinkCommandTransmitter -> connectionBroadcastDispatcher.
     * It also creates the ConnectionStateManager singleton.
     */
    private static void initTransmissionChain() {
        // Each null check builds a link once and only after the link it depends on: on the first
        // call all are null and are created top to bottom, while on later calls every check fails
        // and nothing is rebuilt.
        if (null == mCustomPacketManager) initCustomPacketManager();
        if (null == mFlinkPacketTransmitter) initFlinkPacketTransmitter();
        if (null == mFlinkRequestTransmitter) initFlinkRequestTransmitter();
        if (null == mFlinkCommandTransmitter) initFlinkCommandTransmitter();
        if (null == mConnectionStateManager) initConnectionStateManager();
        if (null == mDispatchersManager) initDispatchersManager();

        // The battery receiver sits in the same guard, so it is created and registered with
        // ACTION_BATTERY_CHANGED only once, on the first call into the chain.
        if (mTemperatureReader == null) {
            mTemperatureReader = new TemperatureReader();
            mContext.registerReceiver(mTemperatureReader, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    /**
     * Unlike the getters below, this does not call initTransmissionChain, so it returns null until
     * some chain getter has run.
     */
    public synchronized static TemperatureReader getTemperatureReader() {
        return mTemperatureReader;
    }

    /**
     * Whichever chain getter is called first builds every link; being synchronized on the class
     * keeps two threads from building the chain twice.
     */
    public synchronized static CustomPacketManager getCustomPacketManagerInstance() {
        initTransmissionChain();
        return mCustomPacketManager;
    }

    public synchronized static FlinkCommandTransmitter getCommandTransmitterInstance() {
        initTransmissionChain();
        return mFlinkCommandTransmitter;
    }

    public synchronized static FlinkRequestTransmitter getRequestTransmitterInstance() {
        initTransmissionChain();
        return mFlinkRequestTransmitter;
    }

    /**
     * Get the instance of the connection broadcast dispatcher (initializes the transmission chain if this is not yet the case).
     */
    public synchronized static BroadcastDispatchersManager getBroadcastDispatchersManagerInstance() {
        initTransmissionChain();
        return mDispatchersManager;
    }

    /**
     * Get the instance of the connection state manager (initializes the transmission chain if this is not yet the case).
     */
    public synchronized static ConnectionStateManager getConnectionStateManagerInstance() {
        initTransmissionChain();
        return mConnectionStateManager;
    }

    /**
     * The callbacks manager is outside the chain, but the chain is still built first so calling
     * this getter alone also sets up the transmission objects.
     */
    public synchronized static CompositeDJICallbacksManager getCompositeDJICallbacksManagerInstance() {
        initTransmissionChain();
        if (null == mDJICallbacksManager)
            initCompositeDJICallbacksManager();
        return mDJICallbacksManager;
    }

    /**
     * Get the instance of the preferences accessor.
     */
    public synchronized static PreferencesAccessor getPreferencesAccessor() {
        if (null == mPreferencesAccessor) {
            mPreferencesAccessor = new PreferencesAccessor(mContext);
        }
        return mPreferencesAccessor;
    }

    /**
     * Checks only the type of the cached product, not its live connectivity: onConnectivityChange
     * never clears mProduct, so a known but disconnected aircraft still gives true.
     */
    public static boolean isAircraftConnected() {
        return (getProductInstance() != null && getProductInstance() instanceof Aircraft);
    }

    public static boolean isHandHeldConnected() {
        return (getProductInstance() != null && getProductInstance() instanceof HandHeld);
    }

    public static SoundSignalsManager getSoundManager() {
        if (null == mSoundManager) mSoundManager = new SoundSignalsManager(mContext);
        return mSoundManager;
    }

    /**
     * Returns null when there is no product; otherwise it returns whatever the product's getCamera
     * yields.
     */
    public synchronized static Camera getCameraInstance() {
        if (getProductInstance() == null) return null;
        Camera camera = getProductInstance().getCamera();
        return camera;
    }

    /**
     * Takes the first feed in the SDK's list as the main one, e.g. feeds [A, B] give A; a null or
     * empty list gives null.
     */
    public synchronized static VideoFeeder.VideoFeed getMainVideoFeed() {
        if (null == VideoFeeder.getInstance().getVideoFeeds()) return null;
        if (VideoFeeder.getInstance().getVideoFeeds().size() <= 0) return null;
        VideoFeeder.VideoFeed videoFeed = VideoFeeder.getInstance().getVideoFeeds().get(0);
        return videoFeed;
    }

    public static Context getAppContext() {
        return mContext;
    }

    private static final String TAG = "GSApplication";



    /**
     * Written by getProductInstance and onProductChange, and read by updateRunnable after the
     * delay, so notifications carry the product current when the runnable runs, not when the event
     * came.
     */
    private static BaseProduct mProduct;
    /**
     * Passed to registerApp in onCreate; receives the registration result and every product
     * change.
     */
    private DJISDKManager.SDKManagerCallback mDJISDKManagerCallback = new DJISDKManager.SDKManagerCallback() {

        @Override
        public void onRegister(DJIError error) {
            // Only a successful registration starts the product connection; the log line is posted
            // to the main looper.
            if (error == DJISDKError.REGISTRATION_SUCCESS) {
                DJISDKManager.getInstance().startConnectionToProduct();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        Timber.tag(TAG).d("DJI SDK registration success");
                    }
                });
            } else {
                // On failure the Toast is posted to the main looper, since a Toast needs a Looper
                // thread and this callback may arrive on another thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        Timber.tag(TAG).w("DJI SDK registration failure - needs Internet access");
                        Toast.makeText(getApplicationContext(), "App must register online first time, please check network is available. This is only needed once.", Toast.LENGTH_LONG).show();
                    }
                });
            }

        }

        @Override
        public void onProductChange(BaseProduct oldProduct, BaseProduct newProduct) {

            // Stored even when null, so the getters report no product once the SDK reports none.
            mProduct = newProduct;

            if (mProduct != null) {
                Timber.tag(TAG).d("DJI product change: %s", mProduct.getModel());
                // The new product gets the shared listener so its component and connectivity
                // events feed the same notify path.
                mProduct.setBaseProductListener(mBaseProductListener);
                notifyStatusChange();
            } else {
                Timber.tag(TAG).d("DJI product change : nothing present");
                notifyStatusChange();
            }
        }
    };

    private BaseProduct.BaseProductListener mBaseProductListener = new BaseProduct.BaseProductListener() {

        @Override
        public void onComponentChange(BaseProduct.ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent) {

            // Each new component gets the shared component listener so its connectivity changes
            // also notify; a removed component (null) is only logged.
            if (newComponent != null) {
                newComponent.setComponentListener(mDJIComponentListener);
                Timber.tag(TAG).d("Base Component change: " + key.name());

                if (key == BaseProduct.ComponentKey.AIR_LINK) {
                    // No special handling for the air link
                }
            } else {
                Timber.tag(TAG).d("Base Component change: Nothing present");
            }
            notifyStatusChange();
        }

        @Override
        public void onConnectivityChange(boolean isConnected) {

            Timber.tag(TAG).v("Product connectivity change: " + (isConnected ? "connected" : "not connected"));
            notifyStatusChange();
        }

    };

    private BaseComponent.ComponentListener mDJIComponentListener = new BaseComponent.ComponentListener() {

        @Override
        public void onConnectivityChange(boolean isConnected) {
            Timber.tag(TAG).v("Component connectivity change: " + (isConnected ? "connected" : "not connected"));
            notifyStatusChange();
        }

    };

    /**
     * Runs on the main thread once events have stopped for 500 ms; calling the chain getters
     * builds the chain if no one has yet.
     */
    private Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            Timber.tag(TAG).v("-------Notifying change (after delay):");
            Intent intent = new Intent(FLAG_CONNECTION_CHANGE);
            sendBroadcast(intent);
            getCustomPacketManagerInstance().notifyProductChanged(mProduct);
            getConnectionStateManagerInstance().notifyProductChanged(mProduct);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting and the log trees are set up first so log calls in the rest of startup
        // and in SDK callbacks have trees to write to.
        Fabric.with(this, new Crashlytics());
        initLoggers();

        // Created before registerApp so that SDK callbacks reaching notifyStatusChange find a
        // non-null handler.
        mHandler = new Handler(Looper.getMainLooper());

        /*
         * When starting SDK services, an instance of interface DJISDKManager.DJISDKManagerCallback will be used to listen to
         * the SDK Registration result and the product changing.
         */
        mContext = getApplicationContext();

        // mContext is already set above, so callbacks triggered by registration can use the
        // context-based getters.
        Timber.tag(TAG).d("Start initializing DJI SDK manager");
        DJISDKManager.getInstance().registerApp(this, mDJISDKManagerCallback);
    }

    /**
     * Every Timber call after this goes to all three trees: crash reports, the log file and the
     * on-screen console.
     */
    private void initLoggers(){
        Timber.plant(new CrashlyticsTree());
        Timber.plant(new FileLoggingTree());

        ConsoleTree consoleLogger = new ConsoleTree.Builder()
                .build();
        Timber.plant(consoleLogger);
    }

    /**
     * Logs the product's display name, or whether the product or its model is null.
     */
    private void logProductInfo() {
        if (mProduct != null) {
            Model model = mProduct.getModel();
            if (model != null) {
                String displayName = mProduct.getModel().getDisplayName();
                Timber.tag(TAG).v("Product display name: " + displayName);
            } else {
                Timber.tag(TAG).v("Product model is null");
            }
        } else {
            Timber.tag(TAG).v("Product is null");
        }
    }

    /**
     * Removing the pending runnable before reposting debounces: events at 0, 200 and 400 ms give
     * one run at 900 ms instead of three.
     */
    private void notifyStatusChange() {
        Timber.tag(TAG).v("-------Will notify status change as product is now:");
        logProductInfo();
        mHandler.removeCallbacks(updateRunnable);
        mHandler.postDelayed(updateRunnable, 500);
    }

}
