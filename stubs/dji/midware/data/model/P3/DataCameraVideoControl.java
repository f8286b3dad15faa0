// Stand-in for the vendor SDK's missing DataCameraVideoControl packet: controls the playback of a video file on the camera.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCameraVideoControl extends BaseData {
    private static final DataCameraVideoControl INSTANCE = new DataCameraVideoControl();

    private ControlType controlType;
    private int progress;

    public static DataCameraVideoControl getInstance() {
        return INSTANCE;
    }

    public DataCameraVideoControl setControlType(ControlType controlType) {
        this.controlType = controlType;
        return this;
    }

    public ControlType getControlType() {
        return this.controlType;
    }

    /** The position to step to, in milliseconds. */
    public DataCameraVideoControl setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public int getProgress() {
        return this.progress;
    }

    public enum ControlType {
        Start,
        Pause,
        Stop,
        StepTo
    }
}
