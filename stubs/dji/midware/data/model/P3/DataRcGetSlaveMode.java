// Stand-in for the vendor SDK's missing DataRcGetSlaveMode packet: reads how a slave remote controller's sticks drive the gimbal.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

import java.util.ArrayList;

/**
 * Nothing decodes a packet here; the mapping type stays null and the channel list empty until set.
 */
public class DataRcGetSlaveMode extends BaseData {
    private static final DataRcGetSlaveMode INSTANCE = new DataRcGetSlaveMode();

    private DataRcSetGimbalMapping.GimbalMappingType controlType;
    private ArrayList<DataRcSetGimbalMapping.GimbalChannel> channels = new ArrayList<DataRcSetGimbalMapping.GimbalChannel>();

    public static DataRcGetSlaveMode getInstance() {
        return INSTANCE;
    }

    public DataRcSetGimbalMapping.GimbalMappingType getControlType() {
        return this.controlType;
    }

    public void setControlType(DataRcSetGimbalMapping.GimbalMappingType controlType) {
        this.controlType = controlType;
    }

    public ArrayList<DataRcSetGimbalMapping.GimbalChannel> getChannels() {
        return this.channels;
    }

    public void setChannels(ArrayList<DataRcSetGimbalMapping.GimbalChannel> channels) {
        this.channels = channels;
    }
}
