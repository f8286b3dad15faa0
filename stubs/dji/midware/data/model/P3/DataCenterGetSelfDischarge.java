// Stand-in for the vendor SDK's missing DataCenterGetSelfDischarge packet: reads the days after which the battery discharges itself, through the center board.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCenterGetSelfDischarge extends BaseData {
    private int encrypt;
    private int day;

    public DataCenterGetSelfDischarge setEncrypt(int encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public int getEncrypt() {
        return this.encrypt;
    }

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
