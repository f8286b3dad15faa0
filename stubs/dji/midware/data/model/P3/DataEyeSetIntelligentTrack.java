// Stand-in for the vendor SDK's missing DataEyeSetIntelligentTrack packet: turns the vision system's intelligent tracking on or off.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataEyeSetIntelligentTrack extends BaseData {
    private static final DataEyeSetIntelligentTrack INSTANCE = new DataEyeSetIntelligentTrack();

    private boolean enabled;

    public static DataEyeSetIntelligentTrack getInstance() {
        return INSTANCE;
    }

    public DataEyeSetIntelligentTrack setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
