/*
 * Relays flight state results from the transmitter to all registered callbacks. Binding sets this
 * object as the transmitter's flight state broadcast listener, and unbinding removes it. Starting
 * and stopping send listen and unlisten commands, and the inherited acknowledge methods run only
 * when each command's acknowledgement callback fires.
 */
package com.fenvara.GroundStation.transmission.listening;

import com.fenvara.GroundStation.transmission.CommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;

public class FlightStateCommandBroadcastDispatcher extends CommandBroadcastDispatcher<FlinkCommandTransmitter.OnGetFlightStateCommandResultCallback>
        implements FlinkCommandTransmitter.OnGetFlightStateCommandResultCallback {

    public FlightStateCommandBroadcastDispatcher() {}

    @Override
    public void onGetFlightStateCommandResult(final int result, final int flightState) {
        triggerListeners(new ApplyRunnable<FlinkCommandTransmitter.OnGetFlightStateCommandResultCallback>() {
            @Override
            public void run(FlinkCommandTransmitter.OnGetFlightStateCommandResultCallback item) {
                item.onGetFlightStateCommandResult(result, flightState);
            }
        });
    }

    @Override
    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Passing this routes flight state broadcasts into the method above.
        commandTransmitter.setBroadcastFlightStateResponseListener(this);
    }

    @Override
    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Setting null stops that routing.
        commandTransmitter.setBroadcastFlightStateResponseListener(null);
    }

    @Override
    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendListenFlightStateCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The start is acknowledged without examining result.
                acknowledgeListeningStarted();
            }
        });
    }

    @Override
    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendUnlistenFlightStateCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The stop is acknowledged without examining result.
                acknowledgeListeningStopped();
            }
        });
    }
}
