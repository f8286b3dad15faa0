/*
 * Relays battery status reports from the transmitter to all registered callbacks. The transmitter
 * delivers reports here once it is bound, and listen and unlisten commands turn the upward stream
 * on or off. The inherited acknowledge methods run only inside the command acknowledgement
 * callbacks, so they wait for the transmitter's reply rather than firing when the command is sent.
 */
package com.fenvara.GroundStation.transmission.listening;

import com.fenvara.GroundStation.transmission.CommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;

import timber.log.Timber;

public class BatteryStatusReportCommandBroadcastDispatcher extends CommandBroadcastDispatcher<FlinkCommandTransmitter.OnGetBatteryStatusReportCommandResultCallback>
implements FlinkCommandTransmitter.OnGetBatteryStatusReportCommandResultCallback {

    public BatteryStatusReportCommandBroadcastDispatcher() {}

    @Override
    public void onGetBatteryStatusReportCommandResult(final int result, final float batteryPercent, final int voltage,
                                                      final int current, final int remainingFlightTime, final int timeSinceBatteryChange,
                                                      final int timeSinceTakeoff) {
        triggerListeners(new ApplyRunnable<FlinkCommandTransmitter.OnGetBatteryStatusReportCommandResultCallback>() {
            @Override
            public void run(FlinkCommandTransmitter.OnGetBatteryStatusReportCommandResultCallback item) {
                // This log call runs inside run, so it writes one line per listener for each
                // report, not one per report.
                Timber.tag("CommandDispatcher").v("Battery broadcast received");
                item.onGetBatteryStatusReportCommandResult(result, batteryPercent, voltage, current, remainingFlightTime,
                        timeSinceBatteryChange, timeSinceTakeoff);
            }
        });
    }

    @Override
    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Registers this object as the single battery broadcast listener.
        commandTransmitter.setBroadcastBatteryStatusReportResponseListener(this);
    }

    @Override
    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        // Setting null stops reports from reaching this dispatcher.
        commandTransmitter.setBroadcastBatteryStatusReportResponseListener(null);
    }

    @Override
    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        Timber.tag("CommandDispatcher").v("Battery start listening sending");
        commandTransmitter.sendListenBatteryStatusReportCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The acknowledgement comes before the log line and does not depend on result,
                // which is only logged.
                acknowledgeListeningStarted();
                Timber.tag("CommandDispatcher").v("Battery start listening result " + result);
            }
        });
    }

    @Override
    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {
        Timber.tag("CommandDispatcher").v("Battery stop listening sending");
        commandTransmitter.sendUnlistenBatteryStatusReportCommand(new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int result) {
                // The stop is acknowledged whatever result holds, and the code is then logged for
                // diagnosis.
                acknowledgeListeningStopped();
                Timber.tag("CommandDispatcher").v("Battery stop listening result " + result);
            }
        });
    }
}
