/*
 * Tracks whether the remote controller and the aircraft ("robot") are connected and whether the
 * handshake has finished, and reduces these to four ordered states. Every input, such as a product
 * change, a finished handshake or resetHandshakeStatus, calls updateStateMachine. It re-reads the
 * product from the application, computes the new state, and runs the runnable stored for the
 * (previous, new) state pair. These transition runnables notify listeners in a fixed order, start
 * or stop the Handshaker, and schedule handshake retries on a Handler. The constructor computes
 * the first state, then catchUpOnInit replays the path from all-disconnected, so a product that is
 * already connected still goes through the connect steps.
 */
package com.fenvara.GroundStation.transmission.connection;

import android.content.Context;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.transmission.BroadcastDispatchersManager;
import com.fenvara.GroundStation.utils.DJIProductUtils;

import dji.common.error.DJIError;
import dji.common.remotecontroller.RCMode;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class ConnectionStateManager {

    private final static String TAG = ConnectionStateManager.class.getSimpleName();

    /**
     * Internal codes that only choose which listener method triggerListeners calls.
     */
    private static final int ACTION_RC_CONNECT = 0;
    private static final int ACTION_RC_DISCONNECT = 1;
    private static final int ACTION_ROBOT_CONNECT = 2;
    private static final int ACTION_ROBOT_DISCONNECT = 3;
    private static final int ACTION_HANDSHAKE_DONE = 4;
    private static final int ACTION_HANDSHAKE_RESET = 5;

    /**
     * The state values are also indices into mTransitionRunnables, so they must stay within 0 to
     * STATE_MAX - 1.
     */
    public static final int STATE_ALL_DISCONNECTED = 0;
    public static final int STATE_CONTROLLER_PRESENT_ONLY = 1;
    public static final int STATE_ROBOT_PRESENT = 2;
    public static final int STATE_ROBOT_READY = 3;

    /**
     * Size of both dimensions of the transition table; it must exceed the highest state value.
     */
    private static final int STATE_MAX = 4;

    private RCMode mControllerMode = RCMode.UNKNOWN;
    private boolean mControllerIsPresent = false;
    private boolean mRobotIsPresent = false;
    private boolean mHandshakeDone = false;

    /**
     * -1 means no state yet. The first updateStateMachine sets mState but leaves mPrevState at -1,
     * so no transition runs then; catchUpOnInit does that work instead.
     */
    private int mState = -1;
    private int mPrevState = -1;
    private static final int FIRST_HANDSHAKE_DELAY = 20000;
    /**
     * Indexed [from][to]. A pair with no runnable only logs, for example ALL_DISCONNECTED straight
     * to ROBOT_READY.
     */
    private Runnable[][] mTransitionRunnables;
    private Handshaker.HandshakeData mHandshakeData;

    private Context mContext;
    private List<ConnectionStateChangeListener> mListeners;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the constructor must run on
     * a thread that has one; handshake retries run on that thread.
     */
    private Handler mHandler;

    private Handshaker mHandshaker;
    /**
     * Posted 1000 ms after a handshake reset, and cancelled by every transition that loses the
     * robot.
     */
    private Runnable mRetryHandshakeRunnable = new Runnable() {
        @Override
        public void run() {
            mHandshaker.handshake();
        }
    };

    /**
     * Records the result and then re-runs the state machine, so ROBOT_PRESENT moves to ROBOT_READY
     * and listeners get onHandshakeComplete.
     */
    private Handshaker.OnHandshakeCompleteListener mHandshakeCompleteListener = new Handshaker.OnHandshakeCompleteListener() {
        @Override
        public void onHandshakeComplete(Handshaker.HandshakeData handshakeData) {
            mHandshakeDone = true;
            mHandshakeData = handshakeData;
            updateStateMachine();
        }
    };

    public interface ConnectionStateChangeListener{
        void onControllerConnect();
        void onControllerDisconnect();
        void onRobotConnect();
        void onRobotDisconnect();
        void onHandshakeReset();
        void onHandshakeComplete();
    }

    /**
     * initTransitions must come before updateStateMachine and catchUpOnInit, which read the table.
     * No listener can be registered yet, so catch-up notifications sent synchronously here reach
     * nobody; only those sent later from the asynchronous getMode callback can reach listeners
     * added after construction.
     */
    public ConnectionStateManager(Context applicationContext){
        Timber.tag(TAG).i("State manager init");
        mContext = applicationContext;
        mListeners = new ArrayList<>();
        mHandshaker = new Handshaker();
        mHandler = new Handler();
        mHandshaker.setListener(mHandshakeCompleteListener);
        initTransitions();
        updateStateMachine();
        catchUpOnInit();
    }

    /**
     * Stops only the handshake attempt in progress; the state and listeners are left as they are.
     */
    public void shutdown(){
        mHandshaker.stopHandshakingAttempt();
    }

    private void initTransitions(){
        mTransitionRunnables = new Runnable[STATE_MAX][STATE_MAX];
        mTransitionRunnables[STATE_ALL_DISCONNECTED][STATE_CONTROLLER_PRESENT_ONLY] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : controller connected");
                onControllerConnectedInternal();
            }
        };
        mTransitionRunnables[STATE_CONTROLLER_PRESENT_ONLY][STATE_ALL_DISCONNECTED] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : controller disconnected");
                onControllerDisconnectedInternal();
            }
        };
        mTransitionRunnables[STATE_CONTROLLER_PRESENT_ONLY][STATE_ROBOT_PRESENT] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : robot connected");
                onRobotConnectedInternal();
            }
        };
        mTransitionRunnables[STATE_ROBOT_PRESENT][STATE_CONTROLLER_PRESENT_ONLY] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : robot disconnected");
                onRobotDisconnectedInternal();
            }
        };
        mTransitionRunnables[STATE_ALL_DISCONNECTED][STATE_ROBOT_PRESENT] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : robot and controller connected at same time");
                onControllerAndRobotConnectedInternal();
            }
        };
        mTransitionRunnables[STATE_ROBOT_PRESENT][STATE_ALL_DISCONNECTED] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : robot and controller disconnected at same time");
                onControllerAndRobotDisconnectedInternal();
            }
        };
        mTransitionRunnables[STATE_ROBOT_PRESENT][STATE_ROBOT_READY] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : handshake complete");
                onHandshakeCompleteInternal();
            }
        };
        mTransitionRunnables[STATE_ROBOT_READY][STATE_ROBOT_PRESENT] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : reset");
                onHandshakeResetInternal();
            }
        };
        mTransitionRunnables[STATE_ROBOT_READY][STATE_CONTROLLER_PRESENT_ONLY] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : reset and robot disconnected");
                onHandshakeResetAndRobotDisconnectInternal();
            }
        };
        mTransitionRunnables[STATE_ROBOT_READY][STATE_ALL_DISCONNECTED] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : reset and all disconnected");
                onHandshakeResetAndAllDisconnectInternal();
            }
        };

        // Runs on any update that leaves the state at ROBOT_PRESENT, including a plain
        // product-change notice during handshaking, and each time it restarts the retry timer.
        mTransitionRunnables[STATE_ROBOT_PRESENT][STATE_ROBOT_PRESENT] = new Runnable() {
            @Override
            public void run() {
                Timber.tag(TAG).v("Running : reset while handshaking (same state)");
                onResetWhileHandshaking();
            }
        };
    }

    /**
     * The mode is needed before the Handshaker can be told whether this side is master.
     */
    private void onControllerConnectedInternal(){
        getControllerMode(new Runnable() {
            @Override
            public void run() {
                // Runs only after the controller answers getMode, with its mode or an error; if
                // there is no remote controller, the connect listeners are never called.
                mHandshaker.setControllerMode(mControllerMode == RCMode.MASTER);
                triggerListeners(ACTION_RC_CONNECT);
            }
        });
    }

    private void onControllerDisconnectedInternal(){
        mControllerMode = RCMode.UNKNOWN;
        triggerListeners(ACTION_RC_DISCONNECT);
    }

    private void onRobotConnectedInternal(){
        // Listeners hear of the robot before the handshake starts.
        triggerListeners(ACTION_ROBOT_CONNECT);
        Timber.tag(TAG).v("Will handshake");
        mHandshaker.handshake();
    }

    private void onRobotDisconnectedInternal(){
        // Stops the attempt and cancels any queued retry, so nothing handshakes after the robot is
        // gone.
        mHandshaker.stopHandshakingAttempt();
        mHandler.removeCallbacks(mRetryHandshakeRunnable);
        triggerListeners(ACTION_ROBOT_DISCONNECT);
    }

    private void onControllerAndRobotConnectedInternal(){
        // The mode is fetched first so the handshake starts with the right master flag. Both
        // connect notices and the handshake depend on the getMode callback, so they are skipped if
        // there is no remote controller.
        getControllerMode(new Runnable() {
            @Override
            public void run() {
                mHandshaker.setControllerMode(mControllerMode == RCMode.MASTER);
                triggerListeners(ACTION_RC_CONNECT);
                triggerListeners(ACTION_ROBOT_CONNECT);
                Timber.tag(TAG).v("Will handshake");
                mHandshaker.handshake();
            }
        });
    }

    private void onControllerAndRobotDisconnectedInternal(){
        mHandshaker.stopHandshakingAttempt();
        mHandler.removeCallbacks(mRetryHandshakeRunnable);
        // The robot notice goes out before the controller notice, the reverse of the connect
        // order.
        triggerListeners(ACTION_ROBOT_DISCONNECT);
        mControllerMode = RCMode.UNKNOWN;
        triggerListeners(ACTION_RC_DISCONNECT);
    }

    private void onHandshakeCompleteInternal(){
        triggerListeners(ACTION_HANDSHAKE_DONE);
    }

    private void onHandshakeResetInternal(){
        // The robot is still present, so the handshake is retried after 1000 ms; dispatchers are
        // reset because earlier handshake data no longer holds.
        mHandler.postDelayed(mRetryHandshakeRunnable, 1000);
        triggerListeners(ACTION_HANDSHAKE_RESET);
        resetBroadcastDispatchers();
    }

    private void onHandshakeResetAndRobotDisconnectInternal(){
        mHandshaker.stopHandshakingAttempt();
        mHandler.removeCallbacks(mRetryHandshakeRunnable);
        // The reset notice goes out before the robot disconnect notice, so listeners see the
        // handshake end first.
        triggerListeners(ACTION_HANDSHAKE_RESET);
        resetBroadcastDispatchers();
        triggerListeners(ACTION_ROBOT_DISCONNECT);
    }

    private void onHandshakeResetAndAllDisconnectInternal(){
        mHandshaker.stopHandshakingAttempt();
        mHandler.removeCallbacks(mRetryHandshakeRunnable);
        triggerListeners(ACTION_HANDSHAKE_RESET);
        resetBroadcastDispatchers();
        triggerListeners(ACTION_ROBOT_DISCONNECT);
        mControllerMode = RCMode.UNKNOWN;
        triggerListeners(ACTION_RC_DISCONNECT);
    }

    private void onResetWhileHandshaking(){
        // Removing before posting keeps at most one retry queued and restarts the 1000 ms wait.
        mHandler.removeCallbacks(mRetryHandshakeRunnable);
        mHandler.postDelayed(mRetryHandshakeRunnable, 1000);
    }

    /**
     * onResult runs only from the getMode callback, so without a remote controller it never runs.
     */
    private void getControllerMode(final Runnable onResult){
        RemoteController remoteController = DJIProductUtils.getRemoteController();
        if (remoteController != null){
            remoteController.getMode(new CommonCallbacks.CompletionCallbackWith<RCMode>() {
                @Override
                public void onSuccess(RCMode rcMode) {
                    mControllerMode = rcMode;
                    Crashlytics.setString("controller_mode",mControllerMode.toString());
                    onControllerModeResponse(onResult);
                }

                @Override
                public void onFailure(DJIError djiError) {
                    // The mode stays UNKNOWN, which the handshake takes as not the master.
                    onControllerModeResponse(onResult);
                }
            });
        }
    }

    private void onControllerModeResponse(Runnable onResult){
        onResult.run();
    }

    private void resetBroadcastDispatchers(){
        BroadcastDispatchersManager dispatchersManager = GroundStationApplication.getBroadcastDispatchersManagerInstance();
        if(dispatchersManager != null){
            dispatchersManager.resetAll();
        }
    }

    /**
     * Null listeners are skipped, and a code with no matching case is ignored. Listeners are
     * notified in the order they were added.
     */
    private void triggerListeners(int whichAction){
        Iterator<ConnectionStateChangeListener> iter = mListeners.iterator();
        while(iter.hasNext()){
            ConnectionStateChangeListener listener = iter.next();
            if(listener != null){
                switch (whichAction){
                    case ACTION_RC_CONNECT:
                        listener.onControllerConnect();
                        break;
                    case ACTION_RC_DISCONNECT:
                        listener.onControllerDisconnect();
                        break;
                    case ACTION_ROBOT_CONNECT:
                        listener.onRobotConnect();
                        break;
                    case ACTION_ROBOT_DISCONNECT:
                        listener.onRobotDisconnect();
                        break;
                    case ACTION_HANDSHAKE_DONE:
                        listener.onHandshakeComplete();
                        break;
                    case ACTION_HANDSHAKE_RESET:
                        listener.onHandshakeReset();
                        break;
                }
            }
        }
    }

    public void addConnectionStateChangeListener(ConnectionStateChangeListener listener){
        // Duplicates are rejected by equals, so a listener added twice is notified once.
        if(!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public void removeConnectionStateChangeListener(ConnectionStateChangeListener listener){
        if(mListeners.contains(listener)){
            mListeners.remove(listener);
        }
    }

    private void onProductChange(){
        updateStateMachine();
    }

    /**
     * In ROBOT_READY this moves back to ROBOT_PRESENT and runs the reset transition, which
     * schedules a new handshake.
     */
    public void resetHandshakeStatus(){
        mHandshakeDone = false;
        updateStateMachine();
    }

    public int getConnectionState(){
        return mState;
    }

    public Handshaker.HandshakeData getHandshakeData(){
        return mHandshakeData;
    }

    /*
        State machine
     */

    public void notifyProductChanged(BaseProduct newProduct){
        // The product passed in is ignored; updateStatus reads the current product from
        // GroundStationApplication again.
        Timber.tag(TAG).i("STATE - Product changed / status changed");
        onProductChange();
    }

    private void updateStateMachine(){
        // The order matters: the status feeds computeNewState, which sets both the previous and
        // the new state read by runStateTransition.
        updateStatus();
        computeNewState();
        runStateTransition();
    }

    private void updateStatus(){
        boolean robotConnected = false;
        boolean controllerConnected = false;
        BaseProduct product = GroundStationApplication.getProductInstance();
        if(product == null){
            robotConnected = false;
            controllerConnected = false;
        } else {
            // A connected product with a model counts as both robot and controller. Otherwise only
            // an Aircraft whose remote controller reports connected counts as controller. For
            // example, with the aircraft off and the controller on, the result is controller YES,
            // robot NO.
            if(product.isConnected() && product.getModel() != null){
                robotConnected = true;
                controllerConnected = true;
            } else {
                if(product instanceof Aircraft){
                    Aircraft aircraft = (Aircraft) product;
                    if(aircraft.getRemoteController() != null && aircraft.getRemoteController().isConnected()){
                        controllerConnected = true;
                    }
                }
            }
        }
        mRobotIsPresent = robotConnected;
        mControllerIsPresent = controllerConnected;
        // Losing the robot clears the handshake, so a reconnect must handshake again.
        if(!mRobotIsPresent){
            mHandshakeDone = false;
        }
        Timber.tag(TAG).i(
                "New status / "
                        + "Robot " + (mRobotIsPresent ? "YES" : "NO")
                        + " / Controller "+ (mControllerIsPresent ? "YES" : "NO"));
    }

    /**
     * updateStatus never reports a robot without a controller, so that case needs no state of its
     * own. For example, controller and robot present with no handshake gives STATE_ROBOT_PRESENT.
     */
    private void computeNewState(){
        mPrevState = mState;
        if(mControllerIsPresent){
            if(mRobotIsPresent){
                if(mHandshakeDone){
                    mState = STATE_ROBOT_READY;
                }else{
                    mState = STATE_ROBOT_PRESENT;
                }
            }else{
                mState = STATE_CONTROLLER_PRESENT_ONLY;
            }
        } else {
            mState = STATE_ALL_DISCONNECTED;
        }
    }

    private void runStateTransition(){
        // True on the constructor's call, where mPrevState is still -1.
        if(mState == -1 || mPrevState == -1){
            // Not initialized
            return;
        }
        Timber.tag(TAG).v("Running transition from " + mPrevState + " to " + mState);
        Runnable transitionRunnable = mTransitionRunnables[mPrevState][mState];
        if(transitionRunnable != null){
            transitionRunnable.run();
        } else {
            Timber.tag(TAG).v("No transition available from " + mPrevState + " to " + mState);
        }
    }

    /**
     * Replays the path from ALL_DISCONNECTED to the first computed state. For example, an aircraft
     * already connected at startup gives ROBOT_PRESENT and runs the combined connect, which
     * fetches the mode and starts the handshake.
     */
    private void catchUpOnInit(){
        if (mState != STATE_ALL_DISCONNECTED){
            Runnable transitionRunnable = mTransitionRunnables[STATE_ALL_DISCONNECTED][mState];
            if(transitionRunnable != null){
                transitionRunnable.run();
            }
        }
    }
}
