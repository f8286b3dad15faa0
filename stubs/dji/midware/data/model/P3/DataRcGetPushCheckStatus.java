// Stand-in for the vendor SDK's missing DataRcGetPushCheckStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Nothing decodes a packet here: each of the ten flags reads false until its setter runs. Unlike
 * the other packet stubs in this package, it has no shared instance, so each new object holds its
 * own flags.
 */
public class DataRcGetPushCheckStatus extends BaseData {
    private boolean isFpgaInitError;
    private boolean is5_8ModuleInitError;
    private boolean isF330ModuleInitError;
    private boolean isGpsInitError;
    private boolean isEncryptionError;
    private boolean needCalibration;
    private boolean isRcBatteryTooLow;
    private boolean isIdleTooLong;
    private boolean isReseted;
    private boolean isRcOverHeat;

    public boolean getIsFpgaInitError() {
        return this.isFpgaInitError;
    }

    public void setIsFpgaInitError(boolean isFpgaInitError) {
        this.isFpgaInitError = isFpgaInitError;
    }

    public boolean getIs5_8ModuleInitError() {
        return this.is5_8ModuleInitError;
    }

    public void setIs5_8ModuleInitError(boolean is5_8ModuleInitError) {
        this.is5_8ModuleInitError = is5_8ModuleInitError;
    }

    public boolean getIsF330ModuleInitError() {
        return this.isF330ModuleInitError;
    }

    public void setIsF330ModuleInitError(boolean isF330ModuleInitError) {
        this.isF330ModuleInitError = isF330ModuleInitError;
    }

    public boolean getIsGpsInitError() {
        return this.isGpsInitError;
    }

    public void setIsGpsInitError(boolean isGpsInitError) {
        this.isGpsInitError = isGpsInitError;
    }

    public boolean getIsEncryptionError() {
        return this.isEncryptionError;
    }

    public void setIsEncryptionError(boolean isEncryptionError) {
        this.isEncryptionError = isEncryptionError;
    }

    public boolean getNeedCalibration() {
        return this.needCalibration;
    }

    public void setNeedCalibration(boolean needCalibration) {
        this.needCalibration = needCalibration;
    }

    public boolean getIsRcBatteryTooLow() {
        return this.isRcBatteryTooLow;
    }

    public void setIsRcBatteryTooLow(boolean isRcBatteryTooLow) {
        this.isRcBatteryTooLow = isRcBatteryTooLow;
    }

    public boolean getIsIdleTooLong() {
        return this.isIdleTooLong;
    }

    public void setIsIdleTooLong(boolean isIdleTooLong) {
        this.isIdleTooLong = isIdleTooLong;
    }

    public boolean getIsReseted() {
        return this.isReseted;
    }

    public void setIsReseted(boolean isReseted) {
        this.isReseted = isReseted;
    }

    public boolean getIsRcOverHeat() {
        return this.isRcOverHeat;
    }

    public void setIsRcOverHeat(boolean isRcOverHeat) {
        this.isRcOverHeat = isRcOverHeat;
    }
}
