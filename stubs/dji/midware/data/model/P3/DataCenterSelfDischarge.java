// Stand-in for the vendor SDK's missing DataCenterSelfDischarge packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCenterSelfDischarge extends BaseData {
    private static final DataCenterSelfDischarge INSTANCE = new DataCenterSelfDischarge();

    private int days;
    private boolean flag;
    private int day;

    public static DataCenterSelfDischarge getInstance() {
        return INSTANCE;
    }

    /** The days to write. */
    public DataCenterSelfDischarge setDays(int days) {
        this.days = days;
        return this;
    }

    public int getDays() {
        return this.days;
    }

    /** True to read the days, false to write them. */
    public DataCenterSelfDischarge setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public boolean getFlag() {
        return this.flag;
    }

    /** The days received. */
    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
