// Stand-in for the vendor SDK's missing DataFlycHotPointStatusRequest packet: asks the aircraft to push the hotpoint mission's status.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycHotPointStatusRequest extends BaseData {
    private static final DataFlycHotPointStatusRequest INSTANCE = new DataFlycHotPointStatusRequest();

    public static DataFlycHotPointStatusRequest getInstance() {
        return INSTANCE;
    }
}
