/*
 * Maps active-track and obstacle-avoidance keys onto flight-controller requests and pushed vision
 * data. Each setter or getter builds a FlyParamRequest, a ParamSetRequest or an SdkParamManager
 * call, or a loader request, and answers through CallbackUtils when the asynchronous response
 * arrives. Track modes are converted both ways between FlyParamRequest.TrackMode and
 * ActiveTrackMode. The circular-speed methods first read the current mode from the last pushed
 * exception and track-status singletons. The onEventBackgroundThread handlers turn pushed eye and
 * avoidance data into getter events such as detection sectors, landing protection state and
 * braking. The landingInfo and activeAvoidanceInfo fields keep the ParamInfo last read by the
 * landing and active-avoidance getters.
 */
package dji.sdksharedlib.hardware.abstractions.activetrack;

import dji.common.error.DJIError;
import dji.common.flightcontroller.ObstacleDetectionSector;
import dji.common.flightcontroller.ObstacleDetectionSectorWarning;
import dji.common.flightcontroller.VisionLandingProtectionState;
import dji.common.flightcontroller.VisionSystemWarning;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.util.CallbackUtils;
import dji.midware.callback.ResponseCallback;
import dji.midware.data.config.P3.MidwareError;
import dji.midware.data.model.P3.DataEyeGetPushAvoidanceParam;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushFlatCheck;
import dji.midware.data.model.P3.DataEyeGetPushFrontAvoidance;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataFlycGetPushAvoidParam;
import dji.midware.data.model.P3.FlyParamRequest;
import dji.midware.data.model.P3.ParamSetRequest;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks.Callback;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;
import dji.sdksharedlib.hardware.abstractions.params.ParamLoadListener;
import dji.sdksharedlib.hardware.callback.ParamResponseCallback;
import dji.sdksharedlib.params.manager.SdkParamManager;

import java.util.ArrayList;
import java.util.List;

public class ObstacleAvoidance extends ObstacleAvoidanceBase {


    /**
     * Bands a raw distance into a warning level, with closer obstacles giving higher levels:
     * negative values give UNKNOWN, 7000 or more gives INVALID, and the rest falls into four
     * bands. Example: 250 is not <= 200 but is <= 300, so it gives LEVEL_3. 6999 passes every band
     * test and gives LEVEL_1.
     */
    private ObstacleDetectionSectorWarning distanceToWarningLevel(int distance){

        // distance is given in centimetres
        ObstacleDetectionSectorWarning warningLevel;

        if (distance < 0) {
            warningLevel = ObstacleDetectionSectorWarning.UNKNOWN;
        } else if (distance >= 7000) {
            warningLevel = ObstacleDetectionSectorWarning.INVALID;
        } else {
            // The bounds are inclusive, so exactly 200 gives LEVEL_4, 300 gives LEVEL_3 and 400
            // gives LEVEL_2. Anything from 401 up to 6999 is LEVEL_1.
            if (distance <= 200) {
                warningLevel = ObstacleDetectionSectorWarning.LEVEL_4;
            } else if (distance <= 300) {
                warningLevel = ObstacleDetectionSectorWarning.LEVEL_3;
            } else if (distance <= 400) {
                warningLevel = ObstacleDetectionSectorWarning.LEVEL_2;
            } else {
                warningLevel = ObstacleDetectionSectorWarning.LEVEL_1;
            }
        }

        return warningLevel;
    }

    /**
     * Sends no request and reads only the last received push data, so the answer can lag the
     * aircraft. It returns UNKNOWN unless the exception push reports tracking. Otherwise it
     * converts the track-status mode with the extended table, which is the only path that can
     * yield SPOTLIGHT_PRO.
     */
    private ActiveTrackMode queryCurrentTrackMode(){
        ActiveTrackMode result = ActiveTrackMode.UNKNOWN;

        DataEyeGetPushException exception = DataEyeGetPushException.getInstance();
        if (exception.isInTracking()){
            DataEyeGetPushTrackStatus trackStatus = DataEyeGetPushTrackStatus.getInstance();
            result = convertTrackModeExtended(trackStatus.getTrackingMode());
        }

        return result;
    }


    /**
     * Same table as toTrackMode plus WATCH_TARGET to SPOTLIGHT_PRO. Codes not listed give UNKNOWN.
     */
    private ActiveTrackMode convertTrackModeExtended(FlyParamRequest.TrackMode trackMode) {

        ActiveTrackMode result = ActiveTrackMode.UNKNOWN;


        switch (trackMode) {
            case HEADLESS_FOLLOW:
                result = ActiveTrackMode.TRACE;
                break;
            case HEAD_LOCK:
                result = ActiveTrackMode.SPOTLIGHT;
                break;
            case FIXED_ANGLE:
                result = ActiveTrackMode.PROFILE;
                break;
            case WATCH_TARGET:
                result = ActiveTrackMode.SPOTLIGHT_PRO;
                break;
            default:
                break;
        }

        return result;

    }

    /**
     * Used by getActiveTrackMode. Only the three listed codes map, so WATCH_TARGET or any other
     * code reads back as UNKNOWN.
     */
    protected ActiveTrackMode toTrackMode(FlyParamRequest.TrackMode trackMode) {

        ActiveTrackMode result = ActiveTrackMode.UNKNOWN;

        switch (trackMode) {
            case HEADLESS_FOLLOW:
                result = ActiveTrackMode.TRACE;
                break;
            case HEAD_LOCK:
                result = ActiveTrackMode.SPOTLIGHT;
                break;
            case FIXED_ANGLE:
                result = ActiveTrackMode.PROFILE;
                break;
            default:
                break;
        }

        return result;

    }

    /**
     * Reverse of toTrackMode. Any mode other than TRACE, SPOTLIGHT or PROFILE falls back to
     * HEADLESS_FOLLOW instead of failing, so SPOTLIGHT_PRO or UNKNOWN would be sent as
     * HEADLESS_FOLLOW.
     */
    protected FlyParamRequest.TrackMode toTrackModeCode(ActiveTrackMode activeTrackMode) {

        FlyParamRequest.TrackMode result;

        switch (activeTrackMode) {
            case TRACE:
                result = FlyParamRequest.TrackMode.HEADLESS_FOLLOW;
                break;
            case SPOTLIGHT:
                result = FlyParamRequest.TrackMode.HEAD_LOCK;
                break;
            case PROFILE:
                result = FlyParamRequest.TrackMode.FIXED_ANGLE;
                break;
            default:
                result = FlyParamRequest.TrackMode.HEADLESS_FOLLOW;
                break;
        }

        return result;
    }

    /*
     * Get / set flight controller properties
     */

    @Override
    public void setActiveTrackMode(ActiveTrackMode activeTrackMode, final Callback callback) {

        // Only TRACE passes. Other modes fail with COMMON_PARAM_INVALID before any request is
        // built, so the conversion below always produces HEADLESS_FOLLOW here.
        if (activeTrackMode != ActiveTrackMode.TRACE) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        } else {
            FlyParamRequest paramRequest = new FlyParamRequest();

            // setGetMode(false) makes this a write of TRACK_MODE. On success the callback gets
            // null, not the mode.
            paramRequest.setGetMode(false);
            paramRequest.setParamType(FlyParamRequest.FlyParamType.TRACK_MODE);
            paramRequest.setTrackMode(toTrackModeCode(activeTrackMode));

            paramRequest.start(new ResponseCallback() {
                @Override
                public void onFailure(MidwareError midwareError) {
                    CallbackUtils.onFailure(callback, midwareError);
                }

                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @Override
    public void getActiveTrackMode(final Callback callback) {

        // Declared final because the success handler reads the track mode from this same request
        // object after the response has filled it.
        final FlyParamRequest paramRequest = new FlyParamRequest();

        paramRequest.setGetMode(true);
        paramRequest.setParamType(FlyParamRequest.FlyParamType.TRACK_MODE);


        paramRequest.start(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                FlyParamRequest.TrackMode trackCode = paramRequest.getTrackMode();
                // The raw code goes through toTrackMode, not the extended table, so a WATCH_TARGET
                // reply is reported as UNKNOWN.
                CallbackUtils.onSuccess(callback, toTrackMode(trackCode));
            }

            @Override
            public void onFailure(MidwareError midwareError) {
                CallbackUtils.onFailure(callback, midwareError);
            }
        });
    }

    /**
     * Flight-controller config keys written by name. The first two and the go-home key are
     * switched together by setCollisionAvoidanceEnabled. The mvo key is written by
     * setVisionPositioningEnabled and read by getVisionPositioningEnabled.
     */
    final private static String avoidObstacleEnableKey = "g_config.avoid_obstacle_limit_cfg.avoid_obstacle_enable_0";
    final private static String userAvoidEnableKey = "g_config.avoid_obstacle_limit_cfg.user_avoid_enable_0";
    final private static String mvoFuncEnableKey = "g_config.mvo_cfg.mvo_func_en_0";
    final private static String goHomeAvoidEnableKey = "g_config.go_home.avoid_enable_0";

    @Override
    @GetterBinding(a = "ActiveBackwardFlyingEnabled")
    public void getBackwardFlyingEnabled(final Callback callback) {

        FlyParamRequest paramRequest = new FlyParamRequest();

        paramRequest.setGetMode(true);
        paramRequest.setParamType(FlyParamRequest.FlyParamType.TRACK_BACKWARD);

        paramRequest.start(new ResponseCallback() {
            @Override
            public void onFailure(MidwareError midwareError) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(midwareError));
            }

            @Override
            public void onSuccess(Object o) {
                // Backward flying is stored as a float that setBackwardFlyingEnabled writes as 0.5
                // or 0. The test is an exact float comparison, so only 0.5 reads as true, and 0 or
                // any other value reads as false.
                CallbackUtils.onSuccess(callback, (Boolean) (paramRequest.getBackwardValue() == 0.5f));
            }
        });
    }

    /**
     * landingInfo is assigned by both the landing-protection getter and the precise-landing
     * getter, so it holds whichever fetch succeeded last. Both fields stay null until their getter
     * succeeds once.
     */
    private ParamInfo landingInfo = null;
    private ParamInfo activeAvoidanceInfo = null;

    @Override
    public void getCollisionAvoidanceEnabled(Callback callback) {
        // Answers at once from the last avoid-param push, with no request. A null callback gets
        // nothing.
        if (callback != null) {
            CallbackUtils.onSuccess(callback, DataFlycGetPushAvoidParam.getInstance().isAvoidObstacleEnable());
        }
    }

    /**
     * The same string is both the SdkParamManager key and the binding name in the annotation. An
     * annotation value must be a compile-time constant, which this final field initialised with a
     * literal satisfies.
     */
    final private String PreciseLandingKey = "PreciseLandingEnabled";
    @CameraParamAnnotation(a = PreciseLandingKey)
    public void setPreciseLandingEnabled(boolean enabled, Callback callback){
        // An unsupported key fails with COMMON_UNSUPPORTED and nothing is written. Otherwise true
        // is stored as 1 and false as 0, and success reports null.
        if (!SdkParamManager.getInstance().isSupported(PreciseLandingKey)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            SdkParamManager.getInstance().setValue(PreciseLandingKey, Integer.valueOf(enabled ? 1 : 0), new Callback() {
                @Override
                public void onFailure(DJIError djiError) {
                    CallbackUtils.onFailure(callback, djiError);
                }

                @Override
                public void onSuccess(Object result) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    final private String LandingProtectionKey = "LandingProtectionEnabled";
    @CameraParamAnnotation(a = LandingProtectionKey)
    public void setLandingProtectionEnabled(boolean enabled, Callback callback) {
        // Same support check and 1/0 encoding as precise landing, applied to the
        // landing-protection key.
        if (!SdkParamManager.getInstance().isSupported(LandingProtectionKey)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            SdkParamManager.getInstance().setValue(LandingProtectionKey, Integer.valueOf(enabled ? 1 : 0), new Callback() {
                @Override
                public void onFailure(DJIError djiError) {
                    CallbackUtils.onFailure(callback, djiError);
                }

                @Override
                public void onSuccess(Object result) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @Override
    public void setCollisionAvoidanceEnabled(final boolean enabled, final Callback callback) {

        // Both branches write the same three keys in one request and differ only in the values,
        // all 1 or all 0. Keys and values pair by position, so the order of setKeys and setValues
        // must stay matched.
        if (enabled) {

            final ParamSetRequest paramSetRequest = new ParamSetRequest();

            paramSetRequest.setKeys(avoidObstacleEnableKey, userAvoidEnableKey, goHomeAvoidEnableKey);
            paramSetRequest.setValues(new Integer[]{1, 1, 1});

            paramSetRequest.start(new ResponseCallback() {
                @Override
                public void onFailure(MidwareError midwareError) {
                    CallbackUtils.onFailure(callback, midwareError);
                }

                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        } else {

            final ParamSetRequest paramSetRequest = new ParamSetRequest();
            paramSetRequest.setKeys(avoidObstacleEnableKey, userAvoidEnableKey, goHomeAvoidEnableKey);
            paramSetRequest.setValues(new Integer[]{0, 0, 0});

            paramSetRequest.start(new ResponseCallback() {
                @Override
                public void onFailure(MidwareError midwareError) {
                    CallbackUtils.onFailure(callback, midwareError);
                }

                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @GetterBinding(a = LandingProtectionKey)
    public void getLandingProtectionEnabled(final Callback callback) {
        // With a null callback nothing is fetched at all. Support is checked before any fetch.
        if (callback != null) {
            if (!SdkParamManager.getInstance().isSupported(LandingProtectionKey)) {
                CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
            } else {
                SdkParamManager.getInstance().fetchValue(LandingProtectionKey, new Callback() {
                    @Override
                    public void onFailure(DJIError djiError) {
                        CallbackUtils.onFailure(callback, djiError);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // After the fetch succeeds, the value is read from the manager's stored
                        // ParamInfo rather than from result. Any non-zero value counts as enabled,
                        // so 2 would read as true.
                        landingInfo = SdkParamManager.getInstance().getParamInfo(LandingProtectionKey);
                        boolean enableStatus = landingInfo.value.intValue() != 0;
                        CallbackUtils.onSuccess(callback, enableStatus);
                    }
                });
            }
        }
    }

    /**
     * Mirrors getLandingProtectionEnabled but for the precise-landing key. It writes into the same
     * landingInfo field.
     */
    @GetterBinding(a = PreciseLandingKey)
    public void getPreciseLandingEnabled(final Callback callback) {
        if (callback != null) {
            if (!SdkParamManager.getInstance().isSupported(PreciseLandingKey)) {
                CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
            } else {
                SdkParamManager.getInstance().fetchValue(PreciseLandingKey, new Callback() {
                    @Override
                    public void onFailure(DJIError djiError) {
                        CallbackUtils.onFailure(callback, djiError);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        landingInfo = SdkParamManager.getInstance().getParamInfo(PreciseLandingKey);
                        boolean enableStatus = landingInfo.value.intValue() != 0;
                        CallbackUtils.onSuccess(callback, enableStatus);
                    }
                });
            }
        }
    }


    @Override
    public void getCircularSpeed(final Callback callback) {

        // Reading is allowed only when the last push shows TRACE, although setCircularSpeed also
        // accepts PROFILE. With no tracking reported the mode is UNKNOWN and the call fails with
        // COMMON_UNSUPPORTED.
        if (queryCurrentTrackMode() != ActiveTrackMode.TRACE) {
            CallbackUtils.onFailure(callback, dji.common.error.DJIFlightControllerError.COMMON_UNSUPPORTED);
        } else {
            final FlyParamRequest paramRequest = new FlyParamRequest();

            paramRequest.setGetMode(true);
            // TRACK_CIRCLE_Y is the parameter type for both reading and writing the circular
            // speed.
            paramRequest.setParamType(FlyParamRequest.FlyParamType.TRACK_CIRCLE_Y);

            paramRequest.start(new ResponseCallback() {
                @Override
                public void onSuccess(Object o) {
                    float velocity = paramRequest.getCircularSpeed();
                    CallbackUtils.onSuccess(callback, velocity);
                }

                @Override
                public void onFailure(MidwareError midwareError) {
                    CallbackUtils.onFailure(callback, midwareError);
                }
            });
        }
    }

    @Override
    public void setCircularSpeed(Float value, final Callback callback) {

        ActiveTrackMode activeTrackMode = queryCurrentTrackMode();

        // Writing is allowed in TRACE or PROFILE as seen in the last push. SPOTLIGHT,
        // SPOTLIGHT_PRO and UNKNOWN fall to the unsupported branch.
        if ((activeTrackMode == ActiveTrackMode.TRACE) || (activeTrackMode == ActiveTrackMode.PROFILE)) {
            FlyParamRequest paramRequest = new FlyParamRequest();

            paramRequest.setGetMode(false);
            paramRequest.setParamType(FlyParamRequest.FlyParamType.TRACK_CIRCLE_Y);
            // The value is passed on unchanged, with no range check in this method.
            paramRequest.setCircularSpeed(value);

            paramRequest.start(new ResponseCallback() {
                @Override
                public void onFailure(MidwareError midwareError) {
                    CallbackUtils.onFailure(callback, midwareError);
                }

                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        } else {
            CallbackUtils.onFailure(callback, dji.common.error.DJIFlightControllerError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setGestureModeEnabled(Boolean enabled, final Callback callback) {
        FlyParamRequest paramRequest = new FlyParamRequest();

        paramRequest.setGetMode(false);
        // Gesture mode is carried by the TRACK_INTELLIGENT parameter. getGestureModeEnabled reads
        // the same type back.
        paramRequest.setParamType(FlyParamRequest.FlyParamType.TRACK_INTELLIGENT);
        paramRequest.setIntelligentEnabled(enabled);

        paramRequest.start(new ResponseCallback() {
            @Override
            public void onFailure(MidwareError midwareError) {
                CallbackUtils.onFailure(callback, midwareError);
            }

            @Override
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    @Override
    public void setVisionPositioningEnabled(boolean enabled, final Callback callback) {

        if (enabled) {
            // setParam returns the request, so start is chained onto it. 1 enables and 0 disables,
            // and getVisionPositioningEnabled treats any value above 0 as on.
            new ParamSetRequest().setParam(mvoFuncEnableKey, 1).start(new ResponseCallback() {
                @Override
                public void onFailure(MidwareError midwareError) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(midwareError));
                }

                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        } else {

            new ParamSetRequest().setParam(mvoFuncEnableKey, 0).start(new ResponseCallback() {
                @Override
                public void onFailure(MidwareError midwareError) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(midwareError));
                }

                @Override
                public void onSuccess(Object o) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @Override
    public void getGpsAssistantEnabled(final Callback callback) {

        // GPS assistant is not offered here. Both its getter and setter fail at once with
        // COMMON_UNSUPPORTED, whatever the input.
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setGpsAssistantEnabled(Boolean value, final Callback callback) {

        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setRoofAvoidance(boolean enabled, Callback callback) {

        // The key is the literal that ObstacleAvoidanceBase binds for roof avoidance. It is
        // checked for support before writing 1 or 0.
        if (!SdkParamManager.getInstance().isSupported("RoofAvoidance")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            SdkParamManager.getInstance().setValue("RoofAvoidance", enabled ? 1 : 0, new Callback() {
                @Override
                public void onFailure(DJIError djiError) {
                    CallbackUtils.onFailure(callback, djiError);
                }

                @Override
                public void onSuccess(Object result) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }


    @Override
    public void getGestureModeEnabled(final Callback callback) {

        // Final so the success handler can read the intelligent flag from the request the response
        // filled.
        final FlyParamRequest paramRequest = new FlyParamRequest();
        paramRequest.setGetMode(true);
        paramRequest.setParamType(FlyParamRequest.FlyParamType.TRACK_INTELLIGENT);
        paramRequest.start(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                Boolean isOpen = paramRequest.getIntelligentEnabled();
                CallbackUtils.onSuccess(callback, isOpen);
            }

            @Override
            public void onFailure(MidwareError midwareError) {
                CallbackUtils.onFailure(callback, midwareError);
            }
        });


    }

    @Override
    @CameraParamAnnotation(a = "ActiveBackwardFlyingEnabled")
    public void setBackwardFlyingEnabled(Boolean enabled, Callback callback) {

        // true is written as 0.5f and false as 0f. That matches the exact 0.5 test in
        // getBackwardFlyingEnabled.
        new FlyParamRequest().setGetMode(false).setParamType(FlyParamRequest.FlyParamType.TRACK_BACKWARD).setBackwardValue(enabled ? 0.5f : 0f).start(new ResponseCallback() {
            @Override
            public void onFailure(MidwareError midwareError) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(midwareError));
            }

            @Override
            public void onSuccess(Object o) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    @Override
    public void getVisionPositioningEnabled(final Callback callback) {

        // Reads through paramStore, which is only set in init. Any stored value above 0 is
        // reported as true.
        paramStore.requestParam(mvoFuncEnableKey, new ParamLoadListener() {
            @Override
            public void onFailure(dji.midware.data.config.P3.ResultCode midwareError) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(midwareError));
            }

            @Override
            public void onSuccess(ParamInfo paramInfo) {
                CallbackUtils.onSuccess(callback, paramInfo.value.floatValue() > 0 ? true : false);
            }
        });
    }

    @Override
    public void getRoofAvoidance(final Callback callback) {

        if (!SdkParamManager.getInstance().isSupported("RoofAvoidance")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            // Unlike the other getters, this one reads through paramCache instead of
            // SdkParamManager. Only a value of exactly 1 counts as enabled, so 2 reads as false
            // here while the landing getters would treat it as true.
            paramCache.requestParam("RoofAvoidance", new ParamResponseCallback() {
                @Override
                public void onFailure(DJIError djiError) {
                    CallbackUtils.onFailure(callback, djiError);
                }

                @Override
                public void onSuccess(Object result) {
                    Number enabledValue = (Number) result;
                    CallbackUtils.onSuccess(callback, enabledValue.intValue() == 1);
                }
            });
        }
    }

    @GetterBinding(a = "ActiveAvoidanceEnabled")
    public void getActiveAvoidanceEnabled(final Callback callback) {
        if (callback != null) {
            if (!SdkParamManager.getInstance().isSupported("ActiveAvoidanceEnabled")) {
                CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
            } else {
                SdkParamManager.getInstance().fetchValue("ActiveAvoidanceEnabled", new Callback() {
                    @Override
                    public void onFailure(DJIError djiError) {
                        CallbackUtils.onFailure(callback, djiError);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The stored ParamInfo is kept in activeAvoidanceInfo. Any non-zero value
                        // is reported as enabled.
                        activeAvoidanceInfo = SdkParamManager.getInstance().getParamInfo("ActiveAvoidanceEnabled");
                        boolean enableStatus = activeAvoidanceInfo.value.intValue() != 0;
                        CallbackUtils.onSuccess(callback, enableStatus);
                    }
                });
            }
        }
    }

    @CameraParamAnnotation(a = "ActiveAvoidanceEnabled")
    public void setActiveAvoidanceEnabled(Boolean value, Callback callback) {
        if (!SdkParamManager.getInstance().isSupported("ActiveAvoidanceEnabled")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            // The Boolean is unboxed to choose 1 or 0 before the write.
            SdkParamManager.getInstance().setValue("ActiveAvoidanceEnabled", value ? 1 : 0, new Callback() {
                @Override
                public void onFailure(DJIError djiError) {
                    CallbackUtils.onFailure(callback, djiError);
                }

                @Override
                public void onSuccess(Object result) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    public void onEventBackgroundThread(DataEyeGetPushTrackStatus event) {
        // IsTracking is true for the TRACKING and NORMAL rect modes and false for every other
        // mode. The key comes from KeyHelper as a flight-controller key rather than through
        // convertKey.
        fireGetterEvent(event.getRectMode() == DataEyeGetPushTrackStatus.TrackMode.TRACKING || event.getRectMode() == DataEyeGetPushTrackStatus.TrackMode.NORMAL, KeyHelper.getFlightControllerKey("IsTracking"));
    }

    public void onEventBackgroundThread(DataEyeGetPushFrontAvoidance event) {

        // The constructor argument is only an initial capacity, so the list starts empty with size
        // 0.
        List<ObstacleDetectionSector> sectorList = new ArrayList<ObstacleDetectionSector>(event.getObserveCount());

        int[] obstacleValues = event.getObserveValues();

        // The bound grows as sectors are appended, and the list starts empty, so each pushed value
        // becomes one sector in order. Example: values {150, 350, 8000} give LEVEL_4 at 1.5,
        // LEVEL_3 at 3.5 and INVALID at 80.
        for (int i = 0; i < Math.max(sectorList.size(), obstacleValues.length); i++) {
            if (i >= sectorList.size()) {
                // Dividing by 100.0f turns the raw value into the metre distance the sector
                // stores, so 350 becomes 3.5. The warning level is taken from the raw value.
                sectorList.add(new ObstacleDetectionSector(distanceToWarningLevel(obstacleValues[i]), obstacleValues[i] / 100.0f));
            } else if (i >= obstacleValues.length) {
                sectorList.remove(i--);
                break;
            } else {
                if (sectorList.get(i) == null) {
                    sectorList.set(i, new ObstacleDetectionSector(distanceToWarningLevel(obstacleValues[i]), obstacleValues[i] / 100.0f));
                    break;
                } else {
                    sectorList.get(i).setWarningLevel(distanceToWarningLevel(obstacleValues[i]));
                    sectorList.get(i).setObstacleDistanceInMeters(obstacleValues[i] / 100.0f);
                }
            }
        }

        // The array keeps the pushed order, and it is built anew on every push.
        fireGetterEvent(
                sectorList.toArray(new ObstacleDetectionSector[sectorList.size()]),
                convertKey("DetectionSectors")
        );
    }

    public void onEventBackgroundThread(DataEyeGetPushFlatCheck event) {
        // The raw flat-status value is looked up through VisionLandingProtectionState.find and
        // published as the landing protection state.
        fireGetterEvent(
                VisionLandingProtectionState.find(event.getFlatStatus().value()),
                convertKey("LandingProtectionState")
        );
    }

    public void onEventBackgroundThread(DataEyeGetPushException event) {
        // Uses the same exception push type that queryCurrentTrackMode reads for its tracking
        // flag.
        fireGetterEvent(
                event.isInPreciseLanding(),
                convertKey("PreciseLandingState")
        );
    }


    /**
     * One avoidance push fires three keys: braking, sensor working and vision warning level.
     */
    public void onEventBackgroundThread(DataEyeGetPushAvoidanceParam event) {
        fireGetterEvent(
                event.isBraking(),
                convertKey("IsBraking")
        );

        // The sensor is reported as working only when both the visual-sensor flag and the
        // front-avoidance flag are set.
        fireGetterEvent(
                event.isVisualSensorWorking() && event.isAvoidFrontWork(),
                convertKey("IsSensorWorking")
        );

        // The raw front alert level goes through VisionSystemWarning.find before it is published.
        fireGetterEvent(
                VisionSystemWarning.find(event.getAvoidFrontAlertLevel()),
                convertKey("VisionSystemWarning")
        );
    }
}
