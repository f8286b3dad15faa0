// Stand-in for the vendor SDK's missing DataGimbalGetPushAutoCalibrationStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataGimbalGetPushAutoCalibrationStatus extends BaseData {
    private static final DataGimbalGetPushAutoCalibrationStatus INSTANCE = new DataGimbalGetPushAutoCalibrationStatus();

    private int progress;
    private int status;

    public static DataGimbalGetPushAutoCalibrationStatus getInstance() {
        return INSTANCE;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
