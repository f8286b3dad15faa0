/*
 * Turns the aircraft by a relative yaw angle through virtual-stick commands, sending one command
 * per OSD push received on the event bus. run enables virtual-stick mode and, on success, calls
 * startRun. Every later push goes through onReceivedOSDData. The first push records the starting
 * heading and backs up the three control modes. Each following push either sends a rotation
 * command or, once checkYawAngle reports arrival, enters a stop phase. The turn is first commanded
 * as an angular velocity and, close to the target, as an absolute yaw angle.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.error.DJISDKError;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.util.CommonCallbacks;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.error.AircraftYawActionError;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Using this class to rotate the aircraft's yaw by a relative angle. The rotation is first driven
 * by angular velocity and, close to the target, switched to an absolute yaw angle.
 *
 * @see dji.sdk.mission.timeline.actions.MissionAction
 */
public class AircraftYawAction extends MissionAction {

    /**
     * Degrees of allowed gap between the accumulated rotation and the switch point; within this
     * gap the velocity phase ends early.
     */
    private static final float THRESHOLD_SWITCH_FROM_SPEED_TO_ANGLE = 0.5f;
    /**
     * In the absolute phase, the current and previous yaw readings must both lie within this many
     * degrees of the target to count as arrived.
     */
    private static final float STOP_OFFSET = 0.1f;

    /**
     * Holds the caller's relative turn until checkYawAngle swaps in an absolute heading in [-180,
     * 180); userAngle keeps the original so each run starts from it.
     */
    private float angle;
    private float userAngle;
    /**
     * Serves as the yaw rate in the velocity phase and also as a margin: that phase ends half of
     * it before the target, and a turn no larger than it skips that phase.
     */
    private float rotateSpeed;
    private FlightController flightController;
    private InnerEventBus innerEventBus;
    /**
     * Weak self-reference used by the async callbacks and the event bus listener, which skip their
     * call once the action has been collected.
     */
    private WeakReference<AircraftYawAction> target;
    /**
     * Control modes saved on the first push and written back when the run ends.
     */
    private RollPitchControlMode oldRollPitchControlMode;
    private YawControlMode oldYawControlMode;
    private VerticalControlMode oldVerticalControlMode;
    /**
     * True while the velocity phase runs; it also decides which range checkValidity applies.
     */
    private boolean isRelative = true;
    /**
     * True until the first OSD push of a run has been handled; restoreFlagVariables sets it again
     * for each run.
     */
    private boolean checkOnce;
    /**
     * Set on arrival; later pushes count stopCounter instead of rotating.
     */
    private boolean isStop;
    /**
     * The heading fields store yaw shifted by +180, so a reading of -90 is kept as 90.
     */
    private float lastRotateAngle;
    private float initialAngle;
    /**
     * Starts at 180 rather than 0 so it can be compared directly with targetAngle, which carries
     * the same +180 shift.
     */
    private float totalRotateAngle;
    private int stopCounter;

    /**
     * @param angle       the rotate angle relative to the current heading
     * @param rotateSpeed the angular velocity used while rotating, valid range 0 ~ 100
     */
    public AircraftYawAction(float angle, float rotateSpeed) {
        this.angle = angle;
        this.userAngle = angle;
        this.rotateSpeed = rotateSpeed;
    }

    /**
     * Must run before any rotate call changes the modes; onReceivedOSDData calls it on the first
     * push.
     */
    private void backupControlMode() {
        oldRollPitchControlMode = getFlightController().getRollPitchControlMode();
        oldYawControlMode = getFlightController().getYawControlMode();
        oldVerticalControlMode = getFlightController().getVerticalControlMode();

    }

    /**
     * Returns true only in the absolute phase, once the heading has settled on the target; a call
     * that ends the velocity phase returns false, so the next push sends the first ANGLE command.
     */
    private boolean checkYawAngle(float yaw) {

        yaw += 180;
        float targetAngle = angle + 180;
        if (isRelative) {
            boolean isRotateDone = false;
            // A turn no larger than one speed step skips velocity mode entirely, e.g. angle 10
            // with speed 20.
            if (Math.abs(angle) <= rotateSpeed) {
                isRotateDone = true;
            } else {
                float rotateRange;
                // Per-push change in heading; the two adjustments below unwrap a crossing of the
                // 0/360 seam in the direction of travel, e.g. turning right from 350 to 5 gives
                // -345 + 360 = 15.
                double rotateAngle = yaw - lastRotateAngle;
                if (angle >= 0) {
                    // The switch point sits half a speed step short of the target: angle 90 and
                    // speed 20 give 270 - 10 = 260, so with the total starting at 180 the switch
                    // comes after about 80 degrees.
                    rotateRange = (float) (targetAngle - 0.5 * rotateSpeed);
                    if (yaw < 90 && lastRotateAngle >= 270) {
                        rotateAngle += 360;
                    }
                } else {
                    rotateRange = (float) (targetAngle + 0.5 * rotateSpeed);
                    if (yaw >= 270 && lastRotateAngle <= 90) {
                        rotateAngle -= 360;
                    }
                }

                totalRotateAngle += rotateAngle;
                boolean isInRange = Math.abs(totalRotateAngle - rotateRange) < THRESHOLD_SWITCH_FROM_SPEED_TO_ANGLE;
                // Overshooting also ends the phase; for a negative turn the comparison flips
                // because the total then decreases.
                boolean isOutOfRange = (totalRotateAngle >= rotateRange);
                if (angle < 0) {
                    isOutOfRange = (totalRotateAngle <= rotateRange);
                }

                if (isInRange || isOutOfRange) {
                    isRotateDone = true;
                }
            }
            if (isRotateDone) {
                // switch to an absolute target angle normalized to [-180, 180)
                isRelative = false;
                // Example: a starting heading of 170 (stored as 350) and angle 90 give 440,
                // reduced to 80, so angle becomes -100, the same heading in the -180 to 180 form
                // sent in ANGLE mode.
                float newAngle = initialAngle + angle;
                while (newAngle < 0) {
                    newAngle += 360;
                }
                while (newAngle >= 360) {
                    newAngle -= 360;
                }
                angle = newAngle - 180;
            }

            lastRotateAngle = yaw;
        } else {
            float diff = Math.abs(yaw - targetAngle);
            if (diff == 0) {
                return true;
            } else if (diff <= STOP_OFFSET && Math.abs(lastRotateAngle - targetAngle) <= STOP_OFFSET) {
                return true;
            }
            lastRotateAngle = yaw;
        }
        return false;
    }

    /**
     * Queried from the SDK manager on every call; yields null when no product is connected or the
     * product is not an Aircraft.
     */
    private FlightController getFlightController() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        FlightController flightController = null;
        if (product != null) {
            if (product instanceof Aircraft) {
                flightController = ((Aircraft) product).getFlightController();
            }
        }
        return flightController;
    }

    private void restoreControlMode() {
        getFlightController().setRollPitchControlMode(oldRollPitchControlMode);
        getFlightController().setYawControlMode(oldYawControlMode);
        getFlightController().setVerticalControlMode(oldVerticalControlMode);
    }

    /**
     * Ends a run early: stops the rotation and restores the control modes once they were backed
     * up (after the first push).
     */
    private void stopRotateAndRestoreControlMode() {
        stopRotate();
        // checkOnce is still true when no push has been handled, and then there are no saved modes
        // to restore.
        if (!checkOnce) {
            restoreControlMode();
        }
    }

    /**
     * Resets per-run state so the same instance can run again, restoring the caller's relative
     * angle that an earlier run replaced.
     */
    private void restoreFlagVariables() {
        checkOnce = true;
        isStop = false;
        isRelative = true;
        angle = userAngle;
    }

    private void rotate() {
        // Under the velocity modes, roll, pitch and throttle stay zero, so only yaw is commanded.
        FlightControlData flightControlData = new FlightControlData(0, 0, 0, 0);
        flightController.setRollPitchControlMode(RollPitchControlMode.VELOCITY);
        flightController.setVerticalControlMode(VerticalControlMode.VELOCITY);
        if (isRelative) {
            flightController.setYawControlMode(YawControlMode.ANGULAR_VELOCITY);
            if (angle >= 0) {
                flightControlData.setYaw(rotateSpeed);
            } else {
                flightControlData.setYaw(-1 * rotateSpeed);
            }
        } else {
            flightController.setYawControlMode(YawControlMode.ANGLE);
            flightControlData.setYaw(angle);
        }
        // A failed command ends the run with that error; success needs no action, because the next
        // push sends the next command.
        flightController.sendVirtualStickFlightControlData(flightControlData, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError != null) {
                    if (target.get() != null) {
                        target.get().finishRun(djiError);
                    }
                }
            }
        });
    }

    private void startExecution() {
        restoreFlagVariables();
        flightController = getFlightController();
        if (flightController == null) {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        } else {
            target = new WeakReference<AircraftYawAction>(this);
            // startRun is called only after virtual-stick mode is confirmed enabled.
            flightController.setVirtualStickModeEnabled(true, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        if (target.get() != null) {
                            target.get().startRun();
                        }
                    } else {
                        MissionControl.getInstance().onStartWithError((TimelineElement) target.get(), djiError);
                    }
                }
            });
        }
    }

    private void stopRotate() {
        flightController.setVirtualStickModeEnabled(false, null);
    }

    /**
     * Check if all the parameters are valid
     *
     * @return null means valid. Otherwise the value is invalid
     */
    @Override
    public DJIError checkValidity() {
        // Before a run isRelative is true, so only the speed range is checked; the angle range
        // applies only after the switch to absolute mode.
        if (isRelative) {
            if (rotateSpeed > 100 || rotateSpeed < 0) {
                return AircraftYawActionError.INVALID_ROTATION_SPEED;
            }
        } else {
            if (angle > 180 || angle < -180) {
                return AircraftYawActionError.INVALID_ANGLE_VALUE;
            }
        }
        return null;
    }

    /**
     * @return false means this job cannot be paused
     */
    @Override
    public boolean isPausable() {
        return false;
    }

    protected void onReceivedOSDData(DataOsdGetPushCommon dataOsdGetPushCommon) {
        if (isRunning()) {
            // Any ground-or-sky value other than 2 aborts the run with AIRCRAFT_NOT_IN_THE_AIR.
            if (dataOsdGetPushCommon.groundOrSky() != 2) {
                stopRotateAndRestoreControlMode();
                finishRun(DJIMissionError.AIRCRAFT_NOT_IN_THE_AIR);
                return;
            }
            // Stop phase: virtual stick is disabled again on each push, and on the 31st push the
            // modes are restored and the run finishes without error.
            if (isStop) {
                stopCounter++;
                stopRotate();
                if (stopCounter > 30) {
                    restoreControlMode();
                    finishRun(null);
                }
                return;
            }
            // The raw yaw is scaled by 0.1, so a reading of 900 becomes 90.
            float currentYaw = dataOsdGetPushCommon.getYaw() * 0.1f;

            // The first push only records the start and sends no command, so rotation begins on
            // the second push.
            if (checkOnce) {
                checkOnce = false;
                initialAngle = currentYaw + 180;
                lastRotateAngle = currentYaw + 180;
                totalRotateAngle = 180;
                backupControlMode();
            } else if (checkYawAngle(currentYaw)) {
                stopCounter = 0;
                isStop = true;
            } else {
                rotate();
            }
        }
    }

    @Override
    public void run() {
        startExecution();
    }

    @Override
    protected void startListen() {
        innerEventBus = new InnerEventBus();
    }

    /**
     * You may need to send the data to stop. Of course, if in onEvent, you check is running, false
     * and send the zero value, that will also work
     */
    @Override
    public void stop() {
        if (isRunning()) {
            stopRotateAndRestoreControlMode();
        }
        // finishRun is called whether or not the action was running.
        finishRun(null);
    }

    @Override
    protected void stopListen() {
        innerEventBus.destroy();
    }

    /**
     * Holds the event bus subscription so stopListen can unregister it; events reach the action
     * through the weak reference.
     */
    private class InnerEventBus {
        public InnerEventBus() {
            EventBus.getDefault().register(this);
        }

        @SuppressWarnings("unused")
        public void destroy() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Receives each posted OSD push and forwards it; by the bus's method-name convention it is
         * called on a background thread.
         */
        @SuppressWarnings("unused")
        public void onEventBackgroundThread(DataOsdGetPushCommon osdData) {
            if (target.get() != null) {
                target.get().onReceivedOSDData(osdData);
            }
        }
    }
}
