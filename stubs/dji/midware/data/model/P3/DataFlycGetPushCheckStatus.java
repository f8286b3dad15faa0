// Stand-in for the vendor SDK's missing DataFlycGetPushCheckStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushCheckStatus extends BaseData {
    private boolean imuAdvanceCaliStatus;
    private boolean imuBasicCaliStatus;
    private boolean versionStatus;
    private boolean imuHorizontalCaliStatus;
    private boolean imuDirectionStatus;
    private boolean imuInitStatus;
    private boolean pressInitStatus;
    private boolean accDataStatus;
    private boolean gyroscopeStatus;
    private boolean pressDataStatus;
    private boolean aircraftAttiStatus;
    private boolean imuDataStatus;
    private boolean dataLoggerStatus;
    private boolean lastIMUAdvanceCaliStatus;
    private boolean lastIMUBasicCaliStatus;

    public boolean getIMUAdvanceCaliStatus() {
        return this.imuAdvanceCaliStatus;
    }

    public void setIMUAdvanceCaliStatus(boolean imuAdvanceCaliStatus) {
        this.imuAdvanceCaliStatus = imuAdvanceCaliStatus;
    }

    public boolean getIMUBasicCaliStatus() {
        return this.imuBasicCaliStatus;
    }

    public void setIMUBasicCaliStatus(boolean imuBasicCaliStatus) {
        this.imuBasicCaliStatus = imuBasicCaliStatus;
    }

    public boolean getVersionStatus() {
        return this.versionStatus;
    }

    public void setVersionStatus(boolean versionStatus) {
        this.versionStatus = versionStatus;
    }

    public boolean getIMUHorizontalCaliStatus() {
        return this.imuHorizontalCaliStatus;
    }

    public void setIMUHorizontalCaliStatus(boolean imuHorizontalCaliStatus) {
        this.imuHorizontalCaliStatus = imuHorizontalCaliStatus;
    }

    public boolean getIMUDirectionStatus() {
        return this.imuDirectionStatus;
    }

    public void setIMUDirectionStatus(boolean imuDirectionStatus) {
        this.imuDirectionStatus = imuDirectionStatus;
    }

    public boolean getIMUInitStatus() {
        return this.imuInitStatus;
    }

    public void setIMUInitStatus(boolean imuInitStatus) {
        this.imuInitStatus = imuInitStatus;
    }

    public boolean getPressInitStatus() {
        return this.pressInitStatus;
    }

    public void setPressInitStatus(boolean pressInitStatus) {
        this.pressInitStatus = pressInitStatus;
    }

    public boolean getAccDataStatus() {
        return this.accDataStatus;
    }

    public void setAccDataStatus(boolean accDataStatus) {
        this.accDataStatus = accDataStatus;
    }

    public boolean getGyroscopeStatus() {
        return this.gyroscopeStatus;
    }

    public void setGyroscopeStatus(boolean gyroscopeStatus) {
        this.gyroscopeStatus = gyroscopeStatus;
    }

    public boolean getPressDataStatus() {
        return this.pressDataStatus;
    }

    public void setPressDataStatus(boolean pressDataStatus) {
        this.pressDataStatus = pressDataStatus;
    }

    public boolean getAircraftAttiStatus() {
        return this.aircraftAttiStatus;
    }

    public void setAircraftAttiStatus(boolean aircraftAttiStatus) {
        this.aircraftAttiStatus = aircraftAttiStatus;
    }

    public boolean getIMUDataStatus() {
        return this.imuDataStatus;
    }

    public void setIMUDataStatus(boolean imuDataStatus) {
        this.imuDataStatus = imuDataStatus;
    }

    public boolean getDataLoggerStatus() {
        return this.dataLoggerStatus;
    }

    public void setDataLoggerStatus(boolean dataLoggerStatus) {
        this.dataLoggerStatus = dataLoggerStatus;
    }

    public boolean getLastIMUAdvanceCaliStatus() {
        return this.lastIMUAdvanceCaliStatus;
    }

    public void setLastIMUAdvanceCaliStatus(boolean lastIMUAdvanceCaliStatus) {
        this.lastIMUAdvanceCaliStatus = lastIMUAdvanceCaliStatus;
    }

    public boolean getLastIMUBasicCaliStatus() {
        return this.lastIMUBasicCaliStatus;
    }

    public void setLastIMUBasicCaliStatus(boolean lastIMUBasicCaliStatus) {
        this.lastIMUBasicCaliStatus = lastIMUBasicCaliStatus;
    }
}
