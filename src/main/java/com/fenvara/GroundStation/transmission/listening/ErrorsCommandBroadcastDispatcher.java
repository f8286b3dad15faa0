/*
 * Relays error reports from the transmitter to every registered callback, with no logging. Binding
 * and unbinding set or clear this object as the transmitter's errors broadcast listener. Listen
 * and unlisten commands report back through the inherited acknowledge methods once the transmitter
 * replies.
 */
package com.fenvara.GroundStation.transmission.listening;

import com.fenvara.GroundStation.transmission.CommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;

public class ErrorsCommandBroadcastDispatcher extends CommandBroadcastDispatcher<FlinkCommandTransmitter.OnGetErrorsCommandResultCallback>
        implements FlinkCommandTransmitter.OnGetErrorsCommandResultCallback {
    public ErrorsCommandBroadcastDispatcher() {}

    @Override
    public void onGetErrorsCommandResult(final int result, final int[] errors) {
        triggerListeners(new ApplyRunnable<FlinkCommandTransmitter.OnGetErrorsCommandResultCallback>() {
            @Override
            public void run(FlinkCommandTransmitter.OnGetErrorsCommandResultCallback item) {
                item.onGetErrorsCommandResult(result, errors);
            }
        });
    }

    @Override
    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Registers this object to receive error broadcasts.
        commandTransmitter.setBroadcastErrorsResponseListener(this);
    }

    @Override
    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Setting null clears that registration.
        commandTransmitter.setBroadcastErrorsResponseListener(null);
    }

    @Override
    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendListenErrorsCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // Acknowledged on any result code.
                acknowledgeListeningStarted();
            }
        });
    }

    @Override
    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendUnlistenErrorsCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The stop is also acknowledged whatever result holds.
                acknowledgeListeningStopped();
            }
        });
    }
}
