// Stand-in for the vendor SDK's missing DataFlycHotPointResetParams packet: changes the rotation of the hotpoint mission being executed.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycHotPointResetParams extends BaseData {
    private static final DataFlycHotPointResetParams INSTANCE = new DataFlycHotPointResetParams();

    private DataFlycStartHotPointMissionWithInfo.ROTATION_DIR rotationDir;
    private float velocity;

    public static DataFlycHotPointResetParams getInstance() {
        return INSTANCE;
    }

    public DataFlycHotPointResetParams setRotationDir(DataFlycStartHotPointMissionWithInfo.ROTATION_DIR rotationDir) {
        this.rotationDir = rotationDir;
        return this;
    }

    public DataFlycStartHotPointMissionWithInfo.ROTATION_DIR getRotationDir() {
        return this.rotationDir;
    }

    /** The angular velocity. */
    public DataFlycHotPointResetParams setVelocity(float velocity) {
        this.velocity = velocity;
        return this;
    }

    public float getVelocity() {
        return this.velocity;
    }
}
