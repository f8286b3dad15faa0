// Stand-in for the vendor SDK's missing DataFlycGetPushAvoid packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushAvoid extends BaseData {
    private static final DataFlycGetPushAvoid INSTANCE = new DataFlycGetPushAvoid();

    private boolean visualSensorEnable;
    private boolean visualSensorWork;

    public static DataFlycGetPushAvoid getInstance() {
        return INSTANCE;
    }

    public boolean isVisualSensorEnable() {
        return this.visualSensorEnable;
    }

    public void setVisualSensorEnable(boolean visualSensorEnable) {
        this.visualSensorEnable = visualSensorEnable;
    }

    public boolean isVisualSensorWork() {
        return this.visualSensorWork;
    }

    public void setVisualSensorWork(boolean visualSensorWork) {
        this.visualSensorWork = visualSensorWork;
    }
}
