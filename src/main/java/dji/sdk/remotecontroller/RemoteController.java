/*
 * Abstract remote controller component. It declares asynchronous operations for pairing, naming,
 * modes, button and gimbal mappings, and master/slave control, each of which reports through
 * CommonCallbacks. It also keeps the push callbacks that clients register. The setters only store
 * a callback in a protected field, replacing any earlier one, and subclasses read those fields
 * when data arrives, as MasterSlaveRemoteController does with masterSlaveStateUpdateCallback.
 */
package dji.sdk.remotecontroller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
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
import dji.common.remotecontroller.MasterSlaveState;
import dji.common.remotecontroller.PairingState;
import dji.common.remotecontroller.RCMode;
import dji.common.remotecontroller.RequestGimbalControlResult;
import dji.common.remotecontroller.ResponseForGimbalControl;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public abstract class RemoteController extends BaseComponent
{
    private static final String TAG = RemoteController.class.getName();
    /**
     * Each of these fields starts as null, meaning nothing is registered, and subclasses read them
     * directly, so they must check for null before invoking one.
     */
    protected CommonCallbacks.CompletionCallbackWith<Information[]> masterSearchingCallback = null;
    protected HardwareState.HardwareStateCallback hardwareStateCallback = null;
    protected GPSData.Callback gpsDataCallback = null;
    protected ChargeRemaining.Callback chargeRemainingCallback = null;
    protected MasterSlaveState.Callback masterSlaveStateUpdateCallback = null;
    protected Information.ControlRequestCallback controlRequestCallback = null;
    protected FocusControllerState.FocusControllerStateCallback focusControllerStateCallback = null;

    /**
     * The two connectToMaster overloads differ in input and result: one takes AuthorizationInfo
     * and reports a plain completion, the other takes Credentials and delivers a
     * ConnectToMasterResult.
     */
    public abstract void connectToMaster(@NonNull AuthorizationInfo authorizationInfo, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void connectToMaster(@NonNull Credentials credentials, @Nullable CommonCallbacks.CompletionCallbackWith<ConnectToMasterResult> callback);

    /**
     * Empty teardown hook that subclasses can override; it clears none of the callback fields.
     */
    protected void destroy()
    {
    }

    public abstract void getAircraftMappingStyle(@NonNull CommonCallbacks.CompletionCallbackWith<AircraftMappingStyle> callback);

    /**
     * Yields masters as Information records, whereas getMasters yields an array of strings.
     */
    public abstract void getAvailableMasters(@NonNull CommonCallbacks.CompletionCallbackWith<Information[]> callback);

    public abstract void getChargeMobileMode(@NonNull CommonCallbacks.CompletionCallbackWith<ChargeMobileMode> callback);

    public abstract void getConnectedMasterCredentials(@NonNull CommonCallbacks.CompletionCallbackWith<Credentials> callback);

    public abstract void getCustomAircraftMapping(@NonNull CommonCallbacks.CompletionCallbackWith<AircraftMapping> callback);

    public abstract void getCustomButtonTags(@NonNull CommonCallbacks.CompletionCallbackWith<CustomButtonTags> callback);

    /**
     * The callback here is Nullable, as it is for getGimbalMappingStyle, getMasterSearchingState
     * and getSlaveList, so implementations must handle a null callback.
     */
    public abstract void getCustomGimbalMapping(@Nullable CommonCallbacks.CompletionCallbackWith<GimbalMapping> callback);

    public abstract void getGimbalControlSpeedCoefficient(@NonNull CommonCallbacks.CompletionCallbackWith<GimbalControlSpeedCoefficient> callback);

    public abstract void getGimbalMappingStyle(@Nullable CommonCallbacks.CompletionCallbackWith<GimbalMappingStyle> callback);

    public abstract void getLeftWheelGimbalControlAxis(@NonNull CommonCallbacks.CompletionCallbackWith<GimbalAxis> callback);

    public abstract void getMasterSearchingState(@Nullable CommonCallbacks.CompletionCallbackWith<Boolean> callback);

    /**
     * MasterSlaveRemoteController fails this with COMMON_EXECUTION_FAILED when the cached list is
     * missing or is not a String array.
     */
    public abstract void getMasters(@NonNull CommonCallbacks.CompletionCallbackWith<String[]> callback);

    public abstract void getMode(@NonNull CommonCallbacks.CompletionCallbackWith<RCMode> callback);

    public abstract void getName(@NonNull CommonCallbacks.CompletionCallbackWith<String> callback);

    public abstract void getPairingState(@NonNull CommonCallbacks.CompletionCallbackWith<PairingState> callback);

    public abstract void getPassword(@NonNull CommonCallbacks.CompletionCallbackWith<String> callback);

    public abstract void getSlaveList(@Nullable CommonCallbacks.CompletionCallbackWith<Information[]> callback);

    /**
     * These two support checks return synchronously instead of through a callback;
     * MasterSlaveRemoteController answers the master/slave check from the cache and returns false
     * while no value is cached.
     */
    public abstract boolean isFocusControllerSupported();

    public abstract boolean isMasterSlaveModeSupported();

    public abstract void requestGimbalControl(@NonNull CommonCallbacks.CompletionCallbackWith<RequestGimbalControlResult> callback);

    /**
     * The signature takes no callback, so it offers no way to report the outcome back to the
     * caller.
     */
    public abstract void respondToRequestForGimbalControl(ResponseForGimbalControl response);

    public abstract void setAircraftMappingStyle(@NonNull AircraftMappingStyle style, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setChargeMobileMode(@NonNull ChargeMobileMode mode, @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Only one listener is kept for each kind of update: each setter overwrites the previous one,
     * and null removes it.
     */
    public void setChargeRemainingCallback(@Nullable ChargeRemaining.Callback chargeRemainingCallback)
    {
        this.chargeRemainingCallback = chargeRemainingCallback;
    }

    public abstract void setCustomAircraftMapping(@NonNull AircraftMapping mapping, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setCustomButtonTags(@NonNull CustomButtonTags tags, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setCustomGimbalMapping(@NonNull GimbalMapping mapping, @Nullable CommonCallbacks.CompletionCallback callback);

    public void setFocusControllerStateCallback(@Nullable FocusControllerState.FocusControllerStateCallback focusControllerStateCallback)
    {
        this.focusControllerStateCallback = focusControllerStateCallback;
    }

    public void setGPSDataCallback(@Nullable GPSData.Callback gpsDataCallback)
    {
        this.gpsDataCallback = gpsDataCallback;
    }

    public void setGimbalControlRequestFromSlaveCallback(@Nullable Information.ControlRequestCallback controlRequestCallback)
    {
        this.controlRequestCallback = controlRequestCallback;
    }

    public abstract void setGimbalControlSpeedCoefficient(@NonNull GimbalControlSpeedCoefficient coefficient, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setGimbalMappingStyle(@NonNull GimbalMappingStyle style, @Nullable CommonCallbacks.CompletionCallback callback);

    public void setHardwareStateCallback(@Nullable HardwareState.HardwareStateCallback hardwareStateCallback)
    {
        this.hardwareStateCallback = hardwareStateCallback;
    }

    public abstract void setLeftWheelGimbalControlAxis(@NonNull GimbalAxis axis, @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * MasterSlaveRemoteController implements this as a cache write under the SetMasterAuthCode
     * key.
     */
    public abstract void setMasterAuthorizationCode(@NonNull String code, @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * MasterSlaveRemoteController overrides this so that, right after storing the callback, it
     * replays the latest pushed status.
     */
    public void setMasterSlaveStateCallback(@Nullable MasterSlaveState.Callback masterSlaveStateUpdateCallback)
    {
        this.masterSlaveStateUpdateCallback = masterSlaveStateUpdateCallback;
    }

    public abstract void setMode(@NonNull RCMode mode, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setName(@NonNull String name, @Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void setPassword(@NonNull String password, @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Master search reports through MasterSearchingCallback, which has separate methods for master
     * list updates and for a result, rather than through a single completion callback.
     */
    public abstract void startMasterSearching(@NonNull MasterSearchingCallback callback);

    public abstract void startPairing(@Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void stopMasterSearching(@Nullable CommonCallbacks.CompletionCallback callback);

    public abstract void stopPairing(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Unlike the CommonCallbacks types, this listener splits delivery into master list updates and
     * a separate result carrying a DJIError.
     */
    public static abstract interface MasterSearchingCallback
    {
        public abstract void onMasterListUpdate(Information[] masters);

        public abstract void onResult(DJIError error);
    }
}
