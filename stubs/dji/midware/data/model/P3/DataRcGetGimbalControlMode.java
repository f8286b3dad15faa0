// Stand-in for the vendor SDK's missing DataRcGetGimbalControlMode packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcGetGimbalControlMode extends BaseData {
    private static final DataRcGetGimbalControlMode INSTANCE = new DataRcGetGimbalControlMode();

    private DataRcSetGimbalAxis.GimbalAxisType mode;

    public static DataRcGetGimbalControlMode getInstance() {
        return INSTANCE;
    }

    /** The gimbal axis the left wheel drives. */
    public DataRcSetGimbalAxis.GimbalAxisType getMode() {
        return this.mode;
    }

    public void setMode(DataRcSetGimbalAxis.GimbalAxisType mode) {
        this.mode = mode;
    }
}
