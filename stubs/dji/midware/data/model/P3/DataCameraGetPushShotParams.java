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
    private int iso;
    private int whiteBalance;
    private int metering;
    private int exposureCompensation;
    private int antiFlicker;
    private int sharpe;
    private int contrast;
    private int digitalFilter;
    private int videoStoreFormat;
    private int videoStandard;
    private DataCameraGetImageSize.RatioType imageRatio;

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

    public int getISO() {
        return this.iso;
    }

    public void setISO(int iso) {
        this.iso = iso;
    }

    public int getWhiteBalance() {
        return this.whiteBalance;
    }

    public void setWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public int getMetering() {
        return this.metering;
    }

    public void setMetering(int metering) {
        this.metering = metering;
    }

    public int getExposureCompensation() {
        return this.exposureCompensation;
    }

    public void setExposureCompensation(int exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }

    public int getAntiFlicker() {
        return this.antiFlicker;
    }

    public void setAntiFlicker(int antiFlicker) {
        this.antiFlicker = antiFlicker;
    }

    public int getSharpe() {
        return this.sharpe;
    }

    public void setSharpe(int sharpe) {
        this.sharpe = sharpe;
    }

    public int getContrast() {
        return this.contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getDigitalFilter() {
        return this.digitalFilter;
    }

    public void setDigitalFilter(int digitalFilter) {
        this.digitalFilter = digitalFilter;
    }

    public int getVideoStoreFormat() {
        return this.videoStoreFormat;
    }

    public void setVideoStoreFormat(int videoStoreFormat) {
        this.videoStoreFormat = videoStoreFormat;
    }

    public int getVideoStandard() {
        return this.videoStandard;
    }

    public void setVideoStandard(int videoStandard) {
        this.videoStandard = videoStandard;
    }

    public DataCameraGetImageSize.RatioType getImageRatio() {
        return this.imageRatio;
    }

    public void setImageRatio(DataCameraGetImageSize.RatioType imageRatio) {
        this.imageRatio = imageRatio;
    }
}
