// Stand-in for the vendor SDK's missing GimbalState: only the members that the SDK tree calls.
package dji.common.gimbal;

/**
 * Snapshot of the gimbal's pushed state, made by {@link Builder#build()}.
 */
public class GimbalState {
    /**
     * The SDK class has getters for the other fields too; this stub reads back only the attitude,
     * the mode, the three at-stop flags and the calibrating flag, so values such as
     * calibrationProgress and balanceState are stored but cannot be read.
     */
    private final Attitude attitudeInDegrees;
    private final float rollFineTuneInDegrees;
    private final float yawRelativeToAircraftHeading;
    private final GimbalMode mode;
    private final boolean isAttitudeReset;
    private final boolean isPitchAtStop;
    private final boolean isRollAtStop;
    private final boolean isYawAtStop;
    private final boolean isCalibrating;
    private final boolean isCalibrationSuccessful;
    private final int calibrationProgress;
    private final boolean isBalanceTesting;
    private final BalanceTestResult pitchTestResult;
    private final BalanceTestResult rollTestResult;
    private final boolean isMobileDeviceMounted;
    private final boolean isMotorOverloaded;
    private final BalanceState balanceState;

    private GimbalState(Builder builder) {
        this.attitudeInDegrees = builder.attitudeInDegrees;
        this.rollFineTuneInDegrees = builder.rollFineTuneInDegrees;
        this.yawRelativeToAircraftHeading = builder.yawRelativeToAircraftHeading;
        this.mode = builder.mode;
        this.isAttitudeReset = builder.isAttitudeReset;
        this.isPitchAtStop = builder.isPitchAtStop;
        this.isRollAtStop = builder.isRollAtStop;
        this.isYawAtStop = builder.isYawAtStop;
        this.isCalibrating = builder.isCalibrating;
        this.isCalibrationSuccessful = builder.isCalibrationSuccessful;
        this.calibrationProgress = builder.calibrationProgress;
        this.isBalanceTesting = builder.isBalanceTesting;
        this.pitchTestResult = builder.pitchTestResult;
        this.rollTestResult = builder.rollTestResult;
        this.isMobileDeviceMounted = builder.isMobileDeviceMounted;
        this.isMotorOverloaded = builder.isMotorOverloaded;
        this.balanceState = builder.balanceState;
    }

    public Attitude getAttitudeInDegrees() {
        return attitudeInDegrees;
    }

    public GimbalMode getMode() {
        return mode;
    }

    public boolean isPitchAtStop() {
        return isPitchAtStop;
    }

    public boolean isRollAtStop() {
        return isRollAtStop;
    }

    public boolean isYawAtStop() {
        return isYawAtStop;
    }

    public boolean isCalibrating() {
        return isCalibrating;
    }

    /**
     * Receives each new gimbal state.
     */
    public interface Callback {
        void onUpdate(GimbalState state);
    }

    /**
     * Keeps the values set so far; build() copies them into a new GimbalState, so one builder can
     * be reused across pushes.
     */
    public static class Builder {
        private Attitude attitudeInDegrees;
        private float rollFineTuneInDegrees;
        private float yawRelativeToAircraftHeading;
        private GimbalMode mode;
        private boolean isAttitudeReset;
        private boolean isPitchAtStop;
        private boolean isRollAtStop;
        private boolean isYawAtStop;
        private boolean isCalibrating;
        private boolean isCalibrationSuccessful;
        private int calibrationProgress;
        private boolean isBalanceTesting;
        private BalanceTestResult pitchTestResult;
        private BalanceTestResult rollTestResult;
        private boolean isMobileDeviceMounted;
        private boolean isMotorOverloaded;
        private BalanceState balanceState;

        public Builder attitudeInDegrees(Attitude attitudeInDegrees) {
            this.attitudeInDegrees = attitudeInDegrees;
            return this;
        }

        public Builder rollFineTuneInDegrees(float rollFineTuneInDegrees) {
            this.rollFineTuneInDegrees = rollFineTuneInDegrees;
            return this;
        }

        public Builder yawRelativeAicraftHeading(float yawRelativeToAircraftHeading) {
            this.yawRelativeToAircraftHeading = yawRelativeToAircraftHeading;
            return this;
        }

        public Builder mode(GimbalMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder isAttitudeReset(boolean isAttitudeReset) {
            this.isAttitudeReset = isAttitudeReset;
            return this;
        }

        public Builder isPitchAtStop(boolean isPitchAtStop) {
            this.isPitchAtStop = isPitchAtStop;
            return this;
        }

        public Builder isRollAtStop(boolean isRollAtStop) {
            this.isRollAtStop = isRollAtStop;
            return this;
        }

        public Builder isYawAtStop(boolean isYawAtStop) {
            this.isYawAtStop = isYawAtStop;
            return this;
        }

        public Builder isCalibrating(boolean isCalibrating) {
            this.isCalibrating = isCalibrating;
            return this;
        }

        public Builder isCalibrationSuccessful(boolean isCalibrationSuccessful) {
            this.isCalibrationSuccessful = isCalibrationSuccessful;
            return this;
        }

        public Builder calibrationProgress(int calibrationProgress) {
            this.calibrationProgress = calibrationProgress;
            return this;
        }

        public Builder isBalanceTesting(boolean isBalanceTesting) {
            this.isBalanceTesting = isBalanceTesting;
            return this;
        }

        public Builder pitchTestResult(BalanceTestResult pitchTestResult) {
            this.pitchTestResult = pitchTestResult;
            return this;
        }

        public Builder rollTestResult(BalanceTestResult rollTestResult) {
            this.rollTestResult = rollTestResult;
            return this;
        }

        public Builder isMobileDeviceMounted(boolean isMobileDeviceMounted) {
            this.isMobileDeviceMounted = isMobileDeviceMounted;
            return this;
        }

        public Builder isMotorOverloaded(boolean isMotorOverloaded) {
            this.isMotorOverloaded = isMotorOverloaded;
            return this;
        }

        public Builder balanceState(BalanceState balanceState) {
            this.balanceState = balanceState;
            return this;
        }

        public GimbalState build() {
            return new GimbalState(this);
        }
    }
}
