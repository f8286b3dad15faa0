// Stand-in for the vendor SDK's missing DataEyeGetPushAvoidanceParam packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataEyeGetPushAvoidanceParam extends BaseData {
    private static final DataEyeGetPushAvoidanceParam INSTANCE = new DataEyeGetPushAvoidanceParam();

    private boolean braking;
    private boolean visualSensorWorking;
    private boolean avoidFrontWork;
    private int avoidFrontAlertLevel;

    public static DataEyeGetPushAvoidanceParam getInstance() {
        return INSTANCE;
    }

    public boolean isBraking() {
        return this.braking;
    }

    public void setBraking(boolean braking) {
        this.braking = braking;
    }

    public boolean isVisualSensorWorking() {
        return this.visualSensorWorking;
    }

    public void setVisualSensorWorking(boolean visualSensorWorking) {
        this.visualSensorWorking = visualSensorWorking;
    }

    public boolean isAvoidFrontWork() {
        return this.avoidFrontWork;
    }

    public void setAvoidFrontWork(boolean avoidFrontWork) {
        this.avoidFrontWork = avoidFrontWork;
    }

    public int getAvoidFrontAlertLevel() {
        return this.avoidFrontAlertLevel;
    }

    public void setAvoidFrontAlertLevel(int avoidFrontAlertLevel) {
        this.avoidFrontAlertLevel = avoidFrontAlertLevel;
    }
}
