// Stand-in for the vendor SDK's missing DataFlycSetPlaneName packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycSetPlaneName extends BaseData {
    private String name;

    public DataFlycSetPlaneName setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return this.name;
    }
}
