// Stand-in for the vendor SDK's missing StaticDataCallback: the answer to a battery's static-data read.
package dji.sdksharedlib.hardware.abstractions.battery.info;

import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataSmartBatteryGetStaticData;

public interface StaticDataCallback {
    void onSuccess(DataSmartBatteryGetStaticData response);

    void onFailure(ResultCode error);
}
