/*
 * Publishes the tracking mode from each pushed track status and sends mode changes to the
 * aircraft. It uses the track-mode conversions inherited from ActiveTrackAbstraction and does not
 * override them. The superclass handles each push before the mapped mode is published under the
 * flight controller key "ActiveTrackMode".
 */
package dji.sdksharedlib.hardware.abstractions.activetrack;

import dji.common.error.DJIError;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.util.CallbackUtils;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataEyeSetTrackParams;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

public class BasicActiveTrackAdapter extends ActiveTrackAbstraction {
    @Override
    public void onEventBackgroundThread(DataEyeGetPushTrackStatus track) {
        super.onEventBackgroundThread(track);
        notifyValueChange(toActiveTrackMode(track.getTrackingMode()), KeyHelper.getFlightControllerKey("ActiveTrackMode"));
    }

    @Override
    public void setActiveTrackMode(final ActiveTrackMode mode, final CameraCallbacks.Callback callback) {
        // UNKNOWN fails at once with COMMON_PARAM_INVALID and sends nothing. Other modes go out as
        // a TRACK_MODE set command whose result is forwarded to the callback, with null as the
        // success value.
        if (mode == ActiveTrackMode.UNKNOWN) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        } else {
            new DataEyeSetTrackParams().setQueryMode(false).setParamType(DataEyeSetTrackParams.ParamType.TRACK_MODE).setTrackMode(toTrackMode(mode)).start(new CommandCallback() {
                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void onFailure(ResultCode djiError) {
                    CallbackUtils.onFailure(callback, djiError);
                }
            });
        }
    }
}
