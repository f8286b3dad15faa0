// Stand-in for the vendor SDK's missing DataEyeGetPushException packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataEyeGetPushException extends BaseData {
    private static final DataEyeGetPushException INSTANCE = new DataEyeGetPushException();

    private boolean inPreciseLanding;
    private boolean inAdvanceHoming;
    private AdvanceGoHomeState advanceGoHomeState;

    public static DataEyeGetPushException getInstance() {
        return INSTANCE;
    }

    public boolean isInPreciseLanding() {
        return this.inPreciseLanding;
    }

    public void setInPreciseLanding(boolean inPreciseLanding) {
        this.inPreciseLanding = inPreciseLanding;
    }

    public boolean isInAdvanceHoming() {
        return this.inAdvanceHoming;
    }

    public void setInAdvanceHoming(boolean inAdvanceHoming) {
        this.inAdvanceHoming = inAdvanceHoming;
    }

    public AdvanceGoHomeState getAdvanceGoHomeState() {
        return this.advanceGoHomeState;
    }

    public void setAdvanceGoHomeState(AdvanceGoHomeState advanceGoHomeState) {
        this.advanceGoHomeState = advanceGoHomeState;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public static final class AdvanceGoHomeState {
        private final int value;

        public AdvanceGoHomeState(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
