// Stand-in for the vendor SDK's missing DataFlycGetFsAction packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetFsAction extends BaseData {
    private static final DataFlycGetFsAction INSTANCE = new DataFlycGetFsAction();

    private FsAction fsAction;

    public static DataFlycGetFsAction getInstance() {
        return INSTANCE;
    }

    public FsAction getFsAction() {
        return this.fsAction;
    }

    public void setFsAction(FsAction fsAction) {
        this.fsAction = fsAction;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class FsAction {
        private final int value;

        public FsAction(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
