// Stand-in for the vendor SDK's missing DataFlycStartIoc packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycStartIoc extends BaseData {
    private static final DataFlycStartIoc INSTANCE = new DataFlycStartIoc();

    private IOCType mode;
    private int result;

    public static DataFlycStartIoc getInstance() {
        return INSTANCE;
    }

    public DataFlycStartIoc setMode(IOCType mode) {
        this.mode = mode;
        return this;
    }

    public IOCType getMode() {
        return this.mode;
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public enum IOCType {
        IOCTripod(0);

        private final int value;

        IOCType(int value) {
            this.value = value;
        }

        public static IOCType find(int value) {
            for (IOCType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }
}
