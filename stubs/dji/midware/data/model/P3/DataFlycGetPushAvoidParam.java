// Stand-in for the vendor SDK's missing DataFlycGetPushAvoidParam packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushAvoidParam extends BaseData {
    private boolean roofLimitWorkFlag;
    private boolean avoidOvershotAct;

    public boolean roofLimitWorkFlag() {
        return this.roofLimitWorkFlag;
    }

    public void setRoofLimitWorkFlag(boolean roofLimitWorkFlag) {
        this.roofLimitWorkFlag = roofLimitWorkFlag;
    }

    public boolean isAvoidOvershotAct() {
        return this.avoidOvershotAct;
    }

    public void setAvoidOvershotAct(boolean avoidOvershotAct) {
        this.avoidOvershotAct = avoidOvershotAct;
    }
}
