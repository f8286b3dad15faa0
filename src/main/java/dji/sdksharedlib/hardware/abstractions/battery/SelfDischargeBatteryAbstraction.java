/*
 * Reads and writes the self-discharge delay in days through the single shared
 * DataCenterSelfDischarge instance, whose flag selects the operation. False means a write carrying
 * the day count, and true means a read with days cleared to 0. Because the instance is shared,
 * each call sets both flag and days before start, so nothing from an earlier call decides the
 * request.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.error.DJIBatteryError;
import dji.midware.callback.ResponseCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataCenterSelfDischarge;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;

public class SelfDischargeBatteryAbstraction extends BatteryAbstraction {
    @Override
    @CameraParamAnnotation(value = "SelfDischargeInDays")
    public void setSelfDischargeDays(Integer days, final CameraCallbacks.Callback callback) {
        // The range test runs on the value after narrowing to short. So 5 passes, 0 or 11 fail
        // with INVALID_PARAM, and an int such as 65537 narrows to 1 and passes.
        short daysVal = (short) days.intValue();
        if (daysVal < (short) 1 || daysVal > (short) 10) {
            if (callback != null) {
                callback.onFails(DJIBatteryError.getDJIError(ResultCode.INVALID_PARAM));
            }
        } else {
            // Only values that passed the range test reach this request.
            DataCenterSelfDischarge.getInstance().setDays(daysVal).setFlag(false).start(new ResponseCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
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
    }

    @Override
    @GetterBinding(value = "SelfDischargeInDays")
    public void getSelfDischargeDays(final CameraCallbacks.Callback callback) {
        final DataCenterSelfDischarge selfDischarge = DataCenterSelfDischarge.getInstance();
        selfDischarge.setFlag(true).setDays(0).start(new ResponseCallback() {
            @Override
            public void onSuccess(Object model) {
                // The day count is read from the shared instance after the response, with no range
                // correction.
                callback.onSuccess(Integer.valueOf(selfDischarge.getDay()));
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
