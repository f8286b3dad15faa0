/*
 * Flies a hotpoint mission as a timeline action and stops it once the aircraft has circled the
 * hotpoint by the requested angle. run finds the flight controller, and startExecution registers
 * an operator listener and starts the mission. The operator's start event marks the mission
 * started, clears the angle accumulators and calls startRun, whose startListen subscribes to the
 * aircraft latitude and longitude keys. Each position change passes through getCacheKeyValue to
 * onReceivedState, which adds the signed angle swept since the last sample and stops the mission
 * near the target. The operator's finish event, or stop, ends the action through finishRun.
 */
package dji.sdk.mission.timeline.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.error.DJISDKError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.hotpoint.HotpoinMissionEvent;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.common.util.LocationUtils;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.hotpoint.HotpointMissionOperatorListener;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The action that will execute the hotpoint mission for a user specified number of degrees around a
 * chosen hotpoint.
 */
public class HotpointAction extends MissionAction {

    /**
     * Default target angle in degrees: one full circle around the hotpoint.
     */
    private static final float DEFAULT_SURROUND_ANGLE          = 360;
    /**
     * Tolerance in degrees: a stop is requested once the swept total is within this many degrees
     * of the target, so it is not missed when samples jump past the exact value.
     */
    private static final int   ANGLE_THRESHOLD                 = 20;

    /**
     * Set by run and left null when the product is not an aircraft; getCacheKeyValue ignores
     * position updates while it is null.
     */
    private        FlightController flightController;
    private        KeyListener      latitudeListener;
    private        KeyListener      longitudeListener;
    private        HotpointMission  hotpointMission;
    /**
     * Target angle in degrees. Only its magnitude is compared with the swept total, so its sign
     * does not pick a direction.
     */
    private        double           surroundingAngle;
    /**
     * Previous valid aircraft position, used as the start of the next angle step. Both coordinates
     * equal to Double.MIN_VALUE mean no sample has been taken since the mission started.
     */
    private        double           startLatitude           = Double.MIN_VALUE;
    private        double           startLongitude          = Double.MIN_VALUE;
    /**
     * Signed sum of the per-sample angles since onExecutionStart, so movement back and forth
     * cancels out.
     */
    private        double           totalSurroundingAngle   = 0;
    /**
     * Set only after the operator reports execution start. pause, resume and stop use it to decide
     * whether there is an operator mission to command.
     */
    private        AtomicBoolean    isMissionStarted        = new AtomicBoolean(false);

    /**
     * The construction function that will initialize action with default surrounding angle.
     */
    public HotpointAction(HotpointMission hotpointMission) {
        surroundingAngle = DEFAULT_SURROUND_ANGLE;
        this.hotpointMission = hotpointMission;
    }

    /**
     * The construction function that will initialize action with user specified surrounding angle.
     */
    public HotpointAction(HotpointMission hotpointMission, float surroundingAngle) {
        // Any float is accepted here; checkValidity checks only the mission parameters, not this
        // angle.
        this.surroundingAngle = surroundingAngle;
        this.hotpointMission = hotpointMission;
    }

    /**
     * Returns the signed angle in degrees between the vectors from the hotpoint to the two
     * positions, with longitude as x and latitude as y and no metric scaling. Example: center 0,0,
     * start at lat 0 lon 1, end at lat 1 lon 0 gives cross 1 and dot 0, so the result is -90. A
     * counterclockwise turn is negative and a clockwise turn is positive.
     */
    private double angleFromOneCoordinateToOther(double startLat, double startLoc, double endLat, double endLoc) {
        LocationCoordinate2D center = hotpointMission.getHotpoint();
        double xa = startLoc - center.getLongitude();
        double ya = startLat - center.getLatitude();

        double xb = endLoc - center.getLongitude();
        double yb = endLat - center.getLatitude();

        double cross = xa * yb - xb * ya;
        // A zero cross product, meaning no turn or a straight reversal, takes the negative sign.
        double sign = cross >= 0 ? -1.0 : 1.0;
        double dot = xa * xb + ya * yb;
        double aMag = Math.sqrt(xa * xa + ya * ya);
        double bMag = Math.sqrt(xb * xb + yb * yb);
        double cos = dot / (aMag * bMag);

        // cos is clamped to [-1, 1] because rounding can push it slightly outside, and acos would
        // then return NaN. A position exactly on the hotpoint gives a zero magnitude and 0/0,
        // which stays NaN through the clamp.
        return sign * (Math.acos(Math.max(-1.0, Math.min(1.0, cos))) * 180 / Math.PI);
    }

    private void onReceivedState(FlightControllerState state) {
        // Key listeners can still fire after finishRun, so updates count only while the action is
        // running.
        if (isRunning()) {
            LocationCoordinate3D currentAircraftLocation = state.getAircraftLocation();
            // A sample without a valid GPS fix is skipped and does not replace the previous
            // position.
            if (!LocationUtils.checkValidGPSCoordinate(currentAircraftLocation.getLatitude(),
                                                       currentAircraftLocation.getLongitude())) {
                return;
            }
            // The first valid sample after start only records the position; angles are measured
            // from the next sample on.
            if (startLatitude == Double.MIN_VALUE && startLongitude == Double.MIN_VALUE) {
                startLatitude = currentAircraftLocation.getLatitude();
                startLongitude = currentAircraftLocation.getLongitude();
            } else {
                double currentAngle = angleFromOneCoordinateToOther(startLatitude,
                                                                    startLongitude,
                                                                    currentAircraftLocation.getLatitude(),
                                                                    currentAircraftLocation.getLongitude());

                // A NaN total, left by a step measured to or from a point on the hotpoint, is
                // reset to zero here so later steps can add up again. The angle swept before that
                // step is dropped.
                if (Double.isNaN(totalSurroundingAngle)) {
                    totalSurroundingAngle = 0;
                }

                totalSurroundingAngle += currentAngle;
                // Example: a target of 360 with a total of -345 gives 15, which is within 20, so
                // the stop is requested. A target of -180 with a total of 170 gives 10 and also
                // stops.
                double remainingAngle = Math.abs(Math.abs(surroundingAngle)
                                                         - Math.abs(totalSurroundingAngle));
                if (remainingAngle <= ANGLE_THRESHOLD) {
                    // No callback is passed, so the action ends only when the listener registered
                    // in startExecution gets onExecutionFinish. Samples arriving before that can
                    // request the stop again.
                    MissionControl.getInstance()
                                  .getHotpointMissionOperator()
                                  .stop(null);
                }

                // The current position becomes the start of the next step, so each sample adds
                // only the angle swept since the previous one.
                startLatitude = currentAircraftLocation.getLatitude();
                startLongitude = currentAircraftLocation.getLongitude();
            }
        }
    }

    /**
     * Cleared before each start so pause, resume and stop do not command the operator until it
     * reports that execution has begun.
     */
    private void restoreFlagVariables() {
        isMissionStarted.set(false);
    }

    @Override
    @Nullable
    public DJIError checkValidity() {
        return hotpointMission.checkParameters();
    }

    /**
     * Reads the flight controller's whole current state rather than the key value that changed, so
     * either coordinate listener produces a full position sample.
     */
    @Override
    protected void getCacheKeyValue() {
        if (flightController == null) {
            return;
        }
        onReceivedState(flightController.getState());
    }

    /**
     * Get surrounding angle.
     *
     * @return surrounding angle.
     */
    public double getSurroundingAngle() {
        return surroundingAngle;
    }

    @Override
    public boolean isPausable() {
        return true;
    }

    @Override
    public synchronized void pause() {
        if (!isRunning()) {
            MissionControl.getInstance().onPauseWithError(this, DJIMissionError.NO_MISSION_RUNNING);
            return;
        }

        if (isMissionStarted.get()) {
            MissionControl.getInstance()
                          .getHotpointMissionOperator()
                          .pause(new CommonCallbacks.CompletionCallback() {
                              @Override
                              public void onResult(DJIError djiError) {
                                  if (djiError != null) {
                                      MissionControl.getInstance()
                                                    .onPauseWithError(HotpointAction.this, djiError);
                                  } else {
                                      MissionControl.getInstance().onPause(HotpointAction.this);
                                  }
                              }
                          });
        } else {
            MissionControl.getInstance()
                          .onPauseWithError(this, DJIMissionError.MISSION_NOT_STARTED);
        }
    }

    @Override
    public synchronized void resume() {
        if (!isRunning()) {
            MissionControl.getInstance()
                          .onResumeWithError(this, DJIMissionError.NO_MISSION_RUNNING);
            return;
        }

        if (isMissionStarted.get()) {
            MissionControl.getInstance()
                          .getHotpointMissionOperator()
                          .resume(new CommonCallbacks.CompletionCallback() {
                              @Override
                              public void onResult(DJIError djiError) {
                                  if (djiError != null) {
                                      MissionControl.getInstance()
                                                    .onResumeWithError(HotpointAction.this, djiError);
                                  } else {
                                      MissionControl.getInstance().onResume(HotpointAction.this);
                                  }
                              }
                          });
        } else {
            MissionControl.getInstance()
                          .onResumeWithError(this, DJIMissionError.MISSION_NOT_STARTED);
        }
    }

    @Override
    public void run() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        flightController = product instanceof Aircraft ? ((Aircraft) product).getFlightController() : null;
        if (flightController != null) {
            startExecution();
        } else {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    /**
     * Set surrounding angle.
     *
     * @param surroundingAngle new surrounding angle.
     */
    public void setSurroundingAngle(double surroundingAngle) {
        this.surroundingAngle = surroundingAngle;
    }

    /**
     * The listener is added before startMission so it is already registered when the operator
     * reports events. On a startMission error it is removed again and the error is reported as a
     * start failure. A successful startMission reports nothing by itself; the action counts as
     * started only when onExecutionStart calls startRun.
     */
    private void startExecution() {
        restoreFlagVariables();

        HotpointMissionOperatorListener missionOperatorListener =
                new HotpointMissionOperatorListener() {

                    @Override
                    public void onExecutionFinish(@Nullable DJIError djiError) {
                        // Removes itself before finishing so later operator events no longer reach
                        // this action.
                        MissionControl.getInstance()
                                      .getHotpointMissionOperator()
                                      .removeListener(this);
                        finishRun(djiError);
                    }

                    @Override
                    public void onExecutionStart() {
                        // The accumulators are reset here, not in run, so the angle is counted
                        // from where the aircraft is when the operator actually starts.
                        isMissionStarted.set(true);
                        totalSurroundingAngle = 0;
                        startLatitude = Double.MIN_VALUE;
                        startLongitude = Double.MIN_VALUE;
                        startRun();
                    }

                    @Override
                    public void onExecutionUpdate(@NonNull HotpoinMissionEvent hotpoinMissionEvent) {
                        // Forwards the event's error, which may be null, as a progress report.
                        MissionControl.getInstance()
                                      .onProgressWithError(HotpointAction.this, hotpoinMissionEvent.getError());
                    }
                };

        MissionControl.getInstance()
                      .getHotpointMissionOperator()
                      .addListener(missionOperatorListener);

        MissionControl.getInstance()
                      .getHotpointMissionOperator()
                      .startMission(hotpointMission, new CommonCallbacks.CompletionCallback() {
                          @Override
                          public void onResult(DJIError djiError) {
                              if (djiError != null) {
                                  MissionControl.getInstance()
                                                .getHotpointMissionOperator()
                                                .removeListener(missionOperatorListener);
                                  MissionControl.getInstance()
                                                .onStartWithError(HotpointAction.this, djiError);
                              }
                          }
                      });
    }

    @Override
    protected void startListen() {
        latitudeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };

        longitudeListener = new KeyListener() {
            @Override
            public void onValueChange(@Nullable Object oldValue, @Nullable Object newValue) {
                getCacheKeyValue();
            }
        };

        KeyManager.getInstance()
                  .addListener(FlightControllerKey.create("AircraftLocationLatitude"), latitudeListener);
        KeyManager.getInstance()
                  .addListener(FlightControllerKey.create("AircraftLocationLongitude"), longitudeListener);
    }

    @Override
    public synchronized void stop() {
        if (isRunning()) {
            if (isMissionStarted.get()) {
                MissionControl.getInstance().getHotpointMissionOperator().stop(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError != null) {
                            MissionControl.getInstance().onStopWithError(HotpointAction.this, djiError);
                        }
                        finishRun(null);
                    }
                });
            } else {
                finishRun(null);
            }
        }
    }

    @Override
    protected void stopListen() {
        // Both listeners are created together in startListen, so a null latitude listener means
        // nothing was registered.
        if (latitudeListener != null) {
            KeyManager.getInstance().removeListener(latitudeListener);
            KeyManager.getInstance().removeListener(longitudeListener);
        }
    }
}
