// Stand-in for the vendor SDK's missing FollowMeMissionEvent: one progress update of a follow-me mission.
package dji.common.mission.followme;

public class FollowMeMissionEvent {
    private final FollowMeMissionState previousState;
    private final FollowMeMissionState currentState;
    private final float distanceToTarget;

    private FollowMeMissionEvent(Builder builder) {
        this.previousState = builder.previousState;
        this.currentState = builder.currentState;
        this.distanceToTarget = builder.distanceToTarget;
    }

    public FollowMeMissionState getPreviousState() {
        return previousState;
    }

    public FollowMeMissionState getCurrentState() {
        return currentState;
    }

    /**
     * In meters; 0 when the update carried no execution data.
     */
    public float getDistanceToTarget() {
        return distanceToTarget;
    }

    public static class Builder {
        private FollowMeMissionState previousState;
        private FollowMeMissionState currentState;
        private float distanceToTarget;

        public Builder previousState(FollowMeMissionState previousState) {
            this.previousState = previousState;
            return this;
        }

        public Builder currentState(FollowMeMissionState currentState) {
            this.currentState = currentState;
            return this;
        }

        public Builder distanceToTarget(float distanceToTarget) {
            this.distanceToTarget = distanceToTarget;
            return this;
        }

        public FollowMeMissionEvent build() {
            return new FollowMeMissionEvent(this);
        }
    }
}
