// Stand-in for the vendor SDK's missing DataCameraGetPushTauParam packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCameraGetPushTauParam extends BaseData {
    private static final DataCameraGetPushTauParam INSTANCE = new DataCameraGetPushTauParam();

    private ThermometricHolder.ThermometricModeEnum thermometricType;
    private float thermometricTemp;
    private float areaThermometricAverage;
    private float areaThermometricMin;
    private int areaThermometricMinX;
    private int areaThermometricMinY;
    private float areaThermometricMax;
    private int areaThermometricMaxX;
    private int areaThermometricMaxY;
    private int atmosphereTemperature;
    private int atmosphereTransmission;
    private int backgroundTemperature;
    private int targetEmissivity;
    private int windowReflection;
    private int windowReflectedTemperature;
    private int windowTemperature;
    private int windowTransmission;

    public static DataCameraGetPushTauParam getInstance() {
        return INSTANCE;
    }

    public ThermometricHolder.ThermometricModeEnum getThermometricType() {
        return this.thermometricType;
    }

    public void setThermometricType(ThermometricHolder.ThermometricModeEnum thermometricType) {
        this.thermometricType = thermometricType;
    }

    public float getThermometricTemp() {
        return this.thermometricTemp;
    }

    public void setThermometricTemp(float thermometricTemp) {
        this.thermometricTemp = thermometricTemp;
    }

    public float getAreaThermometricAverage() {
        return this.areaThermometricAverage;
    }

    public void setAreaThermometricAverage(float areaThermometricAverage) {
        this.areaThermometricAverage = areaThermometricAverage;
    }

    public float getAreaThermometricMin() {
        return this.areaThermometricMin;
    }

    public void setAreaThermometricMin(float areaThermometricMin) {
        this.areaThermometricMin = areaThermometricMin;
    }

    public int getAreaThermometricMinX() {
        return this.areaThermometricMinX;
    }

    public void setAreaThermometricMinX(int areaThermometricMinX) {
        this.areaThermometricMinX = areaThermometricMinX;
    }

    public int getAreaThermometricMinY() {
        return this.areaThermometricMinY;
    }

    public void setAreaThermometricMinY(int areaThermometricMinY) {
        this.areaThermometricMinY = areaThermometricMinY;
    }

    public float getAreaThermometricMax() {
        return this.areaThermometricMax;
    }

    public void setAreaThermometricMax(float areaThermometricMax) {
        this.areaThermometricMax = areaThermometricMax;
    }

    public int getAreaThermometricMaxX() {
        return this.areaThermometricMaxX;
    }

    public void setAreaThermometricMaxX(int areaThermometricMaxX) {
        this.areaThermometricMaxX = areaThermometricMaxX;
    }

    public int getAreaThermometricMaxY() {
        return this.areaThermometricMaxY;
    }

    public void setAreaThermometricMaxY(int areaThermometricMaxY) {
        this.areaThermometricMaxY = areaThermometricMaxY;
    }

    public int getAtmosphereTemperature() {
        return this.atmosphereTemperature;
    }

    public void setAtmosphereTemperature(int atmosphereTemperature) {
        this.atmosphereTemperature = atmosphereTemperature;
    }

    public int getAtmosphereTransmission() {
        return this.atmosphereTransmission;
    }

    public void setAtmosphereTransmission(int atmosphereTransmission) {
        this.atmosphereTransmission = atmosphereTransmission;
    }

    public int getBackgroundTemperature() {
        return this.backgroundTemperature;
    }

    public void setBackgroundTemperature(int backgroundTemperature) {
        this.backgroundTemperature = backgroundTemperature;
    }

    public int getTargetEmissivity() {
        return this.targetEmissivity;
    }

    public void setTargetEmissivity(int targetEmissivity) {
        this.targetEmissivity = targetEmissivity;
    }

    public int getWindowReflection() {
        return this.windowReflection;
    }

    public void setWindowReflection(int windowReflection) {
        this.windowReflection = windowReflection;
    }

    public int getWindowReflectedTemperature() {
        return this.windowReflectedTemperature;
    }

    public void setWindowReflectedTemperature(int windowReflectedTemperature) {
        this.windowReflectedTemperature = windowReflectedTemperature;
    }

    public int getWindowTemperature() {
        return this.windowTemperature;
    }

    public void setWindowTemperature(int windowTemperature) {
        this.windowTemperature = windowTemperature;
    }

    public int getWindowTransmission() {
        return this.windowTransmission;
    }

    public void setWindowTransmission(int windowTransmission) {
        this.windowTransmission = windowTransmission;
    }
}
