// Stand-in for the vendor SDK's missing DataFlycGetPlaneName packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPlaneName extends BaseData {
    private static final DataFlycGetPlaneName INSTANCE = new DataFlycGetPlaneName();

    private String name;

    public static DataFlycGetPlaneName getInstance() {
        return INSTANCE;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
