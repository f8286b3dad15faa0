// Stand-in for the vendor SDK's missing DataCenterSetSelfDischarge packet: writes the days after which the battery discharges itself, through the center board.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCenterSetSelfDischarge extends BaseData {
    private int encrypt;
    private int days;

    public DataCenterSetSelfDischarge setEncrypt(int encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public int getEncrypt() {
        return this.encrypt;
    }

    public DataCenterSetSelfDischarge setDays(int days) {
        this.days = days;
        return this;
    }

    public int getDays() {
        return this.days;
    }
}
