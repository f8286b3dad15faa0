/*
 * Derives five battery fault flags from the error-type bitfield of a common battery push and
 * reports each set flag as a diagnostic entry. Two EventBus subscriptions feed the handler: the
 * common battery push sets the fault flags, and the smart battery push tracks the single-battery
 * and fake-single-battery modes. Each subscription compares current values with the copies from
 * the previous evaluation and calls the listener only on a change. When one subscription fires, it
 * also re-reads the other push's latest singleton so that both sets of last* copies stay in step.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.sdk.base.DJIDiagnostics;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BatteryDiagnosticsHandler extends DiagnosticsHandler {
    /**
     * Fault flags are overwritten by applyErrorType; the two mode flags come from the smart
     * battery push.
     */
    private boolean dischargeOverCurrent = false;
    private boolean dischargeOverHeat = false;
    private boolean lowTemperature = false;
    private boolean cellBroken = false;
    private boolean needStudy = false;
    private boolean singleBatteryMode = false;
    private boolean fakeSingleBatteryMode = false;

    /**
     * Values from the previous evaluation, compared with the current flags to decide whether to
     * notify.
     */
    private boolean lastDischargeOverCurrent = false;
    private boolean lastDischargeOverHeat = false;
    private boolean lastLowTemperature = false;
    private boolean lastCellBroken = false;
    private boolean lastNeedStudy = false;
    private boolean lastSingleBatteryMode = false;
    private boolean lastFakeSingleBatteryMode = false;

    /**
     * Bit positions inside the error-type integer; for the first three faults, either of two
     * adjacent bits marks the fault.
     */
    private static final int DISCHARGE_OVER_CURRENT_FLAG = 1 << 0;
    private static final int DISCHARGE_OVER_CURRENT_ALT_FLAG = 1 << 1;
    private static final int OVER_HEAT_FLAG = 1 << 2;
    private static final int OVER_HEAT_ALT_FLAG = 1 << 3;
    private static final int LOW_TEMPERATURE_FLAG = 1 << 4;
    private static final int LOW_TEMPERATURE_ALT_FLAG = 1 << 5;
    private static final int CELL_BROKEN_LOW_MASK = 7 << 7;
    /**
     * Three-bit field covering bits 10 to 12 (value 7168); a cell counts as broken only when all
     * three bits are set.
     */
    private static final int CELL_BROKEN_MASK = 7 << 10;
    private static final int CELL_BROKEN_HIGH_MASK = 7 << 13;
    private static final int NEED_STUDY_MASK = 1 << 17;
    private static final int RESERVED_FLAG_64 = 1 << 6;
    private static final int RESERVED_FLAG_65536 = 1 << 16;

    public BatteryDiagnosticsHandler(DiagnosisListener listener) {
        super(listener);
        EventBus.getDefault().register(this);
    }

    /**
     * Overwrites all five fault flags from one bitfield, so a cleared bit clears its flag.
     * Example: errorType 1042 (1024+16+2) sets dischargeOverCurrent through bit 1 and
     * lowTemperature through bit 4, but leaves cellBroken false because only one of its three bits
     * is set.
     */
    private void applyErrorType(int errorType) {
        dischargeOverCurrent = (errorType & DISCHARGE_OVER_CURRENT_FLAG) == DISCHARGE_OVER_CURRENT_FLAG
                || (errorType & DISCHARGE_OVER_CURRENT_ALT_FLAG) == DISCHARGE_OVER_CURRENT_ALT_FLAG;

        dischargeOverHeat = (errorType & OVER_HEAT_FLAG) == OVER_HEAT_FLAG
                || (errorType & OVER_HEAT_ALT_FLAG) == OVER_HEAT_ALT_FLAG;
        lowTemperature = (errorType & LOW_TEMPERATURE_FLAG) == LOW_TEMPERATURE_FLAG
                || (errorType & LOW_TEMPERATURE_ALT_FLAG) == LOW_TEMPERATURE_ALT_FLAG;
        cellBroken = (errorType & CELL_BROKEN_MASK) == CELL_BROKEN_MASK;
        // Bit 17, value 131072.
        needStudy = (errorType & NEED_STUDY_MASK) == NEED_STUDY_MASK;

    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        ArrayList<DJIDiagnostics> diagnosticses;
        // Null instead of a list when resources are missing, because the texts cannot be resolved.
        if (Util.getResouce() == null) {
            diagnosticses = null;
        } else {
            diagnosticses = new ArrayList<>();
            if (dischargeOverCurrent) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.BatteryDischargeOverCurrent.getCode(),
                        Util.getString("dji_check_battery_discharge_current_reason"),
                        Util.getString("dji_check_battery_discharge_current_solution")));
            }
            if (dischargeOverHeat) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.BatteryDischargeOverHeat.getCode(),
                        Util.getString("dji_check_battery_over_temperature_reason"),
                        Util.getString("dji_check_battery_over_temperature_solution")));
            }
            if (lowTemperature) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.BatteryLowTemperature.getCode(),
                        Util.getString("dji_check_battery_low_temperature_reason"),
                        Util.getString("dji_check_battery_low_temperature_solution")));
            }
            if (cellBroken) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.BatteryCellBroken.getCode(),
                        Util.getString("dji_check_battery_broken_reason"),
                        Util.getString("dji_check_battery_broken_solution")));
            }
            if (needStudy) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.BatteryNeedStudy.getCode(),
                        Util.getString("dji_check_battery_need_learn_reason"),
                        Util.getString("dji_check_battery_need_learn_solution")));
            }
        }
        return diagnosticses;
    }

    @SuppressWarnings("unused")
    public void onEventBackgroundThread(DataCenterGetPushBatteryCommon batteryCommonPush) {
        applyErrorType(batteryCommonPush.getErrorType());

        boolean[] current = {dischargeOverCurrent, dischargeOverHeat,
                lowTemperature, cellBroken, needStudy};

        boolean[] last = {lastDischargeOverCurrent, lastDischargeOverHeat,
                lastLowTemperature, lastCellBroken, lastNeedStudy};

        if(!areFlagsEqual(current, last)) {
            // When the fault flags changed, the latest smart battery singleton, if it has received
            // data, refreshes the mode flags and their last copies, so the next smart battery push
            // does not report the same mode change again.
            if(DataFlycGetPushSmartBattery.getInstance().isGetted()) {
                singleBatteryMode = DataFlycGetPushSmartBattery.getInstance().getIsSingleBatteryMode();
                fakeSingleBatteryMode = DataFlycGetPushSmartBattery.getInstance().getIsFakeSingleBatteryMode();
                lastSingleBatteryMode = singleBatteryMode;
                lastFakeSingleBatteryMode = fakeSingleBatteryMode;
            }
            notifyListener();
        }
        // The copies are updated after the comparison whether or not the listener fired.
        lastDischargeOverCurrent = dischargeOverCurrent;
        lastDischargeOverHeat = dischargeOverHeat;
        lastLowTemperature = lowTemperature;
        lastCellBroken = cellBroken;
        lastNeedStudy = needStudy;
    }

    @SuppressWarnings("unused")
    public void onEventBackgroundThread(DataFlycGetPushSmartBattery smartBatteryPush) {
        // Pushes with zero received data length are ignored and leave every flag untouched.
        if(smartBatteryPush.getRecDataLen() != 0) {
            singleBatteryMode = smartBatteryPush.getIsSingleBatteryMode();
            fakeSingleBatteryMode = smartBatteryPush.getIsFakeSingleBatteryMode();
            if(fakeSingleBatteryMode != lastFakeSingleBatteryMode
                    || singleBatteryMode != lastSingleBatteryMode) {
                // Mirrors the other subscription: if a common battery push has been received, its
                // error type is reapplied and the fault copies are synced, so the next common push
                // is compared with this state.
                if(DataCenterGetPushBatteryCommon.getInstance().isGetted()) {
                    applyErrorType(DataCenterGetPushBatteryCommon.getInstance().getErrorType());
                    lastDischargeOverCurrent = dischargeOverCurrent;
                    lastDischargeOverHeat = dischargeOverHeat;
                    lastLowTemperature = lowTemperature;
                    lastCellBroken = cellBroken;
                    lastNeedStudy = needStudy;
                }
                // The listener is notified on a mode change even when no common battery data is
                // available.
                notifyListener();
            }
            lastSingleBatteryMode = singleBatteryMode;
            lastFakeSingleBatteryMode = fakeSingleBatteryMode;
        }
    }
}
