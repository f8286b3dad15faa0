// Stand-in for the vendor SDK's missing DataFlycGetParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetParams extends BaseData {
    private static final DataFlycGetParams INSTANCE = new DataFlycGetParams();

    private String[] infos;

    public static DataFlycGetParams getInstance() {
        return INSTANCE;
    }

    public DataFlycGetParams setInfos(String[] infos) {
        this.infos = infos;
        return this;
    }

    public String[] getInfos() {
        return this.infos;
    }
}
