// Stand-in for the vendor SDK's missing HotpoinMissionEvent: one progress update of a flight around a point.
package dji.common.mission.hotpoint;

import dji.common.error.DJIError;

public class HotpoinMissionEvent {
    private final HotpointMissionState previousState;
    private final HotpointMissionState currentState;
    private final float radius;

    private HotpoinMissionEvent(Builder builder) {
        this.previousState = builder.previousState;
        this.currentState = builder.currentState;
        this.radius = builder.radius;
    }

    public HotpointMissionState getPreviousState() {
        return previousState;
    }

    public HotpointMissionState getCurrentState() {
        return currentState;
    }

    /**
     * In meters; 0 when the update carried no execution data.
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Updates carry no error: the operator builds them from states and progress only.
     */
    public DJIError getError() {
        return null;
    }

    public static class Builder {
        private HotpointMissionState previousState;
        private HotpointMissionState currentState;
        private float radius;

        public Builder previousState(HotpointMissionState previousState) {
            this.previousState = previousState;
            return this;
        }

        public Builder currentState(HotpointMissionState currentState) {
            this.currentState = currentState;
            return this;
        }

        public Builder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public HotpoinMissionEvent build() {
            return new HotpoinMissionEvent(this);
        }
    }
}
