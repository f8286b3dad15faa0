// Stand-in for the vendor SDK's missing DataSpecialControl packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSpecialControl extends BaseData {
    private static final DataSpecialControl INSTANCE = new DataSpecialControl();

    private PlayBrowseType playBrowseType;
    private byte playBrowseFirst;
    private byte playBrowseSecond;
    private PlayCtrType playCtrType;
    private int playCtrValue;
    private long interval;

    public static DataSpecialControl getInstance() {
        return INSTANCE;
    }

    public DataSpecialControl setPlayBackBrowserType(PlayBrowseType type, byte first, byte second) {
        this.playBrowseType = type;
        this.playBrowseFirst = first;
        this.playBrowseSecond = second;
        return this;
    }

    public DataSpecialControl setPlayBackPlayCtr(PlayCtrType type, int value) {
        this.playCtrType = type;
        this.playCtrValue = value;
        return this;
    }

    /** Hands the packet to the device with no callback, keeping the interval the caller gives. */
    public void start(long interval) {
        this.interval = interval;
        start();
    }

    public PlayBrowseType getPlayBrowseType() {
        return this.playBrowseType;
    }

    public byte getPlayBrowseFirst() {
        return this.playBrowseFirst;
    }

    public byte getPlayBrowseSecond() {
        return this.playBrowseSecond;
    }

    public PlayCtrType getPlayCtrType() {
        return this.playCtrType;
    }

    public int getPlayCtrValue() {
        return this.playCtrValue;
    }

    public long getInterval() {
        return this.interval;
    }

    public enum MulDelValue {
        ALL_SELECT((byte) 0),
        PAGE_SELECT((byte) 1),
        ALL_CANCEL((byte) 2),
        PAGE_CANCEL((byte) 3);

        private final byte value;

        MulDelValue(byte value) {
            this.value = value;
        }

        public byte value() {
            return this.value;
        }
    }

    public enum PlayBrowseType {
        ENTER,
        DELETE,
        MULTIPLY,
        SINGLE,
        CANCEL,
        PAGEDOWN,
        RIGHT,
        PAGEUP,
        LEFT,
        MULTIPLY_DEL,
        UP
    }

    public enum PlayCtrType {
        TouchProgress
    }
}
