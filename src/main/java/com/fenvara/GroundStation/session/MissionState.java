package com.fenvara.GroundStation.session;

/**
 * Progress of the mission over the whole app run: which checklists were acknowledged and where
 * the flight stands. It survives robot reconnections.
 */
public class MissionState {
    /**
     * These are kept across robot reconnects, unlike DroneSessionState, so a checklist
     * acknowledged once is not reset by a new robot connection.
     */
    public boolean initialChecklistAcknowledged = false;
    public boolean takeoffChecklistAcknowledged = false;
    public boolean endOfFlightChecklistAcknowledged = false;

    public boolean hasBeenFlying = false;
    public boolean flightFinished = false;
    /**
     * Stays true once a flight has finished in this app run, so later checklists use their repeat
     * variants.
     */
    public boolean firstFlightFinished = false;

    public boolean possibleBadVideo = false;
    public boolean possibleBadVideoAcknowledged = false;
    public boolean deviceTemperatureWarningAcknowledged = false;
}
