// Stand-in for the vendor SDK's missing DataRcSetCustomFunction packet: sets the tags of the remote controller's custom buttons.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcSetCustomFunction extends BaseData {
    private static final DataRcSetCustomFunction INSTANCE = new DataRcSetCustomFunction();

    private int c1Tag;
    private int c2Tag;

    public static DataRcSetCustomFunction getInstance() {
        return INSTANCE;
    }

    public DataRcSetCustomFunction setC1Tag(int c1Tag) {
        this.c1Tag = c1Tag;
        return this;
    }

    public int getC1Tag() {
        return this.c1Tag;
    }

    public DataRcSetCustomFunction setC2Tag(int c2Tag) {
        this.c2Tag = c2Tag;
        return this;
    }

    public int getC2Tag() {
        return this.c2Tag;
    }
}
