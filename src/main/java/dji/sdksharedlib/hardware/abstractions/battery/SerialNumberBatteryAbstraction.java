/*
 * Fetches a battery serial number in two chained steps. First an activation request is sent for
 * the battery device type. Only after it succeeds does a GET run on the shared battery
 * active-status instance, whose pushed serial number becomes the result. A failure at either step
 * ends the chain with the mapped battery error, so the second request is never sent if the first
 * fails.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.error.DJIBatteryError;
import dji.midware.callback.ResponseCallback;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataBatteryActiveStatus;
import dji.midware.data.model.active.DataActiveRequest;
import dji.midware.data.model.active.DataActiveStatus;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

public class SerialNumberBatteryAbstraction extends BatteryAbstraction {
    @Override
    protected void getSerialNumber(final CameraCallbacks.Callback callback, final int sn) {
        new DataActiveRequest().setDeviceType(DeviceType.BATTERY).start(new ResponseCallback() {
            @Override
            public void onSuccess(Object model) {
                DataBatteryActiveStatus.getInstance().setType(DataActiveStatus.Type.GET).start(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        String ret = DataBatteryActiveStatus.getInstance().getPushSN();
                        // For any sn other than 3 the raw string goes through formatSerialNumber.
                        // With 3 it is returned exactly as read.
                        if (sn != 3) {
                            ret = SerialNumberBatteryAbstraction.this.formatSerialNumber(ret, sn);
                        }
                        if (callback != null) {
                            callback.onSuccess(ret);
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
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onFails(DJIBatteryError.getDJIError(error));
                }
            }
        });
    }
}
