// Stand-in for the vendor SDK's missing DataEyeGetPushPointState packet: the vision system's state during a tap-fly mission.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataEyeGetPushPointState extends BaseData {
    private static final DataEyeGetPushPointState INSTANCE = new DataEyeGetPushPointState();

    private int sessionId;
    private TargetMode tragetMode;
    private TapFlyStartRequest.TapFlyDirectionType tapMode;
    private float axisX;
    private float axisY;
    private float axisZ;
    private float maxSpeed;
    private boolean detourUp;
    private boolean detourLeft;
    private boolean detourRight;
    private boolean cantDetour;
    private boolean paused;
    private boolean runningDelay;
    private boolean nonInFlying;
    private boolean frontDemarkError;
    private boolean frontImageDiff;
    private boolean frontImageOverExposure;
    private boolean frontImageUnderExposure;
    private boolean userQuickPullPitch;
    private boolean rcNotInFMode;

    public static DataEyeGetPushPointState getInstance() {
        return INSTANCE;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public TargetMode getTragetMode() {
        return this.tragetMode;
    }

    public void setTragetMode(TargetMode tragetMode) {
        this.tragetMode = tragetMode;
    }

    public TapFlyStartRequest.TapFlyDirectionType getTapMode() {
        return this.tapMode;
    }

    public void setTapMode(TapFlyStartRequest.TapFlyDirectionType tapMode) {
        this.tapMode = tapMode;
    }

    public float getAxisX() {
        return this.axisX;
    }

    public void setAxisX(float axisX) {
        this.axisX = axisX;
    }

    public float getAxisY() {
        return this.axisY;
    }

    public void setAxisY(float axisY) {
        this.axisY = axisY;
    }

    /** The direction of flight is (axisX, axisY, axisZ), x forward, y right, z down. */
    public float getAxisZ() {
        return this.axisZ;
    }

    public void setAxisZ(float axisZ) {
        this.axisZ = axisZ;
    }

    public float getMaxSpeed() {
        return this.maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public boolean detourUp() {
        return this.detourUp;
    }

    public void setDetourUp(boolean detourUp) {
        this.detourUp = detourUp;
    }

    public boolean detourLeft() {
        return this.detourLeft;
    }

    public void setDetourLeft(boolean detourLeft) {
        this.detourLeft = detourLeft;
    }

    public boolean detourRight() {
        return this.detourRight;
    }

    public void setDetourRight(boolean detourRight) {
        this.detourRight = detourRight;
    }

    public boolean cantDetour() {
        return this.cantDetour;
    }

    public void setCantDetour(boolean cantDetour) {
        this.cantDetour = cantDetour;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isRunningDelay() {
        return this.runningDelay;
    }

    public void setRunningDelay(boolean runningDelay) {
        this.runningDelay = runningDelay;
    }

    public boolean isNonInFlying() {
        return this.nonInFlying;
    }

    public void setNonInFlying(boolean nonInFlying) {
        this.nonInFlying = nonInFlying;
    }

    public boolean isFrontDemarkError() {
        return this.frontDemarkError;
    }

    public void setFrontDemarkError(boolean frontDemarkError) {
        this.frontDemarkError = frontDemarkError;
    }

    public boolean isFrontImageDiff() {
        return this.frontImageDiff;
    }

    public void setFrontImageDiff(boolean frontImageDiff) {
        this.frontImageDiff = frontImageDiff;
    }

    public boolean isFrontImageOverExposure() {
        return this.frontImageOverExposure;
    }

    public void setFrontImageOverExposure(boolean frontImageOverExposure) {
        this.frontImageOverExposure = frontImageOverExposure;
    }

    public boolean isFrontImageUnderExposure() {
        return this.frontImageUnderExposure;
    }

    public void setFrontImageUnderExposure(boolean frontImageUnderExposure) {
        this.frontImageUnderExposure = frontImageUnderExposure;
    }

    public boolean isUserQuickPullPitch() {
        return this.userQuickPullPitch;
    }

    public void setUserQuickPullPitch(boolean userQuickPullPitch) {
        this.userQuickPullPitch = userQuickPullPitch;
    }

    public boolean rcNotInFMode() {
        return this.rcNotInFMode;
    }

    public void setRcNotInFMode(boolean rcNotInFMode) {
        this.rcNotInFMode = rcNotInFMode;
    }

    /** What the vision system makes of the target; OTHER for any report the tree does not name. */
    public enum TargetMode {
        HIDE,
        CANT_FLY,
        OTHER
    }
}
