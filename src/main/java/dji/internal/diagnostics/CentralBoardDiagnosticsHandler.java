/*
 * Reads three connection-error flags (battery, GPS and flight controller link) from the central
 * board check-status push and reports one diagnostic per set flag. Pushes arrive through the
 * default EventBus on a background thread. Each push replaces all three flags, and the listener is
 * notified only when they differ from the previous push.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.log.DJILogHelper;
import dji.midware.data.model.P3.DataCenterGetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * DiagnosticsHandler that checks the electronic state about the main board
 * connecting other sub-board according to the push command event dataCenterGetPushCheckStatus.
 *
 */

public class CentralBoardDiagnosticsHandler extends DiagnosticsHandler {
    /**
     * Each flag is copied as-is from a push getter, and a true value produces an entry in
     * getDiagnostics.
     */
    private boolean batteryConnectError = false;
    private boolean gpsConnectError = false;
    private boolean mcConnectError = false;

    /**
     * Previous push's flags; all start false, so the first push notifies only if some error is
     * set.
     */
    private boolean lastBatteryConnectError = false;
    private boolean lastGpsConnectError = false;
    private boolean lastMcConnectError = false;

    public CentralBoardDiagnosticsHandler(DiagnosisListener listener) {
        super(listener);
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        ArrayList<DJIDiagnostics> diagnosticses;
        // Null instead of a list when resources are missing, because the texts cannot be resolved.
        if (Util.getResouce() == null) {
            diagnosticses = null;
        } else {
            diagnosticses = new ArrayList<>();
            if (batteryConnectError) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CentralBoardConnectToBatteryError.getCode(),
                        Util.getString("dji_check_center_battery_connection_reason"),
                        Util.getString("dji_check_center_battery_connection_solution")));
            }
            if (gpsConnectError) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CentralBoardConnectToGPSError.getCode(),
                        Util.getString("dji_check_center_gps_connection_reason"),
                        Util.getString("dji_check_center_gps_connection_solution")));
            }

            if (mcConnectError) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CentralBoardConnectToFCError.getCode(),
                        Util.getString("dji_check_center_mc_connection_reason"),
                        Util.getString("dji_check_center_mc_connection_solution")));
            }
        }
        return diagnosticses;
    }

    @SuppressWarnings("unused")
    public void onEventBackgroundThread(DataCenterGetPushCheckStatus statusPush) {
        // Every push is logged with the class name before any comparison, so pushes show in the
        // debug log even when nothing changed.
        DJILogHelper.getInstance().LOGD("", this.getClass().getSimpleName() + ": on event...", true, true);
        batteryConnectError = statusPush.getBatteryConnectStatus();
        gpsConnectError = statusPush.getGpsConnectStatus();
        mcConnectError = statusPush.getMcConnectStatus();
        boolean[] current = {batteryConnectError, gpsConnectError, mcConnectError};
        boolean[] last = {lastBatteryConnectError, lastGpsConnectError, lastMcConnectError};
        if(!areFlagsEqual(current, last)) {
            notifyListener();
        }

        // The copies are updated after the comparison whether or not the listener fired.
        lastBatteryConnectError = batteryConnectError;
        lastGpsConnectError = gpsConnectError;
        lastMcConnectError = mcConnectError;
    }
}
