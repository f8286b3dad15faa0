// Stand-in for the vendor SDK's missing DataRcGetControlMode packet: reads how the remote controller's sticks drive the aircraft.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

import java.util.ArrayList;

/**
 * Nothing decodes a packet here; the style stays null and the channel list empty until set.
 */
public class DataRcGetControlMode extends BaseData {
    private static final DataRcGetControlMode INSTANCE = new DataRcGetControlMode();

    private DataRcSetStickMapping.StickMappingStyle controlType;
    private ArrayList<DataRcSetStickMapping.StickChannel> channels = new ArrayList<DataRcSetStickMapping.StickChannel>();

    public static DataRcGetControlMode getInstance() {
        return INSTANCE;
    }

    public DataRcSetStickMapping.StickMappingStyle getControlType() {
        return this.controlType;
    }

    public void setControlType(DataRcSetStickMapping.StickMappingStyle controlType) {
        this.controlType = controlType;
    }

    public ArrayList<DataRcSetStickMapping.StickChannel> getChannels() {
        return this.channels;
    }

    public void setChannels(ArrayList<DataRcSetStickMapping.StickChannel> channels) {
        this.channels = channels;
    }
}
