// Stand-in for the vendor SDK's missing DataGimbalGetUserParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataGimbalGetUserParams extends BaseData {
    private static final DataGimbalGetUserParams INSTANCE = new DataGimbalGetUserParams();

    private String[] infos;

    public static DataGimbalGetUserParams getInstance() {
        return INSTANCE;
    }

    public DataGimbalGetUserParams setInfos(String[] infos) {
        this.infos = infos;
        return this;
    }

    public String[] getInfos() {
        return this.infos;
    }
}
