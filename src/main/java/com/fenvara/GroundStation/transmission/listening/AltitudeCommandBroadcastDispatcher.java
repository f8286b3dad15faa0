/*
 * Fans each altitude result from the transmitter out to every registered callback. Binding makes
 * this object the transmitter's altitude broadcast listener, and unbinding clears it. Starting and
 * stopping send listen or unlisten commands upward, and the inherited acknowledge methods run only
 * when the transmitter's acknowledgement callback fires.
 */
package com.fenvara.GroundStation.transmission.listening;

import com.fenvara.GroundStation.transmission.CommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;

import timber.log.Timber;

public class AltitudeCommandBroadcastDispatcher extends CommandBroadcastDispatcher<FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback>
implements FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback {

    public AltitudeCommandBroadcastDispatcher() {}

    @Override
    public void onGetAltitudeCommandResult(final int result, final int altitude) {
        Timber.tag("Dispatcher").v("Altitude broadcast dispatcher triggered");
        triggerListeners(new ApplyRunnable<FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback>() {
            @Override
            public void run(FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback item) {
                item.onGetAltitudeCommandResult(result, altitude);
            }
        });
    }

    @Override
    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Passing this sends the transmitter's altitude broadcasts into onGetAltitudeCommandResult
        // above.
        commandTransmitter.setBroadcastAltitudeResponseListener(this);
    }

    @Override
    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Setting null ends delivery to this dispatcher.
        commandTransmitter.setBroadcastAltitudeResponseListener(null);
    }

    @Override
    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        Timber.tag("Dispatcher").v("Altitude start listening upward");
        commandTransmitter.sendListenAltitudeCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The start is acknowledged whatever the result code is, because result is not
                // inspected here.
                acknowledgeListeningStarted();
            }
        });
    }

    @Override
    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        Timber.tag("Dispatcher").v("Altitude stop listening upward");
        commandTransmitter.sendUnlistenAltitudeCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // As with starting, the stop is acknowledged without checking result.
                acknowledgeListeningStopped();
            }
        });
    }
}
