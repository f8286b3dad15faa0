// Stand-in for the vendor SDK's missing DataGimbalSetUserParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataGimbalSetUserParams extends BaseData {
    private static final DataGimbalSetUserParams INSTANCE = new DataGimbalSetUserParams();

    private String name;
    private Number value;

    public static DataGimbalSetUserParams getInstance() {
        return INSTANCE;
    }

    public DataGimbalSetUserParams setParam(String name, Number value) {
        this.name = name;
        this.value = value;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public Number getValue() {
        return this.value;
    }
}
