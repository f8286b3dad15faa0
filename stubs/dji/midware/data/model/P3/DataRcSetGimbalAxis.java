// Stand-in for the vendor SDK's missing DataRcSetGimbalAxis packet: sets the gimbal axis the remote controller's left wheel drives.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataRcSetGimbalAxis extends BaseData {
    private static final DataRcSetGimbalAxis INSTANCE = new DataRcSetGimbalAxis();

    private GimbalAxisType axis;

    public static DataRcSetGimbalAxis getInstance() {
        return INSTANCE;
    }

    public DataRcSetGimbalAxis setAxis(GimbalAxisType axis) {
        this.axis = axis;
        return this;
    }

    public GimbalAxisType getAxis() {
        return this.axis;
    }

    /** A gimbal axis, kept as its raw code: no codes are known here. */
    public static final class GimbalAxisType {
        private final int value;

        private GimbalAxisType(int value) {
            this.value = value;
        }

        /** The code as received or to be sent. */
        public static GimbalAxisType find(int value) {
            return new GimbalAxisType(value);
        }

        public int getValue() {
            return this.value;
        }
    }
}
