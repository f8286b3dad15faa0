// Stand-in for the vendor SDK's missing DataRcSetStickMapping packet: sets how the remote controller's sticks drive the aircraft.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

import java.util.ArrayList;

public class DataRcSetStickMapping extends BaseData {
    private static final DataRcSetStickMapping INSTANCE = new DataRcSetStickMapping();

    private StickMappingStyle style;
    private ArrayList<StickChannel> channels;

    public static DataRcSetStickMapping getInstance() {
        return INSTANCE;
    }

    public DataRcSetStickMapping setStyle(StickMappingStyle style) {
        this.style = style;
        return this;
    }

    public StickMappingStyle getStyle() {
        return this.style;
    }

    /** The four sticks' channels, for the custom style only. */
    public DataRcSetStickMapping setChannels(ArrayList<StickChannel> channels) {
        this.channels = channels;
        return this;
    }

    public ArrayList<StickChannel> getChannels() {
        return this.channels;
    }

    /** The stick mapping styles, with the codes of the SDK's aircraft mapping styles. */
    public enum StickMappingStyle {
        Style1(1),
        Style2(2),
        Style3(3),
        Custom(4),
        OTHER(255);

        private final int value;

        StickMappingStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /** The constant whose code is given; OTHER for any other code. */
        public static StickMappingStyle find(int value) {
            for (StickMappingStyle constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return OTHER;
        }
    }

    /** One stick's channel: what it drives and whether it is reversed. */
    public static class StickChannel {
        /** The code of what the stick drives. */
        public int target;
        /** 1 when the stick is reversed, 0 when not. */
        public int reversed;
    }
}
