// Stand-in for the vendor SDK's missing DataEyeGetPushTrackStatus packet: the vision system's tracking status.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataEyeGetPushTrackStatus extends BaseData {
    private static final DataEyeGetPushTrackStatus INSTANCE = new DataEyeGetPushTrackStatus();

    private TrackMode rectMode;
    private FlyParamRequest.TrackMode trackingMode;

    public static DataEyeGetPushTrackStatus getInstance() {
        return INSTANCE;
    }

    /** The state of the tracked target's rectangle. */
    public TrackMode getRectMode() {
        return this.rectMode;
    }

    public void setRectMode(TrackMode rectMode) {
        this.rectMode = rectMode;
    }

    public FlyParamRequest.TrackMode getTrackingMode() {
        return this.trackingMode;
    }

    public void setTrackingMode(FlyParamRequest.TrackMode trackingMode) {
        this.trackingMode = trackingMode;
    }

    public enum TrackMode {
        TRACKING,
        NORMAL
    }
}
