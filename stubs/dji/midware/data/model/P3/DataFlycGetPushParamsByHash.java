// Stand-in for the vendor SDK's missing DataFlycGetPushParamsByHash packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushParamsByHash extends BaseData {
    private static final DataFlycGetPushParamsByHash INSTANCE = new DataFlycGetPushParamsByHash();

    public static DataFlycGetPushParamsByHash getInstance() {
        return INSTANCE;
    }
}
