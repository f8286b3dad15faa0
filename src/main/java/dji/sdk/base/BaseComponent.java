/*
 * Provides the shared base for hardware components: connectivity tracking with listener
 * notification, serial number hashing, and a timeout mechanism for pending commands. A command
 * waiting for confirmation is stored as a `CompletionTester` in a static map keyed by a string and
 * scheduled on a shared `Handler`. `checkCompletionCallback` reports success and cancels the
 * timeout once the tester verifies. Otherwise the handler reports `COMMON_TIMEOUT` after the
 * delay. Subclasses override `isConnected`, the info getters, `setup` and `destroy`. The defaults
 * report unsupported or do nothing.
 */
package dji.sdk.base;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.util.CompletionTester;
import dji.log.DJILog;
import dji.midware.thread.LooperHolder;

import java.util.HashMap;

import util.crypto.hash.md5.MD5Util;

public abstract class BaseComponent {
    /**
     * Hash type selectors for `getHashSerialNum`: 0 is short, 1 is legacy, and 2 or any other
     * value is full.
     */
    protected static final int FULL_SERIAL_NUM = 2;
    protected static final String FLIGHT_CONTROLLER_AUTO_LAND = "FLIGHT_CONTROLLER_AUTO_LAND";
    protected static final String FLIGHT_CONTROLLER_CANCEL_AUTO_LAND = "FLIGHT_CONTROLLER_CANCEL_AUTO_LAND";
    protected static final String FLIGHT_CONTROLLER_CANCEL_GO_HOME = "FLIGHT_CONTROLLER_CANCEL_GO_HOME";
    protected static final String FLIGHT_CONTROLLER_CANCEL_TAKE_OFF = "FLIGHT_CONTROLLER_CANCEL_TAKE_OFF";
    protected static final String FLIGHT_CONTROLLER_GO_HOME = "FLIGHT_CONTROLLER_GO_HOME";
    protected static final String FLIGHT_CONTROLLER_TAKE_OFF = "FLIGHT_CONTROLLER_TAKE_OFF";
    protected static final String GIMBAL_RESET = "RESET_GIMBAL";
    protected static final String GIMBAL_AUTO_CALIBRATION = "GIMBAL_AUTO_CALIBRATION";
    protected static final String GIMBAL_MOVEMENT = "GIMBAL_MOVEMENT";
    protected static final int LEGACY_SERIAL_NUM = 1;
    protected static final String LAND_GEAR_ENTER_TRANSPORT = "LAND_GEAR_ENTER_TRANSPORT";
    protected static final String LAND_GEAR_EXIT_TRANSPORT = "LAND_GEAR_EXIT_TRANSPORT";
    protected static final String LAND_GEAR_PUT_DOWN = "LAND_GEAR_PUT_DOWN";
    protected static final String LAND_GEAR_STRETCH_UP = "LAND_GEAR_STRETCH_UP";
    protected static final int SHORT_SERIAL_NUM = 0;
    protected static final int START_COUNTING = 0;
    /**
     * Message `what` 0 carries a `CompletionTester` whose timeout has elapsed; all testers share
     * this one handler on the common looper.
     */
    protected static Handler handler = new Handler(LooperHolder.getLooper(), new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            DJILog.d("Test", "Obtain message");
            switch (msg.what) {
                case 0:
                    // A pending tester that is still registered has timed out
                    if (BaseComponent.completionCallbackHashMap.containsKey(((CompletionTester) msg.obj).key)) {
                        CallbackDispatcher.dispatch(((CompletionTester) msg.obj).completionCallback, DJIError.COMMON_TIMEOUT);
                        BaseComponent.completionCallbackHashMap.remove(((CompletionTester) msg.obj).key);
                        break;
                    }
                    break;
            }
            // Returning false lets the `Handler`'s own `handleMessage` run too, which does nothing
            // here.
            return false;
        }
    });
    /**
     * Testers awaiting confirmation, keyed by message string. A second tester with the same key
     * replaces the first in the map.
     */
    private static HashMap<String, CompletionTester> completionCallbackHashMap;
    /**
     * Last connectivity state seen, compared by `checkConnection` to detect changes.
     */
    private boolean isConnected = false;
    private ComponentListener componentListener;

    public interface ComponentListener {
        void onConnectivityChange(boolean connected);
    }

    public BaseComponent() {
        // Seeds the stored state from `isConnected`, which a subclass may override; the base
        // version returns false.
        this.isConnected = isConnected();
    }

    protected static synchronized HashMap<String, CompletionTester> getCompletionCallbackHashMap() {
        if (completionCallbackHashMap == null) {
            completionCallbackHashMap = new HashMap<>();
        }
        return completionCallbackHashMap;
    }

    private String getMD5Full(String str) {
        return MD5Util.md5(str);
    }

    private String getMD5Legacy(String str) {
        return MD5Util.legacyMd5(str).substring(0, 8);
    }

    private String getMD5Short(String str) {
        return MD5Util.md5(str).substring(0, 8);
    }

    protected static void startCounting(CompletionTester mCompletionTester) {
        // The delay is the tester's `timeOut` in milliseconds. The tester itself is the message
        // object, which lets it be matched for cancellation later.
        handler.sendMessageDelayed(handler.obtainMessage(0, mCompletionTester), mCompletionTester.timeOut);
    }

    /**
     * Success is reported only when the tester's `Verify` returns true. Otherwise it stays pending
     * until a later check or its timeout.
     */
    protected void checkCompletionCallback(String msg) {
        if (getCompletionCallbackHashMap().containsKey(msg)) {
            CompletionTester mCompletionTester = (CompletionTester) getCompletionCallbackHashMap().get(msg);
            if (mCompletionTester.Verify()) {
                CallbackDispatcher.dispatch(mCompletionTester.completionCallback, null);
                getCompletionCallbackHashMap().remove(msg);
                // `removeMessages` matches `what` 0 and this exact tester, so only its own pending
                // timeout is cancelled.
                handler.removeMessages(0, mCompletionTester);
            }
        }
    }

    /**
     * The listener is notified only when the state differs from the stored one. For example, two
     * calls in a row that both read true notify at most once.
     */
    protected void checkConnection() {
        boolean isNewConnection = isConnected();
        if (isNewConnection != this.isConnected) {
            this.isConnected = isNewConnection;
            if (this.componentListener != null) {
                CallbackDispatcher.dispatch(new Runnable() {
                    public void run() {
                        BaseComponent.this.componentListener.onConnectivityChange(BaseComponent.this.isConnected);
                    }
                });
            }
        }
    }

    protected void destroy() {
    }

    public void getFirmwareVersion(@NonNull CompletionCallbackWith<String> callback) {
        CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
    }

    protected String getHashSerialNum(String serialNumber, int type) {
        // Example: type 1 gives the first eight characters of the legacy digest, type 0 the first
        // eight of the standard digest, and type 2 the whole standard digest.
        if (type == 1) {
            return getMD5Legacy(serialNumber);
        }
        if (type == 0) {
            return getMD5Short(serialNumber);
        }
        return getMD5Full(serialNumber);
    }

    public void getSerialNumber(@NonNull CompletionCallbackWith<String> callback) {
        CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public boolean isConnected() {
        return false;
    }

    public void setComponentListener(ComponentListener componentListener) {
        this.componentListener = componentListener;
    }

    protected void setup() {
    }
}
