// Stand-in for the vendor SDK's missing DataFlycGetPushAvoidParam packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushAvoidParam extends BaseData {
    private static final DataFlycGetPushAvoidParam INSTANCE = new DataFlycGetPushAvoidParam();

    private boolean roofLimitWorkFlag;
    private boolean avoidOvershotAct;
    private boolean avoidObstacleEnable;

    public static DataFlycGetPushAvoidParam getInstance() {
        return INSTANCE;
    }

    public boolean isAvoidObstacleEnable() {
        return this.avoidObstacleEnable;
    }

    public void setAvoidObstacleEnable(boolean avoidObstacleEnable) {
        this.avoidObstacleEnable = avoidObstacleEnable;
    }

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
