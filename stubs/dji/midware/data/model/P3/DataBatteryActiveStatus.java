// Stand-in for the vendor SDK's missing DataBatteryActiveStatus packet: reads the battery's activation status and serial number.
package dji.midware.data.model.P3;

import dji.midware.data.model.active.DataActiveStatus;

public class DataBatteryActiveStatus extends DataActiveStatus {
    private static final DataBatteryActiveStatus INSTANCE = new DataBatteryActiveStatus();

    public static DataBatteryActiveStatus getInstance() {
        return INSTANCE;
    }
}
