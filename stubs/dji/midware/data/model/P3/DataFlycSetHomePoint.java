// Stand-in for the vendor SDK's missing DataFlycSetHomePoint packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycSetHomePoint extends BaseData {
    private static final DataFlycSetHomePoint INSTANCE = new DataFlycSetHomePoint();

    private Source source;
    private byte flag;
    private double latitude;
    private double longitude;

    public static DataFlycSetHomePoint getInstance() {
        return INSTANCE;
    }

    public DataFlycSetHomePoint setSource(Source source) {
        this.source = source;
        return this;
    }

    public Source getSource() {
        return this.source;
    }

    public DataFlycSetHomePoint setFlag(byte flag) {
        this.flag = flag;
        return this;
    }

    public byte getFlag() {
        return this.flag;
    }

    public DataFlycSetHomePoint setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public enum Source {
        APP,
        AIRCRAFT
    }
}
