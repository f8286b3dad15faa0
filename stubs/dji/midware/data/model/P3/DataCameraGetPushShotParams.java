// Stand-in for the vendor SDK's missing DataCameraGetPushShotParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCameraGetPushShotParams extends BaseData {
    private static final DataCameraGetPushShotParams INSTANCE = new DataCameraGetPushShotParams();

    private ExposureModeHolder.ExposureModeEnum exposureMode;
    private int videoFormat;
    private int videoFps;
    private PhotoTypeHolder.PhotoTypeEnum photoType;
    private int timeParamsType;
    private int imageFormat;
    private int relISO;
    private int relExposureCompensation;
    private int realApertureSize;
    private boolean relReciprocal;
    private int relShutter;
    private int relShutterSpeedDecimal;

    public static DataCameraGetPushShotParams getInstance() {
        return INSTANCE;
    }

    public ExposureModeHolder.ExposureModeEnum getExposureMode() {
        return this.exposureMode;
    }

    public void setExposureMode(ExposureModeHolder.ExposureModeEnum exposureMode) {
        this.exposureMode = exposureMode;
    }

    public int getVideoFormat() {
        return this.videoFormat;
    }

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    public int getVideoFps() {
        return this.videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public PhotoTypeHolder.PhotoTypeEnum getPhotoType() {
        return this.photoType;
    }

    public void setPhotoType(PhotoTypeHolder.PhotoTypeEnum photoType) {
        this.photoType = photoType;
    }

    public int getTimeParamsType() {
        return this.timeParamsType;
    }

    public void setTimeParamsType(int timeParamsType) {
        this.timeParamsType = timeParamsType;
    }

    public int getImageFormat() {
        return this.imageFormat;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    public int getRelISO() {
        return this.relISO;
    }

    public void setRelISO(int relISO) {
        this.relISO = relISO;
    }

    public int getRelExposureCompensation() {
        return this.relExposureCompensation;
    }

    public void setRelExposureCompensation(int relExposureCompensation) {
        this.relExposureCompensation = relExposureCompensation;
    }

    public int getRealApertureSize() {
        return this.realApertureSize;
    }

    public void setRealApertureSize(int realApertureSize) {
        this.realApertureSize = realApertureSize;
    }

    public boolean isRelReciprocal() {
        return this.relReciprocal;
    }

    public void setRelReciprocal(boolean relReciprocal) {
        this.relReciprocal = relReciprocal;
    }

    public int getRelShutter() {
        return this.relShutter;
    }

    public void setRelShutter(int relShutter) {
        this.relShutter = relShutter;
    }

    public int getRelShutterSpeedDecimal() {
        return this.relShutterSpeedDecimal;
    }

    public void setRelShutterSpeedDecimal(int relShutterSpeedDecimal) {
        this.relShutterSpeedDecimal = relShutterSpeedDecimal;
    }
}
