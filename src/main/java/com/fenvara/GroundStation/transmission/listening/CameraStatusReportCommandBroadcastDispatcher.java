/*
 * Relays camera status reports from the transmitter to every registered callback, passing along
 * all nineteen report values. Binding sets this object as the transmitter's camera broadcast
 * listener, and unbinding clears it. Listen and unlisten commands turn the upward stream on or
 * off, and the inherited acknowledge methods are called only from each command's acknowledgement
 * callback.
 */
package com.fenvara.GroundStation.transmission.listening;

import com.fenvara.GroundStation.transmission.CommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;

import timber.log.Timber;

public class CameraStatusReportCommandBroadcastDispatcher extends CommandBroadcastDispatcher<FlinkCommandTransmitter.OnGetCameraStatusReportCommandResultCallback>
implements FlinkCommandTransmitter.OnGetCameraStatusReportCommandResultCallback {
    public CameraStatusReportCommandBroadcastDispatcher() {}

    @Override
    public void onGetCameraStatusReportCommandResult(final int result, final int iso, final int exp, final int mode,
                                                     final int pitch, final boolean texp, final int wbMode,
                                                     final int wbRedGain, final int wbGreenGain,final int wbBlueGain,
                                                     final int evCorrection, final int source, final int thermalStatus,
                                                     final int thermalFrameTemp, final int thermalSensorTemp,
                                                     final int recStatus, final int recTime, final int droneCardStatus,
                                                     final int cameraCardStatus) {
        // Logged once per report before fan-out, unlike the battery and telemetry dispatchers,
        // which log once per listener.
        Timber.tag("CommandDispatcher").v("Camera broadcast received");
        triggerListeners(new ApplyRunnable<FlinkCommandTransmitter.OnGetCameraStatusReportCommandResultCallback>() {
            @Override
            public void run(FlinkCommandTransmitter.OnGetCameraStatusReportCommandResultCallback item) {
                item.onGetCameraStatusReportCommandResult(result, iso, exp, mode, pitch, texp, wbMode, wbRedGain, wbGreenGain,
                        wbBlueGain, evCorrection, source, thermalStatus, thermalFrameTemp, thermalSensorTemp, recStatus,
                        recTime, droneCardStatus, cameraCardStatus);
            }
        });
    }

    @Override
    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Passing this routes camera broadcasts into onGetCameraStatusReportCommandResult.
        commandTransmitter.setBroadcastCameraStatusReportResponseListener(this);
    }

    @Override
    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Setting null detaches this dispatcher from camera broadcasts.
        commandTransmitter.setBroadcastCameraStatusReportResponseListener(null);
    }

    @Override
    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        Timber.tag("CommandDispatcher").v("Camera start listening sending");
        commandTransmitter.sendListenCameraStatusReportCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The start is acknowledged without checking result, and result is only logged
                // afterwards.
                acknowledgeListeningStarted();
                Timber.tag("CommandDispatcher").v("Camera start listening result " + result);
            }
        });
    }

    @Override
    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        Timber.tag("CommandDispatcher").v("Camera stop listening sending");
        commandTransmitter.sendUnlistenCameraStatusReportCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The stop is acknowledged regardless of result.
                acknowledgeListeningStopped();
                Timber.tag("CommandDispatcher").v("Camera stop listening result " + result);
            }
        });
    }
}
