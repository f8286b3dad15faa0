// Stand-in for the vendor SDK's missing DataCenterSelfDischarge packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCenterSelfDischarge extends BaseData {
    private static final DataCenterSelfDischarge INSTANCE = new DataCenterSelfDischarge();

    public static DataCenterSelfDischarge getInstance() {
        return INSTANCE;
    }
}
