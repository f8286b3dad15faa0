/*
 * Relays full telemetry snapshots from the transmitter to every registered callback. Binding sets
 * this object as the transmitter's telemetry broadcast listener, and unbinding clears it. Listen
 * and unlisten commands start and stop the upward stream, and the inherited acknowledge methods
 * are called from their acknowledgement callbacks, after the transmitter answers.
 */
package com.fenvara.GroundStation.transmission.listening;

import com.fenvara.GroundStation.transmission.CommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.data.FullTelemetryData;

import timber.log.Timber;

public class FullTelemetryCommandBroadcastDispatcher extends CommandBroadcastDispatcher<FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback>
implements FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback {

    public FullTelemetryCommandBroadcastDispatcher() { }

    @Override
    public void onGetFullTelemetryCommandResult(final int result, final FullTelemetryData data) {
        triggerListeners(new ApplyRunnable<FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback>() {
            @Override
            public void run(FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback item) {
                // Logged inside run, so there is one line per listener for each snapshot.
                Timber.tag("CommandDispatcher").v("Telemetry broadcast received");
                item.onGetFullTelemetryCommandResult(result, data);
            }
        });
    }

    @Override
    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Registers this object to receive telemetry broadcasts.
        commandTransmitter.setBroadcastFullTelemetryResponseListener(this);
    }

    @Override
    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Setting null removes that registration.
        commandTransmitter.setBroadcastFullTelemetryResponseListener(null);
    }

    @Override
    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        Timber.tag("CommandDispatcher").v("Telemetry start listening sending");
        commandTransmitter.sendListenFullTelemetryCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The start is acknowledged first, whatever result is, and result is then only
                // logged.
                acknowledgeListeningStarted();
                Timber.tag("CommandDispatcher").v("Telemetry start listening result " + result);
            }
        });
    }

    @Override
    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        Timber.tag("CommandDispatcher").v("Telemetry stop listening sending");
        commandTransmitter.sendUnlistenFullTelemetryCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The stop is acknowledged regardless of result, then logged.
                acknowledgeListeningStopped();
                Timber.tag("CommandDispatcher").v("Telemetry stop listening result " + result);
            }
        });
    }
}
