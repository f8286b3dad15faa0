/*
 * Relays LED light status reports from the transmitter to every registered callback. Binding sets
 * this object as the transmitter's LED status broadcast listener, and unbinding removes it.
 * Starting and stopping send listen and unlisten commands, and the inherited acknowledge methods
 * are called only when the transmitter's acknowledgement callback runs.
 */
package com.fenvara.GroundStation.transmission.listening;

import com.fenvara.GroundStation.transmission.CommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;

public class LEDLightsStatusReportCommandBroadcastDispatcher extends CommandBroadcastDispatcher<FlinkCommandTransmitter.OnGetLEDLightsStatusReportCommandResultCallback>
        implements FlinkCommandTransmitter.OnGetLEDLightsStatusReportCommandResultCallback {

    public LEDLightsStatusReportCommandBroadcastDispatcher() {}

    @Override
    public void onGetLEDLightsStatusReportCommandResult(final int result, final int mode, final int power) {
        triggerListeners(new ApplyRunnable<FlinkCommandTransmitter.OnGetLEDLightsStatusReportCommandResultCallback>() {
            @Override
            public void run(FlinkCommandTransmitter.OnGetLEDLightsStatusReportCommandResultCallback item) {
                item.onGetLEDLightsStatusReportCommandResult(result, mode, power);
            }
        });
    }

    @Override
    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Registers this object to receive LED status broadcasts.
        commandTransmitter.setBroadcastLEDLightsStatusReportResponseListener(this);
    }

    @Override
    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Setting null clears the registration.
        commandTransmitter.setBroadcastLEDLightsStatusReportResponseListener(null);
    }

    @Override
    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendListenLEDLightsStatusReportCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The start is acknowledged without inspecting result.
                acknowledgeListeningStarted();
            }
        });
    }

    @Override
    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendUnlistenLEDLightsStatusReportCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The stop is acknowledged without inspecting result.
                acknowledgeListeningStopped();
            }
        });
    }
}
