// Stand-in for the vendor SDK's missing AggregationState: only the members that the SDK tree calls.
package dji.common.battery;

public class AggregationState {
    /**
     * Receives the aggregated battery state of a multi-battery aircraft.
     */
    public interface Callback {
        void onUpdate(AggregationState state);
    }
}
