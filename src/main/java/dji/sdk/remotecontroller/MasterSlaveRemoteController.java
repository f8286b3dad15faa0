/*
 * Remote controller for master/slave operation. It marks a full set of buttons present and routes
 * master connection, master listing and authorization-code writes through RemoteController keys in
 * DJISDKCache. It also turns pushed master/slave status into a MasterSlaveState and hands that to
 * the registered callback. The state object is created once and then refilled on each push.
 * Registering a callback immediately replays the latest pushed status.
 */
package dji.sdk.remotecontroller;

import dji.common.error.DJIError;
import dji.common.error.DJIRemoteControllerError;
import dji.common.remotecontroller.AuthorizationInfo;
import dji.common.remotecontroller.MasterSlaveState;
import dji.common.remotecontroller.RCMode;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.Util;
import dji.midware.data.model.P3.DataWifiGetPushMSErrorInfo;
import dji.midware.data.model.P3.DataWifiGetPushMasterSlaveStatus;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class MasterSlaveRemoteController extends CacheRemoteController
{
    /**
     * Created on the first status push and reused afterwards, so callbacks receive the same
     * instance every time, with its fields overwritten.
     */
    private MasterSlaveState masterSlaveState;

    public MasterSlaveRemoteController()
    {
        hardwareState.getC1Button().setPresent(true);
        hardwareState.getC2Button().setPresent(true);
        hardwareState.getGoHomeButton().setPresent(true);
        hardwareState.getPlaybackButton().setPresent(true);
        hardwareState.getRecordButton().setPresent(true);
        hardwareState.getRightWheel().setPresent(true);
        hardwareState.getShutterButton().setPresent(true);
        hardwareState.getTransformationSwitch().setPresent(true);
    }

    public void connectToMaster(AuthorizationInfo info, CommonCallbacks.CompletionCallback callback)
    {
        ParamKey key = new ParamKey.ParamKeyBuilder().component("RemoteController").paramKey("connectToMasterWithID").build();
        // The authorization info is passed as the single argument of the cache action, and
        // Util.getDefaultActionCallback wraps the caller's callback for that action.
        DJISDKCache.getInstance().performAction(key, Util.getDefaultActionCallback(callback), new Object[] { info });
    }

    public void getMasters(final CommonCallbacks.CompletionCallbackWith<String[]> callback)
    {
        ParamKey key = new ParamKey.ParamKeyBuilder().component("RemoteController").paramKey("MasterList").build();
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback()
        {
            public void onFails(DJIError error)
            {
                CallbackDispatcher.notifyFailure(callback, error);
            }

            public void onSuccess(DJISDKCacheParamValue value)
            {
                // Success is reported only for non-null String[] data; a missing value or data of
                // any other type becomes COMMON_EXECUTION_FAILED, so the callback never gets a
                // null array through the success path.
                if ((value != null) && (value.getData() != null) && ((value.getData() instanceof String[])))
                    CallbackDispatcher.notifySuccess(callback, (String[])value.getData());
                else
                    CallbackDispatcher.notifyFailure(callback, DJIRemoteControllerError.COMMON_EXECUTION_FAILED);
            }
        });
    }

    public boolean isMasterSlaveModeSupported()
    {
        ParamKey key = new ParamKey.ParamKeyBuilder().component("RemoteController").paramKey("IsMasterSlaveModeV2Supported").build();
        // Read synchronously from the cache, with no callback; the result stays false while no
        // value is available.
        DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(key);
        boolean result = false;
        if (value != null)
            result = ((Boolean)value.getData()).booleanValue();
        return result;
    }

    public void onEventBackgroundThread(DataWifiGetPushMSErrorInfo event)
    {
    }

    public void onEventBackgroundThread(DataWifiGetPushMasterSlaveStatus event)
    {
        if (masterSlaveState == null)
            masterSlaveState = new MasterSlaveState();
        masterSlaveState.setMasterId(event.getMasterId());
        masterSlaveState.setSlaveId(event.getSlaveId());
        masterSlaveState.setAuthorizationCode(event.getAuthCode());
        // Connected is true only for the exact lowercase string "on"; any other value, including
        // null, gives false.
        masterSlaveState.setIsConnected("on".equals(event.getConnectState()));
        masterSlaveState.setFreqPoint(event.getFreqPoint());
        // The pushed status mode is mapped to RCMode through its numeric value.
        masterSlaveState.setRcMode(RCMode.find(event.getStatusMode().value()));
        masterSlaveState.setSendFreq(event.getSendFreq());
        masterSlaveState.setReceiveFreq(event.getRecvFreq());
        masterSlaveState.setRssi(event.getRssi());
        // The state is refreshed even when no callback is registered.
        if (masterSlaveStateUpdateCallback != null)
            masterSlaveStateUpdateCallback.onUpdate(masterSlaveState);
    }

    public void setMasterAuthorizationCode(String authorizationCode, CommonCallbacks.CompletionCallback callback)
    {
        ParamKey key = new ParamKey.ParamKeyBuilder().component("RemoteController").paramKey("SetMasterAuthCode").build();
        DJISDKCache.getInstance().setValue(key, authorizationCode, Util.getDefaultSetCallback(callback));
    }

    public void setMasterSlaveStateCallback(MasterSlaveState.Callback callback)
    {
        // The callback is stored first so that the replay below reaches it; passing null clears
        // it, and the replay then only refreshes masterSlaveState.
        super.setMasterSlaveStateCallback(callback);
        // Deliver the latest pushed status to the new callback right away.
        onEventBackgroundThread(DataWifiGetPushMasterSlaveStatus.getInstance());
    }
}
