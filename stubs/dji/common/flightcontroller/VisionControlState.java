// Stand-in for the vendor SDK's missing VisionControlState: what the vision system is currently doing to the flight.
package dji.common.flightcontroller;

/**
 * The SDK class reads these flags back through getters such as isBraking(); this stub has only
 * setters, so the values it holds cannot be read.
 */
public class VisionControlState {
    private VisionLandingProtectionState landingProtectionState;
    private boolean isBraking;
    private boolean isAscentLimitedByObstacle;
    private boolean isAvoidingActiveObstacleCollision;
    private boolean isPerformingPrecisionLanding;

    public VisionControlState(VisionLandingProtectionState landingProtectionState, boolean isBraking, boolean isAscentLimitedByObstacle,
                              boolean isAvoidingActiveObstacleCollision, boolean isPerformingPrecisionLanding) {
        this.landingProtectionState = landingProtectionState;
        this.isBraking = isBraking;
        this.isAscentLimitedByObstacle = isAscentLimitedByObstacle;
        this.isAvoidingActiveObstacleCollision = isAvoidingActiveObstacleCollision;
        this.isPerformingPrecisionLanding = isPerformingPrecisionLanding;
    }

    public void setLandingProtectionState(VisionLandingProtectionState landingProtectionState) {
        this.landingProtectionState = landingProtectionState;
    }

    public void setBraking(boolean braking) {
        this.isBraking = braking;
    }

    public void setAscentLimitedByObstacle(boolean ascentLimitedByObstacle) {
        this.isAscentLimitedByObstacle = ascentLimitedByObstacle;
    }

    public void setAvoidingActiveObstacleCollision(boolean avoidingActiveObstacleCollision) {
        this.isAvoidingActiveObstacleCollision = avoidingActiveObstacleCollision;
    }

    public void setPerformingPrecisionLanding(boolean performingPrecisionLanding) {
        this.isPerformingPrecisionLanding = performingPrecisionLanding;
    }

    public interface Callback {
        void onUpdate(VisionControlState state);
    }
}
