/*
 * Watches remote-controller self-check pushes and reports problems as diagnostics. After
 * constructor registration with the default EventBus, each DataRcGetPushCheckStatus message
 * reaches onEventBackgroundThread. The handler logs the arrival, overwrites ten boolean flags and
 * logs how many diagnostics those flags produce. It then calls notifyListener if the flags differ
 * from the previous push and saves them for the next comparison. getDiagnostics builds one
 * DJIDiagnostics entry per set flag in a fixed order, each with an error code and localized reason
 * and solution strings.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.log.DJILogHelper;
import dji.midware.data.model.P3.DataRcGetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RemoteControllerChecker extends DiagnosticsHandler {
    /**
     * Current state from the latest push, which is what getDiagnostics reads.
     */
    private boolean fpgaError;
    private boolean transmitterError;
    private boolean batteryError;
    private boolean gpsError;
    private boolean encryptionError;
    private boolean needCalibration;
    private boolean batteryLow;
    private boolean idleTooLong;
    private boolean reset;
    private boolean overHeat;

    /**
     * Flags from the previous push, compared against and then replaced on every push. They are all
     * false before the first push arrives.
     */
    private boolean lastFpgaError;
    private boolean lastTransmitterError;
    private boolean lastBatteryError;
    private boolean lastGpsError;
    private boolean lastEncryptionError;
    private boolean lastNeedCalibration;
    private boolean lastBatteryLow;
    private boolean lastIdleTooLong;
    private boolean lastReset;
    private boolean lastOverHeat;

    public RemoteControllerChecker(DiagnosisListener listener) {
        super(listener);
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
       // When resources are missing this returns null. The diagnostic-count log in the push
       // handler checks for null before calling size() on the result.
       if (Util.getResouce() == null) {
           return null;
       }
        List<DJIDiagnostics> diagnostics = new ArrayList<>();

        // One entry is added per set flag, in this order. For example, fpgaError and overHeat both
        // set give a two-entry list with the FPGA entry first.
        if (fpgaError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerFPGAError.getCode(),
                    Util.getString("dji_check_rc_fpga_reason"),
                    Util.getString("dji_check_rc_fpga_solution")));
        }

        if (transmitterError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerTransmitterError.getCode(),
                    Util.getString("dji_check_rc_transmitter_reason"),
                    Util.getString("dji_check_rc_transmitter_solution")));
        }

        // In the handler, this flag is filled from getIsF330ModuleInitError, and transmitterError
        // from getIs5_8ModuleInitError.
        if (batteryError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerBatteryError.getCode(),
                    Util.getString("dji_check_rc_battery_reason"),
                    Util.getString("dji_check_rc_battery_solution")));
        }

        if (gpsError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerGPSError.getCode(),
                    Util.getString("dji_check_rc_gps_reason"),
                    Util.getString("dji_check_rc_gps_solution")));
        }

        if (encryptionError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerEncryptionError.getCode(),
                    Util.getString("dji_check_rc_encryption_reason"),
                    Util.getString("dji_check_rc_encryption_solution")));
        }

        if (needCalibration) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerNeedCalibration.getCode(),
                    Util.getString("dji_check_rc_stick_reason"),
                    Util.getString("dji_check_rc_stick_solution")));
        }

        if (batteryLow) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerBatteryLow.getCode(),
                    Util.getString("dji_check_rc_power_reason"),
                    Util.getString("dji_check_rc_power_solution")));
        }

        if (idleTooLong) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerIdleTooLong.getCode(),
                    Util.getString("dji_check_rc_timeout_reason"),
                    Util.getString("dji_check_rc_timeout_solution")));
        }

        if (reset) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerReset.getCode(),
                    Util.getString("dji_check_rc_reset_reason"),
                    Util.getString("dji_check_rc_reset_solution")));
        }

        if (overHeat) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.RemoteControllerOverHeat.getCode(),
                    Util.getString("dji_check_rc_too_hot_reason"),
                    Util.getString("dji_check_rc_too_hot_solution")));
        }

        return diagnostics;
    }

    public void onEventBackgroundThread(DataRcGetPushCheckStatus status) {
        // Logs every push before any flag changes, so pushes show in the log even when nothing
        // differs.
        DJILogHelper.getInstance().LOGD("", this.getClass().getSimpleName() + ": on event...", true, true);

        fpgaError = status.getIsFpgaInitError();
        transmitterError = status.getIs5_8ModuleInitError();
        batteryError = status.getIsF330ModuleInitError();
        gpsError = status.getIsGpsInitError();
        encryptionError = status.getIsEncryptionError();
        needCalibration = status.getNeedCalibration();
        batteryLow = status.getIsRcBatteryTooLow();
        idleTooLong = status.getIsIdleTooLong();
        reset = status.getIsReseted();
        overHeat = status.getIsRcOverHeat();

        // Called here only to feed the count in the next log line. It builds a fresh list and
        // leaves the fields unchanged. With the low-battery and idle flags set, the logged count
        // is 2.
        List<DJIDiagnostics> currentDiagnostics = getDiagnostics();
        DJILogHelper.getInstance().LOGD("", this.getClass().getSimpleName() + ": diagnostic count: " + (currentDiagnostics == null ? 0 : currentDiagnostics.size()), true, true);

        // Current and saved flags are listed in the same order. notifyListener runs only when
        // areFlagsEqual returns false.
        if (!areFlagsEqual(
                new boolean[]{
                        fpgaError,
                        transmitterError,
                        batteryError,
                        gpsError,
                        encryptionError,
                        needCalibration,
                        batteryLow,
                        idleTooLong,
                        reset,
                        overHeat
                },
                new boolean[]{
                        lastFpgaError,
                        lastTransmitterError,
                        lastBatteryError,
                        lastGpsError,
                        lastEncryptionError,
                        lastNeedCalibration,
                        lastBatteryLow,
                        lastIdleTooLong,
                        lastReset,
                        lastOverHeat
                }
                          )) {
            notifyListener();
        }

        // Saved after the comparison. Saving earlier would make every later comparison see equal
        // arrays.
        lastFpgaError = fpgaError;
        lastTransmitterError = transmitterError;
        lastBatteryError = batteryError;
        lastGpsError = gpsError;
        lastEncryptionError = encryptionError;
        lastNeedCalibration = needCalibration;
        lastBatteryLow = batteryLow;
        lastIdleTooLong = idleTooLong;
        lastReset = reset;
        lastOverHeat = overHeat;
    }
}
