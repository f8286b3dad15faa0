// Stand-in for the vendor SDK's missing DataCameraGetPushStateInfo packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCameraGetPushStateInfo extends BaseData {
    private static final DataCameraGetPushStateInfo INSTANCE = new DataCameraGetPushStateInfo();

    private CameraProtocolType cameraProtocolType;
    private CameraType cameraType;
    private boolean sdCardInsertState;
    private int verstion;
    private DataCameraGetMode.MODE mode;
    private boolean isTimePhotoing;
    private DataCameraGetStateInfo.SDCardState sdCardState;
    private int sdCardTotalSize;
    private int sdCardFreeSize;
    private long remainedShots;
    private int remainedTime;
    private DataCameraGetStateInfo.PhotoState photoState;
    private RecordType recordState;
    private boolean hotState;
    private boolean sensorState;
    private int videoRecordTime;
    private boolean isStoring;
    private DataCameraGetStateInfo.FirmErrorType firmUpgradeErrorState;
    private EncryptStatus encryptStatus;

    public static DataCameraGetPushStateInfo getInstance() {
        return INSTANCE;
    }

    public CameraType getCameraType() {
        return this.cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public boolean getSDCardInsertState() {
        return this.sdCardInsertState;
    }

    public void setSDCardInsertState(boolean sdCardInsertState) {
        this.sdCardInsertState = sdCardInsertState;
    }

    public int getVerstion() {
        return this.verstion;
    }

    public void setVerstion(int verstion) {
        this.verstion = verstion;
    }

    public DataCameraGetMode.MODE getMode() {
        return this.mode;
    }

    public void setMode(DataCameraGetMode.MODE mode) {
        this.mode = mode;
    }

    public boolean getIsTimePhotoing() {
        return this.isTimePhotoing;
    }

    public void setIsTimePhotoing(boolean isTimePhotoing) {
        this.isTimePhotoing = isTimePhotoing;
    }

    public DataCameraGetStateInfo.SDCardState getSDCardState() {
        return this.sdCardState;
    }

    public void setSDCardState(DataCameraGetStateInfo.SDCardState sdCardState) {
        this.sdCardState = sdCardState;
    }

    public int getSDCardTotalSize() {
        return this.sdCardTotalSize;
    }

    public void setSDCardTotalSize(int sdCardTotalSize) {
        this.sdCardTotalSize = sdCardTotalSize;
    }

    public int getSDCardFreeSize() {
        return this.sdCardFreeSize;
    }

    public void setSDCardFreeSize(int sdCardFreeSize) {
        this.sdCardFreeSize = sdCardFreeSize;
    }

    public long getRemainedShots() {
        return this.remainedShots;
    }

    public void setRemainedShots(long remainedShots) {
        this.remainedShots = remainedShots;
    }

    public int getRemainedTime() {
        return this.remainedTime;
    }

    public void setRemainedTime(int remainedTime) {
        this.remainedTime = remainedTime;
    }

    public DataCameraGetStateInfo.PhotoState getPhotoState() {
        return this.photoState;
    }

    public void setPhotoState(DataCameraGetStateInfo.PhotoState photoState) {
        this.photoState = photoState;
    }

    public RecordType getRecordState() {
        return this.recordState;
    }

    public void setRecordState(RecordType recordState) {
        this.recordState = recordState;
    }

    public boolean getHotState() {
        return this.hotState;
    }

    public void setHotState(boolean hotState) {
        this.hotState = hotState;
    }

    public boolean getSensorState() {
        return this.sensorState;
    }

    public void setSensorState(boolean sensorState) {
        this.sensorState = sensorState;
    }

    public int getVideoRecordTime() {
        return this.videoRecordTime;
    }

    public void setVideoRecordTime(int videoRecordTime) {
        this.videoRecordTime = videoRecordTime;
    }

    public boolean getIsStoring() {
        return this.isStoring;
    }

    public void setIsStoring(boolean isStoring) {
        this.isStoring = isStoring;
    }

    public DataCameraGetStateInfo.FirmErrorType getFirmUpgradeErrorState() {
        return this.firmUpgradeErrorState;
    }

    public void setFirmUpgradeErrorState(DataCameraGetStateInfo.FirmErrorType firmUpgradeErrorState) {
        this.firmUpgradeErrorState = firmUpgradeErrorState;
    }

    public EncryptStatus getEncryptStatus() {
        return this.encryptStatus;
    }

    public void setEncryptStatus(EncryptStatus encryptStatus) {
        this.encryptStatus = encryptStatus;
    }

    public CameraProtocolType getCameraProtocolType() {
        return this.cameraProtocolType;
    }

    public void setCameraProtocolType(CameraProtocolType cameraProtocolType) {
        this.cameraProtocolType = cameraProtocolType;
    }

    /** The protocol the camera speaks, told apart by its model. */
    public enum CameraProtocolType {
        FC330XTureColor
    }

    public enum CameraType {
        DJICameraTypeFC550,
        DJICameraTypeFC550Raw,
        DJICameraTypeFC6310,
        DJICameraTypeFC6510,
        DJICameraTypeFC6520,
        DJICameraTypeFC220,
        DJICameraTypeFC220S,
        OTHER
    }

    public enum RecordType {
        STARTING,
        START
    }

    public enum EncryptStatus {
        CHECK_SUCCESS
    }
}
