package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.sdk.base.DJIDiagnostics;
import dji.sdk.battery.BatteryChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * DiagnosticsHandler that reports a battery which does not pass
 * the legality check of BatteryChecker.
 *
 */

public class BatteryIllegalDiagnosticsHandler extends DiagnosticsHandler implements BatteryChecker.Listener {
    /**
     * Despite its name, this field holds the result of isBatteryLegal(), so true means the checker
     * reports the battery legal.
     */
    private boolean batteryIllegal = true;

    /**
     * Starting at true means the first legality result notifies only when it differs from true.
     */
    private boolean lastBatteryIllegal = true;

    public BatteryIllegalDiagnosticsHandler(DiagnosisListener listener) {
        super(listener);
        BatteryChecker.getInstance().addListener(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        ArrayList<DJIDiagnostics> diagnosticses;
        if(Util.getResouce() == null) {
            diagnosticses = null;
        } else {
            diagnosticses = new ArrayList<>();
            // A diagnostic is added only when the checker reports the battery not legal.
            if(!batteryIllegal) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.BatteryIllegal.getCode(),
                        Util.getString("dji_check_battery_illegal_reason"),
                        Util.getString("dji_check_battery_illegal_solution")));
            }
        }
        return diagnosticses;
    }

    @Override
    public void onBatteryInfoUpdate(BatteryChecker.BatteryInfo info) {
        refreshBatteryState();

    }

    /**
     * Both checker callbacks end here. The listener fires only when the legality result changes,
     * and the last value is always stored.
     */
    private void refreshBatteryState() {
        batteryIllegal = BatteryChecker.getInstance().isBatteryLegal();
        if (batteryIllegal != lastBatteryIllegal) {
            notifyListener();
        }
        lastBatteryIllegal = batteryIllegal;
    }

    @Override
    public void onLegalityUpdate() {
        refreshBatteryState();
    }
}
