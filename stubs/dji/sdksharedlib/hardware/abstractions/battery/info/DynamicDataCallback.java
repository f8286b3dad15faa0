// Stand-in for the vendor SDK's missing DynamicDataCallback: the answer to a battery's dynamic-data read.
package dji.sdksharedlib.hardware.abstractions.battery.info;

import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataSmartBatteryGetPushDynamicData;

public interface DynamicDataCallback {
    void onSuccess(DataSmartBatteryGetPushDynamicData response);

    void onFailure(ResultCode error);
}
