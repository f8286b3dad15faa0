// Stand-in for the vendor SDK's missing DataEyeGetPushFrontAvoidance packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataEyeGetPushFrontAvoidance extends BaseData {
    private static final DataEyeGetPushFrontAvoidance INSTANCE = new DataEyeGetPushFrontAvoidance();

    private int[] observeValues = new int[0];
    private SensorType sensorType;

    public static DataEyeGetPushFrontAvoidance getInstance() {
        return INSTANCE;
    }

    /** The number of distances received. */
    public int getObserveCount() {
        return this.observeValues.length;
    }

    public int[] getObserveValues() {
        return this.observeValues;
    }

    public void setObserveValues(int[] observeValues) {
        this.observeValues = observeValues;
    }

    public SensorType getSensorType() {
        return this.sensorType;
    }

    public void setSensorType(SensorType sensorType) {
        this.sensorType = sensorType;
    }

    public enum SensorType {
        Front,
        Left,
        Right,
        Back
    }
}
