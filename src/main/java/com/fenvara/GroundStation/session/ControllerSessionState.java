package com.fenvara.GroundStation.session;

/**
 * State of the remote controller for one controller connection. PilotingPresenter creates a new
 * one on each controller connect and drops it on disconnect.
 */
public class ControllerSessionState {
    public boolean batteryPercentAvailable = false;
    /**
     * Charge in percent; -1 until the controller reports it.
     */
    public int batteryPercent = -1;
    public boolean batteryLowWarning = false;

    public boolean altitudeModeAvailable = false;
    /**
     * Transformation switch in DEPLOY (altitude hold). It starts true, so the thrust mode warning
     * waits for a reading of the switch.
     */
    public boolean altitudeHold = true;
    /**
     * This lives only as long as the object, so after a controller reconnect the thrust mode
     * warning must be acknowledged again.
     */
    public boolean thrustModeAcknowledged = false;

    public boolean c1ButtonPressed = false;
}
