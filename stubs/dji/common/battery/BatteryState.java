// Stand-in for the vendor SDK's missing BatteryState: only the members that the SDK tree calls.
package dji.common.battery;

/**
 * Snapshot of a battery's pushed values, made by {@link Builder#build()}.
 */
public class BatteryState {
    /**
     * Each value is kept in a private final field, but this stub declares no getter for any of
     * them, so code outside the class cannot read a built BatteryState back. The public SDK class
     * offers getters for these battery values, such as the voltage, current and charge remaining
     * in percent, so callers can read what a push delivered.
     */
    private final int fullChargeCapacity;
    private final int chargeRemaining;
    private final int voltage;
    private final int current;
    private final int lifetimeRemaining;
    private final int chargeRemainingInPercent;
    private final int temperature;
    private final int numberOfDischarges;
    private final boolean isBeingCharged;
    private final BatteryCellVoltageLevel cellVoltageLevel;

    private BatteryState(Builder builder) {
        this.fullChargeCapacity = builder.fullChargeCapacity;
        this.chargeRemaining = builder.chargeRemaining;
        this.voltage = builder.voltage;
        this.current = builder.current;
        this.lifetimeRemaining = builder.lifetimeRemaining;
        this.chargeRemainingInPercent = builder.chargeRemainingInPercent;
        this.temperature = builder.temperature;
        this.numberOfDischarges = builder.numberOfDischarges;
        this.isBeingCharged = builder.isBeingCharged;
        this.cellVoltageLevel = builder.cellVoltageLevel;
    }

    /**
     * Receives each new battery state.
     */
    public interface Callback {
        void onUpdate(BatteryState state);
    }

    /**
     * Keeps the values set so far; build() copies them into a new BatteryState, so one builder can
     * be reused across pushes.
     */
    public static class Builder {
        private int fullChargeCapacity;
        private int chargeRemaining;
        private int voltage;
        private int current;
        private int lifetimeRemaining;
        private int chargeRemainingInPercent;
        private int temperature;
        private int numberOfDischarges;
        private boolean isBeingCharged;
        private BatteryCellVoltageLevel cellVoltageLevel;

        public Builder fullChargeCapacity(int fullChargeCapacity) {
            this.fullChargeCapacity = fullChargeCapacity;
            return this;
        }

        public Builder chargeRemaining(int chargeRemaining) {
            this.chargeRemaining = chargeRemaining;
            return this;
        }

        public Builder voltage(int voltage) {
            this.voltage = voltage;
            return this;
        }

        public Builder current(int current) {
            this.current = current;
            return this;
        }

        public Builder lifetimeRemaining(int lifetimeRemaining) {
            this.lifetimeRemaining = lifetimeRemaining;
            return this;
        }

        public Builder chargeRemainingInPercent(int chargeRemainingInPercent) {
            this.chargeRemainingInPercent = chargeRemainingInPercent;
            return this;
        }

        public Builder temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder numberOfDischarges(int numberOfDischarges) {
            this.numberOfDischarges = numberOfDischarges;
            return this;
        }

        public Builder isBeingCharged(boolean isBeingCharged) {
            this.isBeingCharged = isBeingCharged;
            return this;
        }

        public Builder cellVoltageLevel(BatteryCellVoltageLevel cellVoltageLevel) {
            this.cellVoltageLevel = cellVoltageLevel;
            return this;
        }

        public BatteryState build() {
            return new BatteryState(this);
        }
    }
}
