// Stand-in for the vendor SDK's missing ActiveTrackAbstraction: the base of the active-track abstractions.
package dji.sdksharedlib.hardware.abstractions.activetrack;

import dji.common.mission.activetrack.ActiveTrackMode;
import dji.midware.data.model.P3.DataEyeSetTrackParams;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

/**
 * ObstacleAvoidance with the tracking modes mapped both ways (toActiveTrackMode, toTrackMode: the
 * mapping of ObstacleAvoidance unless a subclass maps otherwise), and intelligent tracking: the
 * "ActiveTrackGestureModeEnabled" setter runs setIntelligentTrackEnabled, which here switches the
 * intelligent track parameter as ObstacleAvoidance does.
 */
public abstract class ActiveTrackAbstraction extends ObstacleAvoidance {

    protected ActiveTrackMode toActiveTrackMode(DataEyeSetTrackParams.TrackMode mode) {
        return toTrackMode(mode);
    }

    protected DataEyeSetTrackParams.TrackMode toTrackMode(ActiveTrackMode mode) {
        return toTrackModeCode(mode);
    }

    @Override
    public void setGestureModeEnabled(Boolean enabled, CameraCallbacks.Callback callback) {
        setIntelligentTrackEnabled(enabled, callback);
    }

    public void setIntelligentTrackEnabled(Boolean enabled, CameraCallbacks.Callback callback) {
        super.setGestureModeEnabled(enabled, callback);
    }
}
