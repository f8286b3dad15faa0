/*
 * Relays HMI value selection results from the transmitter to all registered callbacks. Binding
 * sets this object as the transmitter's HMI selection broadcast listener, and unbinding clears it.
 * Listen and unlisten commands are sent upward, and the inherited acknowledge methods run only
 * inside their acknowledgement callbacks.
 */
package com.fenvara.GroundStation.transmission.listening;

import com.fenvara.GroundStation.transmission.CommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;

public class HMIValueSelectionCommandBroadcastDispatcher extends CommandBroadcastDispatcher<FlinkCommandTransmitter.OnGetHMIValueSelectionCommandResultCallback>
        implements FlinkCommandTransmitter.OnGetHMIValueSelectionCommandResultCallback {

    public HMIValueSelectionCommandBroadcastDispatcher() {}

    @Override
    public void onGetHMIValueSelectionCommandResult(final int result, final int activeParameter) {
        triggerListeners(new ApplyRunnable<FlinkCommandTransmitter.OnGetHMIValueSelectionCommandResultCallback>() {
            @Override
            public void run(FlinkCommandTransmitter.OnGetHMIValueSelectionCommandResultCallback item) {
                item.onGetHMIValueSelectionCommandResult(result, activeParameter);
            }
        });
    }

    @Override
    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Passing this routes HMI selection broadcasts into the method above.
        commandTransmitter.setBroadcastHMIValueSelectionResponseListener(this);
    }

    @Override
    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Setting null stops delivery to this dispatcher.
        commandTransmitter.setBroadcastHMIValueSelectionResponseListener(null);
    }

    @Override
    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendListenHMIValueSelectionCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The start is acknowledged on any result code.
                acknowledgeListeningStarted();
            }
        });
    }

    @Override
    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendUnlistenHMIValueSelectionCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The stop is acknowledged on any result code.
                acknowledgeListeningStopped();
            }
        });
    }
}
