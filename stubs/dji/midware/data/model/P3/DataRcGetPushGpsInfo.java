// Stand-in for the vendor SDK's missing DataRcGetPushGpsInfo packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Nothing decodes a packet here: coordinates, time fields and speeds read zero, and the status
 * false, until set. getAccuracy boxes the float field into a Float, which is therefore never null.
 */
public class DataRcGetPushGpsInfo extends BaseData {
    private static final DataRcGetPushGpsInfo INSTANCE = new DataRcGetPushGpsInfo();

    private double latitude;
    private double longitude;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private float xSpeed;
    private float ySpeed;
    private int gpsNum;
    private float accuracy;
    private boolean gpsStatus;

    public static DataRcGetPushGpsInfo getInstance() {
        return INSTANCE;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return this.second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public float getXSpeed() {
        return this.xSpeed;
    }

    public void setXSpeed(float xSpeed) {
        this.xSpeed = xSpeed;
    }

    public float getYSpeed() {
        return this.ySpeed;
    }

    public void setYSpeed(float ySpeed) {
        this.ySpeed = ySpeed;
    }

    public int getGpsNum() {
        return this.gpsNum;
    }

    public void setGpsNum(int gpsNum) {
        this.gpsNum = gpsNum;
    }

    public Float getAccuracy() {
        return this.accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public boolean getGpsStatus() {
        return this.gpsStatus;
    }

    public void setGpsStatus(boolean gpsStatus) {
        this.gpsStatus = gpsStatus;
    }
}
