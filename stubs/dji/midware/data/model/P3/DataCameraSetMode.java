// Stand-in for the vendor SDK's missing DataCameraSetMode packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCameraSetMode extends BaseData {
    private static final DataCameraSetMode INSTANCE = new DataCameraSetMode();

    private DataCameraGetMode.MODE mode;

    public static DataCameraSetMode getInstance() {
        return INSTANCE;
    }

    public DataCameraSetMode setMode(DataCameraGetMode.MODE mode) {
        this.mode = mode;
        return this;
    }

    public DataCameraGetMode.MODE getMode() {
        return this.mode;
    }
}
