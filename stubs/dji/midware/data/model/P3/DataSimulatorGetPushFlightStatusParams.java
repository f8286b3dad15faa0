// Stand-in for the vendor SDK's missing DataSimulatorGetPushFlightStatusParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataSimulatorGetPushFlightStatusParams extends BaseData {
    private byte[] result;
    private boolean hasMotorTurnedOn;
    private boolean inTheAir;

    public byte[] getResult() {
        return this.result;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }

    public boolean hasMotorTurnedOn() {
        return this.hasMotorTurnedOn;
    }

    public void setHasMotorTurnedOn(boolean hasMotorTurnedOn) {
        this.hasMotorTurnedOn = hasMotorTurnedOn;
    }

    public boolean isInTheAir() {
        return this.inTheAir;
    }

    public void setInTheAir(boolean inTheAir) {
        this.inTheAir = inTheAir;
    }
}
