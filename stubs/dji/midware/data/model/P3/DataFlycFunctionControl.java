// Stand-in for the vendor SDK's missing DataFlycFunctionControl packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycFunctionControl extends BaseData {
    private static final DataFlycFunctionControl INSTANCE = new DataFlycFunctionControl();

    private FLYC_COMMAND command;

    public static DataFlycFunctionControl getInstance() {
        return INSTANCE;
    }

    public DataFlycFunctionControl setCommand(FLYC_COMMAND command) {
        this.command = command;
        return this;
    }

    public FLYC_COMMAND getCommand() {
        return this.command;
    }

    public enum FLYC_COMMAND {
        Calibration,
        DropCalibration,
        ForceLanding,
        AUTO_FLY,
        AUTO_LANDING,
        DropLanding,
        START_MOTOR,
        STOP_MOTOR,
        GOHOME,
        DropGohome,
        DropTakeOff,
        HOMEPOINT_LOC
    }
}
