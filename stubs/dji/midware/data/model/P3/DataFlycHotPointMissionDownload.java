// Stand-in for the vendor SDK's missing DataFlycHotPointMissionDownload packet: reads the hotpoint mission being executed.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Coordinates are in radians.
 */
public class DataFlycHotPointMissionDownload extends BaseData {
    private static final DataFlycHotPointMissionDownload INSTANCE = new DataFlycHotPointMissionDownload();

    private int result;
    private double hotPointLatitude;
    private double hotPointLongitude;
    private float hotPointAttitude;
    private float hotPointRadius;
    private float hotPointAngleSpeed;
    private DataFlycStartHotPointMissionWithInfo.ROTATION_DIR hotPointClockWise;
    private DataFlycStartHotPointMissionWithInfo.TO_START_POINT_MODE hotPointToStartPointMode;
    private DataFlycStartHotPointMissionWithInfo.CAMERA_DIR hotPointCameraDir;

    public static DataFlycHotPointMissionDownload getInstance() {
        return INSTANCE;
    }

    /** The aircraft's result code; 0 is success. */
    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public double getHotPointLatitude() {
        return this.hotPointLatitude;
    }

    public void setHotPointLatitude(double hotPointLatitude) {
        this.hotPointLatitude = hotPointLatitude;
    }

    public double getHotPointLongitude() {
        return this.hotPointLongitude;
    }

    public void setHotPointLongitude(double hotPointLongitude) {
        this.hotPointLongitude = hotPointLongitude;
    }

    /** The altitude. */
    public float getHotPointAttitude() {
        return this.hotPointAttitude;
    }

    public void setHotPointAttitude(float hotPointAttitude) {
        this.hotPointAttitude = hotPointAttitude;
    }

    public float getHotPointRadius() {
        return this.hotPointRadius;
    }

    public void setHotPointRadius(float hotPointRadius) {
        this.hotPointRadius = hotPointRadius;
    }

    public float getHotPointAngleSpeed() {
        return this.hotPointAngleSpeed;
    }

    public void setHotPointAngleSpeed(float hotPointAngleSpeed) {
        this.hotPointAngleSpeed = hotPointAngleSpeed;
    }

    public DataFlycStartHotPointMissionWithInfo.ROTATION_DIR getHotPointClockWise() {
        return this.hotPointClockWise;
    }

    public void setHotPointClockWise(DataFlycStartHotPointMissionWithInfo.ROTATION_DIR hotPointClockWise) {
        this.hotPointClockWise = hotPointClockWise;
    }

    public DataFlycStartHotPointMissionWithInfo.TO_START_POINT_MODE getHotPointToStartPointMode() {
        return this.hotPointToStartPointMode;
    }

    public void setHotPointToStartPointMode(DataFlycStartHotPointMissionWithInfo.TO_START_POINT_MODE hotPointToStartPointMode) {
        this.hotPointToStartPointMode = hotPointToStartPointMode;
    }

    public DataFlycStartHotPointMissionWithInfo.CAMERA_DIR getHotPointCameraDir() {
        return this.hotPointCameraDir;
    }

    public void setHotPointCameraDir(DataFlycStartHotPointMissionWithInfo.CAMERA_DIR hotPointCameraDir) {
        this.hotPointCameraDir = hotPointCameraDir;
    }
}
