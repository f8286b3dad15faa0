// Stand-in for the vendor SDK's missing RotationAdjustAction: the delayed check of a rotation speed change for HotpointMissionManager.
package dji.internal.hotpoint.control;

import dji.common.util.CommonCallbacks.CompletionCallback;

final class RotationAdjustAction implements Runnable {
    private final HotpointMissionManager manager;
    private final float signedVelocity;
    private final CompletionCallback callback;

    private RotationAdjustAction(HotpointMissionManager manager, float signedVelocity, CompletionCallback callback) {
        this.manager = manager;
        this.signedVelocity = signedVelocity;
        this.callback = callback;
    }

    public static Runnable create(HotpointMissionManager manager, float signedVelocity, CompletionCallback callback) {
        return new RotationAdjustAction(manager, signedVelocity, callback);
    }

    @Override
    public void run() {
        HotpointMissionManager.checkRotationResult(this.manager, this.signedVelocity, this.callback);
    }
}
