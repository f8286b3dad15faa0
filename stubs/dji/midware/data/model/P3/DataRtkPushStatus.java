// Stand-in for the vendor SDK's missing DataRtkPushStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRtkPushStatus extends BaseData {
    private static final DataRtkPushStatus INSTANCE = new DataRtkPushStatus();

    private int errorCode;
    private int positioningSolution;
    private int msReceiver1Gps;
    private int msReceiver2Gps;
    private int bsReceiverGps;
    private int msReceiver1BeiDou;
    private int msReceiver2BeiDou;
    private int bsReceiverBeiDou;
    private int msReceiver1Glonass;
    private int msReceiver2Glonass;
    private int bsReceiverGlonass;
    private double msAntenna1Latitude;
    private double msAntenna1Longitude;
    private float msAntenna1Altitude;
    private double bsLatitude;
    private double bsLongitude;
    private float bsAltitude;
    private float heading;
    private boolean headingValid;
    private boolean rtkEnabled;

    public static DataRtkPushStatus getInstance() {
        return INSTANCE;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getPositioningSolution() {
        return this.positioningSolution;
    }

    public void setPositioningSolution(int positioningSolution) {
        this.positioningSolution = positioningSolution;
    }

    public int getMsReceiver1Gps() {
        return this.msReceiver1Gps;
    }

    public void setMsReceiver1Gps(int msReceiver1Gps) {
        this.msReceiver1Gps = msReceiver1Gps;
    }

    public int getMsReceiver2Gps() {
        return this.msReceiver2Gps;
    }

    public void setMsReceiver2Gps(int msReceiver2Gps) {
        this.msReceiver2Gps = msReceiver2Gps;
    }

    public int getBsReceiverGps() {
        return this.bsReceiverGps;
    }

    public void setBsReceiverGps(int bsReceiverGps) {
        this.bsReceiverGps = bsReceiverGps;
    }

    public int getMsReceiver1BeiDou() {
        return this.msReceiver1BeiDou;
    }

    public void setMsReceiver1BeiDou(int msReceiver1BeiDou) {
        this.msReceiver1BeiDou = msReceiver1BeiDou;
    }

    public int getMsReceiver2BeiDou() {
        return this.msReceiver2BeiDou;
    }

    public void setMsReceiver2BeiDou(int msReceiver2BeiDou) {
        this.msReceiver2BeiDou = msReceiver2BeiDou;
    }

    public int getBsReceiverBeiDou() {
        return this.bsReceiverBeiDou;
    }

    public void setBsReceiverBeiDou(int bsReceiverBeiDou) {
        this.bsReceiverBeiDou = bsReceiverBeiDou;
    }

    public int getMsReceiver1Glonass() {
        return this.msReceiver1Glonass;
    }

    public void setMsReceiver1Glonass(int msReceiver1Glonass) {
        this.msReceiver1Glonass = msReceiver1Glonass;
    }

    public int getMsReceiver2Glonass() {
        return this.msReceiver2Glonass;
    }

    public void setMsReceiver2Glonass(int msReceiver2Glonass) {
        this.msReceiver2Glonass = msReceiver2Glonass;
    }

    public int getBsReceiverGlonass() {
        return this.bsReceiverGlonass;
    }

    public void setBsReceiverGlonass(int bsReceiverGlonass) {
        this.bsReceiverGlonass = bsReceiverGlonass;
    }

    public double getMsAntenna1Latitude() {
        return this.msAntenna1Latitude;
    }

    public void setMsAntenna1Latitude(double msAntenna1Latitude) {
        this.msAntenna1Latitude = msAntenna1Latitude;
    }

    public double getMsAntenna1Longitude() {
        return this.msAntenna1Longitude;
    }

    public void setMsAntenna1Longitude(double msAntenna1Longitude) {
        this.msAntenna1Longitude = msAntenna1Longitude;
    }

    public float getMsAntenna1Altitude() {
        return this.msAntenna1Altitude;
    }

    public void setMsAntenna1Altitude(float msAntenna1Altitude) {
        this.msAntenna1Altitude = msAntenna1Altitude;
    }

    public double getBsLatitude() {
        return this.bsLatitude;
    }

    public void setBsLatitude(double bsLatitude) {
        this.bsLatitude = bsLatitude;
    }

    public double getBsLongitude() {
        return this.bsLongitude;
    }

    public void setBsLongitude(double bsLongitude) {
        this.bsLongitude = bsLongitude;
    }

    public float getBsAltitude() {
        return this.bsAltitude;
    }

    public void setBsAltitude(float bsAltitude) {
        this.bsAltitude = bsAltitude;
    }

    public float getHeading() {
        return this.heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public boolean isHeadingValid() {
        return this.headingValid;
    }

    public void setHeadingValid(boolean headingValid) {
        this.headingValid = headingValid;
    }

    public boolean isRtkEnabled() {
        return this.rtkEnabled;
    }

    public void setRtkEnabled(boolean rtkEnabled) {
        this.rtkEnabled = rtkEnabled;
    }
}
