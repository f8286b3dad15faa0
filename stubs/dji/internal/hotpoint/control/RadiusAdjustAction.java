// Stand-in for the vendor SDK's missing RadiusAdjustAction: the delayed check of a radius change for HotpointMissionManager.
package dji.internal.hotpoint.control;

import dji.common.util.CommonCallbacks.CompletionCallback;

final class RadiusAdjustAction implements Runnable {
    private final HotpointMissionManager manager;
    private final float radius;
    private final CompletionCallback callback;

    private RadiusAdjustAction(HotpointMissionManager manager, float radius, CompletionCallback callback) {
        this.manager = manager;
        this.radius = radius;
        this.callback = callback;
    }

    public static Runnable create(HotpointMissionManager manager, float radius, CompletionCallback callback) {
        return new RadiusAdjustAction(manager, radius, callback);
    }

    @Override
    public void run() {
        HotpointMissionManager.checkRadiusResult(this.manager, this.radius, this.callback);
    }
}
