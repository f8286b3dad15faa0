/*
 * Base class for the diagnostics handlers. It stores the listener, defines the getDiagnostics
 * contract, and provides the numeric ErrorCode catalogue and a flag-array comparison. Subclasses
 * update their flags from device events and compare them with the previous flags through
 * areFlagsEqual. They call notifyListener when the flags differ.
 */
package dji.internal.diagnostics;

import dji.sdk.base.DJIDiagnostics;

import java.util.List;

public abstract class DiagnosticsHandler {
    /**
     * May be null, in which case notifyListener does nothing.
     */
    protected DiagnosisListener listener;

    public DiagnosticsHandler(DiagnosisListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses in this package return null when resources are unavailable and otherwise a new
     * list, which may be empty.
     */
    public abstract List<DJIDiagnostics> getDiagnostics();

    public void notifyListener() {
        if (this.listener != null) {
            this.listener.onDiagnosisUpdate();
        }
    }

    /**
     * Codes are grouped by thousands per component: 1xxx camera, 2xxx gimbal, 3xxx battery, 4xxx
     * remote controller, 5xxx central board, 6xxx video decoder, 7xxx air encoder, 8xxx flight
     * controller and 9xxx vision.
     */
    public static enum ErrorCode {
        CameraUpgradeError(1001),
        CameraSensorError(1002),
        CameraOverHeat(1003),
        CameraEncryptionError(1004),
        CameraNoSDCard(1005),
        CameraSDCardError(1006),
        CameraSDCardNoSpace(1007),
        CameraSDCardFull(1008),
        CameraSDCardReadOnly(1009),
        CameraSDCardNotFormatted(1010),
        GimbalGyroscopeError(2001),
        GimbalPitchError(2002),
        GimbalRollError(2003),
        GimbalYawError(2004),
        GimbalConnectToFCError(2005),
        BatteryDischargeOverCurrent(3001),
        BatteryDischargeOverHeat(3002),
        BatteryLowTemperature(3003),
        BatteryCellBroken(3004),
        BatteryNeedStudy(3005),
        BatteryIllegal(3006),
        SingleBatteryMode(3007),
        FakeBatteryMode(3008),
        RemoteControllerFPGAError(4001),
        RemoteControllerTransmitterError(4002),
        RemoteControllerBatteryError(4003),
        RemoteControllerGPSError(4004),
        RemoteControllerEncryptionError(4005),
        RemoteControllerNeedCalibration(4006),
        RemoteControllerBatteryLow(4007),
        RemoteControllerIdleTooLong(4008),
        RemoteControllerReset(4009),
        RemoteControllerOverHeat(4010),
        CentralBoardConnectToBatteryError(5001),
        CentralBoardConnectToGPSError(5002),
        CentralBoardConnectToFCError(5003),
        VideoDecoderEncryptionError(6001),
        VideoDecoderConnectToDeserializerError(6002),
        AirEncoderError(7001),
        AirEncoderUpgrade(7002),
        FlightControllerIMUNeedCalibration(8001),
        FlightControllerIMUCalibrationIncomplete(8002),
        FlightControllerIMUDataError(8003),
        FlightControllerIMUError(8004),
        FlightControllerIMUInitFailed(8005),
        FlightControllerBarometerInitFailed(8006),
        FlightControllerBarometerError(8007),
        FlightControllerAccelerometerInitFailed(8008),
        FlightControllerGyroscopeError(8009),
        FlightControllerAttitudeError(8010),
        FlightControllerDataRecordError(8011),
        FlightControllerTakeoffFailed(8012),
        FlightControllerSystemError(8013),
        FlightControllerImuHeating(8014),
        FlightControllerCompassAbnormal(8015),
        FlightControllerCompassNeedRestart(8016),
        FlightControllerMisuseWrongPropellers(8017),
        VisionPropellerGuard(9001),
        VisionSensorError(9002),
        VisionSensorCalibrationError(9003),
        VisionSensorCommunicationError(9004),
        VisionSystemError(9005);

        private int code;
        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan over values(). An unknown code such as 0 falls back to CameraUpgradeError
         * rather than null, so a caller cannot tell a miss from a real 1001.
         */
        public static ErrorCode find(int code) {
            ErrorCode foundEnum = CameraUpgradeError;
            for (int i = 0; i < ErrorCode.values().length; i++) {
                if (ErrorCode.values()[i].matchesCode(code)) {
                    foundEnum = ErrorCode.values()[i];
                    break;
                }
            }
            return foundEnum;
        }

        public boolean matchesCode(int code) {
            return this.code == code;
        }
    }

    /**
     * Returns true only when both arrays are non-null, of equal length and equal element by
     * element. A null array or a length mismatch counts as unequal, so callers will notify.
     * Example: {true,false} against {true,true} returns false at index 1.
     */
    static boolean areFlagsEqual(boolean[] current, boolean[] last) {
        boolean flagsEqual = false;
        int i;
        if (current != null && last != null && current.length == last.length) {
            for (i = 0; i < last.length; ++i) {
                if (current[i] != last[i]) {
                    return flagsEqual;
                }
            }
            flagsEqual = true;
        }
        return flagsEqual;
    }
}
