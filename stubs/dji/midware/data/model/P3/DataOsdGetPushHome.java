// Stand-in for the vendor SDK's missing DataOsdGetPushHome packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataOsdGetPushHome extends BaseData {
    private static final DataOsdGetPushHome INSTANCE = new DataOsdGetPushHome();

    private double latitude;
    private double longitude;
    private boolean multipleModeOpen;
    private boolean compassCeleing;
    private boolean flycInNavigationMode;
    private int compassCeleStatus;
    private float goHomeHeight;
    private boolean homeRecord;
    private boolean iocEnabled;
    private IOCMode iocMode;
    private short courseLockAngle;
    private boolean reatchLimitDistance;
    private boolean reatchLimitHeight;
    private boolean beginnerMode;
    private boolean flycInSimulationMode;
    private PaddleState paddleState;

    public static DataOsdGetPushHome getInstance() {
        return INSTANCE;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isMultipleModeOpen() {
        return this.multipleModeOpen;
    }

    public void setMultipleModeOpen(boolean multipleModeOpen) {
        this.multipleModeOpen = multipleModeOpen;
    }

    public boolean isCompassCeleing() {
        return this.compassCeleing;
    }

    public void setCompassCeleing(boolean compassCeleing) {
        this.compassCeleing = compassCeleing;
    }

    public boolean isFlycInNavigationMode() {
        return this.flycInNavigationMode;
    }

    public void setFlycInNavigationMode(boolean flycInNavigationMode) {
        this.flycInNavigationMode = flycInNavigationMode;
    }

    public int getCompassCeleStatus() {
        return this.compassCeleStatus;
    }

    public void setCompassCeleStatus(int compassCeleStatus) {
        this.compassCeleStatus = compassCeleStatus;
    }

    public float getGoHomeHeight() {
        return this.goHomeHeight;
    }

    public void setGoHomeHeight(float goHomeHeight) {
        this.goHomeHeight = goHomeHeight;
    }

    public boolean isHomeRecord() {
        return this.homeRecord;
    }

    public void setHomeRecord(boolean homeRecord) {
        this.homeRecord = homeRecord;
    }

    public boolean isIOCEnabled() {
        return this.iocEnabled;
    }

    public void setIOCEnabled(boolean iocEnabled) {
        this.iocEnabled = iocEnabled;
    }

    public IOCMode getIOCMode() {
        return this.iocMode;
    }

    public void setIOCMode(IOCMode iocMode) {
        this.iocMode = iocMode;
    }

    public short getCourseLockAngle() {
        return this.courseLockAngle;
    }

    public void setCourseLockAngle(short courseLockAngle) {
        this.courseLockAngle = courseLockAngle;
    }

    public boolean isReatchLimitDistance() {
        return this.reatchLimitDistance;
    }

    public void setReatchLimitDistance(boolean reatchLimitDistance) {
        this.reatchLimitDistance = reatchLimitDistance;
    }

    public boolean isReatchLimitHeight() {
        return this.reatchLimitHeight;
    }

    public void setReatchLimitHeight(boolean reatchLimitHeight) {
        this.reatchLimitHeight = reatchLimitHeight;
    }

    public boolean isBeginnerMode() {
        return this.beginnerMode;
    }

    public void setBeginnerMode(boolean beginnerMode) {
        this.beginnerMode = beginnerMode;
    }

    public boolean isFlycInSimulationMode() {
        return this.flycInSimulationMode;
    }

    public void setFlycInSimulationMode(boolean flycInSimulationMode) {
        this.flycInSimulationMode = flycInSimulationMode;
    }

    public PaddleState getPaddleState() {
        return this.paddleState;
    }

    public void setPaddleState(PaddleState paddleState) {
        this.paddleState = paddleState;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class IOCMode {
        private final int value;

        public IOCMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /** Ordinal 0: no propeller problem; the others name the propellers fitted for the wrong ground. */
    public enum PaddleState {
        None,
        PlateauPropellerOnPlain,
        PlainPropellerOnPlateau
    }
}
