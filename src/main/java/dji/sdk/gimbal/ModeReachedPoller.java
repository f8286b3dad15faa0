/*
 * Checks whether the gimbal's last built state reports the requested mode, which the inherited
 * poller retries once a second before reporting a timeout.
 */
package dji.sdk.gimbal;

import dji.common.gimbal.GimbalMode;
import dji.common.util.CommonCallbacks;

class ModeReachedPoller extends AircraftGimbal.CompletionPoller {
    
    final AircraftGimbal gimbal;
    final GimbalMode mode;

    ModeReachedPoller(AircraftGimbal gimbal, CommonCallbacks.CompletionCallback c, GimbalMode mode) {
        // The qualified super call binds this gimbal as the inner poller's enclosing instance.
        gimbal.super(c);

        this.gimbal = gimbal;
        this.mode = mode;
    }


    @Override
    public boolean checkCondition() {
        return gimbal.gimbalState != null && gimbal.gimbalState.getMode() == mode;
    }
}
