/*
 * Exposes remote-controller operations on top of a shared parameter cache. Each getter, setter or
 * action builds a "RemoteController" parameter, sends it to DJISDKCache, and relays the outcome to
 * the caller through CallbackDispatcher, often mapping missing data to a fixed error. Pushed
 * controller data reaches the onEventBackgroundThread handlers through the EventBus registration
 * made in the constructor; they turn the data into SDK value objects using builders kept across
 * pushes and forward them to the installed callbacks. Installing a callback replays the latest
 * pushed data at once. Master searching ties together a cache action, one param listener on two
 * keys and the masterSearching flag, and focus pushes drive an idle timer.
 */
package dji.sdk.remotecontroller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.Stick;
import dji.common.error.DJIError;
import dji.common.error.DJIRemoteControllerError;
import dji.common.product.Model;
import dji.common.remotecontroller.AircraftMapping;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.common.remotecontroller.AuthorizationInfo;
import dji.common.remotecontroller.ChargeMobileMode;
import dji.common.remotecontroller.ChargeRemaining;
import dji.common.remotecontroller.ConnectToMasterResult;
import dji.common.remotecontroller.Credentials;
import dji.common.remotecontroller.CustomButtonTags;
import dji.common.remotecontroller.FocusControllerState;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.GimbalAxis;
import dji.common.remotecontroller.GimbalControlSpeedCoefficient;
import dji.common.remotecontroller.GimbalMapping;
import dji.common.remotecontroller.GimbalMappingStyle;
import dji.common.remotecontroller.HardwareState;
import dji.common.remotecontroller.Information;
import dji.common.remotecontroller.PairingState;
import dji.common.remotecontroller.RCMode;
import dji.common.remotecontroller.RequestGimbalControlResult;
import dji.common.remotecontroller.ResponseForGimbalControl;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.ConnectivityUtil;
import dji.internal.util.Util;
import dji.log.DJILog;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.manager.P3.ProductTypeManager;
import dji.midware.data.model.P3.DataRcAckGimbalCtrPermission;
import dji.midware.data.model.P3.DataRcGetGimbalControlMode;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus2;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataRcGetPushRcCustomButtonsStatus;
import dji.midware.data.model.P3.DataRcGetSearchMode;
import dji.midware.util.BytesUtil;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.param.DJIParam;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Push handlers run on EventBus background threads, while the focus idle check runs on its own
 * Timer thread; both touch the same builders and timestamp fields declared below.
 */
public class CacheRemoteController extends RemoteController {

    private static final int MAX_ATTEMPTS = 4;
    private static final String LOG_TAG = "BaseRemoteController";
    /**
     * Kept as a field so each push overwrites only the parts it carries: the five-D button set by
     * the custom-buttons handler survives later stick pushes, and the sticks survive five-D
     * pushes.
     */
    HardwareState.Builder hardwareStateBuilder = new HardwareState.Builder();
    /**
     * Built once from the fresh builder at construction; the push handlers read only the button
     * presence flags from it, never the values they push.
     */
    protected HardwareState hardwareState = this.hardwareStateBuilder.build();

    /**
     * Shared by buildFocusControllerState and the idle timer task, so an idle report keeps the
     * last control type and direction and only turns isWorking off.
     */
    FocusControllerState.Builder focusControllerStateBuilder = new FocusControllerState.Builder();
    /**
     * A value of -1 means no idle timer is running; otherwise it holds the wall-clock milliseconds
     * of the latest FollowFocus2 push.
     */
    private long lastFocusUpdateTime = -1;
    /**
     * One listener serves both the AvailableMasters and MasterSearchingState registrations, and
     * stopMasterListening hands this same instance to stopListening.
     */
    DJIParamAccessListener paramListener;
    private CacheRemoteController self;
    /**
     * Created together with timer on the first FollowFocus2 push after an idle period, and
     * cancelled by the task itself once idle has been reported.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Last value built by the battery push handler, replaced on every push that reaches a
     * callback.
     */
    private ChargeRemaining chargeRemaining;
    private GPSData gpsData;
    private FocusControllerState focusControllerState;
    /**
     * Follows the cached MasterSearchingState through paramListener; while false,
     * notifyMasterListUpdate drops every master list change.
     */
    boolean masterSearching = false;
    /**
     * Set only after a successful StartSearchMaster action with a non-null callback, and cleared
     * again by stopMasterListening.
     */
    private MasterSearchingCallback masterSearchingCallback;

    public CacheRemoteController() {
        this.self = this;
        // Updates with no key, no value or null data are ignored. A searching-state change first
        // updates masterSearching and then reports the list, so switching searching on gives an
        // immediate list report and switching it off gives none.
        this.paramListener = (key, oldValue, newValue) -> {
            if (key != null && newValue != null && newValue.getData() != null) {
                if (key.getParamKey().equals("MasterSearchingState")) {
                    masterSearching = ExtensionUtil.toBoolean(newValue.getData());
                    notifyMasterListUpdate();
                } else if (key.getParamKey().equals("AvailableMasters")) {
                    notifyMasterListUpdate();
                }
            }
        };
        // The check prevents a second registration of the same instance with the default bus;
        // destroy removes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Maps raw codes onto the shared builder. The switches have no default, so a code outside the
     * listed cases leaves the earlier setting in place: a status of 2 arriving after a status of 1
     * still reports working. Control type and direction use 10 for UNKNOWN. Example: (1, 2, 0)
     * builds a working state with FOCAL_LENGTH and CLOCKWISE.
     */
    private FocusControllerState buildFocusControllerState(int status, int ctrlType, int direct) {
        switch (status) {
            case 0:
                this.focusControllerStateBuilder.isWorking(false);
                break;
            case 1:
                this.focusControllerStateBuilder.isWorking(true);
                break;
        }
        switch (ctrlType) {
            case 0:
                this.focusControllerStateBuilder.controlType(FocusControllerState.ControlType.APERTURE);
                break;
            case 1:
                this.focusControllerStateBuilder.controlType(FocusControllerState.ControlType.FOCUS_DISTANCE);
                break;
            case 2:
                this.focusControllerStateBuilder.controlType(FocusControllerState.ControlType.FOCAL_LENGTH);
                break;
            case 10:
                this.focusControllerStateBuilder.controlType(FocusControllerState.ControlType.UNKNOWN);
                break;
        }
        switch (direct) {
            case 0:
                this.focusControllerStateBuilder.direction(FocusControllerState.Direction.CLOCKWISE);
                break;
            case 1:
                this.focusControllerStateBuilder.direction(FocusControllerState.Direction.COUNTER_CLOCKWISE);
                break;
            case 10:
                this.focusControllerStateBuilder.direction(FocusControllerState.Direction.UNKNOWN);
                break;
        }
        return this.focusControllerStateBuilder.build();
    }

    /**
     * Backs getFirmwareVersion. A null value, null or non-String data and any cache failure all
     * become UNABLE_TO_GET_FIRMWARE_VERSION, so the caller never sees the cache's own error.
     */
    private void fetchFirmwareVersion(@NonNull CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController")
                .paramKey("FirmwareVersion").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                if (value != null && value.getData()!=null && value.getData() instanceof String ) {
                    CallbackDispatcher.onSuccess(callback, (String) value.getData());
                } else {
                    CallbackDispatcher.onFailure(callback, DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
            }
        });
    }
    /**
     * matches needs the whole string to fit the pattern, so "123" gives true and "12a" gives
     * false; the pattern is compiled again on every call.
     */
    private static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     *
     * listen to available master list change event and master searching state
     *
     */
    private void listenForMasterUpdates() {

        //register listening for available master list change
        DJIParam param = new DJIParam.Builder().component("RemoteController").paramKey("AvailableMasters").build();
        // Both registrations use paramListener, so a change to either key runs the lambda built in
        // the constructor.
        DJISDKCache.getInstance().startListeningForUpdates(param, this.paramListener, false);

        //register listening for master searching state change
        param = new DJIParam.Builder().component("RemoteController").paramKey("MasterSearchingState").build();
            DJISDKCache.getInstance().startListeningForUpdates(param, this.paramListener, false);
    }

    /**
     *
     * notify master list updated via callback
     */
    final void notifyMasterListUpdate() {

        // The list is read from the cache, not taken from the update, so each report carries the
        // current cached list; null cached data is passed on as a null array.
        if (masterSearching) {
            Information[] masterList = (Information[]) ExtensionUtil.getCachedValue("AvailableMasters");

            if (masterSearchingCallback != null)
                masterSearchingCallback.onMasterListUpdate(masterList);

        }
    }

    /**
     * Clearing the callback after dropping the listener means a late notifyMasterListUpdate finds
     * no callback and reports nothing.
     */
    private void stopMasterListening() {
        DJISDKCache.getInstance().stopListening(paramListener);
        masterSearchingCallback = null;
    }


    /**
     * Fetches the product again for each check; a missing product or model gives false instead of
     * throwing.
     */
    protected boolean isPhantom4Product() {
        return DJISDKManager.getInstance().getProduct() != null
                && DJISDKManager.getInstance().getProduct().getModel() != null
                && DJISDKManager.getInstance().getProduct().getModel().equals(Model.PHANTOM_4);
    }


    @Override
    public void connectToMaster(@NonNull AuthorizationInfo authorizationInfo, @Nullable CommonCallbacks.CompletionCallback callback) {
        // Replies at once without using the cache; getMasters and setMasterAuthorizationCode
        // answer the same way.
        CallbackDispatcher.onResult(callback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
    }

    @Override
    public void connectToMaster(@NonNull Credentials credentials, final @Nullable CommonCallbacks.CompletionCallbackWith<ConnectToMasterResult> callback) {

        // The credentials go to the cache as the action argument. Every success is reported as
        // ACCEPTED, and failures pass the cache error through unchanged.
        DJISDKCache.getInstance().performAction(new DJIParam.Builder().component("RemoteController").paramKey("connectToMaster").build(), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                DJILog.d(LOG_TAG, "pwd to int success ");
                CallbackDispatcher.onSuccess(callback, ConnectToMasterResult.ACCEPTED);
            }

            @Override
            public void onFails(DJIError djiError) {
                DJILog.d(LOG_TAG, "pwd to int error ");
                CallbackDispatcher.onFailure(callback, djiError);
            }
        }, credentials);
    }

    @Override
    protected void destroy() {
        // Unregistering first stops new pushes reaching the handlers while super.destroy runs;
        // stopMasterListening then detaches the param listener and forgets the search callback.
        EventBus.getDefault().unregister(this);
        super.destroy();
        stopMasterListening();
    }

    @Override
    public void getAircraftMappingStyle(@NonNull final CommonCallbacks.CompletionCallbackWith<AircraftMappingStyle> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("AircraftMappingStyle").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                // If the value or its data is null, the caller gets COMMON_UNKNOWN.
                if (value != null && value.getData() != null) {
                    // Relies on the cache holding an AircraftMappingStyle under this key, since
                    // the non-null data is cast without a type check.
                    AircraftMappingStyle mappingStyle = (AircraftMappingStyle) value.getData();
                    CallbackDispatcher.onSuccess(callback, mappingStyle);
                } else {
                    CallbackDispatcher.onFailure(callback, DJIError.COMMON_UNKNOWN);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                // Cache failures reach the caller unchanged, unlike fetchFirmwareVersion, which
                // replaces them.
                CallbackDispatcher.onFailure(callback, djiError);
            }
        });
    }

    @Override
    public void getAvailableMasters(@NonNull final CommonCallbacks.CompletionCallbackWith<Information[]> callback) {
        // Same gate as the other master-slave calls: with no cached support flag, or a false one,
        // the cache is never asked.
        if (!this.isMasterSlaveModeSupported()) {
            CallbackDispatcher.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("AvailableMasters").build(), new DJIGetCallback() {

                @Override
                public void onSuccess(DJISDKCacheParamValue value) {
                    // Null data is cast and delivered as a null array through onSuccess rather
                    // than reported as a failure.
                    Information[] sendInfoList = (Information[]) value.getData();
                    CallbackDispatcher.onSuccess(callback, (Information[]) sendInfoList);
                }

                @Override
                public void onFails(DJIError djiError) {
                    if (callback != null) {
                        CallbackDispatcher.onFailure(callback, djiError);
                    }
                }
            });
        }
    }

    @Override
    public void getChargeMobileMode(@NonNull final CommonCallbacks.CompletionCallbackWith<ChargeMobileMode> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("ChargeMobileMode").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                // instanceof is false for null, so this single test rejects missing data and data
                // of the wrong type alike, and both become COMMON_UNKNOWN.
                if (value != null && value.getData() instanceof ChargeMobileMode) {
                    CallbackDispatcher.onSuccess(callback, (ChargeMobileMode) value.getData());
                } else {
                    CallbackDispatcher.onFailure(callback, DJIError.COMMON_UNKNOWN);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, djiError);
            }
        });
    }

    @Override
    public void getConnectedMasterCredentials(@NonNull final CommonCallbacks.CompletionCallbackWith<Credentials> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("ConnectedMasterCredentials").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                // Cast without a check, so null data arrives at the caller as a null Credentials
                // on the success path.
                Credentials credentials = (Credentials) value.getData();
                CallbackDispatcher.onSuccess(callback, credentials);
            }

            @Override
            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.onFailure(callback, djiError);
                }
            }
        });
    }

    @Override
    public void getCustomAircraftMapping(@NonNull final CommonCallbacks.CompletionCallbackWith<AircraftMapping> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("AircraftCustomMapping").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // Same as the mapping-style getter: when the data is missing, COMMON_UNKNOWN is reported.
                if (djiSDKCacheParamValue != null && djiSDKCacheParamValue.getData() != null) {
                    // The cast needs the cache to store an AircraftMapping under the
                    // AircraftCustomMapping key, which is also the key setCustomAircraftMapping
                    // writes.
                    AircraftMapping mapping = (AircraftMapping) djiSDKCacheParamValue.getData();
                    CallbackDispatcher.onSuccess(callback, mapping);

                } else {
                    CallbackDispatcher.onFailure(callback, DJIError.COMMON_UNKNOWN);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, djiError);
            }
        });
    }

    @Override
    public void getCustomButtonTags(@NonNull final CommonCallbacks.CompletionCallbackWith<CustomButtonTags> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("CustomButtonTags").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // instanceof covers null data and a wrong type together; both are reported as
                // COMMON_UNKNOWN.
                if (djiSDKCacheParamValue != null && djiSDKCacheParamValue.getData() instanceof CustomButtonTags) {
                    CustomButtonTags buttonTags = (CustomButtonTags) djiSDKCacheParamValue.getData();
                    CallbackDispatcher.onSuccess(callback, buttonTags);

                } else {
                    CallbackDispatcher.onFailure(callback, DJIError.COMMON_UNKNOWN);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                // Unlike most getters here, the cache error is replaced by COMMON_UNKNOWN, so the
                // caller cannot tell a failed read from missing data.
                CallbackDispatcher.onFailure(callback, DJIError.COMMON_UNKNOWN);
            }
        });
    }

    @Override
    public void getCustomGimbalMapping(@NonNull final CommonCallbacks.CompletionCallbackWith<GimbalMapping> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("CustomGimbalMapping").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // No data check: null data is delivered to the caller as a null GimbalMapping
                // result.
                GimbalMapping gimbalMapping = (GimbalMapping) djiSDKCacheParamValue.getData();
                CallbackDispatcher.onSuccess(callback, gimbalMapping);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, djiError);
            }
        });
    }

    @Override
    public void getFirmwareVersion(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        fetchFirmwareVersion(callback);
    }

    @Override
    public void getGimbalControlSpeedCoefficient(@NonNull final CommonCallbacks.CompletionCallbackWith<GimbalControlSpeedCoefficient> callback) {
        // Gated on master-slave support, whereas setGimbalControlSpeedCoefficient writes the same
        // key without this gate.
        if (!this.isMasterSlaveModeSupported()) {
            CallbackDispatcher.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("GimbalControlSpeedCoefficient").build(), new DJIGetCallback() {
                @Override
                public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                    // Null data passes through as a null coefficient on the success path.
                    GimbalControlSpeedCoefficient coefficient = (GimbalControlSpeedCoefficient) djiSDKCacheParamValue.getData();
                    CallbackDispatcher.onSuccess(callback, coefficient);
                }

                @Override
                public void onFails(DJIError djiError) {
                    CallbackDispatcher.onFailure(callback, djiError);
                }
            });
        }
    }

    @Override
    public void getGimbalMappingStyle(@NonNull final CommonCallbacks.CompletionCallbackWith<GimbalMappingStyle> callback) {
        // The setter for this key does not check master-slave support, so a value can be written
        // that this getter will refuse to read.
        if (!this.isMasterSlaveModeSupported()) {
            CallbackDispatcher.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("GimbalMappingStyle").build(), new DJIGetCallback() {
                @Override
                public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                    if (djiSDKCacheParamValue != null && djiSDKCacheParamValue.getData() != null) {
                        GimbalMappingStyle style = (GimbalMappingStyle) djiSDKCacheParamValue.getData();
                        CallbackDispatcher.onSuccess(callback, style);
                    } else {
                        CallbackDispatcher.onFailure(callback, DJIError.COMMON_UNKNOWN);
                    }
                }

                @Override
                public void onFails(DJIError djiError) {
                    CallbackDispatcher.onFailure(callback, djiError);
                }
            });
        }
    }

    @Override
    public void getLeftWheelGimbalControlAxis(@NonNull final CommonCallbacks.CompletionCallbackWith<GimbalAxis> callback) {
        DataRcGetGimbalControlMode.getInstance();
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("LeftWheelGimbalControlAxis").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // A null value, null data or a non-GimbalAxis datum all give COMMON_UNKNOWN.
                if (djiSDKCacheParamValue != null && djiSDKCacheParamValue.getData() instanceof GimbalAxis) {
                    CallbackDispatcher.onSuccess(callback, (GimbalAxis) djiSDKCacheParamValue.getData());
                } else {
                    CallbackDispatcher.onFailure(callback, DJIError.COMMON_UNKNOWN);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, djiError);
            }
        });
    }

    @Override
    public void getMasterSearchingState(@NonNull final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("MasterSearchingState").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // A successful cache read only decides between success and failure; the boolean
                // itself comes from the DataRcGetSearchMode singleton, not from the cached datum.
                boolean state = DataRcGetSearchMode.getInstance().getIsOpen();
                CallbackDispatcher.onSuccess(callback, Boolean.valueOf(state));
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, djiError);
            }
        });

    }

    @Override
    public void getMasters(@NonNull CommonCallbacks.CompletionCallbackWith<String[]> callback) {
        // Replies at once with COMMAND_NOT_SUPPORTED_BY_FIRMWARE; the cache is never asked.
        CallbackDispatcher.onFailure(callback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
    }

    @Override
    public void getMode(@NonNull final CommonCallbacks.CompletionCallbackWith<RCMode> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("Mode").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // Null data becomes a null RCMode on the success path; the same key is written by
                // setMode.
                RCMode rcMode = (RCMode) djiSDKCacheParamValue.getData();
                CallbackDispatcher.onSuccess(callback, rcMode);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, djiError);
            }
        });
    }

    @Override
    public void getName(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("Name").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // Only String data counts as a name; anything else, including null, gives
                // COMMON_UNKNOWN.
                if (djiSDKCacheParamValue != null && djiSDKCacheParamValue.getData() instanceof String) {
                    CallbackDispatcher.onSuccess(callback, (String) djiSDKCacheParamValue.getData());
                } else {
                    CallbackDispatcher.onFailure(callback, DJIError.COMMON_UNKNOWN);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, djiError);
            }
        });
    }

    @Override
    public void getPairingState(@NonNull final CommonCallbacks.CompletionCallbackWith<PairingState> callback) {
        // The key read here is GetPairingState, which differs from the name of the method.
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("GetPairingState").build(), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                PairingState pairingState = (PairingState) djiSDKCacheParamValue.getData();
                CallbackDispatcher.onSuccess(callback, pairingState);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, DJIRemoteControllerError.getDJIError(ResultCode.CAMERA_CRITICAL_ERR));
            }
        });
    }

    @Override
    public void getPassword(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("Password").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // Null data is passed on as a null password; a failure is reported only when a
                // callback was given.
                String password = (String) djiSDKCacheParamValue.getData();
                CallbackDispatcher.onSuccess(callback, password);
            }

            @Override
            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.onFailure(callback, djiError);
                }

            }
        });
    }

    @Override
    public void getSerialNumber(@NonNull final CommonCallbacks.CompletionCallbackWith<String> callback) {
        // Goes through ExtensionUtil with just the key, where the other getters build a
        // RemoteController parameter; every failure becomes the UNDEFINED error instead of the
        // cache's own.
        ExtensionUtil.getValue("SerialNumber", new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                String serialNumber = (String) djiSDKCacheParamValue.getData();
                CallbackDispatcher.onSuccess(callback, serialNumber);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, DJIError.getDJIError(ResultCode.UNDEFINED));
            }
        });
    }

    @Override
    public void getSlaveList(@NonNull final CommonCallbacks.CompletionCallbackWith<Information[]> callback) {
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("SlaveList").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // Null data is delivered as a null array, the same as in getAvailableMasters.
                Information[] sendInfoList = (Information[]) djiSDKCacheParamValue.getData();
                CallbackDispatcher.onSuccess(callback, sendInfoList);
            }

            @Override
            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.onFailure(callback, djiError);
                }
            }
        });
    }

    @Override
    public boolean isConnected() {
        // Reads a static flag held by ConnectivityUtil, so the answer comes back synchronously and
        // needs no cache round trip.
        boolean connected = ConnectivityUtil.isRemoteControllerConnected;
        return connected;
    }

    @Override
    public boolean isFocusControllerSupported() {

        // Answered synchronously from the value the cache holds now; with no cached value the
        // method returns false. Both focus push handlers call this on every push.
        DJISDKCacheParamValue val = DJISDKCache.getInstance().getAvailableValue(new DJIParam.Builder().component("RemoteController").paramKey("IsFocusControllerSupported").build());

        if (val != null) {
            return (boolean) val.getData();

        } else

            return false;
    }

    @Override
    public boolean isMasterSlaveModeSupported() {
        // Source of the gate used by getAvailableMasters, getGimbalControlSpeedCoefficient,
        // getGimbalMappingStyle, setCustomGimbalMapping and startMasterSearching; no cached value
        // means false.
        DJISDKCacheParamValue val = DJISDKCache.getInstance().getAvailableValue(new DJIParam.Builder().component("RemoteController").paramKey("IsMasterSlaveModeSupported").build());

        if (val != null) {
            return (boolean) val.getData();

        } else
            return false;
    }

    /**
     * Reached through the EventBus registration and also called directly by
     * setGimbalControlRequestFromSlaveCallback to replay the last received data.
     */
    public void onEventBackgroundThread(DataRcAckGimbalCtrPermission event) {
        if (event != null && event.getRecData() != null && controlRequestCallback != null) {
            // Only the identifier comes from the push, taken from the first element of the
            // received data; name, password and signal quality are fixed values and the permission
            // flag is always true.
            Information slaveInfo = new Information.Builder()
                    .identifier(event.getRecData()[0])
                    .name("")
                    .password("0000")
                    .signalQuality((short) 0)
                    .hasGimbalControlPermission(true)
                    .build();
            controlRequestCallback.onReceive(slaveInfo);
        }
    }

    /**
     * Runs on every battery push and also once when a charge callback is installed; nothing
     * happens until data has been received.
     */
    public void onEventBackgroundThread(DataRcGetPushBatteryInfo event) {
        if (event != null && event.getRecData() != null && chargeRemainingCallback != null) {
            int voltage = event.getBatteryVolume();
            int remaining = event.getBattery();
            // getBatteryVolume supplies the first constructor argument and getBattery the second;
            // the pair is rebuilt for each push.
            chargeRemaining = new ChargeRemaining(voltage, remaining);
            chargeRemainingCallback.onUpdate(chargeRemaining);
        }
    }

    /**
     * Unlike the other handlers this one does not check for a null event or missing data; it
     * depends on isGetted, plus a callback and a true support flag.
     */
    public void onEventBackgroundThread(DataRcGetPushFollowFocus2 event) {
        if (event.isGetted()
                && focusControllerStateCallback != null && isFocusControllerSupported()) {

            // Starts the idle timer only when none is running. Example: pushes at 0 and 1500 ms
            // schedule ticks at 0, 2000 and 4000 ms; the tick at 2000 sees 500 ms of silence and
            // keeps waiting, and the tick at 4000 sees 2500 ms, reports idle and stops.
            if (lastFocusUpdateTime == -1) {

                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        //no focus event for more than 2 seconds: report the focus controller as idle
                        if (System.currentTimeMillis() - lastFocusUpdateTime > 2000) {
                            // Reuses the shared builder, so the idle state keeps the last control
                            // type and direction, and the next push sets isWorking again from its
                            // status code.
                            focusControllerState = focusControllerStateBuilder.isWorking(false).build();
                            focusControllerStateCallback.onUpdate(focusControllerState);

                            //reset so that the next focus event starts a new timer
                            lastFocusUpdateTime = -1;
                            cancel();
                            // Cancelling the Timer as well ends its thread; the next push then
                            // builds a fresh Timer because lastFocusUpdateTime is back at -1.
                            if (timer != null) timer.cancel();
                        }
                    }
                };
                lastFocusUpdateTime = System.currentTimeMillis();
                timer = new Timer();

                // A delay of 0 gives a first tick straight away, and the period of 2000 ms means
                // idle is detected between 2 and 4 seconds after the last push.
                timer.schedule(timerTask, 0, 2000);
            }

            // The timestamp is refreshed on every push. A new timer's first tick at delay 0 already
            // sees it set, so idle is not reported at once.
            lastFocusUpdateTime = System.currentTimeMillis();

            // Enum codes go through value() so buildFocusControllerState can match them against
            // the raw numbers it handles.
            focusControllerState = buildFocusControllerState(event.getCurCtrlStatus(),
                    event.getCtrlType().value(),
                    event.getCtrlDirection().value());


            focusControllerStateCallback.onUpdate(focusControllerState);
        }
    }

    /**
     * Handles the older focus push: the same state mapping, but no idle timer and no timestamp
     * update, so idle is reported only if the push itself carries a status of 0.
     */
    public void onEventBackgroundThread(DataRcGetPushFollowFocus event) {
        if (event != null && event.getRecData() != null
                && focusControllerStateCallback != null && isFocusControllerSupported()) {

            focusControllerState = buildFocusControllerState(event.getCurCtrlStatus(),
                    event.getCtrlType().value(),
                    event.getCtrlDirection().value());


            focusControllerStateCallback.onUpdate(focusControllerState);
        }
    }

    public void onEventBackgroundThread(DataRcGetPushGpsInfo event) {
        if (event != null && event.getRecData() != null && gpsDataCallback != null) {
            // Hour, minute, second, month and day are narrowed to byte while year stays as the
            // pushed value.
            GPSData.Time gpsTime = new GPSData.Time.Builder()
                    .hour((byte) event.getHour())
                    .minute((byte) event.getMinute())
                    .second((byte) event.getSecond())
                    .year(event.getYear())
                    .month((byte) event.getMonth())
                    .day((byte) event.getDay())
                    .build();
            GPSData.GPSLocation gpsLocation = new GPSData.GPSLocation();
            gpsLocation.setLatitude(event.getLatitude());
            gpsLocation.setLongitude(event.getLongitude());
            // XSpeed becomes eastSpeed and YSpeed northSpeed, and the pushed GPS status goes
            // straight into isValid.
            gpsData = new GPSData.Builder()
                    .location(gpsLocation)
                    .eastSpeed(event.getXSpeed())
                    .northSpeed(event.getYSpeed())
                    .satelliteCount(event.getGpsNum())
                    .locationAccuracy(event.getAccuracy())
                    .isValid(event.getGpsStatus())
                    .build();
            // The GPSData is stored in the field before the callback runs, so a replay from
            // setGPSDataCallback builds it again from the singleton.
            gpsDataCallback.onUpdate(gpsData);
        }
    }

    public void onEventBackgroundThread(DataRcGetPushParams event) {
        if (event != null
                && event.getRecData() != null
                && hardwareStateCallback != null) {

            // Each stick axis and the left wheel subtract 1024 from the raw reading, so a raw 1024
            // becomes 0 and a raw 1364 becomes 340. The right stick takes aileron and elevator,
            // the left stick rudder and throttle. The right wheel offset is negated unless
            // isWheelPositive holds: an offset of 5 in the other direction gives -5.
            this.hardwareStateBuilder
                    .rightStick(new Stick(event.getAileron() - 1024, event.getElevator() - 1024))
                    .leftStick(new Stick(event.getRudder() - 1024, event.getThrottle() - 1024))
                    .leftWheel(event.getGyroValue() - 1024)
                    .rightWheel(new HardwareState.RightWheel(event.isWheelChanged(),
                                                             event.isWheelBtnDown(),
                                                             event.isWheelPositive() ? event.getWheelOffset() : -event.getWheelOffset()
                    ))
                    .transformationSwitch(new HardwareState.TransformationSwitch(HardwareState.TransformationSwitch.State.find(event.getFootStool() ?
                                                                                                                                               1 : 0
                    )))
                    .flightModeSwitch(HardwareState.FlightModeSwitch.find(ProductTypeManager.getInstance().getProductType(), event.getMode()))
                    .goHomeButton(new HardwareState.Button(this.hardwareState.getGoHomeButton().isPresent(), event.isGoHomeButtonPressed()))
                    .recordButton(new HardwareState.Button(this.hardwareState.getRecordButton().isPresent(), event.getRecordStatus()))
                    .shutterButton(new HardwareState.Button(this.hardwareState.getShutterButton().isPresent(), event.getShutterStatus()))
                    .playbackButton(new HardwareState.Button(this.hardwareState.getPlaybackButton().isPresent(), event.getPlayback() == 1))
                    .c1Button(new HardwareState.Button(this.hardwareState.getC1Button().isPresent(), event.getCustom1() == 1))
                    .c2Button(new HardwareState.Button(this.hardwareState.getC2Button().isPresent(), event.getCustom2() == 1));
            // This local shadows the hardwareState field, so the new state goes only to the
            // callback and the field keeps the state built at construction.
            HardwareState hardwareState = this.hardwareStateBuilder.build();
            hardwareStateCallback.onUpdate(hardwareState);
        }
    }

    public void onEventBackgroundThread(DataRcGetPushRcCustomButtonsStatus event) {
        // Runs only when the hardwareState field marks the five-D button as present; there is no
        // null or received-data check on the event.
        if (this.hardwareState.getFiveDButton().isPresent() && this.hardwareStateCallback != null) {
            HardwareState.FiveDButtonDirection verticalPosition = HardwareState.FiveDButtonDirection.MIDDLE;
            HardwareState.FiveDButtonDirection horizontalPosition = HardwareState.FiveDButtonDirection.MIDDLE;
            // Later checks override earlier ones: with up and down both set the vertical result is
            // NEGATIVE, and with left and right both set the horizontal result is POSITIVE; with
            // no direction set, both stay MIDDLE.
            verticalPosition = event.isUp() ? HardwareState.FiveDButtonDirection.POSITIVE : verticalPosition;
            verticalPosition = event.isDown() ? HardwareState.FiveDButtonDirection.NEGATIVE : verticalPosition;
            horizontalPosition = event.isLeft() ? HardwareState.FiveDButtonDirection.NEGATIVE : horizontalPosition;
            horizontalPosition = event.isRight() ? HardwareState.FiveDButtonDirection.POSITIVE : horizontalPosition;
            // Presence is again taken from the hardwareState field; only the pressed flag and the
            // directions come from the push.
            this.hardwareStateBuilder.fiveDButton(new HardwareState.FiveDButton(event.isPressed(), this.hardwareState.getFiveDButton().isPresent(), verticalPosition, horizontalPosition));
            this.hardwareStateCallback.onUpdate(this.hardwareStateBuilder.build());
        }
    }

    @Override
    public void requestGimbalControl(@NonNull final CommonCallbacks.CompletionCallbackWith<RequestGimbalControlResult> callback) {

        // Requesting gimbal control is done as a cache read, and the datum read is cast straight
        // to the result.
        DJISDKCache.getInstance().getValue(new DJIParam.Builder().component("RemoteController").paramKey("RequestGimbalControl").build(), new DJIGetCallback() {

            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                RequestGimbalControlResult result = (RequestGimbalControlResult) djiSDKCacheParamValue.getData();
                CallbackDispatcher.onSuccess(callback, result);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onFailure(callback, djiError);
            }
        });
    }

    @Override
    public void respondToRequestForGimbalControl(ResponseForGimbalControl response) {
        // Index 0 selects the controller slot, and the null callback means no outcome of the
        // response is ever reported.
        DJIParam param = new DJIParam.Builder().component("RemoteController").index(0).paramKey("ResponseToRequestForGimbalControl").build();
        DJISDKCache.getInstance().performAction(param, null, response);
    }

    @Override
    public void setAircraftMappingStyle(@NonNull AircraftMappingStyle style, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("AircraftMappingStyle").build(), style, new DJISetCallback() {
            @Override
            public void onSuccess() {
                // Casting null selects the onResult overload that takes a DJIError, where null
                // means success; the other setters use the same form.
                CallbackDispatcher.onResult(callback, (DJIError) null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onResult(callback, djiError);
            }
        });
    }

    @Override
    public void setChargeMobileMode(@NonNull final ChargeMobileMode mode, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Util.getDefaultSetCallback adapts the completion callback to the cache's set callback
        // instead of an inline anonymous class.
        DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("ChargeMobileMode").build(), mode, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setChargeRemainingCallback(@Nullable ChargeRemaining.Callback callback) {
        super.setChargeRemainingCallback(callback);
        // Replays the battery singleton through the push handler so the new callback receives the
        // last known charge immediately, provided data has already arrived.
        onEventBackgroundThread(DataRcGetPushBatteryInfo.getInstance());
    }

    @Override
    public void setCustomAircraftMapping(@NonNull final AircraftMapping mapping, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("AircraftCustomMapping").build(), mapping, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.onResult(callback, (DJIError) null);
            }

            @Override
            public void onFails(DJIError djiError) {
                // The failure path checks for a null callback itself, while the success path
                // passes the callback to CallbackDispatcher as it is.
                if (callback != null) {
                    CallbackDispatcher.onResult(callback, djiError);
                }
            }
        });
    }

    @Override
    public void setCustomButtonTags(@NonNull final CustomButtonTags tags, @Nullable final CommonCallbacks.CompletionCallback callback) {

        DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("CustomButtonTags").build(), tags, new DJISetCallback() {

            @Override
            public void onSuccess() {
                CallbackDispatcher.onResult(callback, (DJIError) null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onResult(callback, djiError);
            }
        });
    }

    @Override
    public void setCustomGimbalMapping(@NonNull final GimbalMapping mapping, @Nullable final CommonCallbacks.CompletionCallback callback) {

        // The null check runs before the support check, so a null mapping gets
        // COMMON_PARAM_ILLEGAL even on hardware without master-slave support.
        if (mapping == null) {
            CallbackDispatcher.onResult(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (!this.isMasterSlaveModeSupported()) {
            CallbackDispatcher.onResult(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("CustomGimbalMapping").build(), mapping, new DJISetCallback() {

                @Override
                public void onSuccess() {
                    CallbackDispatcher.onResult(callback, (DJIError) null);
                }

                @Override
                public void onFails(DJIError djiError) {
                    CallbackDispatcher.onResult(callback, djiError);
                }
            });
        }
    }

    @Override
    public void setFocusControllerStateCallback(@Nullable FocusControllerState.FocusControllerStateCallback callback) {
        super.setFocusControllerStateCallback(callback);
        // Replays the older focus push, not the FollowFocus2 one, so installing a callback never
        // starts the idle timer.
        onEventBackgroundThread(DataRcGetPushFollowFocus.getInstance());
    }

    @Override
    public void setGPSDataCallback(@Nullable GPSData.Callback callback) {
        super.setGPSDataCallback(callback);
        // Replays the GPS singleton so a new callback gets the last fix without waiting for the
        // next push.
        onEventBackgroundThread(DataRcGetPushGpsInfo.getInstance());
    }

    @Override
    public void setGimbalControlRequestFromSlaveCallback(@Nullable Information.ControlRequestCallback callback) {
        super.setGimbalControlRequestFromSlaveCallback(callback);
        // Replays the last permission acknowledgement, so a new callback can receive a slave
        // request that arrived earlier.
        onEventBackgroundThread(DataRcAckGimbalCtrPermission.getInstance());
    }

    @Override
    public void setGimbalControlSpeedCoefficient(GimbalControlSpeedCoefficient coefficient, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Written without the master-slave gate that its getter applies.
        DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("GimbalControlSpeedCoefficient").build(), coefficient, new DJISetCallback() {

            @Override
            public void onSuccess() {
                CallbackDispatcher.onResult(callback, (DJIError) null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onResult(callback, djiError);
            }
        });
    }

    @Override
    public void setGimbalMappingStyle(@NonNull final GimbalMappingStyle style, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("GimbalMappingStyle").build(), style, new DJISetCallback() {

            @Override
            public void onSuccess() {
                CallbackDispatcher.onResult(callback, (DJIError) null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onResult(callback, djiError);
            }
        });
    }

    @Override
    public void setHardwareStateCallback(@Nullable HardwareState.HardwareStateCallback callback) {
        super.setHardwareStateCallback(callback);
        // Both hardware singletons are replayed: first the sticks and buttons, then the five-D
        // button, so the new callback may receive two updates in a row.
        onEventBackgroundThread(DataRcGetPushParams.getInstance());
        onEventBackgroundThread(DataRcGetPushRcCustomButtonsStatus.getInstance());
    }

    @Override
    public void setLeftWheelGimbalControlAxis(@NonNull final GimbalAxis axis, @Nullable final CommonCallbacks.CompletionCallback callback) {

        // A null axis gives COMMON_UNDEFINED, whereas setCustomGimbalMapping reports a null
        // mapping as COMMON_PARAM_ILLEGAL.
        if (axis == null) {
            CallbackDispatcher.onResult(callback, DJIError.COMMON_UNDEFINED);
        } else {
            DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("LeftWheelGimbalControlAxis").build(), axis, new DJISetCallback() {

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        CallbackDispatcher.onResult(callback, (DJIError) null);
                    }

                }

                @Override
                public void onFails(DJIError djiError) {
                    if (callback != null) {
                        CallbackDispatcher.onResult(callback, djiError);
                    }
                }
            });
        }
    }

    @Override
    public void setMasterAuthorizationCode(@NonNull String code, @Nullable CommonCallbacks.CompletionCallback callback) {
        // Refused at once with COMMAND_NOT_SUPPORTED_BY_FIRMWARE; the code is never sent.
        CallbackDispatcher.onResult(callback, DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
    }

    @Override
    public void setMode(@NonNull final RCMode mode, @Nullable final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("Mode").build(), mode, new DJISetCallback() {
            @Override
            public void onSuccess() {
                DJILog.d(LOG_TAG, "sdk set workmode 1", true, true);
                if (callback != null) {
                    CallbackDispatcher.onResult(callback, (DJIError) null);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                // A null error is logged as "Null" so the description call is never made on null.
                DJILog.d(LOG_TAG, new StringBuilder().append("sdk set workmode 2: ").append(djiError == null ? "Null" : djiError.getDescription()).toString(), true, true);
                if (callback != null) {
                    CallbackDispatcher.onResult(callback, djiError);
                }
            }
        });
    }

    @Override
    public void setName(@NonNull final String name, @Nullable final CommonCallbacks.CompletionCallback callback) {

        // The limit counts the bytes from BytesUtil.getBytes, not characters: a name giving six
        // bytes is sent, one giving seven is rejected with COMMON_PARAM_ILLEGAL before the cache
        // is reached.
        if (name == null || BytesUtil.getBytes(name).length > 6) {
        CallbackDispatcher.onResult(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        } else {
            DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("Name").build(), name, new DJISetCallback() {

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        CallbackDispatcher.onResult(callback, (DJIError) null);
                    }
                }

                @Override
                public void onFails(DJIError djiError) {
                    if (callback != null) {
                        CallbackDispatcher.onResult(callback, djiError);
                    }
                }
            });
        }
    }

    @Override
    public void setPassword(@NonNull final String password, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // The password is written without any length or content check, unlike setName.
        DJISDKCache.getInstance().setValue(new DJIParam.Builder().component("RemoteController").paramKey("Password").build(), password, new DJISetCallback() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.onResult(callback, (DJIError) null);
                }
            }

            @Override
            public void onFails(DJIError djiError) {
                // Failures are reported through CallbackDispatcher even when the callback is null,
                // while success is reported only for a non-null callback.
                CallbackDispatcher.onResult(callback, djiError);
            }
        });

    }

    @Override
    public void startMasterSearching(final MasterSearchingCallback callback) {
        // A null callback on unsupported hardware produces no report at all.
        if (!this.isMasterSlaveModeSupported()) {
            if (callback != null) {
                callback.onResult(DJIRemoteControllerError.COMMON_UNSUPPORTED);
            }
        } else {

            DJIParam param = new DJIParam.Builder().component("RemoteController").paramKey("StartSearchMaster").build();

            // Searching state is not tracked here; masterSearching changes only when the cache
            // pushes MasterSearchingState to paramListener.
            DJISDKCache.getInstance().performAction(param, new DJIActionCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        // The result is reported before the callback is stored and listening
                        // begins. With a null callback the search runs, but no listener is
                        // registered and no list updates are ever delivered.
                        callback.onResult(null);

                        CacheRemoteController.this.masterSearchingCallback = callback;

                        CacheRemoteController.this.listenForMasterUpdates();
                    }
                }

                @Override
                public void onFails(DJIError djiError) {
                    if (callback != null) {
                        callback.onResult(djiError);
                    }
                }
            });
        }
    }

    @Override
    public void startPairing(final @Nullable CommonCallbacks.CompletionCallback callback) {

        // Pairing is a pure cache action; its progress is not tracked by this class, and
        // getPairingState reads it back.
        DJIParam param = new DJIParam.Builder().component("RemoteController").paramKey("StartPairing").build();
            DJISDKCache.getInstance().performAction(param, new DJIActionCallback() {
                @Override
                public void onSuccess() {
                    CallbackDispatcher.onResult(callback, (DJIError) null);
                }

                @Override
                public void onFails(DJIError djiError) {
                    CallbackDispatcher.onResult(callback, djiError);
                }
            });
    }

    @Override
    public void stopMasterSearching(final @Nullable CommonCallbacks.CompletionCallback callback) {
        DJIParam param = new DJIParam.Builder().component("RemoteController").paramKey("StopMasterSearching").build();
        DJISDKCache.getInstance().performAction(param,new DJIActionCallback() {
            @Override
            public void onSuccess() {
                // The caller hears of success first, then listening stops and the search callback
                // is cleared; after a failed stop, listening and the callback stay in place.
                CallbackDispatcher.onResult(callback, (DJIError) null);
                CacheRemoteController.this.stopMasterListening();
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onResult(callback, djiError);
            }
        });

    }

    @Override
    public void stopPairing(final @Nullable CommonCallbacks.CompletionCallback callback) {
        DJIParam param = new DJIParam.Builder().component("RemoteController").paramKey("StopPairing").build();
        // Mirrors startPairing: the cache action's outcome is passed straight to the optional
        // callback.
        DJISDKCache.getInstance().performAction(param,new DJIActionCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.onResult(callback, (DJIError) null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.onResult(callback, djiError);

            }
        });

    }
}
