/*
 * Makes the aircraft take off as a timeline step and finishes once it is clearly airborne or a
 * timeout has passed. willRun gets the flight controller, and run sends the takeoff command,
 * calling startRun on success or when the aircraft is already airborne. startListen registers on
 * the EventBus and records the start time. After that, each OSD push is handled in
 * onEventBackgroundThread, which decides success or timeout. stop cancels the takeoff and reports
 * the result.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.error.DJIFlightControllerError;
import dji.common.error.DJISDKError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.util.CommonCallbacks;
import dji.keysdk.callback.KeyListener;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.eventbus.EventBus;

/**
 * Used to take off drone
 */
public class TakeOffAction extends MissionAction {

    private FlightController flightController;
    private KeyListener listener;
    private KeyListener modeListener;

    /**
     * In seconds; it is compared with the elapsed milliseconds divided by 1000.
     */
    private final long TAKE_OFF_TIME_OUT = 30;
    private long startTime;

    public TakeOffAction() {
        super();
    }

    @Override
    public DJIError checkValidity() {
        return null;
    }

    @Override
    public void run() {
        if (flightController != null) {
            flightController.startTakeoff(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    // ALREADY_IN_THE_AIR is treated as success, so the step also proceeds when the
                    // aircraft is already flying.
                    if (djiError == null || djiError == DJIFlightControllerError.ALREADY_IN_THE_AIR) {
                        startRun();
                    } else {
                        MissionControl.getInstance().onStartWithError(TakeOffAction.this, djiError);
                    }
                }
            });
        } else {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    @Override
    public boolean isPausable() {
        return false;
    }

    @Override
    public void willRun() {
        // run depends on this being called first; without it flightController stays null and run
        // reports DEVICE_NOT_FOUND.
        flightController = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
    }

    @Override
    public void stop() {
        if (flightController != null) {
            flightController.cancelTakeoff(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        finishRun(null);
                    } else {
                        MissionControl.getInstance().onStopWithError(TakeOffAction.this, djiError);
                    }
                }
            });
        } else {
            MissionControl.getInstance().onStopWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    /**
     * Called by the EventBus on a background thread for each OSD push. It succeeds once the
     * aircraft is out of the takeoff and motor-start modes, flying, and above 1.0 m.
     */
    public void onEventBackgroundThread(DataOsdGetPushCommon pushCommon) {
        if (flightController != null) {
            FlightControllerState droneState = flightController.getState();
            // Wait for the altitude to reach to 1m to return success.
            if (droneState.getFlightMode() != FlightMode.AUTO_TAKEOFF && droneState.getFlightMode() != FlightMode.MOTORS_JUST_STARTED && droneState.isFlying() && (droneState.getAircraftLocation().getAltitude() > 1.0)) {
                finishRun(null);
            } else if (((System.currentTimeMillis() - startTime) / 1000) > TAKE_OFF_TIME_OUT) {
                if (droneState.isFlying()) {
                    finishRun(null);
                } else {
                    finishRun(DJISDKError.COMMON_TIMEOUT);
                }
            }
        }
    }

    @Override
    protected void startListen() {
        EventBus.getDefault().register(this);
        // Starts the timeout window that the push handler measures against.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void stopListen() {
        // Stops OSD push delivery, so no further finish calls come from onEventBackgroundThread.
        EventBus.getDefault().unregister(this);
    }
}
