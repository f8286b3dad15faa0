// Stand-in for the vendor SDK's missing DataFlycSetHotPointRadius packet: changes the radius of the hotpoint mission being executed.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycSetHotPointRadius extends BaseData {
    private static final DataFlycSetHotPointRadius INSTANCE = new DataFlycSetHotPointRadius();

    private float radius;

    public static DataFlycSetHotPointRadius getInstance() {
        return INSTANCE;
    }

    public DataFlycSetHotPointRadius setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public float getRadius() {
        return this.radius;
    }
}
