// Stand-in for the vendor SDK's missing DataEyeGetPushException packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataEyeGetPushException extends BaseData {
    private static final DataEyeGetPushException INSTANCE = new DataEyeGetPushException();

    private boolean inPreciseLanding;
    private boolean inAdvanceHoming;
    private AdvanceGoHomeState advanceGoHomeState;
    private boolean cantDetour;
    private boolean fronImageOverExposure;
    private boolean fronImageUnderExposure;
    private boolean frontImageDiff;
    private boolean frontSensorDemarkAbnormal;
    private boolean fusionDataAbnormal;
    private boolean inNonFlyZone;
    private boolean inTapFly;
    private boolean inTracking;
    private boolean movingObjectDetectEnable;
    private boolean nonFlying;
    private boolean outOfControl;
    private boolean runningDelay;
    private boolean userQuickPullPitch;
    private boolean visualDataAbnormal;
    private boolean rcNotInFMode;

    public static DataEyeGetPushException getInstance() {
        return INSTANCE;
    }

    public boolean isInPreciseLanding() {
        return this.inPreciseLanding;
    }

    public void setInPreciseLanding(boolean inPreciseLanding) {
        this.inPreciseLanding = inPreciseLanding;
    }

    public boolean isInAdvanceHoming() {
        return this.inAdvanceHoming;
    }

    public void setInAdvanceHoming(boolean inAdvanceHoming) {
        this.inAdvanceHoming = inAdvanceHoming;
    }

    public AdvanceGoHomeState getAdvanceGoHomeState() {
        return this.advanceGoHomeState;
    }

    public void setAdvanceGoHomeState(AdvanceGoHomeState advanceGoHomeState) {
        this.advanceGoHomeState = advanceGoHomeState;
    }

    /** A raw value as received, for the values the tree reads only through value(). */
    public boolean cantDetour() {
        return this.cantDetour;
    }

    public void setCantDetour(boolean cantDetour) {
        this.cantDetour = cantDetour;
    }

    public boolean isFronImageOverExposure() {
        return this.fronImageOverExposure;
    }

    public void setFronImageOverExposure(boolean fronImageOverExposure) {
        this.fronImageOverExposure = fronImageOverExposure;
    }

    public boolean isFronImageUnderExposure() {
        return this.fronImageUnderExposure;
    }

    public void setFronImageUnderExposure(boolean fronImageUnderExposure) {
        this.fronImageUnderExposure = fronImageUnderExposure;
    }

    public boolean isFrontImageDiff() {
        return this.frontImageDiff;
    }

    public void setFrontImageDiff(boolean frontImageDiff) {
        this.frontImageDiff = frontImageDiff;
    }

    public boolean isFrontSensorDemarkAbnormal() {
        return this.frontSensorDemarkAbnormal;
    }

    public void setFrontSensorDemarkAbnormal(boolean frontSensorDemarkAbnormal) {
        this.frontSensorDemarkAbnormal = frontSensorDemarkAbnormal;
    }

    public boolean isFusionDataAbnormal() {
        return this.fusionDataAbnormal;
    }

    public void setFusionDataAbnormal(boolean fusionDataAbnormal) {
        this.fusionDataAbnormal = fusionDataAbnormal;
    }

    public boolean isInNonFlyZone() {
        return this.inNonFlyZone;
    }

    public void setInNonFlyZone(boolean inNonFlyZone) {
        this.inNonFlyZone = inNonFlyZone;
    }

    public boolean isInTapFly() {
        return this.inTapFly;
    }

    public void setInTapFly(boolean inTapFly) {
        this.inTapFly = inTapFly;
    }

    public boolean isInTracking() {
        return this.inTracking;
    }

    public void setInTracking(boolean inTracking) {
        this.inTracking = inTracking;
    }

    public boolean isMovingObjectDetectEnable() {
        return this.movingObjectDetectEnable;
    }

    public void setMovingObjectDetectEnable(boolean movingObjectDetectEnable) {
        this.movingObjectDetectEnable = movingObjectDetectEnable;
    }

    public boolean isNonFlying() {
        return this.nonFlying;
    }

    public void setNonFlying(boolean nonFlying) {
        this.nonFlying = nonFlying;
    }

    public boolean isOutOfControl() {
        return this.outOfControl;
    }

    public void setOutOfControl(boolean outOfControl) {
        this.outOfControl = outOfControl;
    }

    public boolean isRunningDelay() {
        return this.runningDelay;
    }

    public void setRunningDelay(boolean runningDelay) {
        this.runningDelay = runningDelay;
    }

    public boolean isUserQuickPullPitch() {
        return this.userQuickPullPitch;
    }

    public void setUserQuickPullPitch(boolean userQuickPullPitch) {
        this.userQuickPullPitch = userQuickPullPitch;
    }

    public boolean isVisualDataAbnormal() {
        return this.visualDataAbnormal;
    }

    public void setVisualDataAbnormal(boolean visualDataAbnormal) {
        this.visualDataAbnormal = visualDataAbnormal;
    }

    public boolean rcNotInFMode() {
        return this.rcNotInFMode;
    }

    public void setRcNotInFMode(boolean rcNotInFMode) {
        this.rcNotInFMode = rcNotInFMode;
    }

    public static final class AdvanceGoHomeState {
        private final int value;

        public AdvanceGoHomeState(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
