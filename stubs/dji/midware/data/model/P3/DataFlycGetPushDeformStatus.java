// Stand-in for the vendor SDK's missing DataFlycGetPushDeformStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushDeformStatus extends BaseData {
    private boolean deformProtected;
    private DeformMode deformMode;
    private DeformStatus deformStatus;

    public boolean isDeformProtected() {
        return this.deformProtected;
    }

    public void setDeformProtected(boolean deformProtected) {
        this.deformProtected = deformProtected;
    }

    public DeformMode getDeformMode() {
        return this.deformMode;
    }

    public void setDeformMode(DeformMode deformMode) {
        this.deformMode = deformMode;
    }

    public DeformStatus getDeformStatus() {
        return this.deformStatus;
    }

    public void setDeformStatus(DeformStatus deformStatus) {
        this.deformStatus = deformStatus;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class DeformMode {
        private final int value;

        public DeformMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class DeformStatus {
        private final int value;

        public DeformStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
