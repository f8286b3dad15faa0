/*
 * Adds two-step switching of intelligent tracking to the same track-mode handling used by the
 * other adapters. Turning it on or off first sets the TRACK_INTELLIGENT track parameter. Only when
 * that succeeds is the shared DataEyeSetIntelligentTrack command sent with the same flag, so the
 * caller gets a single result at the end. Pushed track statuses go to the superclass first and
 * then publish the mapped mode under "ActiveTrackMode".
 */
package dji.sdksharedlib.hardware.abstractions.activetrack;

import dji.common.error.DJIError;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.util.CallbackUtils;
import dji.midware.callback.CommandCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataEyeSetIntelligentTrack;
import dji.midware.data.model.P3.DataEyeSetTrackParams;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

public class IntelligentActiveTrackAdapter extends ActiveTrackAbstraction {
    /**
     * The caller's callback fires once. If the first command fails, it gets that error; otherwise
     * it gets the second command's success (null value) or error. A failure reported from the
     * second step therefore comes after the first command has already succeeded.
     */
    @Override
    public void setIntelligentTrackEnabled(final Boolean enabled, final CameraCallbacks.Callback callback) {
        new DataEyeSetTrackParams().setQueryMode(false).setParamType(DataEyeSetTrackParams.ParamType.TRACK_INTELLIGENT).setIntelligentEnabled(enabled.booleanValue()).start(new CommandCallback() {
            @Override
            public void onSuccess(Object model) {
                // Both branches are the same apart from the flag passed to setEnabled.
                if (enabled) {
                    // DataEyeSetIntelligentTrack is obtained through getInstance, so the flag is
                    // set on one shared object just before that object is started.
                    DataEyeSetIntelligentTrack.getInstance().setEnabled(true).start(new CommandCallback() {
                        @Override
                        public void onSuccess(Object model) {
                            CallbackUtils.onSuccess(callback, null);
                        }

                        @Override
                        public void onFailure(ResultCode djiError) {
                            CallbackUtils.onFailure(callback, djiError);
                        }
                    });
                } else {
                    DataEyeSetIntelligentTrack.getInstance().setEnabled(false).start(new CommandCallback() {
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

            @Override
            public void onFailure(ResultCode djiError) {
                CallbackUtils.onFailure(callback, djiError);
            }
        });
    }

    @Override
    public void onEventBackgroundThread(DataEyeGetPushTrackStatus track) {
        super.onEventBackgroundThread(track);
        notifyValueChange(toActiveTrackMode(track.getTrackingMode()), KeyHelper.getFlightControllerKey("ActiveTrackMode"));
    }

    @Override
    public void setActiveTrackMode(final ActiveTrackMode mode, final CameraCallbacks.Callback callback) {
        // UNKNOWN is refused with COMMON_PARAM_INVALID before any command is built. Other modes
        // are converted by toTrackMode and sent as a TRACK_MODE set.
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
