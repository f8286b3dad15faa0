// Stand-in for the vendor SDK's missing DataFlycStartHotPointMissionWithInfo packet: starts a hotpoint mission with its parameters.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Coordinates are in radians.
 */
public class DataFlycStartHotPointMissionWithInfo extends BaseData {
    private static final DataFlycStartHotPointMissionWithInfo INSTANCE = new DataFlycStartHotPointMissionWithInfo();

    private double latitude;
    private double longitude;
    private float altitude;
    private double radious;
    private float velocity;
    private ROTATION_DIR rotationDir;
    private CAMERA_DIR cameraDir;
    private TO_START_POINT_MODE toStartPointMode;
    private int result;

    public static DataFlycStartHotPointMissionWithInfo getInstance() {
        return INSTANCE;
    }

    public DataFlycStartHotPointMissionWithInfo setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public DataFlycStartHotPointMissionWithInfo setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public DataFlycStartHotPointMissionWithInfo setAltitude(float altitude) {
        this.altitude = altitude;
        return this;
    }

    public float getAltitude() {
        return this.altitude;
    }

    public DataFlycStartHotPointMissionWithInfo setRadious(double radious) {
        this.radious = radious;
        return this;
    }

    public double getRadious() {
        return this.radious;
    }

    /** The angular velocity. */
    public DataFlycStartHotPointMissionWithInfo setVelocity(float velocity) {
        this.velocity = velocity;
        return this;
    }

    public float getVelocity() {
        return this.velocity;
    }

    public DataFlycStartHotPointMissionWithInfo setRotationDir(ROTATION_DIR rotationDir) {
        this.rotationDir = rotationDir;
        return this;
    }

    public ROTATION_DIR getRotationDir() {
        return this.rotationDir;
    }

    public DataFlycStartHotPointMissionWithInfo setCameraDir(CAMERA_DIR cameraDir) {
        this.cameraDir = cameraDir;
        return this;
    }

    public CAMERA_DIR getCameraDir() {
        return this.cameraDir;
    }

    public DataFlycStartHotPointMissionWithInfo setToStartPointMode(TO_START_POINT_MODE toStartPointMode) {
        this.toStartPointMode = toStartPointMode;
        return this;
    }

    public TO_START_POINT_MODE getToStartPointMode() {
        return this.toStartPointMode;
    }

    /** The aircraft's result code; 0 is success. */
    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /** The direction of rotation, kept as its raw code: 1 is clockwise. */
    public static final class ROTATION_DIR {
        private final int value;

        private ROTATION_DIR(int value) {
            this.value = value;
        }

        /** The code as received or to be sent. */
        public static ROTATION_DIR find(int value) {
            return new ROTATION_DIR(value);
        }

        public int value() {
            return this.value;
        }
    }

    /** Where the aircraft heads while circling, kept as its raw code: no codes are known here. */
    public static final class CAMERA_DIR {
        private final int value;

        private CAMERA_DIR(int value) {
            this.value = value;
        }

        /** The code as received or to be sent. */
        public static CAMERA_DIR find(int value) {
            return new CAMERA_DIR(value);
        }

        public int value() {
            return this.value;
        }
    }

    /** How the aircraft reaches the circle, kept as its raw code: no codes are known here. */
    public static final class TO_START_POINT_MODE {
        private final int value;

        private TO_START_POINT_MODE(int value) {
            this.value = value;
        }

        /** The code as received or to be sent. */
        public static TO_START_POINT_MODE find(int value) {
            return new TO_START_POINT_MODE(value);
        }

        public int value() {
            return this.value;
        }
    }
}
