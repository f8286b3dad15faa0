// Stand-in for the vendor SDK's missing DataFlycSetParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycSetParams extends BaseData {
    private String[] infos;
    private Number[] values;

    public DataFlycSetParams setInfos(String[] infos) {
        this.infos = infos;
        return this;
    }

    public String[] getInfos() {
        return this.infos;
    }

    public DataFlycSetParams setValues(Number... values) {
        this.values = values;
        return this;
    }

    public Number[] getValues() {
        return this.values;
    }

    public DataFlycSetParams setParam(String name, Number value) {
        this.infos = new String[]{name};
        this.values = new Number[]{value};
        return this;
    }
}
