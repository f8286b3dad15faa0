// Stand-in for the vendor SDK's missing DataFlycSimulatorParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycSimulatorParams extends BaseData {
    private static final DataFlycSimulatorParams INSTANCE = new DataFlycSimulatorParams();

    private double latitude;
    private double longitude;
    private double altitude;
    private int updatePeriod;
    private boolean simulationEnabled;
    private boolean windEnabled;
    private boolean turbulenceEnabled;
    private int satelliteCount;
    private boolean pushAttitude;
    private boolean pushVelocity;
    private boolean pushPosition;
    private boolean pushAcceleration;
    private boolean pushAngularRate;
    private boolean pushGps;
    private boolean pushCompass;
    private boolean pushBarometer;
    private boolean pushMotors;
    private boolean pushBattery;
    private boolean pushFlightStatus;
    private boolean start;

    public static DataFlycSimulatorParams getInstance() {
        return INSTANCE;
    }

    public DataFlycSimulatorParams setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public DataFlycSimulatorParams setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public DataFlycSimulatorParams setAltitude(double altitude) {
        this.altitude = altitude;
        return this;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public DataFlycSimulatorParams setUpdatePeriod(int updatePeriod) {
        this.updatePeriod = updatePeriod;
        return this;
    }

    public int getUpdatePeriod() {
        return this.updatePeriod;
    }

    public DataFlycSimulatorParams setSimulationEnabled(boolean simulationEnabled) {
        this.simulationEnabled = simulationEnabled;
        return this;
    }

    public boolean getSimulationEnabled() {
        return this.simulationEnabled;
    }

    public DataFlycSimulatorParams setWindEnabled(boolean windEnabled) {
        this.windEnabled = windEnabled;
        return this;
    }

    public boolean getWindEnabled() {
        return this.windEnabled;
    }

    public DataFlycSimulatorParams setTurbulenceEnabled(boolean turbulenceEnabled) {
        this.turbulenceEnabled = turbulenceEnabled;
        return this;
    }

    public boolean getTurbulenceEnabled() {
        return this.turbulenceEnabled;
    }

    public DataFlycSimulatorParams setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
        return this;
    }

    public int getSatelliteCount() {
        return this.satelliteCount;
    }

    public DataFlycSimulatorParams setPushAttitude(boolean pushAttitude) {
        this.pushAttitude = pushAttitude;
        return this;
    }

    public boolean getPushAttitude() {
        return this.pushAttitude;
    }

    public DataFlycSimulatorParams setPushVelocity(boolean pushVelocity) {
        this.pushVelocity = pushVelocity;
        return this;
    }

    public boolean getPushVelocity() {
        return this.pushVelocity;
    }

    public DataFlycSimulatorParams setPushPosition(boolean pushPosition) {
        this.pushPosition = pushPosition;
        return this;
    }

    public boolean getPushPosition() {
        return this.pushPosition;
    }

    public DataFlycSimulatorParams setPushAcceleration(boolean pushAcceleration) {
        this.pushAcceleration = pushAcceleration;
        return this;
    }

    public boolean getPushAcceleration() {
        return this.pushAcceleration;
    }

    public DataFlycSimulatorParams setPushAngularRate(boolean pushAngularRate) {
        this.pushAngularRate = pushAngularRate;
        return this;
    }

    public boolean getPushAngularRate() {
        return this.pushAngularRate;
    }

    public DataFlycSimulatorParams setPushGps(boolean pushGps) {
        this.pushGps = pushGps;
        return this;
    }

    public boolean getPushGps() {
        return this.pushGps;
    }

    public DataFlycSimulatorParams setPushCompass(boolean pushCompass) {
        this.pushCompass = pushCompass;
        return this;
    }

    public boolean getPushCompass() {
        return this.pushCompass;
    }

    public DataFlycSimulatorParams setPushBarometer(boolean pushBarometer) {
        this.pushBarometer = pushBarometer;
        return this;
    }

    public boolean getPushBarometer() {
        return this.pushBarometer;
    }

    public DataFlycSimulatorParams setPushMotors(boolean pushMotors) {
        this.pushMotors = pushMotors;
        return this;
    }

    public boolean getPushMotors() {
        return this.pushMotors;
    }

    public DataFlycSimulatorParams setPushBattery(boolean pushBattery) {
        this.pushBattery = pushBattery;
        return this;
    }

    public boolean getPushBattery() {
        return this.pushBattery;
    }

    public DataFlycSimulatorParams setPushFlightStatus(boolean pushFlightStatus) {
        this.pushFlightStatus = pushFlightStatus;
        return this;
    }

    public boolean getPushFlightStatus() {
        return this.pushFlightStatus;
    }

    /** Makes this request start the simulation. */
    public DataFlycSimulatorParams prepareStart() {
        this.start = true;
        return this;
    }

    /** Makes this request stop the simulation. */
    public DataFlycSimulatorParams prepareStop() {
        this.start = false;
        return this;
    }

    /** True when the request starts the simulation, false when it stops it. */
    public boolean isStart() {
        return this.start;
    }
}
