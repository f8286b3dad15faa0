// Stand-in for the vendor SDK's missing DataEyeGetPushFlatCheck packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataEyeGetPushFlatCheck extends BaseData {
    private FlatStatus flatStatus;

    public FlatStatus getFlatStatus() {
        return this.flatStatus;
    }

    public void setFlatStatus(FlatStatus flatStatus) {
        this.flatStatus = flatStatus;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class FlatStatus {
        private final int value;

        public FlatStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
