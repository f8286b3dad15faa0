package com.fenvara.GroundStation.session;

import com.fenvara.GroundStation.sensing.TemperatureReader;

/**
 * State of the robot for one robot connection: telemetry, warning flags and their
 * acknowledgements. PilotingPresenter creates a new one on each robot connect, so nothing carries
 * over from an earlier connection.
 */
public class DroneSessionState {
    public boolean handshakeDone = false;
    public boolean useLegacyTelemetry = false;
    public boolean useAppDefinedBatteryWarningLevels = false;
    public boolean generalWarningsAvailable = false;

    // Battery: percent (101 means unknown), voltage and current in thousandths, times in seconds
    public boolean batteryDataAvailable = false;
    /**
     * A float; 101 marks an unknown charge, so it is not a usable percentage then.
     */
    public float batteryPercent = 0;
    /**
     * Thousandths: 11400 stands for 11.4 and 2500 for 2.5.
     */
    public int batteryVoltage = 0;
    public int batteryCurrent = 0;
    public int batteryFlightTime = 0;
    public int batteryUptime = 0;
    public boolean isBatteryIndeterminate = false;
    /**
     * 0 none, 1 low, 2 critical.
     */
    public int batteryLevelWarning = 0;
    public boolean isBatteryBad = false;
    public boolean unreliableBatteryLevelAcknowledged = false;

    /**
     * Robot flight state, as FullTelemetryData.AIRCRAFT_STATUS_* (1 disarmed, 4 arming delay), or
     * -1 until the robot reports one. Only full telemetry reports it; legacy robots keep -1, which
     * leaves the battery alarm audible.
     */
    public int flightState = -1;

    // Altitude in metres, heading in radians
    public boolean altitudeAvailable = false;
    public float altitude = 0;
    public boolean headingAvailable = false;
    public float heading = 0;
    /**
     * Heading taken as straight ahead after a compass re-centre.
     */
    public float localHeadingOffset = 0;

    // Camera, with the FullTelemetryData constants
    public boolean cameraDataAvailable = false;
    public int cameraIso = 0;
    public int cameraExp = 0;
    public int cameraMode = 0;
    public int cameraPitch = 0;
    public int cameraWBMode = 0;
    public int cameraEvCorrection = 0;
    public int cameraRecordingMode = 0;
    public int cameraRecordingTime = 0;
    /**
     * Active video feed: 0 log camera, 1 thermal camera.
     */
    public int cameraFeed = 0;

    // SD cards: FullTelemetryData.CARD_STATUS_* (1 is OK)
    public int droneCardStatus = 1;
    public int cameraCardStatus = 1;
    /**
     * Acknowledgements here belong to one robot connection. A new connection brings a fresh
     * object, so each warning needs acknowledging again.
     */
    public boolean logSDCardAcknowledged = false;
    public boolean camSDCardAcknowledged = false;
    public boolean isLogSDCardTooSlow = false;
    public boolean slowLogSDCardWriteSpeedAcknowledged = false;

    public boolean isThermalCamNotWorking = false;
    public boolean thermalCameraProblemAcknowledged = false;
    public boolean isCameraNotWorking = false;
    public boolean cameraProblemAcknowledged = false;
    public boolean isPropulsionFailing = false;

    public boolean ledDataAvailable = false;
    public int ledPower = 0;

    /**
     * Last points-of-interest counter seen; -1 before the first telemetry packet.
     */
    public int currentPOICounter = -1;

    public boolean serviceDueWarning = false;
    public boolean serviceDueWarningAcknowledged = false;
    /**
     * Seconds; -1 when unknown.
     */
    public long remainingTimeBeforeService = -1;

    public boolean manualRadioChannelWarning = false;
    public boolean manualRadioChannelWarningAcknowledged = false;

    /**
     * TemperatureReader.TABLET_TEMPERATURE_* of the tablet.
     */
    public int deviceTemperatureStatus = TemperatureReader.TABLET_TEMPERATURE_OK;
}
