/*
 * Finds a country code for a supported aircraft and writes it to the air link "CountryCode" key in
 * the SDK cache. start builds a timer chain that, once subscribed on ConnectOK, calls resolveCode
 * every five seconds for up to twenty ticks. resolveCode queries each source not yet in
 * sourceCodes: an IP lookup, a lookup by the aircraft position when GPS is good, and the phone
 * network country. Each answer is stored as VERIFIED and followed by commitCode, which writes the
 * highest-priority code and stops the timer on success. OSD pushes feed the flying flag and the
 * GPS level that gate the position lookup and the commit.
 */
package dji.internal.logics.countrycode;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CallbackUtils;
import dji.internal.network.NetworkClient;
import dji.internal.network.callback.NetworkCallback;
import dji.log.DJILog;
import dji.midware.data.manager.P3.ConnectionEvent;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushCommon.DroneType;
import dji.midware.product.ProductManager;
import dji.midware.product.ProductManager.ProductType;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CountryCodeManager {
    private static final String LOG_TAG = "CountryCodeLogicManager";

    /**
     * Caps the timer chain at 20 ticks, about 100 seconds after each subscription, counting ticks
     * where the model is not supported.
     */
    private static final int MAX_TAKE_COUNT = 20;
    /**
     * The timer compares the "ModelName" extension value against these entries before it calls
     * resolveCode.
     */
    private static final Model[] SUPPORTED_MODELS = {Model.MAVIC_PRO, Model.INSPIRE_2, Model.PHANTOM_4_PRO};

    /**
     * Set by OSD pushes; while true, commitCode refuses to write.
     */
    private boolean flyingInSky = false;
    /**
     * Stays -1 until the first OSD push, so hasGoodGps is false and the position lookup is skipped
     * until then.
     */
    private int gpsLevel = -1;

    /**
     * When false, the IP, position and telephony lookups fail their callback at once.
     */
    private boolean enabled = true;
    /**
     * Shared by the IP and position lookups, so only one network request runs at a time; in one
     * resolveCode pass an IP request still in flight makes the position request fail at once
     * rather than wait.
     */
    private boolean requesting = false;
    private String cachedCountryCode;
    /**
     * Once a source has an entry here, resolveCode stops querying it and only calls commitCode
     * again.
     */
    private Map<CountryCodeSource, String> sourceCodes;
    private Map<CountryCodeSource, VerifyState> sourceStates;
    private CountryCodeVerifier verifier;

    /**
     * Built once by start and left idle until subscribeTimer subscribes to it.
     */
    private Observable timerObservable;
    private Subscription subscription;

    /**
     * Registration lets the two onEventBackgroundThread handlers receive connection and OSD events
     * from the moment the instance is built.
     */
    private CountryCodeManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sourceCodes = new HashMap<>();
        sourceStates = new HashMap<>();
    }

    /**
     * The holder class is initialized on the first call, and the JVM runs that only once, so every
     * caller gets the same instance.
     */
    public static CountryCodeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Turns a satellite count into a level from 0 to 5: 0 or 50 and above give 0, 1 to 7 give 1, 8
     * to 10 give count minus 6 (9 gives 3), and 11 to 49 give 5. With hasGoodGps needing level 3,
     * at least 9 satellites are required.
     */
    private int mapGpsNumToLevel(int gpsNum) {
        int gpsLevel = 0;
        if (gpsNum != 0 && gpsNum < 50) {
            if (gpsNum > 7) {
                if (gpsNum > 10) {
                    gpsLevel = 5;
                } else {
                    gpsLevel = gpsNum - 6;
                }
            } else {
                gpsLevel = 1;
            }
        }

        return gpsLevel;
    }

    /**
     * Runs on each timer tick; for sources already stored it calls commitCode straight away, and
     * for missing ones it starts a lookup whose callback stores the code and commits. A null
     * context only logs.
     */
    private synchronized void resolveCode(final Context context) {
        if (TextUtils.isEmpty(cachedCountryCode)) {
            reset();
        }

        if (context != null) {
            if (!sourceCodes.containsKey(CountryCodeSource.IP)) {
                //優先: access to server to request code
                requestCodeFromServer(new CameraCallbacks.CompletionCallback() {
                    @Override
                    public void onFailure(DJIError error) {

                    }

                    @Override
                    public void onSuccess(Object value) {
                        sourceCodes.put(CountryCodeSource.IP, (String) value);
                        sourceStates.put(CountryCodeSource.IP, VerifyState.VERIFIED);
                        //上傳CountryCode
                        commitCode(null);
                    }
                });
            } else {
                //當前優先級別IP code已經取到，commit code
                commitCode(null);
            }

            // Without good GPS the position lookup is skipped on this tick and tried again on the
            // next.
            if (!sourceCodes.containsKey(CountryCodeSource.GPS)) {
                if (hasGoodGps()) {
                    //次優先: 通過aircraft上傳的GPS來定位
                    requestCodeFromAircraftLocation(new CameraCallbacks.CompletionCallback() {
                        @Override
                        public void onFailure(DJIError djiError) {
                        }

                        @Override
                        public void onSuccess(Object value) {
                            sourceCodes.put(CountryCodeSource.GPS, (String) value);
                            sourceStates.put(CountryCodeSource.GPS, VerifyState.VERIFIED);
                            commitCode(null);
                        }
                    });
                }
            } else {
                commitCode(null);
            }

            // The telephony lookup runs synchronously, so its callback fires before this call
            // returns; an empty code is not stored.
            if (!sourceCodes.containsKey(CountryCodeSource.MCC)) {
                //兜底: get country code from android telephony service
                fetchCodeFromTelephony(context, new CameraCallbacks.CompletionCallback() {
                    @Override
                    public void onFailure(DJIError djiError) {

                    }

                    @Override
                    public void onSuccess(Object value) {
                        String code = (String) value;
                        if (!TextUtils.isEmpty(code)) {
                            sourceCodes.put(CountryCodeSource.MCC, code);
                            sourceStates.put(CountryCodeSource.MCC, VerifyState.VERIFIED);
                            commitCode(null);
                        }
                    }
                });
            } else {
                commitCode(null);
            }
        } else {
            DJILog.d(LOG_TAG, "Context is null!");
        }
    }

    /**
     * Cancelling the old subscription first means a reconnect restarts the 20-tick count instead
     * of running two timers. start must have run before this, since timerObservable is null until
     * then.
     */
    private synchronized void subscribeTimer() {
        //取消之前的订阅
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = timerObservable.subscribe();
    }

    private synchronized void unsubscribeTimer() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * commitCode requires both a supported product type and the aircraft not flying.
     */
    private boolean isSupportedAircraftOnGround() {
        return !flyingInSky && isSupportedAircraft();
    }

    private boolean isSupportedAircraft() {
        ProductType type = ProductManager.getInstance().getProductType();
        return type != null && (type == ProductType.FoldingDrone
                || type == ProductType.P4P
                || type == ProductType.Inspire2);
    }

    /**
     * These drone types take their GPS level from the satellite count rather than the reported
     * level.
     */
    private boolean isLegacyDroneType() {
        DroneType droneType = DataOsdGetPushCommon.getInstance().getDroneType();
        return droneType == DroneType.A2 || droneType == DroneType.WKM || droneType == DroneType.NAZA;
    }

    private int getGpsLevel() {
        return this.gpsLevel;
    }

/*------------- public methods ------------*/

    public void stop() {
        // Unregistering stops connection events from restarting the timer; the enabled flag is
        // left as it is.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        unsubscribeTimer();
    }

    /**
     * Builds the timer chain once; later calls only re-enable the manager, register it for events
     * again and keep the context captured by the first call.
     */
    public void start(final Context context) {
        enabled = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (timerObservable == null) {
            // The timer emits once after five seconds; repeat subscribes to it again, so ticks
            // come five seconds apart, and take ends the chain after 20 ticks.
            timerObservable = Observable.timer(5L, TimeUnit.SECONDS, Schedulers.computation())
                    .flatMap(new Func1<Long, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Long aLong) {
                            DJILog.d(LOG_TAG, "Getting Code");

                            boolean isSupported = false;
                            // A null model means product information is not available yet, so the
                            // tick passes without resolving.
                            Model model = (Model) ExtensionUtil.getValue("ModelName");
                            for (Model supportedModel : SUPPORTED_MODELS) {
                                if (supportedModel.equals(model)) {
                                    isSupported = true;
                                    break;
                                }
                            }

                            if (model != null && isSupported) {
                                resolveCode(context);
                            }

                            // Emitting on every tick, supported or not, is what lets take count
                            // toward its limit.
                            return Observable.just(true);
                        }
                    })
                    .repeat()
                    .take(MAX_TAKE_COUNT);
        }
    }

    /**
     * Asks the network client for a country code based on the device IP and hands the code string
     * to the callback.
     */
    public synchronized void requestCodeFromServer(final CameraCallbacks.CompletionCallback callback) {
        if (!enabled || requesting) {
            CallbackUtils.onFailure(callback);
            return;
        }

        // Set before the request and cleared in both network callbacks, so a later lookup can run
        // once this one ends.
        requesting = true;
        NetworkClient.getInstance().requestCountryCodeByIp(new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                requesting = false;
                boolean success = false;
                // Only a CountryCodeResponse with non-null info and a non-empty code counts as
                // success; any other reply fails the callback.
                if (object != null && object instanceof CountryCodeResponse) {
                    CountryInfo info = ((CountryCodeResponse) object).getInfo();
                    if (info != null) {
                        String code = info.getCountryCode();
                        if (!TextUtils.isEmpty(code)) {
                            success = true;
                            CallbackUtils.onSuccess(callback, code);
                        }
                    }
                }

                if (!success) {
                    CallbackUtils.onFailure(callback);
                }
            }

            @Override
            public void onFailure() {
                requesting = false;
                CallbackUtils.onFailure(callback);
            }
        });
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Reads the country ISO of the registered mobile network; the return value mirrors which
     * callback fired. The context must be non-null. The code may come back lower-case, which
     * commitCode upper-cases.
     */
    public boolean fetchCodeFromTelephony(Context context, CameraCallbacks.CompletionCallback callback) {
        if (!enabled) {
            CallbackUtils.onFailure(callback);
            return false;
        }

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = telManager.getNetworkCountryIso();
        if (!TextUtils.isEmpty(code)) {
            CallbackUtils.onSuccess(callback, code);
            return true;
        } else {
            CallbackUtils.onFailure(callback);
            return false;
        }
    }

    public void reset() {

    }

    /**
     * Reads the aircraft latitude and longitude from the SDK cache, using 0 for any value not
     * cached, and asks the network client for the code at that point. When GPS is not good it
     * returns without starting a request or calling the callback.
     */
    public synchronized void requestCodeFromAircraftLocation(final CameraCallbacks.CompletionCallback callback) {
        if (!enabled || requesting) {
            CallbackUtils.onFailure(callback);
            return;
        }

        double lat = 0;
        double lng = 0;

        // The cached data is cast to Double, so the cache must hold a Double under these keys.
        DJISDKCacheParamValue latValue = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getFlightControllerKey("AircraftLocationLatitude"));
        if (latValue != null) {
           lat = ((Double)latValue.getData()).doubleValue();
        }

        DJISDKCacheParamValue lngVal = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getFlightControllerKey("AircraftLocationLongitude"));
        if (lngVal != null) {
            lng = ((Double)lngVal.getData()).doubleValue();
        }

        if (hasGoodGps()) {
            requesting = true;

            NetworkClient.getInstance().requestCountryCodeByLocation(lat, lng, new NetworkCallback() {
                @Override
                public void onSuccess(Object object) {
                    requesting = false;
                    boolean success = false;
                    if (object != null && object instanceof CountryCodeResponse) {
                        CountryInfo info = ((CountryCodeResponse) object).getInfo();
                        if (info != null) {
                            String code = info.getCountryCode();
                            if (!TextUtils.isEmpty(code)) {
                                success = true;
                                CallbackUtils.onSuccess(callback, code);
                            }
                        }
                    }

                    if (!success) {
                        CallbackUtils.onFailure(callback);
                    }
                }

                @Override
                public void onFailure() {
                    requesting = false;
                    CallbackUtils.onFailure(callback);
                }
            });
        }
    }

    /**
     * Walks the sources in enum order and writes the first one whose code is non-empty and
     * VERIFIED. For example, with MCC "us" and IP "US" stored and no GPS entry, MCC is reached
     * first and "US" is written. When no source qualifies, it returns without calling the
     * callback.
     */
    public synchronized void commitCode(final CameraCallbacks.CompletionCallback callback) {
        if (!isSupportedAircraftOnGround()) {
            CallbackUtils.onFailure(callback);
            return;
        }

        String countryCode = "";
        VerifyState state = VerifyState.INIT;
        // values() follows declaration order, GPS, MCC, IP, UNDEFINED, not the numeric codes of
        // the sources.
        for (CountryCodeSource source : CountryCodeSource.values()) {
            if (sourceCodes.containsKey(source)) {
                countryCode = sourceCodes.get(source).toUpperCase();
                state = sourceStates.get(source);
                if (!TextUtils.isEmpty(countryCode) && state == VerifyState.VERIFIED) {
                    final String finalCountryCode = countryCode;
                    DJISDKCache.getInstance().setValue(KeyHelper.getAirLinkKey("CountryCode"), finalCountryCode, new DJISetCallback() {
                        @Override
                        public void onSuccess() {
                            // A successful write ends polling; only a new ConnectOK subscribes the
                            // timer again.
                            unsubscribeTimer();
                            CallbackUtils.onSuccess(callback, finalCountryCode);
                            DJILog.d(LOG_TAG, "Successfully commit CountryCode" + finalCountryCode);
                        }

                        @Override
                        public void onFails(DJIError error) {
                            DJILog.d(LOG_TAG, "ERROR: " + error.getDescription());
                            CallbackUtils.onFailure(callback);
                        }
                    });

                    // Returning here means only one write is issued per call, for the
                    // highest-priority usable source.
                    return;
                }
            }
        }
    }

    /**
     * Level 3 or above counts as good; the initial -1 does not.
     */
    public boolean hasGoodGps() {
        return gpsLevel >= 3;
    }

    public boolean isFlyingInSky() {
        return this.flyingInSky;
    }

/*-------------- Event Bus ---------------*/

    public void onEventBackgroundThread(ConnectionEvent telemetryEvent) {
        // ConnectOK starts or restarts polling and ConnectLose cancels it; other events are
        // ignored.
        switch (telemetryEvent) {
            case ConnectOK:
                Model model = (Model) ExtensionUtil.getValue("ModelName");
                subscribeTimer();
                break;
            case ConnectLose:
                unsubscribeTimer();
                break;
            default:
                break;
        }
    }

    public void onEventBackgroundThread(DataOsdGetPushCommon djiOsdInfo) {
        // Flying is recorded only when groundOrSky returns 2 and the motors are up; either one
        // alone leaves the aircraft counted as on the ground.
        boolean inSky = djiOsdInfo.groundOrSky() == 2;
        boolean motorUp = djiOsdInfo.isMotorUp();
        flyingInSky = inSky && motorUp;

        // Flight controller version 6 or higher on a non-legacy drone uses the level the aircraft
        // reports; otherwise the level comes from mapGpsNumToLevel.
        if (DataOsdGetPushCommon.getInstance().getFlycVersion() >= 6 && !isLegacyDroneType()) {
            //use perceived GPS level
            gpsLevel = djiOsdInfo.getGpsLevel();
        } else {
            //use number of GPS satellites
            int satellites = djiOsdInfo.getGpsNum();
            gpsLevel = mapGpsNumToLevel(satellites);
        }
    }

    /**
     * Nesting the instance here delays construction, and EventBus registration, until getInstance
     * is first called.
     */
    private static class SingletonHolder {
        private static final CountryCodeManager INSTANCE = new CountryCodeManager();
    }
}
