// Stand-in for the vendor SDK's missing DataSmartBatteryGetPushCellVoltage packet: a smart battery's cell voltages.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSmartBatteryGetPushCellVoltage extends BaseData {
    private static final DataSmartBatteryGetPushCellVoltage INSTANCE = new DataSmartBatteryGetPushCellVoltage();

    private int index;
    private boolean requestPush;
    private int[] voltages = new int[0];

    public static DataSmartBatteryGetPushCellVoltage getInstance() {
        return INSTANCE;
    }

    /** The battery addressed, counted from 1. */
    public DataSmartBatteryGetPushCellVoltage setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    public DataSmartBatteryGetPushCellVoltage setRequestPush(boolean requestPush) {
        this.requestPush = requestPush;
        return this;
    }

    public boolean getRequestPush() {
        return this.requestPush;
    }

    /** In millivolts, one per cell; empty when nothing was received. */
    public int[] getVoltages() {
        return this.voltages;
    }

    public void setVoltages(int[] voltages) {
        this.voltages = voltages;
    }
}
