// Stand-in for the vendor SDK's missing StaticInfoProvider: reads a battery's static data.
package dji.sdksharedlib.hardware.abstractions.battery.info;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataSmartBatteryGetStaticData;

/**
 * Each getStaticData sends its own static-data request to battery batteryIndex (addressed as
 * batteryIndex + 1) and answers with that request once the aircraft has answered it. A failure
 * that carries no result code is reported as ResultCode.UNDEFINED.
 */
public class StaticInfoProvider {
    private final int batteryIndex;

    public StaticInfoProvider(int batteryIndex) {
        this.batteryIndex = batteryIndex;
    }

    public void getStaticData(final StaticDataCallback callback) {
        final DataSmartBatteryGetStaticData request = new DataSmartBatteryGetStaticData();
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
