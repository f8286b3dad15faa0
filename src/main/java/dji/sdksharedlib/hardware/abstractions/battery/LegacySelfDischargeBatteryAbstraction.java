/*
 * Reads and writes the self-discharge delay in days through data-center get and set requests. Each
 * request is created fresh per call with encryption set to 0. Setting checks the 1 to 10 range
 * before anything is sent. Reading sends a get request and replaces an out-of-range reply before
 * returning it. Failures of either request reach the caller as the mapped battery error.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.error.DJIBatteryError;
import dji.midware.callback.ResponseCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataCenterGetSelfDischarge;
import dji.midware.data.model.P3.DataCenterSetSelfDischarge;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;

public class LegacySelfDischargeBatteryAbstraction extends BatteryAbstraction {
    @Override
    @CameraParamAnnotation(value = "SelfDischargeInDays")
    public void setSelfDischargeDays(Integer days, final CameraCallbacks.Callback callback) {
        // The accepted range is 1 through 10 inclusive, so 0 or 11 fails with INVALID_PARAM and no
        // request is sent. A null days throws on unboxing before this test.
        if (days.intValue() < 1 || days.intValue() > 10) {
            if (callback != null) {
                callback.onFails(DJIBatteryError.getDJIError(ResultCode.INVALID_PARAM));
            }
            return;
        }
        DataCenterSetSelfDischarge dataCenterSetSelfDischarge = new DataCenterSetSelfDischarge();
        dataCenterSetSelfDischarge.setEncrypt(0);
        dataCenterSetSelfDischarge.setDays(days.intValue()).start(new ResponseCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    // A successful write reports completion only, with null as the value.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIBatteryError.getDJIError(error));
                }
            }
        });
    }

    @Override
    @GetterBinding(value = "SelfDischargeInDays")
    public void getSelfDischargeDays(final CameraCallbacks.Callback callback) {
        final DataCenterGetSelfDischarge dataCenterGetSelfDischarge = new DataCenterGetSelfDischarge();
        dataCenterGetSelfDischarge.setEncrypt(0);
        dataCenterGetSelfDischarge.start(new ResponseCallback() {
            @Override
            public void onSuccess(Object model) {
                // The day count is read from this call's own request object once the response has
                // arrived.
                int days = dataCenterGetSelfDischarge.getDay();
                // A reply outside 1 to 10, for example 0 or 15, is reported as 7. The value
                // returned is therefore always one the setter would accept.
                if (days < 1 || days > 10) {
                    days = 7;
                }
                callback.onSuccess(Integer.valueOf(days));
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIBatteryError.getDJIError(error));
                }
            }
        });
    }
}
