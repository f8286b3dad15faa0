// Stand-in for the vendor SDK's missing DataFlycSetTerrainFollowAltitude packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycSetTerrainFollowAltitude extends BaseData {
    private static final DataFlycSetTerrainFollowAltitude INSTANCE = new DataFlycSetTerrainFollowAltitude();

    private float altitude;
    private int result;

    public static DataFlycSetTerrainFollowAltitude getInstance() {
        return INSTANCE;
    }

    public DataFlycSetTerrainFollowAltitude setAltitude(float altitude) {
        this.altitude = altitude;
        return this;
    }

    public float getAltitude() {
        return this.altitude;
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
