/*
 * Turns each encoder status push into three flags and keeps the flags from the previous push. It
 * calls the listener only when some flag changed. getDiagnostics later builds one entry per set
 * flag from localized strings. The constructor registers the handler on the default EventBus, so
 * pushes arrive on a background thread, while getDiagnostics reads the same fields from whichever
 * thread calls it.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.Data1860GetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * DiagnosticsHandler that checks the air encoder state according to
 * the push command event Data1860GetPushCheckStatus.
 */
public class AirEncoderDiagnosticsHandler extends DiagnosticsHandler {
    /**
     * Current flags, rewritten on each push; the last* copies below hold the values from the
     * previous push so that changes can be detected.
     */
    private boolean encoderError = false;
    private boolean encoderNeedsRestart = false;
    private boolean encoderNeedsUpgrade = false;

    private boolean lastEncoderError = false;
    private boolean lastEncoderNeedsRestart = false;
    private boolean lastEncoderNeedsUpgrade = false;

    public AirEncoderDiagnosticsHandler(DiagnosisListener listener) {
        super(listener);
        // The guard prevents a second registration of the same object on the default bus.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        ArrayList<DJIDiagnostics> diagnosticses;
        // Without resources the reason and solution texts cannot be looked up, so null is returned
        // instead of a list and callers must handle null.
        if (Util.getResouce() == null) {
            diagnosticses = null;
        } else {
            diagnosticses = new ArrayList<>();
            if (encoderNeedsUpgrade) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.AirEncoderUpgrade.getCode(),
                        Util.getString("dji_check_air_encoder_upgrade_reason"),
                        Util.getString("dji_check_air_encoder_upgrade_solution")));
            }
            if (encoderError) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.AirEncoderError.getCode(),
                        Util.getString("dji_check_air_encoder_error_reason"),
                        Util.getString("dji_check_air_encoder_return_solution")));
            }
            // This entry shares the AirEncoderError code and reason text with the one above and
            // differs only in its solution string.
            if (encoderNeedsRestart) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.AirEncoderError.getCode(),
                        Util.getString("dji_check_air_encoder_error_reason"),
                        Util.getString("dji_check_air_encoder_restart_solution")));
            }
        }
        return diagnosticses;
    }

    @SuppressWarnings("unused")
    public void onEventBackgroundThread(Data1860GetPushCheckStatus statusPush) {
        int status = statusPush.getStatus();
        // statuses 0 and 4 carry no encoder error
        if (status == 0 || status == 4) {
            encoderError = false;
            encoderNeedsRestart = false;
        } else {
            // Outside statuses 0 and 4 the two flags are exclusive: a push with neither abnormal
            // bit set gives encoderError false and encoderNeedsRestart true.
            encoderError = statusPush.isCPLDI2CAbnormal() || statusPush.isVisualSPIAbnormal();
            encoderNeedsRestart = !encoderError;
        }
        // The upgrade flag is read on every push, whatever the status value.
        encoderNeedsUpgrade = statusPush.isSystemUpgradeAbnormal();
        boolean[] current = {encoderError, encoderNeedsRestart, encoderNeedsUpgrade};
        boolean[] last = {lastEncoderError, lastEncoderNeedsRestart, lastEncoderNeedsUpgrade};
        if (!areFlagsEqual(current, last)) {
            notifyListener();
        }
        // The copies are updated after the comparison whether or not the listener fired, so the
        // next push is compared with this one.
        lastEncoderError = encoderError;
        lastEncoderNeedsRestart = encoderNeedsRestart;
        lastEncoderNeedsUpgrade = encoderNeedsUpgrade;
    }
}
