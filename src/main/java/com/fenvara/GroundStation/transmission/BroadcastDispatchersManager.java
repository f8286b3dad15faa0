/*
 * Creates one dispatcher for each of nine report types and keeps them for its lifetime, exposing
 * each through a getter. setCommandTransmitter passes one transmitter to all nine, and resetAll
 * calls reset on each, so a single call fans out to every dispatcher. Adding a report type means
 * adding a field, constructing it, extending both fan-out methods and adding a getter.
 */
package com.fenvara.GroundStation.transmission;

import com.fenvara.GroundStation.transmission.listening.AltitudeCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.BatteryStatusReportCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.CameraStatusReportCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.ErrorsCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.FlightStateCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.FullTelemetryCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.HMIValueSelectionCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.LEDLightsStatusReportCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.RecordPOICommandBroadcastDispatcher;

/**
 * Owns its dispatchers; every getter returns the same instance each time, so callers registering
 * through a getter share that dispatcher.
 */
public class BroadcastDispatchersManager {

    private BatteryStatusReportCommandBroadcastDispatcher mBatteryStatusReportDispatcher;
    private FullTelemetryCommandBroadcastDispatcher mFullTelemetryDispatcher;
    private CameraStatusReportCommandBroadcastDispatcher mCameraStatusReportDispatcher;
    private ErrorsCommandBroadcastDispatcher mErrorsDispatcher;
    private FlightStateCommandBroadcastDispatcher mFlightStateDispatcher;
    private AltitudeCommandBroadcastDispatcher mAltitudeDispatcher;
    private HMIValueSelectionCommandBroadcastDispatcher mHMIValueSelectionDispatcher;
    private LEDLightsStatusReportCommandBroadcastDispatcher mLEDLightsStatusReportDispatcher;
    private RecordPOICommandBroadcastDispatcher mRecordPOIDispatcher;

    /**
     * All nine are built eagerly so no getter ever returns null; they have no transmitter until
     * setCommandTransmitter is called.
     */
    public BroadcastDispatchersManager() {
        super();
        mBatteryStatusReportDispatcher = new BatteryStatusReportCommandBroadcastDispatcher();
        mFullTelemetryDispatcher = new FullTelemetryCommandBroadcastDispatcher();
        mCameraStatusReportDispatcher = new CameraStatusReportCommandBroadcastDispatcher();
        mErrorsDispatcher = new ErrorsCommandBroadcastDispatcher();
        mFlightStateDispatcher = new FlightStateCommandBroadcastDispatcher();
        mAltitudeDispatcher = new AltitudeCommandBroadcastDispatcher();
        mHMIValueSelectionDispatcher = new HMIValueSelectionCommandBroadcastDispatcher();
        mLEDLightsStatusReportDispatcher = new LEDLightsStatusReportCommandBroadcastDispatcher();
        mRecordPOIDispatcher = new RecordPOICommandBroadcastDispatcher();
    }

    /**
     * The same transmitter object is handed to each dispatcher in turn, so they all send through
     * one link.
     */
    public void setCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        mBatteryStatusReportDispatcher.setCommandTransmitter(commandTransmitter);
        mFullTelemetryDispatcher.setCommandTransmitter(commandTransmitter);
        mCameraStatusReportDispatcher.setCommandTransmitter(commandTransmitter);
        mErrorsDispatcher.setCommandTransmitter(commandTransmitter);
        mFlightStateDispatcher.setCommandTransmitter(commandTransmitter);
        mAltitudeDispatcher.setCommandTransmitter(commandTransmitter);
        mHMIValueSelectionDispatcher.setCommandTransmitter(commandTransmitter);
        mLEDLightsStatusReportDispatcher.setCommandTransmitter(commandTransmitter);
        mRecordPOIDispatcher.setCommandTransmitter(commandTransmitter);
    }

    /**
     * Calls reset on each of the nine dispatchers; the transmitter assignment is left as it is.
     */
    public void resetAll() {
        mBatteryStatusReportDispatcher.reset();
        mFullTelemetryDispatcher.reset();
        mCameraStatusReportDispatcher.reset();
        mErrorsDispatcher.reset();
        mFlightStateDispatcher.reset();
        mAltitudeDispatcher.reset();
        mHMIValueSelectionDispatcher.reset();
        mLEDLightsStatusReportDispatcher.reset();
        mRecordPOIDispatcher.reset();
    }

    /**
     * Returns the shared instance created in the constructor.
     */
    public BatteryStatusReportCommandBroadcastDispatcher getBatteryStatusReportDispatcher() {
        return mBatteryStatusReportDispatcher;
    }

    public FullTelemetryCommandBroadcastDispatcher getFullTelemetryDispatcher() {
        return mFullTelemetryDispatcher;
    }

    public CameraStatusReportCommandBroadcastDispatcher getCameraStatusReportDispatcher() {
        return mCameraStatusReportDispatcher;
    }

    public ErrorsCommandBroadcastDispatcher getErrorsDispatcher() {
        return mErrorsDispatcher;
    }

    public FlightStateCommandBroadcastDispatcher getFlightStateDispatcher() {
        return mFlightStateDispatcher;
    }

    public AltitudeCommandBroadcastDispatcher getAltitudeDispatcher() {
        return mAltitudeDispatcher;
    }

    public HMIValueSelectionCommandBroadcastDispatcher getHMIValueSelectionDispatcher() {
        return mHMIValueSelectionDispatcher;
    }

    public LEDLightsStatusReportCommandBroadcastDispatcher getLEDLightsStatusReportDispatcher() {
        return mLEDLightsStatusReportDispatcher;
    }

    public RecordPOICommandBroadcastDispatcher getRecordPOIDispatcher() {
        return mRecordPOIDispatcher;
    }

}
