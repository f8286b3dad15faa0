/*
 * Converts between the SDK's ActiveTrackMode and the firmware's TrackMode, republishes the current
 * mode from each pushed track status, and sends mode changes to the aircraft. Each push is handed
 * to the superclass first, then its tracking mode is mapped and published under the flight
 * controller key "ActiveTrackMode". A mode change goes out as a track-params command, with query
 * mode off and only the TRACK_MODE parameter, and its outcome is passed to the caller's callback.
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

public class ActiveTrackModeAdapter extends ActiveTrackAbstraction {
    /**
     * Firmware modes other than the three listed become UNKNOWN, which setActiveTrackMode refuses
     * to send back.
     */
    @Override
    protected ActiveTrackMode toActiveTrackMode(DataEyeSetTrackParams.TrackMode mode) {
        switch (mode) {
            case WATCH_TARGET:
                return ActiveTrackMode.SPOTLIGHT;
            case HEADLESS_FOLLOW:
                return ActiveTrackMode.TRACE;
            case FIXED_ANGLE:
                return ActiveTrackMode.PROFILE;
            default:
                return ActiveTrackMode.UNKNOWN;
        }
    }

    /**
     * The default arm sends HEADLESS_FOLLOW for any unlisted mode, but setActiveTrackMode never
     * passes UNKNOWN here. The three named modes round-trip: PROFILE becomes FIXED_ANGLE, and
     * FIXED_ANGLE maps back to PROFILE.
     */
    @Override
    protected DataEyeSetTrackParams.TrackMode toTrackMode(ActiveTrackMode mode) {
        switch (mode) {
            case TRACE:
                return DataEyeSetTrackParams.TrackMode.HEADLESS_FOLLOW;
            case PROFILE:
                return DataEyeSetTrackParams.TrackMode.FIXED_ANGLE;
            case SPOTLIGHT:
                return DataEyeSetTrackParams.TrackMode.WATCH_TARGET;
            default:
                return DataEyeSetTrackParams.TrackMode.HEADLESS_FOLLOW;
        }
    }

    @Override
    public void onEventBackgroundThread(DataEyeGetPushTrackStatus track) {
        super.onEventBackgroundThread(track);
        notifyValueChange(toActiveTrackMode(track.getTrackingMode()), KeyHelper.getFlightControllerKey("ActiveTrackMode"));
    }

    @Override
    public void setActiveTrackMode(final ActiveTrackMode mode, final CameraCallbacks.Callback callback) {
        // UNKNOWN is rejected locally with COMMON_PARAM_INVALID, so no command is sent.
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
