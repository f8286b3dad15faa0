// Stand-in for the vendor SDK's missing DataSmartBatteryGetBarCode packet: reads a smart battery's bar code.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

import java.nio.charset.Charset;

public class DataSmartBatteryGetBarCode extends BaseData {
    private static final DataSmartBatteryGetBarCode INSTANCE = new DataSmartBatteryGetBarCode();

    private int index;
    private byte[] barCodeBytes;

    public static DataSmartBatteryGetBarCode getInstance() {
        return INSTANCE;
    }

    /** The battery addressed, counted from 1. */
    public DataSmartBatteryGetBarCode setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    /** The bar code as received; null when nothing was received. */
    public byte[] getBarCodeBytes() {
        return this.barCodeBytes;
    }

    public void setBarCodeBytes(byte[] barCodeBytes) {
        this.barCodeBytes = barCodeBytes;
    }

    /** The bar code as text; null when nothing was received. */
    public String getBarCode() {
        return this.barCodeBytes == null ? null : new String(this.barCodeBytes, Charset.forName("US-ASCII"));
    }
}
