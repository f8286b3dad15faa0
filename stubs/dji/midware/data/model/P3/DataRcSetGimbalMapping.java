// Stand-in for the vendor SDK's missing DataRcSetGimbalMapping packet: sets how the remote controller's sticks drive the gimbal.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

import java.util.ArrayList;

public class DataRcSetGimbalMapping extends BaseData {
    private static final DataRcSetGimbalMapping INSTANCE = new DataRcSetGimbalMapping();

    private GimbalMappingType mappingType;
    private ArrayList<GimbalChannel> channels;

    public static DataRcSetGimbalMapping getInstance() {
        return INSTANCE;
    }

    public DataRcSetGimbalMapping setMappingType(GimbalMappingType mappingType) {
        this.mappingType = mappingType;
        return this;
    }

    public GimbalMappingType getMappingType() {
        return this.mappingType;
    }

    /** The four sticks' channels, for the custom type only. */
    public DataRcSetGimbalMapping setChannels(ArrayList<GimbalChannel> channels) {
        this.channels = channels;
        return this;
    }

    public ArrayList<GimbalChannel> getChannels() {
        return this.channels;
    }

    /** The gimbal mapping types; code 0 is the default mapping. */
    public enum GimbalMappingType {
        Default(0),
        Custom(1);

        private final int value;

        GimbalMappingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /** True when the type's code is the one given. */
        public boolean isDirect(int value) {
            return this.value == value;
        }
    }

    /** One stick's channel: what it drives and whether it is reversed. */
    public static class GimbalChannel {
        /** The code of what the stick drives. */
        public int target;
        /** 1 when the stick is reversed, 0 when not. */
        public int reversed;
    }
}
