// Stand-in for the vendor SDK's missing DynamicInfoProvider: reads a battery's dynamic data.
package dji.sdksharedlib.hardware.abstractions.battery.info;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataSmartBatteryGetPushDynamicData;

/**
 * Each getDynamicData sends its own dynamic-data request to battery batteryIndex (addressed as
 * batteryIndex + 1) and answers with that request once the aircraft has answered it. A failure
 * that carries no result code is reported as ResultCode.UNDEFINED.
 */
public class DynamicInfoProvider {
    private final int batteryIndex;

    public DynamicInfoProvider(int batteryIndex) {
        this.batteryIndex = batteryIndex;
    }

    public void getDynamicData(final DynamicDataCallback callback) {
        final DataSmartBatteryGetPushDynamicData request = new DataSmartBatteryGetPushDynamicData();
        request.setIndex(batteryIndex + 1).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                callback.onSuccess(request);
            }

            @Override
            public void onFailure(ErrorCode error) {
                callback.onFailure(error instanceof ResultCode ? (ResultCode) error : ResultCode.UNDEFINED);
            }
        });
    }
}
