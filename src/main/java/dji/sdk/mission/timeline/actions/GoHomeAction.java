/*
 * Sends the aircraft home as a timeline action and completes once its landing has ended. run
 * fetches the flight controller and calls startRun, and startListen registers with EventBus for
 * flight-controller pushes. Each push re-reads the controller state into onReceivedState. The
 * first push checks whether a go-home is already under way and fails the action if the aircraft is
 * on the ground. After that, pushes request startGoHome until it is accepted, auto-confirm landing
 * on some models, and finish when the mode leaves the landing modes.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.error.DJISDKError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.keysdk.callback.KeyListener;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoHomeAction extends MissionAction {
    /**
     * Defaults to true and is read by confirmLanding on every push after go-home has started.
     */
    private boolean autoConfirmLandingEnabled = true;
    private AtomicBoolean isGohomeStarted;
    private AtomicBoolean checkonce;
    private FlightController flightController;
    private FlightMode flightMode; // 上次执行保存下来的状态
    private FlightMode curflightControllerState; // 当前控制器的状态
    private int previousConfirmationNeeded;
    private int retryTimes;
    private KeyListener listener;
    public GoHomeAction() {
        initOrRestoreFlagVariables();
    }

    private void onReceivedState(FlightControllerState state) {
        if (isRunning()) {
            // compareAndSet lets the aircraft checks run on one push per arming, until
            // initOrRestoreFlagVariables re-arms checkonce.
            if (checkonce.compareAndSet(true,false)) {
                if (state.getFlightMode() == FlightMode.GO_HOME) { // 飞行器正在返航
                    isGohomeStarted.set(true);
                }

                if (!state.isFlying()) { // 飞行器没有飞行，不能执行
                    finishRun(DJIMissionError.AIRCRAFT_NOT_IN_THE_AIR);
                    return;
                }
            }
            // Until the startGoHome callback succeeds, each push sends another startGoHome
            // request; a rejected request ends the action with that error.
            if (!isGohomeStarted.get()) { // 返航未开始，开启返航
                flightController.startGoHome(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (error != null) {
                            finishRun(error);
                        } else {
                            isGohomeStarted.set(true);
                        }
                    }
                });
            }
            else {
                this.confirmLanding(); // 如果降落时自动确认，就自动确认降落
                // 如果之前在降落，现在不在降落，就是降落动作完成了，就执行下去，否则继续执行降落动作
                if ((flightMode == FlightMode.AUTO_LANDING || flightMode == FlightMode.CONFIRM_LANDING) && (state.getFlightMode() != FlightMode.AUTO_LANDING && state.getFlightMode() != FlightMode.CONFIRM_LANDING)) {
                    finishRun(null);
                }
            }
            // Saved after the checks so the next push compares against this push's mode;
            // initOrRestoreFlagVariables does not reset it, so a reused action starts with the
            // last mode it saw.
            flightMode = state.getFlightMode();
        }
    }

    public boolean getAutoConfirmLandingEnabled() {
        return autoConfirmLandingEnabled;
    }

    private void confirmLanding() {
        // Confirms only when the controller asks for it, auto-confirm is on and the product is a
        // MAVIC_PRO, INSPIRE_2 or PHANTOM_4_PRO. A successful confirm changes nothing here,
        // because the landing-mode check in onReceivedState finishes the action.
        if (flightController.getState().isLandingConfirmationNeeded() == true
                && autoConfirmLandingEnabled
                && (DJISDKManager.getInstance().getProduct().getModel().equals(Model.MAVIC_PRO)
                || DJISDKManager.getInstance().getProduct().getModel().equals(Model.INSPIRE_2)
                || DJISDKManager.getInstance().getProduct().getModel().equals(Model.PHANTOM_4_PRO))) {
            flightController.confirmLanding(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error != null) {
                        finishRun(error);
                    }
                }
            });
        }
    }

    @Override
    public boolean isPausable() {
        return false;
    }

    @Override
    public DJIError checkValidity() {
        // There are no parameters to validate, so every instance reports no error.
        return null;
    }

    @Override
    public void run() {
        // Casts the connected product to Aircraft; without a flight controller, startRun is
        // skipped and MissionControl gets DEVICE_NOT_FOUND.
        flightController = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
        if (flightController != null) {
            startRun();
        } else {
            MissionControl.getInstance().onStartWithError(this,DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    /**
     * Called again from stopListen, so a reused action starts with a fresh first-push check; the
     * caller's setAutoConfirmLandingEnabled choice stays.
     */
    public void initOrRestoreFlagVariables() {
        checkonce = new AtomicBoolean(true);
        isGohomeStarted = new AtomicBoolean(false);
    }

    @Override
    protected void startListen() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void stopListen() {
        EventBus.getDefault().unregister(this);
        initOrRestoreFlagVariables();
    }

    /**
     * The event's content is unused: each push only triggers a fresh read of
     * flightController.getState(), and nothing happens before run has set the controller.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon event) {
        if  (this.flightController != null) {
            onReceivedState(this.flightController.getState());
        }
    }

    @Override
    public void stop() {
        if (flightController!= null) {
            // A successful cancel finishes the action, while a failed one is reported through
            // onStopWithError without finishing it.
            flightController.cancelGoHome(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error == null) {
                        finishRun(null);
                    } else {
                        MissionControl.getInstance().onStopWithError(GoHomeAction.this, error);
                    }
                }
            });
        } else {
            MissionControl.getInstance().onStopWithError(this,DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    public void setAutoConfirmLandingEnabled(boolean autoConfirmLandingEnabled) {
        this.autoConfirmLandingEnabled = autoConfirmLandingEnabled;
    }
}
