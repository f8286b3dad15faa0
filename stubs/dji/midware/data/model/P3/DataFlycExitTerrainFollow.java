// Stand-in for the vendor SDK's missing DataFlycExitTerrainFollow packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycExitTerrainFollow extends BaseData {
    private static final DataFlycExitTerrainFollow INSTANCE = new DataFlycExitTerrainFollow();

    public static DataFlycExitTerrainFollow getInstance() {
        return INSTANCE;
    }
}
