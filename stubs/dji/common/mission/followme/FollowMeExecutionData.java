// Stand-in for the vendor SDK's missing FollowMeExecutionData: the progress of a follow-me mission.
package dji.common.mission.followme;

public class FollowMeExecutionData {
    private final float horizontalDistance;

    /**
     * horizontalDistance: meters between the aircraft and the position it follows.
     */
    public FollowMeExecutionData(float horizontalDistance) {
        this.horizontalDistance = horizontalDistance;
    }

    public float getHorizontalDistance() {
        return horizontalDistance;
    }
}
