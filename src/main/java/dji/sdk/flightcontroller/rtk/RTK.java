/*
 * Tracks the RTK module's link and relays its status pushes to a single state callback. EventBus
 * delivers each DataRtkPushStatus to onEventBackgroundThread, which marks the module connected,
 * refreshes a heartbeat countdown that a one-second Timer drains, and, if a callback is set,
 * builds an RTKState and posts it through CallbackDispatcher. A DJISDKManager event rechecks
 * product support and clears the connected flag for any product other than a MATRICE_600. The
 * constructor registers with the default EventBus, and deliveries continue until destory
 * unregisters it.
 */
package dji.sdk.flightcontroller.rtk;

import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.error.DJIFlightControllerError;
import dji.common.flightcontroller.PositioningSolution;
import dji.common.flightcontroller.RTKState;
import dji.common.flightcontroller.ReceiverInfo;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.config.P3.ResponseErrorCode;
import dji.midware.data.model.P3.DataRtkPushStatus;
import dji.midware.data.model.P3.DataRtkSetEnabled;
import dji.midware.callback.DataCallback;
import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class RTK {
    private static final int HEART_BEAT_INTERVAL = 1;
    private static final int RTK_UPDATE_TIMEOUT = 3;
    private RTKState.Callback callback;
    private boolean isConnected;
    private boolean isRtkSupported;
    /**
     * Heartbeat countdown: every push resets it to 3, and each timer tick lowers it by one.
     */
    private int heartBeatTimeOut = 3;

    /**
     * Code 0 means no error and yields null, codes 1 to 4 map to specific RTK errors, and any
     * other code yields COMMON_UNKNOWN.
     */
    private DJIError getRtkErrorFromErrorCode(int errorCode) {
        switch (errorCode) {
            case 0:
                return null;
            case 1:
                return DJIFlightControllerError.RTK_CANNOT_START;
            case 2:
                return DJIFlightControllerError.RTK_CONNECTION_BROKEN;
            case 3:
                return DJIFlightControllerError.RTK_BS_ANTENNA_ERROR;
            case 4:
                return DJIFlightControllerError.RTK_BS_COORDINATE_RESET;
            default:
                return DJIError.COMMON_UNKNOWN;
        }
    }

    /**
     * The timer ticks immediately and then every 1000 ms. After a push sets the countdown to 3,
     * ticks take it to 2, 1, 0 and -1, and the fifth tick, about 4 s after the last push, finds it
     * below zero, clears isConnected and cancels itself; the next push then starts a new timer.
     */
    private void startHeartBeatTimer() {
        final Timer watchTimer = new Timer();
        watchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (RTK.this.heartBeatTimeOut < 0) {
                    RTK.this.isConnected = false;
                    watchTimer.cancel();
                } else {
                    RTK.this.heartBeatTimeOut = RTK.this.heartBeatTimeOut - 1;
                }
            }
        }, 0, 1000);
    }

    public RTK() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void destory() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public void onEventBackgroundThread(DataRtkPushStatus data) {
        // Only the switch from disconnected starts a timer, so a steady stream of pushes keeps one
        // timer running.
        if (!this.isConnected) {
            this.isConnected = true;
            startHeartBeatTimer();
        }
        this.heartBeatTimeOut = 3;
        final RTKState.Callback stateCallback = this.callback;
        if (stateCallback != null) {
            // Each receiver field packs a flag in bit 0 and a value in the higher bits: the low
            // bit becomes the boolean and the unsigned shift becomes the integer, so 11 (binary
            // 1011) gives true and 5.
            final RTKState rtkState = new RTKState.Builder().error(getRtkErrorFromErrorCode(data.getErrorCode())).positioningSolution(PositioningSolution.find(data.getPositioningSolution())).msReceiver1GPSInfo(ReceiverInfo.createInstance((data.getMsReceiver1Gps() & 1) == 1, data.getMsReceiver1Gps() >>> 1)).msReceiver2GPSInfo(ReceiverInfo.createInstance((data.getMsReceiver2Gps() & 1) == 1, data.getMsReceiver2Gps() >>> 1)).bsReceiverGPSInfo(ReceiverInfo.createInstance((data.getBsReceiverGps() & 1) == 1, data.getBsReceiverGps() >>> 1)).msReceiver1BeiDouInfo(ReceiverInfo.createInstance((data.getMsReceiver1BeiDou() & 1) == 1, data.getMsReceiver1BeiDou() >>> 1)).msReceiver2BeiDouInfo(ReceiverInfo.createInstance((data.getMsReceiver2BeiDou() & 1) == 1, data.getMsReceiver2BeiDou() >>> 1)).bsReceiverBeiDouInfo(ReceiverInfo.createInstance((data.getBsReceiverBeiDou() & 1) == 1, data.getBsReceiverBeiDou() >>> 1)).msReceiver1GLONASSInfo(ReceiverInfo.createInstance((data.getMsReceiver1Glonass() & 1) == 1, data.getMsReceiver1Glonass() >>> 1)).msReceiver2GLONASSInfo(ReceiverInfo.createInstance((data.getMsReceiver2Glonass() & 1) == 1, data.getMsReceiver2Glonass() >>> 1)).bsReceiverGLONASSInfo(ReceiverInfo.createInstance((data.getBsReceiverGlonass() & 1) == 1, data.getBsReceiverGlonass() >>> 1)).msAntenna1Location(new LocationCoordinate2D(data.getMsAntenna1Latitude(), data.getMsAntenna1Longitude())).msAntenna1Altitude(data.getMsAntenna1Altitude()).bsLocation(new LocationCoordinate2D(data.getBsLatitude(), data.getBsLongitude())).bsAltitude(data.getBsAltitude()).heading(data.getHeading()).isHeadingValid(data.isHeadingValid()).isRTKEnabled(data.isRtkEnabled()).build();
            // The callback is captured before posting, so clearing it in between cannot leave a
            // null in the posted runnable.
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    stateCallback.onUpdate(rtkState);
                }
            });
        }
    }

    public void onEventBackgroundThread(DJISDKManager sdkManager) {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        boolean supported;
        // Support comes from the current product rather than the event argument, and a missing
        // product or model counts as unsupported.
        if (product == null || product.getModel() == null || product.getModel() != Model.MATRICE_600) {
            supported = false;
        } else {
            supported = true;
        }
        this.isRtkSupported = supported;
        // Losing support turns the connected flag off even while a heartbeat timer is still
        // counting down.
        if (!this.isRtkSupported) {
            this.isConnected = false;
        }
    }

    public void setRtkEnabled(boolean isEnabled, @Nullable final CommonCallbacks.CompletionCallback callback) {
        // Success reports a null error and failure maps the response code to a DJIError; both go
        // through CallbackDispatcher, which receives the callback even when it is null.
        DataRtkSetEnabled.getInstance().setEnabled(isEnabled).start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                CallbackDispatcher.notifyCompletion(callback, null);
            }

            @Override
            public void onFailure(ResponseErrorCode ex) {
                CallbackDispatcher.notifyCompletion(callback, DJIError.getDJIError(ex));
            }
        });
    }

    public void setStateCallback(@Nullable RTKState.Callback callback) {
        this.callback = callback;
        // Replays the shared DataRtkPushStatus instance right away, so a new callback gets a state
        // without waiting for a push; this also marks the module connected and starts the
        // heartbeat if it was not running.
        if (this.callback != null) {
            onEventBackgroundThread(DataRtkPushStatus.getInstance());
        }
    }
}
