// Stand-in for the vendor SDK's missing DataOsdGetPushSignalQuality packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataOsdGetPushSignalQuality extends BaseData {
    private static final DataOsdGetPushSignalQuality INSTANCE = new DataOsdGetPushSignalQuality();

    private int upSignalQuality;

    public static DataOsdGetPushSignalQuality getInstance() {
        return INSTANCE;
    }

    public int getUpSignalQuality() {
        return this.upSignalQuality;
    }

    public void setUpSignalQuality(int upSignalQuality) {
        this.upSignalQuality = upSignalQuality;
    }
}
