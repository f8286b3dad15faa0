/*
 * Collects SDK analytics events, queues them locally and uploads them in batches to an analytics
 * server, as a process-wide singleton. The track overloads add headers through the header manager
 * and put each event in the queue. When the queue reports a batch ready, the queue listener
 * uploads it, drains it on success and may retry on failure under the timeout helper's rules. init
 * wires up the queue, server, header and flight-stat managers and a product-connection listener,
 * and it must run before tracking; destroy tears them down. Feature flags can turn analytics off
 * and resize the queue at runtime.
 */
package dji.internal.analytics;

import android.content.Context;
import android.text.TextUtils;

import dji.common.bus.UILibEventBus;
import dji.common.flightcontroller.FlightControllerState;
import dji.internal.analytics.cache.EventQueue;
import dji.internal.analytics.helper.DJIAnalyticsFlightStatusManager;
import dji.internal.analytics.helper.DJIAnalyticsHeaderManager;
import dji.internal.analytics.helper.DJIAnalyticsTimeOutHelper;
import dji.internal.analytics.listener.DJIAnalyticsCacheInteractionListener;
import dji.internal.analytics.listener.DJIAnalyticsEventListener;
import dji.internal.analytics.listener.ProductLifecycleListener;
import dji.internal.logics.ThrottlingManager;
import dji.internal.network.AnalyticsServerEngine;
import dji.internal.network.DJIAnalyticsEvent;
import dji.internal.network.DJIFeatureFlags;
import dji.internal.network.ServerRequest;
import dji.log.DJILog;
import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.retrofit2.Response;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DJIAnalyticsEngine {

    /**
     * Event names passed as the eventName argument of track; the upload path itself uses
     * ANALYTICS_CHUNK_UPLOAD_ATTEMPT_EVENT_NAME.
     */
    public static final String ACTION_EVENT_NAME = "Action";
    public static final String CALLBACK_EVENT_NAME = "Callback";
    public static final String FLIGHT_START_EVENT = "FlightStart";
    public static final String FLIGHT_END_EVENT = "FlightEnd";
    public static final String GETTER_EVENT_NAME = "PropertyGet";
    public static final String MISSION_START_EVENT = "MissionStart";
    public static final String MISSION_STOP_EVENT = "MissionStop";
    public static final String MISSION_UPLOAD_EVENT = "MissionUpload";
    public static final String MISSION_DOWNLOAD_EVENT = "MissionDownload";
    public static final String MISSION_PAUSE_EVENT = "MissionPause";
    public static final String MISSION_RESUME_EVENT = "MissionResume";
    public static final String MISSION_FINISH_EVENT = "MissionFinish";
    public static final String SETTER_EVENT_NAME = "PropertySet";
    public static final String DEPRECATED_EVENT_NAME = "DeprecatedCall";

    /**
     * Category strings like this one go in the categoryName argument of track and may be null in
     * the shorter overloads.
     */
    public static final String FLIGHT_CATEGORY = "Flight";

    // EVENT COUNT
    public static final String EVENT_COUNT = "eventCount";
    public static final String DEFAULT_STRING_VALUE = "N/A";

    // EXTRA KEYS
    public static final String ACTION_EXTRA_KEY = "actionName";
    /**
     * Keys for the properties map of tracked events; some pairs below share one string value, so
     * either constant writes the same property.
     */
    public static final String DID_AIRCRAFT_GO_HOME_EXTRA_KEY = "didAircraftCompleteGoHome";
    public static final String DEPRECATED_EXTRA_KEY = "methodName";
    public static final String IS_SUCCESSFUL_PROPERTY_KEY = "isSuccessful";
    public static final String ERROR_CODE_PROPERTY_KEY = "errorCode";
    public static final String ERROR_DESCRIPTION_PROPERTY_KEY = "errorDescription";

    public static final String IS_SIMULATOR_ENABLED = "isSimulatorEnabled";
    public static final String FLIGHT_TIME_EXTRA_KEY = "totalFlightTime";
    public static final String TOTAL_FLIGHT_DISTANCE_EXTRA_KEY = "totalFlightDistance";
    public static final String VIA_PERIODIC_CACHE_FLUSH = "viaPeriodicCacheFlush";

    public static final String FLIGHT_MODE_EXTRA_KEY = "flightMode";
    public static final String FLIGHT_MODE_TYPE_EXTRA_KEY = "flightModeType";
    public static final String FLIGHT_MODES_EXTRA_KEY = "flightModes";
    public static final String TIME_ACTIVATED_EXTRA_KEY = "flightModeTimeActivated";
    public static final String FLIGHT_ENDING_TYPE_EXTRA_KEY = "flightEndingType";

    public static final String AIRCRAFT_DISPLACEMENT_EXTRA_KEY = "aircraftDisplacement";

    public static final String MINIMUM_ALTITUDE_EXTRA_KEY = "minimumAltitude";
    public static final String MAXIMUM_ALTITUDE_EXTRA_KEY = "maximumAltitude";
    public static final String AVERAGE_ALTITUDE_EXTRA_KEY = "averageAltitude";

    public static final String MINIMUM_VERTICAL_VELOCITY_EXTRA_KEY = "minimumVerticalVelocity";
    public static final String MAXIMUM_VERTICAL_VELOCITY_EXTRA_KEY = "maximumVerticalVelocity";

    public static final String MAXIMUM_HORIZONTAL_VELOCITY_EXTRA_KEY = "maximumHorizontalPlanarVelocity";
    public static final String AVERAGE_HORIZONTAL_VELOCITY_EXTRA_KEY = "averageHorizontalPlanarVelocity";

    public static final String DID_LOW_BATTERY_WARNING_LEVELS_TRIGGER_EXTRA_KEY = "didLowBatteryWarningLevelsTrigger";
    public static final String DID_VERY_LOW_BATTERY_WARNING_TRIGGER_EXTRA_KEY = "didVeryLowBatteryWarningTrigger";

    public static final String AIRCRAFT_BATTERY_LEVEL_EXTRA_KEY = "aircraftBatteryLevel";
    public static final String AIRCRAFT_BATTER_LEVEL_EXTRA_KEY = "aircraftBatteryLevel";
    public static final String RC_BATTERY_LEVEL_EXTRA_KEY = "remoteControllerBatteryLevel";
    public static final String REMOTE_CONTROLLER_BATTER_LEVEL_EXTRA_KEY = "remoteControllerBatteryLevel";

    public static final String NUMBER_OF_SATELLITES_FROM_AIRCRAFT_EXTRA_KEY = "aircraftNumberOfGPSSatellites";
    public static final String NUMBER_OF_SATELLITES_FROM_RC_EXTRA_KEY = "remoteControllerNumberOfGPSSatellites";

    public static final String SETTER_EXTRA_KEY = "propertyName";
    public static final String GETTER_EXTRA_KEY = "propertyName";

    /**
     * Keys for events the engine logs about its own cache and uploads; the upload success path
     * fills HTTP_STATUS_CODE, NETWORKING_ENABLED and RETRY_INTERVAL.
     */
    public static final String DISK_PERSISTENCE_ENABLED = "diskPersistenceEnabled";
    public static final String NETWORKING_ENABLED = "networkingEnabled";
    public static final String SAVE_SUCCESSFUL = "saveSuccessful";
    public static final String CURRENT_CACHE_SIZE = "currentCacheSize";
    public static final String HTTP_STATUS_CODE = "HTTPStatusCode";
    public static final String RETRY_INTERVAL = "retryInterval";

    // SESSION EVENTS
    public static final String CONNECTED_SESSION_START_EVENT_NAME = "ConnectedSessionStart";
    public static final String CONNECTED_SESSION_END_EVENT_NAME = "ConnectedSessionEnd";

    public static final String REGISTERED_SESSION_START_EVENT_NAME = "RegisteredSessionStart";
    public static final String REGISTERED_SESSION_END_EVENT_NAME = "RegisteredSessionEnd";

    public static final String ANALYTICS_CHUNK_SAVE_ATTEMPT_EVENT_NAME = "AnalyticsChunkSaveAttempt";

    public static final String ANALYTICS_CHUNK_UPLOAD_ATTEMPT_EVENT_NAME = "AnalyticsChunkUploadAttempt";

    public static final String FIRMWARE_DETECTED_EVENT_NAME = "FirmwareDetected";

    public static final String MISSION_IS_NULL_NO_ACTION = "isMissionNullWithoutActionTaken";

    public static final String DISCONNECTS_COUNT_EXTRA_KEY = "disconnectsCount";
    public static final String DISCONNECT_DURATION_EXTRA_KEY = "disconnectDuration";
    public static final String DISCONNECT_DURATIONS_EXTRA_KEY = "disconnectDurations";
    public static final String DISCONNECT_START_TIME_EXTRA_KEY = "disconnectStartTime";

    public static final String FIRMWARE_DETECTED_CATEGORY = "Firmware";

    public static final String ANALYTICS_CATEGORY  = "Analytics";

    public static final String DEVICDE_MODEL_KEY = "deviceModel";
    public static final String OS_VERSION_KEY = "deviceOperatingSystemVersion";

    public static final String WAYPOINT_REACHED_EVENT = "WaypointReached";

    public static final String SESSION_EVENT_CATEGORY = "Session";

    public static final String DISABLE_COUNTRY_CODE_EVENT_NAME = "DisableCountryCode";

    public static final String SETTINGS_CATEGORY = "Settings";

    private static final String EVENT_UPLOAD_SUCCESS = "Upload success";

    private static final String EVENT_UPLOAD_FAILED = "Upload failed";

    private static final String EVENT_UPLOAD_RETRY = "Upload failed, but retrying";


    private static final String TAG = DJIAnalyticsEngine.class.getSimpleName();

    /**
     * Static, so one switch for the whole process: track and sendLocalEventsToServer do nothing
     * while it is false. init sets it true, destroy sets it false, and updateConfigBasedOnFlags
     * sets it from the flags.
     */
    private static boolean isEnabled = true;

    private BaseProduct product;
    private EventQueue databaseEngine;
    private AnalyticsServerEngine serverEngine = null;
    private DJIAnalyticsHeaderManager headerManager;
    private DJIAnalyticsFlightStatusManager flightStatsManager;

    /**
     * Last connection state seen, so trackRefreshProductConnectionStatus runs its connect or
     * disconnect work only on an actual change.
     */
    private boolean isProductConnected = false;

    /**
     * Set just before an upload starts and cleared in both upload callbacks; while it is true,
     * onBatchReady skips starting a second upload.
     */
    private boolean isSendingToServer = false;

    /**
     * Cleared by disableSyncing and set again by init; while it is false, ready batches stay in
     * the queue and are not uploaded.
     */
    private boolean isSyncingEnabled = true;

    // QUEUE LISTENER
    private EventQueue.Listener onCacheStatusChangeListener = new EventQueue.Listener() {
        @Override
        public void onCountChanged(long count) {
            DJILog.d(TAG, "onSizeChanges: " + count);
        }

        @Override
        public void onEmpty() {
            DJILog.d(TAG, "onEmpty");
        }

        // Upload trigger: when syncing is on and no upload is running, it starts the timeout
        // timer, takes the queue's current batch and sends it. A null or empty batch is skipped.
        // If an upload is already running, it only logs, so at most one upload from this listener
        // is in flight.
        @Override
        public void onBatchReady() {
            DJILog.d(TAG, "onShouldSync" + isSyncingEnabled + isSendingToServer);
            if (!isSyncingEnabled) {
                return;
            }
            if (isSendingToServer == false) {
                DJIAnalyticsTimeOutHelper.startTimer();
                List<DJIAnalyticsEvent> events = databaseEngine.getBatch();
                if (events != null && !events.isEmpty()) {
                    sendLocalEventsToServer(events);
                }
            } else {
                DJILog.d(TAG, "onSizeChanges and still sending");
            }
        }
    };

    /**
     * Starts as a default-constructed flag set and is replaced by any non-null flags given to
     * updateConfigBasedOnFlags; the upload success path reads it for the networking-enabled
     * property.
     */
    private DJIFeatureFlags currentFlags = new DJIFeatureFlags();
    private DJIFeatureFlags getCurrentFlags() {
        return this.currentFlags;
    }

    /**
     * Holder class: the JVM builds the instance on first use of getInstance, and class
     * initialisation makes that single construction thread-safe.
     */
    private static class InstanceHolder {
        private static final DJIAnalyticsEngine instance = new DJIAnalyticsEngine();
    }

    private DJIAnalyticsEventListener analyticsEventListener = null;

    /**
     * Subscribes to UI library events on the computation scheduler and forwards each one to track.
     * Events that arrive before init has set headerManager and databaseEngine are dropped by the
     * null checks, not tracked.
     */
    private DJIAnalyticsEngine() {
        UILibEventBus.getInstance()
                .register(UILibEventBus.UILibEvent.class)
                .subscribeOn(Schedulers.computation())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        if (obj instanceof UILibEventBus.UILibEvent && headerManager != null && databaseEngine != null) {
                            UILibEventBus.UILibEvent uiEvent = (UILibEventBus.UILibEvent) obj;
                            DJIAnalyticsEngine.this.track(uiEvent.getEventName(), uiEvent.getCategoryName(), uiEvent.getExtras());
                        }
                    }
                });
    }

    public static DJIAnalyticsEngine getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Watches the product connection parameter; created in init and unregistered in destroy.
     */
    private DJIParamAccessListener connectionListener = null;

    @Deprecated
    public synchronized BaseProduct getProductInstance() {
        if (product == null) {
            product = DJISDKManager.getInstance().getProduct();
        }
        return product;
    }

    /**
     * Uploads one batch. It does nothing if analytics is disabled, the list is null or empty, or
     * init has not set serverEngine. The same events list is kept for a possible retry.
     */
    private void sendLocalEventsToServer(final List<DJIAnalyticsEvent> events) {
        if (isEnabled && events != null && events.size() > 0 && serverEngine != null) {

            final List<String> eventIds = new ArrayList<>();
            for (DJIAnalyticsEvent event : events) {
                eventIds.add(event.getEventId());
            }

            // Set before the request is issued so a batch-ready signal that arrives during the
            // upload does not start a parallel upload.
            this.isSendingToServer = true;
            serverEngine.uploadEvents(events, new ServerRequest.Callback() {

                @Override
                public void onSuccess(Object returnedObject) {
                    Map<String ,Object> params = new HashMap<String ,Object>();
                    // On success the returned object is cast to a Retrofit Response to read its
                    // HTTP status code for the self-report event.
                    params.put(HTTP_STATUS_CODE, ((Response)returnedObject).code());

                    if (DJIAnalyticsEngine.getInstance().getCurrentFlags() != null) {
                        params.put(NETWORKING_ENABLED, DJIAnalyticsEngine.getInstance().getCurrentFlags().isNetworkingEnabled());
                    }
                    params.put(RETRY_INTERVAL, DJIAnalyticsTimeOutHelper.getMinimumWaitTime());


                    // The upload report is itself tracked, so it enters the same queue and is
                    // uploaded with a later batch.
                    DJIAnalyticsEngine.getInstance().track(
                            ANALYTICS_CHUNK_UPLOAD_ATTEMPT_EVENT_NAME,
                            ANALYTICS_CATEGORY,
                            params
                    );

                    // The queue's drainBatch is called only on this success path; the failure path
                    // never drains, and the flag is cleared only after the drain.
                    databaseEngine.drainBatch();
                    isSendingToServer = false;
                }

                @Override
                public void onFailure() {
                    // The flag is cleared first so the recursive call below can mark a new upload.
                    // A retry of the same events happens only when the timeout helper allows it;
                    // otherwise nothing is sent until the next batch-ready signal.
                    isSendingToServer = false;
                    if (DJIAnalyticsTimeOutHelper.shouldRetryNow()) {
                        DJIAnalyticsTimeOutHelper.retry();
                        sendLocalEventsToServer(events);
                    }
                }
            });
        }
    }

    /**
     * Disables all analytics syncing.
     */
    public void disableSyncing() {
        this.isSyncingEnabled = false;
    }

    /**
     * Shutdown order: the queue listener is removed first, so onBatchReady stops starting uploads.
     * Pending events are then flushed and the queue closed, and isEnabled is cleared so later
     * track calls do nothing. The collaborators, the connection listener and throttling are torn
     * down last. init can be called again afterwards, since it resets every flag.
     */
    public void destroy() {

        if (databaseEngine != null) {
            // remove listener
            databaseEngine.removeListener(this.onCacheStatusChangeListener);
            databaseEngine.flushPending();
            databaseEngine.close();
        }
        isEnabled = false;
        DJISDKCache.getInstance().removeInteractionListener(DJIAnalyticsCacheInteractionListener.getInstance());
        if (serverEngine != null) {
            serverEngine.destroy();
        }
        if (flightStatsManager != null) {
            flightStatsManager.destroy();
        }
        if (headerManager != null) {
            headerManager.destroy();
        }
        DJISDKCache.getInstance().stopListening(this.connectionListener);
        ThrottlingManager.getInstance().destroy();
    }

    /**
     * Resets the connection, sending, syncing and enabled flags, then sets up the header and
     * flight-stat managers, the queue and the server engine with the given context. The queue
     * listener is attached only after both queue and server exist, so a batch-ready signal can
     * reach sendLocalEventsToServer with serverEngine already set.
     */
    public void init(Context uiContext) {
        this.isProductConnected = false;
        this.isSendingToServer = false;
        this.isSyncingEnabled = true;
        isEnabled = true;
        headerManager = DJIAnalyticsHeaderManager.getInstance();
        flightStatsManager = DJIAnalyticsFlightStatusManager.getInstance();
        headerManager.init(uiContext);
        flightStatsManager.init();

        databaseEngine = EventQueue.getInstance();
        serverEngine = AnalyticsServerEngine.getInstance();
        serverEngine.init(uiContext);
        databaseEngine.addListener(this.onCacheStatusChangeListener);
        DJISDKCache.getInstance().setInteractionListener(DJIAnalyticsCacheInteractionListener.getInstance());

        // The connection value's data is cast to Boolean; updates whose value or data is null are
        // ignored.
        this.connectionListener = new DJIParamAccessListener() {
            @Override
            public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                if (newValue != null && newValue.getData() != null) {
                    trackRefreshProductConnectionStatus((Boolean) newValue.getData());
                }
            }
        };
        ParamKey connectionKey = new ParamKey.ParamKeyBuilder()
                .component("Product")
                .paramKey("Connection")
                .build();
        // Listens on the Product component's Connection key; changes go to
        // trackRefreshProductConnectionStatus.
        DJISDKCache.getInstance().startListeningForUpdates(connectionKey, this.connectionListener, false);
    }

    public void setAnalyticsEventListener(final DJIAnalyticsEventListener listener) {
        this.analyticsEventListener = listener;
    }

    /**
     * Main entry point: builds an event with session and product headers from the header manager
     * and enqueues it. init must have run first, since both headerManager and databaseEngine are
     * set there. The shorter overloads below pass null for the missing category or properties.
     */
    public void track(final String eventName,
                      final String categoryName,
                      final Map<String, Object> properties) {
        if (isEnabled) {
            DJIAnalyticsEvent event = headerManager.createEventWithHeaders(eventName, categoryName, properties);
            this.databaseEngine.enqueue(event);
        }
    }

    public void track(final String eventName, final String categoryName) {
        this.track(eventName, categoryName, null);
    }

    public void track(final String eventName, final Map<String, Object> properties) {
        this.track(eventName, null, properties);
    }

    public void track(final String eventName) {
        this.track(eventName, null, null);
    }

    /**
     * Ends any registered session that has a non-empty id, then creates a new id and starts a new
     * session. The end event is created before generateNewRegisterSessionId, while the old id is
     * still current. On the first call the id is empty, so only the start event is emitted.
     */
    public void trackAppRegister() {
        if (!TextUtils.isEmpty(headerManager.getRegisteredSessionId())) {
            track(REGISTERED_SESSION_END_EVENT_NAME, SESSION_EVENT_CATEGORY);
        }
        headerManager.generateNewRegisterSessionId();
        track(REGISTERED_SESSION_START_EVENT_NAME, SESSION_EVENT_CATEGORY);
    }

    public void trackConnectedSessionEnd() {
        track(CONNECTED_SESSION_END_EVENT_NAME, SESSION_EVENT_CATEGORY);
    }

    public void trackConnectedSessionStart() {
        // The start event carries the device info map from the header manager as its properties.
        track(CONNECTED_SESSION_START_EVENT_NAME, SESSION_EVENT_CATEGORY, DJIAnalyticsHeaderManager.getDeviceInfo());
    }

    /**
     * Tracks the disable country code event.
     */
    public void trackDisableCountryCode() {
        track(DISABLE_COUNTRY_CODE_EVENT_NAME, SETTINGS_CATEGORY);
    }

    public void trackFlightControllerStateChanged(final FlightControllerState fcState) {
        // Flight statistics are handed to the flight-stat manager and not tracked here directly.
        flightStatsManager.notifyCurrentFlightControllerStateChange(fcState);
    }

    /**
     * Track when the DJI product's connection status has updated.
     *
     * @param isConnected - Whether the product is connected, or not
     */
    public void trackRefreshProductConnectionStatus(boolean isConnected) {
        // Connect and disconnect work runs only on a real change. For example, true followed by
        // true does the connect work once, but both calls still refresh product information below.
        // On disconnect, pending queue events are flushed between the two managers' disconnect
        // marks.
        if (isConnected != this.isProductConnected) {
            // update the internal product connection status
            this.isProductConnected = isConnected;

            if (this.isProductConnected) {
                // On connect the cached product is replaced with the SDK manager's current
                // product, which getProductInstance then returns.
                this.product = DJISDKManager.getInstance().getProduct();
                headerManager.markProductConnect();
                flightStatsManager.markProductConnect();
            } else {
                headerManager.markProductDisconnect();
                databaseEngine.flushPending();
                flightStatsManager.markProductDisconnect();
            }
        }
        
        // Runs on every call, even when the connection state did not change, so repeated
        // notifications still refresh the product details.
        headerManager.refreshProductInformation();
        flightStatsManager.refreshProductInformation();
    }

    /**
     * Applies the given feature flags to the analytics configuration.
     *
     * @param flags the feature flags, or null to re-enable analytics with the current configuration
     */
    public void updateConfigBasedOnFlags(final DJIFeatureFlags flags) {
        // With non-null flags, it stores them, sets isEnabled from them and applies the upload
        // batch size, cache size limit and session grace period. The two numeric flags are unboxed
        // with intValue. With null flags, analytics is simply switched back on.
        if (flags != null) {
            this.currentFlags = flags;
            isEnabled = flags.isAnalyticsEnabled();
            databaseEngine.setBatchSize(flags.getEventCountPerUpload().intValue());
            databaseEngine.setSizeLimit(flags.getMaximumCacheSize().intValue());
            headerManager.setConnectionSessionTimeout(flags.getSessionReconnectionGracePeriodTimeInterval());
        } else {
            isEnabled = true;
        }
        // The cache interaction listener follows isEnabled. For example, flags with analytics
        // disabled set isEnabled false, remove the listener, tell ProductLifecycleListener false
        // and stop every later track call.
        if (isEnabled == true) {
            DJISDKCache.getInstance().setInteractionListener(DJIAnalyticsCacheInteractionListener.getInstance());
        } else {
            DJISDKCache.getInstance().removeInteractionListener(DJIAnalyticsCacheInteractionListener.getInstance());
        }
        ProductLifecycleListener.getInstance().setIsAnalyticsEnable(isEnabled);
        // Throttling receives the flags argument as given, including null when it was called with
        // null.
        ThrottlingManager.getInstance().initWithFeatureFlags(flags);
    }

}
