/*
 * Relays record-POI results from a FlinkCommandTransmitter to the listeners kept by the base
 * dispatcher. Binding registers this object as the transmitter's broadcast listener, so each
 * incoming result reaches onCommandResult and is passed on through triggerListeners. Starting and
 * stopping send listen and unlisten commands, then report back through acknowledgeListeningStarted
 * or acknowledgeListeningStopped once the transmitter answers.
 */
package com.fenvara.GroundStation.transmission.listening;

import com.fenvara.GroundStation.transmission.CommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;

public class RecordPOICommandBroadcastDispatcher extends
        CommandBroadcastDispatcher<FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback> implements
        FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback {

    @Override
    public void onCommandResult(final int result) {
        // The result is final so the anonymous ApplyRunnable can capture it and pass the same code
        // to each item it is run on.
        triggerListeners(new ApplyRunnable<FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback>() {
            @Override
            public void run(FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback item) {
                item.onCommandResult(result);
            }
        });
    }

    @Override
    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.setBroadcastRecordPOIResponseListener(this);
    }

    @Override
    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Unbinding clears the listener so the transmitter no longer holds this dispatcher.
        commandTransmitter.setBroadcastRecordPOIResponseListener(null);
    }

    @Override
    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendListenRecordPOICommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The result code is not checked here, so any answer to the listen command counts
                // as acknowledgement.
                acknowledgeListeningStarted();
            }
        });
    }

    @Override
    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        commandTransmitter.sendUnlistenRecordPOICommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // Likewise, any answer to the unlisten command acknowledges the stop.
                acknowledgeListeningStopped();
            }
        });
    }
}
