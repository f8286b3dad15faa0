/*
 * Bridges remote-controller requests from the SDK cache to midware command objects, and turns the
 * controller's pushed telemetry back into cache values. Most annotated setters, getters and
 * actions configure a shared or fresh DataRc command, start it, and translate its DataCallback
 * into the caller's Callback, mapping ResultCodes through DJIRemoteControllerError.
 * onAbstractionStart reports the feature flags and registers with EventBus. It then seeds the
 * cache by feeding the current push singletons to the onEventBackgroundThread handlers, which
 * afterwards keep the stick, wheel, button, GPS, battery and focus-controller keys current. The
 * master/slave flags gate the slave, master and gimbal-mapping calls, and the stickMappings list
 * cached by onValueChange is what the custom aircraft style resends.
 */
package dji.sdksharedlib.hardware.abstractions.remotecontroller;

import android.text.TextUtils;
import android.util.SparseArray;

import dji.common.Stick;
import dji.common.error.DJIError;
import dji.common.error.DJIRemoteControllerError;
import dji.common.remotecontroller.AircraftMapping;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.common.remotecontroller.AircraftStickMapping;
import dji.common.remotecontroller.AircraftStickMappingTarget;
import dji.common.remotecontroller.ChargeMobileMode;
import dji.common.remotecontroller.ChargeRemaining;
import dji.common.remotecontroller.ConnectToMasterResult;
import dji.common.remotecontroller.Credentials;
import dji.common.remotecontroller.CustomButtonTags;
import dji.common.remotecontroller.FocusControllerState;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.GimbalAxis;
import dji.common.remotecontroller.GimbalControlSpeedCoefficient;
import dji.common.remotecontroller.GimbalMapping;
import dji.common.remotecontroller.GimbalMappingStyle;
import dji.common.remotecontroller.GimbalStickMapping;
import dji.common.remotecontroller.GimbalStickMappingTarget;
import dji.common.remotecontroller.HardwareState;
import dji.common.remotecontroller.Information;
import dji.common.remotecontroller.MasterSlaveState;
import dji.common.remotecontroller.PairingState;
import dji.common.remotecontroller.RCMode;
import dji.common.remotecontroller.RequestGimbalControlResult;
import dji.common.remotecontroller.ResponseForGimbalControl;
import dji.common.util.CallbackUtils;
import dji.log.DJILog;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.product.ProductManager.ProductType;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.manager.P3.DeviceManager;
import dji.midware.data.model.P3.DataOsdActiveStatus;
import dji.midware.data.model.P3.DataRcAckGimbalCtrPermission;
import dji.midware.data.model.P3.DataRcGetConnectMaster;
import dji.midware.data.model.P3.DataRcGetControlMode;
import dji.midware.data.model.P3.DataRcGetCustomFuction;
import dji.midware.data.model.P3.DataRcGetGimbalControlMode;
import dji.midware.data.model.P3.DataRcGetGimbalSpeed;
import dji.midware.data.model.P3.DataRcGetMaster;
import dji.midware.data.model.P3.DataRcGetName;
import dji.midware.data.model.P3.DataRcGetPassword;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus;
import dji.midware.data.model.P3.DataRcGetPushFollowFocus2;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataRcGetPushRcCustomButtonsStatus;
import dji.midware.data.model.P3.DataRcGetSearchMasters;
import dji.midware.data.model.P3.DataRcGetSearchMode;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.midware.data.model.P3.DataRcGetSlaveList.RcModel;
import dji.midware.data.model.P3.DataRcGetSlaveMode;
import dji.midware.data.model.P3.DataRcGetSlavePermission;
import dji.midware.data.model.P3.DataRcGetToggle;
import dji.midware.data.model.P3.DataRcRequestGimbalCtrPermission;
import dji.midware.data.model.P3.DataRcSetConnectMaster;
import dji.midware.data.model.P3.DataRcSetCustomFunction;
import dji.midware.data.model.P3.DataRcSetGimbalAxis;
import dji.midware.data.model.P3.DataRcSetGimbalMapping;
import dji.midware.data.model.P3.DataRcSetGimbalMapping.GimbalChannel;
import dji.midware.data.model.P3.DataRcSetGimbalMapping.GimbalMappingType;
import dji.midware.data.model.P3.DataRcSetName;
import dji.midware.data.model.P3.DataRcSetPairing;
import dji.midware.data.model.P3.DataRcSetPairing.PairingAction;
import dji.midware.data.model.P3.DataRcSetPassword;
import dji.midware.data.model.P3.DataRcSetSearchMode;
import dji.midware.data.model.P3.DataRcSetStickMapping;
import dji.midware.data.model.P3.DataRcSetStickMapping.StickChannel;
import dji.midware.data.model.P3.DataRcSetStickMapping.StickMappingStyle;
import dji.midware.data.model.P3.DataRcSetToggle;
import dji.midware.data.model.P3.DataRcSetWorkMode;
import dji.midware.data.model.P3.DataRcSetWorkMode.WorkModeType;
import dji.midware.data.model.base.BaseData;
import dji.midware.data.model.base.DeviceRequest;
import dji.midware.callback.DataCallback;
import dji.midware.util.ByteUtils;
import dji.internal.version.VersionManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.hardware.abstractions.CameraActionAnnotation;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.CameraParamGetter;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.CacheKey;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.metadata.RemoteControllerKey;
import dji.sdksharedlib.store.CacheStore;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Implements DJIParamAccessListener so that the stick-mapping copy is refreshed through
 * onValueChange. The feature flags and hardwareState are protected fields, and they must hold
 * their final values before onAbstractionStart runs reportSupportedFeatures.
 */
public class RemoteControllerAbstraction extends CameraCallbacks implements DJIParamAccessListener {
    /**
     * Style value that the custom-mapping paths test for with _equals(4); StickMappingStyle.Custom
     * is what they send for it.
     */
    private static final int CUSTOM_MAPPING_STYLE = 4;
    private static final String TAG = "DJIRCAbstraction";
    /**
     * Describes which physical controls exist. Its isPresent flags decide whether the
     * custom-button calls are allowed, and they fill the present field of the button, wheel and
     * switch states reported from pushes.
     */
    protected HardwareState hardwareState = new HardwareState.Builder().build();
    /**
     * Only masterSlaveSupported is checked by the slave, master, search and gimbal-mapping
     * methods, while setMode accepts either this flag or masterSlaveV2Supported.
     */
    protected boolean masterSlaveSupported = false;
    protected boolean masterSlaveV2Supported = false;
    protected MasterSlaveState masterSlaveState;
    /**
     * Reported by reportSupportedFeatures and required by the DataRcGetPushFollowFocus handler;
     * the DataRcGetPushFollowFocus2 handler does not check it.
     */
    protected boolean focusControllerSupported = false;
    /**
     * Time in milliseconds of the latest DataRcGetPushFollowFocus2 push, or -1 when no idle-check
     * timer is running; the timer task puts it back to -1 when it reports idle.
     */
    private long lastFocusTime = -1;
    /**
     * Created together with timerTask on the first focus push after idle, and cancelled by that
     * task once it reports idle.
     */
    private Timer timer;
    /**
     * Stick channel list last pulled from ExtensionUtil under "StickMapping". It starts as null,
     * is replaced whenever onValueChange receives non-null data, and is resent by
     * setAircraftMappingStyle when the custom style is chosen.
     */
    private ArrayList<StickChannel> stickMappings = null;
    private TimerTask timerTask;

    public RemoteControllerAbstraction() {
    }

    /**
     * Translates the raw control-type and direction codes of a focus push into
     * FocusControllerState values. Type codes 0, 1, 2 and 10 map to aperture, focus distance,
     * focal length and unknown, and any other code reports no type. Direction codes 0, 1 and 10
     * map the same way, so a push with type 7 and direction 1 updates only the direction key, to
     * COUNTER_CLOCKWISE.
     */
    private void pushFocusControl(int type, int direction) {
        switch (type) {
            case 0:
                reportValue(FocusControllerState.ControlType.APERTURE, buildCacheKey("FocusControllerControlType"));
                break;
            case 1:
                reportValue(FocusControllerState.ControlType.FOCUS_DISTANCE, buildCacheKey("FocusControllerControlType"));
                break;
            case 2:
                reportValue(FocusControllerState.ControlType.FOCAL_LENGTH, buildCacheKey("FocusControllerControlType"));
                break;
            case 10:
                reportValue(FocusControllerState.ControlType.UNKNOWN, buildCacheKey("FocusControllerControlType"));
                break;
            default:
                break;
        }
        // The direction is reported whether or not the type code was recognised.
        switch (direction) {
            case 0:
                reportValue(FocusControllerState.Direction.CLOCKWISE, buildCacheKey("FocusControllerDirection"));
                return;
            case 1:
                reportValue(FocusControllerState.Direction.COUNTER_CLOCKWISE, buildCacheKey("FocusControllerDirection"));
                return;
            case 10:
                reportValue(FocusControllerState.Direction.UNKNOWN, buildCacheKey("FocusControllerDirection"));
                return;
            default:
                return;
        }
    }

    /**
     * Reads the serial string from DataOsdActiveStatus and passes it through formatSerial with the
     * requested type (0 from getSerialNumber, 2 from getFullSerialNumberHash) before handing it to
     * the callback. The path depends on usesOsdSerial. When it is true, a DeviceRequest aimed at
     * the RC must succeed first and then the shared DataOsdActiveStatus singleton is queried;
     * otherwise a new instance is started directly. A failure at either step is mapped through
     * DJIRemoteControllerError.
     */
    private void fetchSerialNumber(Callback callback, final int type) {
        if (usesOsdSerial()) {
            // The reply object of this device request is not read; only its success lets the
            // serial query go ahead.
            new DeviceRequest().setDeviceType(DeviceType.RC).start(new DataCallback() {
                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    // Chained inside the device request's success, so the serial query never
                    // starts if that request fails; the SN is read back from the same singleton.
                    DataOsdActiveStatus.getInstance().setType(BaseData.RequestType.GET).start(new DataCallback() {
                        @Override
                        public void onFailure(ResultCode error) {
                            if (callback != null) {
                                callback.onError(DJIRemoteControllerError.getDJIError(error));
                            }
                        }

                        @Override
                        public void onSuccess(Object object) {
                            String sn = DataOsdActiveStatus.getInstance().getSN();
                            sn = RemoteControllerAbstraction.this.formatSerial(sn, type);
                            if (callback != null) {
                                callback.onResult(sn);
                            }
                        }
                    });
                }
            });
            // Returns so that the direct query below does not also run.
            return;
        }
        // A private instance, kept final so that the callback reads the SN from the very object
        // that received the reply.
        final DataOsdActiveStatus status = new DataOsdActiveStatus();
        status.setType(BaseData.RequestType.GET).start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                String sn = status.getSN();
                sn = RemoteControllerAbstraction.this.formatSerial(sn, type);
                if (callback != null) {
                    callback.onResult(sn);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onError(DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Matches zero or more ASCII digits, so an empty string passes and "12a4" fails; setPassword
     * rejects the empty string through its own length check.
     */
    private static boolean isNumeric(String str) {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Every cache key that the push handlers report is built here under the "RemoteController"
     * category; the feature flags use buildComponentKey instead.
     */
    protected ParamKey buildCacheKey(String keyString) {
        return new ParamKey.ParamKeyBuilder().setCategory("RemoteController").setName(keyString).build();
    }

    /**
     * Bound to the "DisplayName" key during onAbstractionStart.
     */
    protected String getDisplayName() {
        return "Remote Controller";
    }

    /**
     * Converts a custom AircraftMapping into four StickChannel entries and sends them with
     * StickMappingStyle.Custom. A null mapping gives INVALID_PARAM, and a style other than the
     * custom value 4 gives COMMON_PARAM_ILLEGAL. If any of the four sticks is null, the result is
     * INVALID_PARAM and nothing is sent.
     */
    @CameraParamAnnotation(value = "AircraftCustomMapping")
    public void setAircraftMapping(AircraftMapping newMapping, final Callback callback) {
        if (newMapping == null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ResultCode.INVALID_PARAM));
        } else if (!newMapping.aircraftMappingStyle._equals(4)) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        } else if (newMapping.aircraftMappingStyle._equals(4)) {
            // The wire order is left horizontal, right vertical, left vertical, right horizontal.
            // getAircraftCustomMapping reads indices 0 to 3 in this same order, so the two must
            // change together.
            ArrayList<StickChannel> channels = new ArrayList(4);
            if (newMapping.leftHorizontal == null || newMapping.leftVertical == null || newMapping.rightHorizontal == null || newMapping.rightVertical == null) {
                if (callback != null) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ResultCode.INVALID_PARAM));
                }
            } else {
                StickChannel leftHorizontalChannel = new StickChannel();
                leftHorizontalChannel.target = newMapping.leftHorizontal.getMappingTarget().value();
                // Reversal is encoded as 1 for reversed and 0 for not reversed, the same values
                // the getter tests for.
                leftHorizontalChannel.reversed = newMapping.leftHorizontal.isReversed() ? 1 : 0;
                channels.add(leftHorizontalChannel);

                StickChannel rightVerticalChannel = new StickChannel();
                rightVerticalChannel.target = newMapping.rightVertical.getMappingTarget().value();
                rightVerticalChannel.reversed = newMapping.rightVertical.isReversed() ? 1 : 0;
                channels.add(rightVerticalChannel);

                StickChannel leftVerticalChannel = new StickChannel();
                leftVerticalChannel.target = newMapping.leftVertical.getMappingTarget().value();
                leftVerticalChannel.reversed = newMapping.leftVertical.isReversed() ? 1 : 0;
                channels.add(leftVerticalChannel);

                StickChannel rightHorizontalChannel = new StickChannel();
                rightHorizontalChannel.target = newMapping.rightHorizontal.getMappingTarget().value();
                rightHorizontalChannel.reversed = newMapping.rightHorizontal.isReversed() ? 1 : 0;
                channels.add(rightHorizontalChannel);

                // The shared DataRcSetStickMapping instance carries both the style and the
                // channels; on success the callback receives a null result.
                DataRcSetStickMapping.getInstance().setStyle(StickMappingStyle.Custom).setChannels(channels).start(new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(ResultCode error) {
                        if (callback != null) {
                            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                        }
                    }
                });
            }
        }
    }

    /**
     * A null style gives COMMON_PARAM_ILLEGAL. The custom value 4 resends the cached stickMappings
     * with the Custom style, restoring whatever channel list onValueChange last loaded. Any other
     * style is looked up with StickMappingStyle.find on its numeric value and sent without
     * channels.
     */
    @CameraParamAnnotation(value = "AircraftMappingStyle")
    public void setAircraftMappingStyle(AircraftMappingStyle style, final Callback callback) {
        if (style == null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        } else if (style._equals(4)) {
            // Depends on onValueChange having loaded stickMappings; the field starts as null.
            DataRcSetStickMapping.getInstance().setStyle(StickMappingStyle.Custom).setChannels(this.stickMappings).start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else {
            // Style value N becomes StickMappingStyle.find(N), so the two enums must keep matching
            // numeric values.
            DataRcSetStickMapping.getInstance().setStyle(StickMappingStyle.find(style.value())).start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        }
    }

    /**
     * Always reports NOT_SUPPORT_CURRENT_STATE whatever the mode, and does nothing at all when the
     * callback is null.
     */
    @CameraParamAnnotation(value = "ChargeMobileMode")
    public void setChargeMobileMode(ChargeMobileMode mode, Callback callback) {
        if (callback != null) {
            callback.onError(DJIRemoteControllerError.getDJIError(ResultCode.NOT_SUPPORT_CURRENT_STATE));
        }
    }

    /**
     * Allowed when hardwareState marks C1 or C2 as present; both tags are then sent together in
     * one DataRcSetCustomFunction command. With neither button present, the result is
     * COMMON_UNSUPPORTED.
     */
    @CameraParamAnnotation(value = "CustomButtonTags")
    public void setCustomButtonTags(CustomButtonTags buttonTags, final Callback callback) {
        if (this.hardwareState.getC1Button().isPresent() || this.hardwareState.getC2Button().isPresent()) {
            DataRcSetCustomFunction.getInstance().setC1Tag(buttonTags.getC1ButtonTag()).setC2Tag(buttonTags.getC2ButtonTag()).start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * A null axis gives INVALID_PARAM. Otherwise the GimbalAxis is translated to GimbalAxisType by
     * its number, the same numeric link that getLeftWheelGimbalControlAxis uses in the other
     * direction.
     */
    @CameraParamAnnotation(value = "LeftWheelGimbalControlAxis")
    public void setLeftWheelGimbalControlAxis(GimbalAxis axis, final Callback callback) {
        if (axis == null) {
            if (callback != null) {
                callback.onError(DJIRemoteControllerError.getDJIError(ResultCode.INVALID_PARAM));
            }
            return;
        }
        DataRcSetGimbalAxis setter = DataRcSetGimbalAxis.getInstance();
        setter.setAxis(DataRcSetGimbalAxis.GimbalAxisType.find(axis.value()));
        setter.start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onError(DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Requires masterSlaveSupported, and reports NOT_SUPPORT_CURRENT_STATE without it. The style
     * of newMapping selects the GimbalMappingType: CUSTOM becomes Custom, while DEFAULT and any
     * other style fall back to Default.
     */
    @CameraParamAnnotation(value = "CustomGimbalMapping")
    public void setGimbalMapping(GimbalMapping newMapping, final Callback callback) {
        if (newMapping == null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ResultCode.INVALID_PARAM));
        } else if (this.masterSlaveSupported) {
            GimbalMappingType type;
            switch (newMapping.gimbalMappingStyle) {
                case DEFAULT:
                    type = GimbalMappingType.Default;
                    break;
                case CUSTOM:
                    type = GimbalMappingType.Custom;
                    break;
                default:
                    type = GimbalMappingType.Default;
                    break;
            }
            DJISDKCache.getInstance();
            // When isDirect(0) is true for the chosen type, only the type is sent. Otherwise the
            // channels held by the shared DataRcGetSlaveMode instance are sent with it.
            if (type.isDirect(0)) {
                DataRcSetGimbalMapping.getInstance().setMappingType(type).start(new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(ResultCode error) {
                        if (callback != null) {
                            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                        }
                    }
                });
            } else {
                DataRcSetGimbalMapping.getInstance().setMappingType(type).setChannels(DataRcGetSlaveMode.getInstance().getChannels()).start(new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(ResultCode error) {
                        if (callback != null) {
                            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                        }
                    }
                });
            }
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ResultCode.NOT_SUPPORT_CURRENT_STATE));
        }
    }

    /**
     * Uses the same translation and send path as setGimbalMapping, but starts from a bare style.
     * The error codes differ: null gives COMMON_PARAM_ILLEGAL, and missing master/slave support
     * gives COMMON_UNSUPPORTED.
     */
    @CameraParamAnnotation(value = "GimbalMappingStyle")
    public void setGimbalMappingStyle(GimbalMappingStyle style, final Callback callback) {
        if (style == null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        } else if (this.masterSlaveSupported) {
            GimbalMappingType type;
            switch (style) {
                case DEFAULT:
                    type = GimbalMappingType.Default;
                    break;
                case CUSTOM:
                    type = GimbalMappingType.Custom;
                    break;
                default:
                    type = GimbalMappingType.Default;
                    break;
            }
            DJISDKCache.getInstance();
            if (type.isDirect(0)) {
                DataRcSetGimbalMapping.getInstance().setMappingType(type).start(new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(ResultCode error) {
                        if (callback != null) {
                            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                        }
                    }
                });
            } else {
                DataRcSetGimbalMapping.getInstance().setMappingType(type).setChannels(DataRcGetSlaveMode.getInstance().getChannels()).start(new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(ResultCode error) {
                        if (callback != null) {
                            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                        }
                    }
                });
            }
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Opens the master/slave toggle for any mode other than NORMAL and closes it for NORMAL. Only
     * after the toggle command succeeds does it set the work mode, for non-NORMAL modes, mapping
     * the RCMode value to WorkModeType by number. Either master/slave flag is accepted; a null
     * mode gives COMMON_PARAM_INVALID, and support for neither gives COMMON_UNSUPPORTED. The
     * numbered log messages mark which branch ran.
     */
    @CameraParamAnnotation(value = "Mode")
    public void setMode(final RCMode mode, final Callback callback) {
        boolean open = true;
        DJILog.d(TAG, "set workmode start", true, true);
        if (mode == null) {
            DJILog.d(TAG, "set workmode 0", true, true);
            if (callback != null) {
                callback.onError(DJIError.COMMON_PARAM_INVALID);
            }
        } else if (this.masterSlaveSupported || this.masterSlaveV2Supported) {
            if (mode == RCMode.NORMAL) {
                open = false;
            }
            // The work mode is sent only from inside this success callback, so a failed toggle
            // never changes the work mode.
            DataRcSetToggle.getInstance().setOpen(open).start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (mode != RCMode.NORMAL) {
                        WorkModeType type = WorkModeType.find(mode.value());
                        DataRcSetWorkMode.getInstance().setMode(WorkModeType.find(type.getValue())).start(new DataCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                DJILog.d(RemoteControllerAbstraction.TAG, "set workmode 2", true, true);
                                if (callback != null) {
                                    callback.onResult(null);
                                }
                            }

                            @Override
                            public void onFailure(ResultCode error) {
                                DJILog.d(RemoteControllerAbstraction.TAG, "set workmode 3", true, true);
                                if (callback != null) {
                                    callback.onError(DJIRemoteControllerError.getDJIError(error));
                                }
                            }
                        });
                    } else if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    DJILog.d(RemoteControllerAbstraction.TAG, "set workmode 4", true, true);
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else {
            DJILog.d(TAG, "set workmode 1", true, true);
            if (callback != null) {
                callback.onError(DJIError.COMMON_UNSUPPORTED);
            }
        }
    }

    /**
     * Sends the accept or deny answer with the requester id packed into a single byte, so the cast
     * keeps only the low eight bits (257 becomes 1). The command is started without a
     * DataCallback.
     */
    @CameraActionAnnotation(value = "ResponseToRequestForGimbalControl")
    public void respondToGimbalControlRequest(ResponseForGimbalControl response, Callback callback) {
        DataRcAckGimbalCtrPermission actor = DataRcAckGimbalCtrPermission.getInstance();
        actor.setIsAgree(response.isAgree());
        actor.setRecData(new byte[]{(byte) response.getRequesterId()});
        actor.start();
    }

    /**
     * Sends PairingAction.Cancel through the same DataRcSetPairing command that startPairing uses
     * with Enter and getPairingState uses with Current.
     */
    @CameraActionAnnotation(value = "StopPairing")
    public void stopPairing(Callback callback) {
        PairingAction action = PairingAction.Cancel;
        DataRcSetPairing.getInstance().setAction(action).start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onError(DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Checks that the credentials, name and password are present and non-empty, then requires
     * masterSlaveSupported. The password text is parsed as a decimal integer, so "0042" is sent as
     * 42. A non-numeric text such as "ab12" fails with COMMON_PARAM_ILLEGAL before any command
     * starts. Success is reported as ConnectToMasterResult.ACCEPTED.
     */
    @CameraActionAnnotation(value = "connectToMaster")
    public void connectToMaster(final Callback callback, Credentials credentials) {
        if (credentials == null || credentials.getName() == null || credentials.getPassword() == null) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (TextUtils.isEmpty(credentials.getName()) || TextUtils.isEmpty(credentials.getPassword())) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else if (this.masterSlaveSupported) {
            if (this.masterSlaveSupported) {
                RcModel model = new RcModel();
                // The id from the credentials is passed through unchanged, and isOpen is set to
                // true for every connect request.
                model.id = credentials.getID();
                model.isOpen = true;
                model.name = credentials.getName();
                try {
                    model.password = Integer.parseInt(credentials.getPassword());
                } catch (NumberFormatException e) {
                    CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
                    return;
                }
                DataRcSetConnectMaster.getInstance().setModel(model).start(new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (callback != null) {
                            callback.onResult(ConnectToMasterResult.ACCEPTED);
                        }
                    }

                    @Override
                    public void onFailure(ResultCode error) {
                        if (callback != null) {
                            callback.onError(DJIRemoteControllerError.getDJIError(error));
                        }
                    }
                });
            } else if (callback != null) {
                callback.onError(DJIRemoteControllerError.getDJIError(ResultCode.NOT_SUPPORT_CURRENT_STATE));
            }
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * The order matters. The base start runs first, then the feature flags are reported, then the
     * onInitialized hook runs, so flags changed inside that hook are not part of this report. The
     * isRegistered check keeps a repeated start from registering this object with EventBus twice.
     */
    @Override
    public void onAbstractionStart(String identifier, int versionCode, CacheStore cacheStore, InitCallback initCallback) {
        super.onAbstractionStart(identifier, versionCode, cacheStore, initCallback);
        reportSupportedFeatures();
        onInitialized();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Feeding the current singleton instances to the handlers seeds the cache with whatever
        // those objects hold now, instead of waiting for the next push.
        onEventBackgroundThread(DataRcGetPushParams.getInstance());
        onEventBackgroundThread(DataRcGetPushGpsInfo.getInstance());
        onEventBackgroundThread(DataRcGetPushBatteryInfo.getInstance());
        onEventBackgroundThread(DataRcGetPushFollowFocus.getInstance());
        onEventBackgroundThread(DataRcGetPushFollowFocus2.getInstance());
        bindName(getDisplayName(), "DisplayName");
        // Registering for "StickMapping" is what makes onValueChange fire and keep stickMappings
        // up to date.
        ExtensionUtil.registerListener(this, "StickMapping");
    }

    /**
     * Accepts exactly four digit characters; "0042" is sent as the integer 42, and getPassword
     * pads it back to "0042". Null, "123", "12345" and "12a4" all fail with COMMON_PARAM_ILLEGAL.
     */
    @CameraParamAnnotation(value = "Password")
    public void setPassword(String newPassword, final Callback callback) {
        if (newPassword == null || newPassword.length() != 4 || !isNumeric(newPassword)) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_PARAM_ILLEGAL);
        } else {
            DataRcSetPassword.getInstance().setPassword(Integer.parseInt(newPassword)).start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                }
            });
        }
    }

    /**
     * Passes getClass() rather than a fixed class, so the runtime class of the instance is what
     * gets registered against RemoteControllerKey.
     */
    @Override
    protected void registerCaches() {
        registerCache(RemoteControllerKey.class, getClass());
    }

    /**
     * Uses the same C1/C2 presence gate as setCustomButtonTags; the two tags read back are
     * narrowed to short before CustomButtonTags is built.
     */
    @CameraParamGetter(value = "CustomButtonTags")
    public void getCustomButtonTags(final Callback callback) {
        if (this.hardwareState.getC1Button().isPresent() || this.hardwareState.getC2Button().isPresent()) {
            DataRcGetCustomFuction.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    short c1 = (short) DataRcGetCustomFuction.getInstance().getC1();
                    short c2 = (short) DataRcGetCustomFuction.getInstance().getC2();
                    CustomButtonTags tags = new CustomButtonTags.Builder().c1ButtonTag(c1).c2ButtonTag(c2).build();
                    if (callback != null) {
                        callback.onResult(tags);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * The limit applies to the length of the byte array from ByteUtils.getBytes, not to the
     * character count; a null name or more than six bytes gives INVALID_PARAM. Failures here pass
     * the raw ResultCode to CallbackUtils without mapping it through DJIRemoteControllerError, as
     * getName also does.
     */
    @CameraParamAnnotation(value = "Name")
    public void setName(final String name, final Callback callback) {
        if (name == null || ByteUtils.getBytes(name).length > 6) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ResultCode.INVALID_PARAM));
        } else {
            DataRcSetName.getInstance().setName(name).start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void onFailure(ResultCode error) {
                    CallbackUtils.onFailure(callback, error);
                }
            });
        }
    }

    /**
     * Names the same key class that registerCaches registers.
     */
    protected Class<? extends CacheKey> getCacheListenerClass() {
        return RemoteControllerKey.class;
    }

    /**
     * Reads the gimbal control mode and converts it to GimbalAxis by numeric value, mirroring the
     * GimbalAxisType.find lookup in the setter.
     */
    @CameraParamGetter(value = "LeftWheelGimbalControlAxis")
    public void getLeftWheelGimbalControlAxis(final Callback callback) {
        final DataRcGetGimbalControlMode data = DataRcGetGimbalControlMode.getInstance();
        data.start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onResult(GimbalAxis.find(data.getMode().getValue()));
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onError(DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Unregistering from EventBus stops push events from reaching the onEventBackgroundThread
     * handlers after the abstraction stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * The style is the control type from DataRcGetControlMode, converted by number, so a control
     * type of 4 comes back as the custom style that setAircraftMapping expects.
     */
    @CameraParamGetter(value = "AircraftMappingStyle")
    public void getAircraftMappingStyle(final Callback callback) {
        DataRcGetControlMode.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                AircraftMappingStyle oldStyle = AircraftMappingStyle.STYLE_2;
                AircraftMappingStyle newStyle = AircraftMappingStyle.find(DataRcGetControlMode.getInstance().getControlType().getValue());
                if (callback != null) {
                    callback.onResult(newStyle);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Builds an AircraftMapping from the control mode. Values 1, 2 and 3 yield a fresh STYLE_1,
     * STYLE_2 or STYLE_3 mapping with no stick detail, and value 4 fills the four sticks from the
     * channel list. Any other value keeps the mapping first built with STYLE_2, with its style
     * replaced by the value that was found.
     */
    @CameraParamGetter(value = "AircraftCustomMapping")
    public void getAircraftCustomMapping(final Callback callback) {
        DataRcGetControlMode.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                boolean isReversed = true;
                AircraftMapping mapping = new AircraftMapping(AircraftMappingStyle.STYLE_2);
                mapping.aircraftMappingStyle = AircraftMappingStyle.find(DataRcGetControlMode.getInstance().getControlType().getValue());
                if (mapping.aircraftMappingStyle._equals(1)) {
                    mapping = new AircraftMapping(AircraftMappingStyle.STYLE_1);
                } else if (mapping.aircraftMappingStyle._equals(2)) {
                    mapping = new AircraftMapping(AircraftMappingStyle.STYLE_2);
                } else if (mapping.aircraftMappingStyle._equals(3)) {
                    mapping = new AircraftMapping(AircraftMappingStyle.STYLE_3);
                } else if (mapping.aircraftMappingStyle._equals(4)) {
                    // Needs at least four channels, in the order written by setAircraftMapping:
                    // index 0 is left horizontal, 1 right vertical, 2 left vertical and 3 right
                    // horizontal. A reversed field of 1 means reversed, and any other value means
                    // not reversed.
                    ArrayList<StickChannel> channels = DataRcGetControlMode.getInstance().getChannels();
                    mapping.leftHorizontal = new AircraftStickMapping.Builder().mappingTarget(AircraftStickMappingTarget.find(channels.get(0).target)).isReversed(channels.get(0).reversed == 1).build();
                    mapping.rightVertical = new AircraftStickMapping.Builder().mappingTarget(AircraftStickMappingTarget.find(channels.get(1).target)).isReversed(channels.get(1).reversed == 1).build();
                    mapping.leftVertical = new AircraftStickMapping.Builder().mappingTarget(AircraftStickMappingTarget.find(channels.get(2).target)).isReversed(channels.get(2).reversed == 1).build();
                    // The right horizontal stick starts from isReversed = true and clears it
                    // unless the channel's reversed field is 1, which gives the same rule as the
                    // other three sticks.
                    AircraftStickMapping.Builder builder = new AircraftStickMapping.Builder().mappingTarget(AircraftStickMappingTarget.find(channels.get(3).target));
                    if (channels.get(3).reversed != 1) {
                        isReversed = false;
                    }
                    mapping.rightHorizontal = builder.isReversed(isReversed).build();
                }
                if (callback != null) {
                    callback.onResult(mapping);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Clamps the stored number into 0 to 9999 and formats it with exactly four integer digits and
     * no grouping, so 7 becomes "0007", 12345 becomes "9999" and -3 becomes "0000".
     */
    @CameraParamGetter(value = "Password")
    public void getPassword(final Callback callback) {
        DataRcGetPassword.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                int pw = DataRcGetPassword.getInstance().getPw();
                if (pw > 9999) {
                    pw = 9999;
                }
                String format;
                if (pw < 0) {
                    pw = 0;
                }
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setGroupingUsed(false);
                numberFormat.setMaximumIntegerDigits(4);
                numberFormat.setMinimumIntegerDigits(4);

                format = numberFormat.format(pw);

                if (callback != null) {
                    callback.onResult(format);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onError(DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Takes the name from the shared DataRcGetName instance once its query succeeds.
     */
    @CameraParamGetter(value = "Name")
    public void getName(final Callback callback) {
        DataRcGetName.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                CallbackUtils.onSuccess(callback, DataRcGetName.getInstance().getName());
            }

            @Override
            public void onFailure(ResultCode error) {
                CallbackUtils.onFailure(callback, error);
            }
        });
    }

    /**
     * Requires masterSlaveSupported. A successful reply reports
     * RequestGimbalControlResult.find(0). A failure whose code is SUCCEED still counts as a result
     * and reports find(1), while any other failure code is an error.
     */
    @CameraParamGetter(value = "RequestGimbalControl")
    public void requestGimbalControl(final Callback callback) {
        if (this.masterSlaveSupported) {
            DataRcRequestGimbalCtrPermission.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onResult(RequestGimbalControlResult.find(0));
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (error == ResultCode.SUCCEED) {
                        if (callback != null) {
                            callback.onResult(RequestGimbalControlResult.find(1));
                        }
                    } else if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Requires masterSlaveSupported. The pitch, roll and yaw speeds are each cast to short before
     * GimbalControlSpeedCoefficient is built.
     */
    @CameraParamGetter(value = "GimbalControlSpeedCoefficient")
    public void getGimbalControlSpeedCoefficient(final Callback callback) {
        if (this.masterSlaveSupported) {
            final DataRcGetGimbalSpeed data = DataRcGetGimbalSpeed.getInstance();
            data.start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    CallbackUtils.onSuccess(callback, new GimbalControlSpeedCoefficient((short) data.getPitch(), (short) data.getRoll(), (short) data.getYaw()));
                }

                @Override
                public void onFailure(ResultCode error) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                }
            });
        } else if (callback != null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ResultCode.NOT_SUPPORT_CURRENT_STATE));
        }
    }

    /**
     * Selects the two-step serial path in fetchSerialNumber; it returns false here, so the direct
     * DataOsdActiveStatus query is used unless it is overridden.
     */
    protected boolean usesOsdSerial() {
        return false;
    }

    /**
     * A control type of 0 means DEFAULT and any other value means CUSTOM. Without
     * masterSlaveSupported, the result is NOT_SUPPORT_CURRENT_STATE.
     */
    @CameraParamGetter(value = "GimbalMappingStyle")
    public void getGimbalMappingStyle(final Callback callback) {
        if (this.masterSlaveSupported) {
            DataRcGetSlaveMode.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    GimbalMappingStyle oldStyle = GimbalMappingStyle.CUSTOM;
                    GimbalMappingStyle newStyle = DataRcGetSlaveMode.getInstance().getControlType().getValue() == 0 ? GimbalMappingStyle.DEFAULT : GimbalMappingStyle.CUSTOM;
                    if (callback != null) {
                        callback.onResult(newStyle);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else if (callback != null) {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ResultCode.NOT_SUPPORT_CURRENT_STATE));
        }
    }

    /**
     * Used by the params push handler, together with isKumquatProduct, to choose the fixed
     * flight-mode switch table.
     */
    protected boolean isTomatoProduct() {
        return DeviceManager.getInstance().getProductType() == ProductType.Tomato;
    }

    /**
     * Applies the same 0-means-DEFAULT rule. Only the CUSTOM case reads four channels, indexed 0
     * to 3 as left horizontal, right vertical, left vertical and right horizontal; a DEFAULT
     * mapping leaves the sticks unset. Without master/slave support, the result is INVALID_PARAM.
     */
    @CameraParamGetter(value = "CustomGimbalMapping")
    public void getCustomGimbalMapping(final Callback callback) {
        if (this.masterSlaveSupported) {
            DataRcGetSlaveMode.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    GimbalMapping mapping = new GimbalMapping();
                    mapping.gimbalMappingStyle = DataRcGetSlaveMode.getInstance().getControlType().getValue() == 0 ? GimbalMappingStyle.DEFAULT : GimbalMappingStyle.CUSTOM;
                    if (mapping.gimbalMappingStyle == GimbalMappingStyle.CUSTOM) {
                        ArrayList<GimbalChannel> channels = DataRcGetSlaveMode.getInstance().getChannels();
                        mapping.leftHorizontal = new GimbalStickMapping.Builder().mappingTarget(GimbalStickMappingTarget.find(channels.get(0).target)).isReversed(channels.get(0).reversed == 1).build();
                        mapping.rightVertical = new GimbalStickMapping.Builder().mappingTarget(GimbalStickMappingTarget.find(channels.get(1).target)).isReversed(channels.get(1).reversed == 1).build();
                        mapping.leftVertical = new GimbalStickMapping.Builder().mappingTarget(GimbalStickMappingTarget.find(channels.get(2).target)).isReversed(channels.get(2).reversed == 1).build();
                        mapping.rightHorizontal = new GimbalStickMapping.Builder().mappingTarget(GimbalStickMappingTarget.find(channels.get(3).target)).isReversed(channels.get(3).reversed == 1).build();
                    }
                    CallbackUtils.onSuccess(callback, mapping);
                }

                @Override
                public void onFailure(ResultCode error) {
                    CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(ResultCode.INVALID_PARAM));
        }
    }

    /**
     * Either of the two listed product types selects the same flight-mode table as
     * isTomatoProduct.
     */
    protected boolean isKumquatProduct() {
        ProductType type = DeviceManager.getInstance().getProductType();
        if (type == ProductType.KumquatS || type == ProductType.KumquatX) {
            return true;
        }
        return false;
    }

    /**
     * Publishes the three feature flags as they are when it is called. onAbstractionStart calls it
     * once, so a later change to a field is not reported unless it is called again.
     */
    protected void reportSupportedFeatures() {
        reportValue(Boolean.valueOf(this.masterSlaveSupported), buildComponentKey("IsMasterSlaveModeSupported"));
        reportValue(Boolean.valueOf(this.masterSlaveV2Supported), buildComponentKey("IsMasterSlaveModeV2Supported"));
        reportValue(Boolean.valueOf(this.focusControllerSupported), buildComponentKey("IsFocusControllerSupported"));
    }

    /**
     * Reads the connected master's id, name and password, clamping and zero-padding the password
     * the same way as getPassword; a stored 815 comes back as "0815".
     */
    @CameraParamGetter(value = "ConnectedMasterCredentials")
    public void getConnectedMasterCredentials(final Callback callback) {
        if (this.masterSlaveSupported) {
            DataRcGetConnectMaster.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    int id = DataRcGetConnectMaster.getInstance().getMaster().id;
                    int password = DataRcGetConnectMaster.getInstance().getMaster().password;
                    if (password > 9999) {
                        password = 9999;
                    }
                    if (password < 0) {
                        password = 0;
                    }
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setGroupingUsed(false);
                    numberFormat.setMaximumIntegerDigits(4);
                    numberFormat.setMinimumIntegerDigits(4);
                    String passwordText = numberFormat.format(password);
                    String name = DataRcGetConnectMaster.getInstance().getMaster().name;
                    Credentials credentials = new Credentials(id, name, passwordText);
                    if (callback != null) {
                        callback.onResult(credentials);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Empty hook, called from onAbstractionStart after the feature flags are reported and before
     * EventBus registration.
     */
    protected void onInitialized() {
    }

    /**
     * Builds one Information per entry of the slave SparseArray, visiting keys by index with keyAt
     * so that gaps between ids do not matter. Passwords are clamped and padded like getPassword.
     * Gimbal control permission is true when any one of pitch, roll or yaw is set.
     */
    @CameraParamGetter(value = "SlaveList")
    public void getSlaveList(final Callback callback) {
        if (this.masterSlaveSupported) {
            // Created per call and filled only inside the success callback, so each call returns
            // its own array; an empty slave list gives an empty array.
            final ArrayList<Information> slaves = new ArrayList();
            DataRcGetSlaveList.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    SparseArray<RcModel> list = DataRcGetSlaveList.getInstance().getList();
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        RcModel model = list.get(list.keyAt(i));
                        DataRcGetSlavePermission.getInstance().getPermission(model.id);
                        int password = model.password;
                        if (password > 9999) {
                            password = 9999;
                        }
                        if (password < 0) {
                            password = 0;
                        }
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setGroupingUsed(false);
                        numberFormat.setMaximumIntegerDigits(4);
                        numberFormat.setMinimumIntegerDigits(4);
                        String passwordText = numberFormat.format(password);
                        Information information = new Information.Builder().identifier(model.id).name(model.name).password(passwordText).signalQuality((short) model.quality).hasGimbalControlPermission(model.pitch || model.roll || model.yaw).build();
                        slaves.add(information);
                    }
                    if (callback != null) {
                        // Passing a presized array to toArray yields an Information[] rather than
                        // an Object[].
                        Information[] informations = new Information[slaves.size()];
                        callback.onResult(slaves.toArray(informations));
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Turns search mode off, the counterpart of startSearchMaster; getMasterSearchingState reads
     * the same flag back.
     */
    @CameraActionAnnotation(value = "StopMasterSearching")
    public void stopMasterSearching(final Callback callback) {
        if (this.masterSlaveSupported) {
            DataRcSetSearchMode.getInstance().setSearching(false).start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else if (callback != null) {
            callback.onError(DJIRemoteControllerError.getDJIError(ResultCode.NOT_SUPPORT_CURRENT_STATE));
        }
    }

    /**
     * Reports the search flag of DataRcGetSearchMode as a boxed Boolean.
     */
    @CameraParamGetter(value = "MasterSearchingState")
    public void getMasterSearchingState(final Callback callback) {
        if (this.masterSlaveSupported) {
            DataRcGetSearchMode.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onResult(Boolean.valueOf(DataRcGetSearchMode.getInstance().getIsOpen()));
                    }
                }

                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }
            });
        } else if (callback != null) {
            callback.onError(DJIRemoteControllerError.getDJIError(ResultCode.NOT_SUPPORT_CURRENT_STATE));
        }
    }

    /**
     * Reports both battery readings of the push together as one ChargeRemaining value under
     * "ChargeRemaining".
     */
    public void onEventBackgroundThread(DataRcGetPushBatteryInfo info) {
        reportValue(new ChargeRemaining(info.getBatteryVolume(), info.getBattery()), buildCacheKey("ChargeRemaining"));
    }

    /**
     * Handles only pushes whose isGetted is true. Each one marks the focus controller as working
     * or not from its status, and the first push after idle also starts an idle watchdog.
     */
    public void onEventBackgroundThread(DataRcGetPushFollowFocus2 data) {
        if (data.isGetted()) {
            // The -1 sentinel means no watchdog exists. The timer fires at once and then every
            // 2000 ms, and it reports idle only when more than 2000 ms have passed since the last
            // push. With a single push at t=0, the checks at 0 and 2000 ms see 0 and 2000 ms and
            // do nothing, and the check at 4000 ms reports false. Idle therefore shows up between
            // two and four seconds after the last push.
            if (this.lastFocusTime == -1) {
                // reports the focus controller as idle once no push arrived for 2 seconds
                this.timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Resetting lastFocusTime to -1 lets the next push build a new Timer,
                        // since a cancelled java.util.Timer cannot schedule again.
                        if (System.currentTimeMillis() - RemoteControllerAbstraction.this.lastFocusTime > 2000) {
                            RemoteControllerAbstraction.this.reportValue(Boolean.valueOf(false), RemoteControllerAbstraction.this.buildCacheKey("FocusControllerIsWorking"));
                            RemoteControllerAbstraction.this.lastFocusTime = -1;
                            cancel();
                            if (RemoteControllerAbstraction.this.timer != null) {
                                RemoteControllerAbstraction.this.timer.cancel();
                            }
                        }
                    }
                };
                this.lastFocusTime = System.currentTimeMillis();
                this.timer = new Timer();
                this.timer.schedule(this.timerTask, 0, 2000);
            }
            // Updated on every push, including the first, so the watchdog always measures from the
            // most recent one.
            this.lastFocusTime = System.currentTimeMillis();
            reportValue(Boolean.valueOf(data.getCurCtrlStatus() == 1), buildCacheKey("FocusControllerIsWorking"));
            pushFocusControl(data.getCtrlType().value(), data.getCtrlDirection().value());
        }
    }

    /**
     * Unlike the FollowFocus2 handler, this one requires focusControllerSupported and received
     * data, and starts no idle watchdog; status 1 means working and any other value means not
     * working.
     */
    public void onEventBackgroundThread(DataRcGetPushFollowFocus data) {
        if (data != null && data.getRecData() != null && this.focusControllerSupported) {
            boolean working;
            if (data.getCurCtrlStatus() == 1) {
                working = true;
            } else {
                working = false;
            }
            reportValue(Boolean.valueOf(working), buildCacheKey("FocusControllerIsWorking"));
            pushFocusControl(data.getCtrlType().value(), data.getCtrlDirection().value());
        }
    }

    /**
     * Packs the push into GPSData. The X speed is reported as east speed and the Y speed as north
     * speed, and the time fields are narrowed to bytes except for the year. The accuracy is
     * converted to float, and validity comes from the GPS status.
     */
    public void onEventBackgroundThread(DataRcGetPushGpsInfo info) {
        GPSData.Time time = new GPSData.Time.Builder().hour((byte) info.getHour()).minute((byte) info.getMinute()).second((byte) info.getSecond()).year(info.getYear()).month((byte) info.getMonth()).day((byte) info.getDay()).build();
        GPSData.GPSLocation location = new GPSData.GPSLocation();
        location.setLatitude(info.getLatitude());
        location.setLongitude(info.getLongitude());
        GPSData gpsData = new GPSData.Builder().time(time).location(location).eastSpeed(info.getXSpeed()).northSpeed(info.getYSpeed()).satelliteCount(info.getGpsNum()).locationAccuracy(info.getAccuracy().floatValue()).isValid(info.getGpsStatus()).build();
        reportValue(gpsData, buildCacheKey("GPSData"));
    }

    /**
     * Reports every stick, wheel, switch and button state from one params push. The stick and left
     * wheel values are recentred, so a raw aileron of 1124 reports 100 and 924 reports -100.
     */
    public void onEventBackgroundThread(DataRcGetPushParams params) {
        // raw stick and wheel values are centered at 1024
        reportValue(new Stick(params.getAileron() - 1024, params.getElevator() - 1024), buildCacheKey("RightStickValue"));
        reportValue(new Stick(params.getRudder() - 1024, params.getThrottle() - 1024), buildCacheKey("LeftStickValue"));
        reportValue(Integer.valueOf(params.getGyroValue() - 1024), buildCacheKey("LeftWheel"));
        // The right wheel offset takes its sign from isWheelPositive, so an offset of 5 with the
        // flag false reports -5.
        HardwareState.RightWheel rightWheel = new HardwareState.RightWheel(this.hardwareState.getRightWheel().isPresent(), params.isWheelChanged(), params.isWheelBtnDown(), params.isWheelPositive() ? params.getWheelOffset() : -params.getWheelOffset());
        reportValue(rightWheel, buildCacheKey("RightWheel"));
        // The foot-stool flag becomes switch state 1 when set and 0 when clear.
        HardwareState.TransformationSwitch.State state = HardwareState.TransformationSwitch.State.find(params.getFootStool() ? 1 : 0);
        HardwareState.TransformationSwitch transformationSwitch = new HardwareState.TransformationSwitch(this.hardwareState.getTransformationSwitch().isPresent(), state);
        reportValue(transformationSwitch, buildCacheKey("TransformationSwitch"));
        // For the products matched by isTomatoProduct or isKumquatProduct, raw mode 0 reports
        // POSITION_TWO, 1 reports POSITION_THREE, 2 reports POSITION_ONE, and any other value
        // reports nothing. Other products resolve the position from the product type and the raw
        // mode together.
        if (isTomatoProduct() || isKumquatProduct()) {
            switch (params.getMode()) {
                case 0:
                    reportValue(HardwareState.FlightModeSwitch.POSITION_TWO, buildCacheKey("FlightModeSwitchPosition"));
                    break;
                case 1:
                    reportValue(HardwareState.FlightModeSwitch.POSITION_THREE, buildCacheKey("FlightModeSwitchPosition"));
                    break;
                case 2:
                    reportValue(HardwareState.FlightModeSwitch.POSITION_ONE, buildCacheKey("FlightModeSwitchPosition"));
                    break;
                default:
                    break;
            }
        } else {
            reportValue(HardwareState.FlightModeSwitch.find(DeviceManager.getInstance().getProductType(), params.getMode()), buildCacheKey("FlightModeSwitchPosition"));
        }
        // Each button state pairs a presence flag from hardwareState with the pressed state
        // carried by this push.
        reportValue(new HardwareState.Button(this.hardwareState.getGoHomeButton().isPresent(), params.isGoHomeButtonPressed()), buildCacheKey("GoHomeButton"));
        reportValue(new HardwareState.Button(this.hardwareState.getGoHomeButton().isPresent(), params.getRecordStatus()), buildCacheKey("RecordButton"));
        reportValue(new HardwareState.Button(this.hardwareState.getShutterButton().isPresent(), params.getShutterStatus()), buildCacheKey("ShutterButton"));
        if (!isTomatoProduct()) {
            HardwareState.Button button = new HardwareState.Button(this.hardwareState.getPlaybackButton().isPresent(), params.getPlayback() == 1);
            reportValue(button, buildCacheKey("PlaybackButton"));
        } else {
            HardwareState.Button playbackButton = new HardwareState.Button(this.hardwareState.getPlaybackButton().isPresent(), params.getPlayback() == 1);
            reportValue(playbackButton, buildCacheKey("PlaybackButton"));
        }
        // The custom buttons count as pressed only when their raw value is exactly 1.
        HardwareState.Button button2 = new HardwareState.Button(this.hardwareState.getC1Button().isPresent(), params.getCustom1() == 1);
        reportValue(button2, buildCacheKey("CustomButton1"));
        HardwareState.Button button = new HardwareState.Button(this.hardwareState.getC2Button().isPresent(), params.getCustom2() == 1);
        reportValue(button, buildCacheKey("CustomButton2"));
    }

    /**
     * Reported only when hardwareState has a five-D button. Up and right map to POSITIVE, and down
     * and left map to NEGATIVE. Because down and right are checked last, a push with both up and
     * down set reports NEGATIVE vertically, and one with both left and right set reports POSITIVE
     * horizontally.
     */
    public void onEventBackgroundThread(DataRcGetPushRcCustomButtonsStatus buttonsPush) {
        if (this.hardwareState.getFiveDButton().isPresent()) {
            HardwareState.FiveDButtonDirection vertical = HardwareState.FiveDButtonDirection.MIDDLE;
            HardwareState.FiveDButtonDirection horizontal = HardwareState.FiveDButtonDirection.MIDDLE;
            if (buttonsPush.isUp()) {
                vertical = HardwareState.FiveDButtonDirection.POSITIVE;
            }
            if (buttonsPush.isDown()) {
                vertical = HardwareState.FiveDButtonDirection.NEGATIVE;
            }
            if (buttonsPush.isLeft()) {
                horizontal = HardwareState.FiveDButtonDirection.NEGATIVE;
            }
            if (buttonsPush.isRight()) {
                horizontal = HardwareState.FiveDButtonDirection.POSITIVE;
            }
            // In this constructor the pressed flag comes first, then presence, then the vertical
            // and horizontal directions.
            HardwareState.FiveDButton button = new HardwareState.FiveDButton(buttonsPush.isPressed(), this.hardwareState.getFiveDButton().isPresent(), vertical, horizontal);
            reportValue(button, buildCacheKey("FiveDButton"));
        }
    }

    /**
     * Ignores which key changed and re-reads the whole "StickMapping" value from ExtensionUtil
     * rather than using newValue. A null newValue, or one with null data, leaves the previous list
     * in place.
     */
    @Override
    public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        if (newValue != null && newValue.getData() != null) {
            this.stickMappings = (ArrayList) ExtensionUtil.getValue("StickMapping");
        }
    }

    /**
     * Turns master search on, the counterpart of stopMasterSearching; it requires
     * masterSlaveSupported.
     */
    @CameraActionAnnotation(value = "StartSearchMaster")
    public void startSearchMaster(final Callback callback) {
        if (this.masterSlaveSupported) {
            DataRcSetSearchMode.getInstance().setSearching(true).start(new DataCallback() {
                @Override
                public void onFailure(ResultCode error) {
                    if (callback != null) {
                        callback.onError(DJIRemoteControllerError.getDJIError(error));
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Lists the masters held by DataRcGetSearchMasters with an empty password, since no password
     * is read for them. Failures here are mapped through DJIError.getDJIError rather than
     * DJIRemoteControllerError.
     */
    @CameraParamGetter(value = "AvailableMasters")
    public void getAvailableMasters(final Callback callback) {
        if (this.masterSlaveSupported) {
            final ArrayList<Information> availableMasters = new ArrayList();
            DataRcGetSearchMasters.getInstance().start(new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    SparseArray<RcModel> list = DataRcGetSearchMasters.getInstance().getList();
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        RcModel model = list.get(list.keyAt(i));
                        Information information = new Information.Builder().identifier(model.id).name(model.name).password("").signalQuality((short) model.quality).hasGimbalControlPermission(model.pitch || model.roll || model.yaw).build();
                        availableMasters.add(information);
                    }
                    Information[] informations = new Information[availableMasters.size()];
                    CallbackUtils.onSuccess(callback, availableMasters.toArray(informations));
                }

                @Override
                public void onFailure(ResultCode error) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(error));
                }
            });
        } else {
            CallbackUtils.onFailure(callback, DJIRemoteControllerError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Passes type 0 to fetchSerialNumber, which hands it on to formatSerial.
     */
    @CameraParamGetter(value = "SerialNumber")
    public void getSerialNumber(Callback callback) {
        fetchSerialNumber(callback, 0);
    }

    /**
     * Same lookup as getSerialNumber, but with type 2 for formatSerial.
     */
    @CameraParamGetter(value = "FullSerialNumberHash")
    public void getFullSerialNumberHash(Callback callback) {
        fetchSerialNumber(callback, 2);
    }

    /**
     * Returns the raw StickChannel list from the control mode, in the channel order that
     * getAircraftCustomMapping interprets; it shares its key name with the value that
     * onValueChange reloads.
     */
    @CameraParamGetter(value = "StickMapping")
    public void getStickMapping(final Callback callback) {
        DJILog.d("Robin", "in get stick mapping");
        DataRcGetControlMode.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<StickChannel> channels = DataRcGetControlMode.getInstance().getChannels();
                CallbackUtils.onSuccess(callback, channels);
            }

            @Override
            public void onFailure(ResultCode error) {
                CallbackUtils.onFailure(callback, DJIRemoteControllerError.getDJIError(error));
            }
        });
    }

    /**
     * Answers synchronously from VersionManager without any device request. A missing RC version
     * object and a null version string both give UNABLE_TO_GET_FIRMWARE_VERSION, and a null
     * callback returns early.
     */
    @CameraParamGetter(value = "FirmwareVersion")
    public void getFirmwareVersion(Callback callback) {
        if (VersionManager.getInstance().getRcVersion() != null) {
            String version = VersionManager.getInstance().getRcVersion().getVersion();
            if (callback == null) {
                return;
            }
            if (version != null) {
                callback.onResult(version);
            } else {
                callback.onError(DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
            }
        } else if (callback != null) {
            callback.onError(DJIRemoteControllerError.UNABLE_TO_GET_FIRMWARE_VERSION);
        }
    }

    /**
     * Sends PairingAction.Enter; on success the callback receives a null result, and
     * getPairingState reads the progress afterwards.
     */
    @CameraActionAnnotation(value = "StartPairing")
    public void startPairing(final Callback callback) {
        PairingAction action = PairingAction.Enter;
        DataRcSetPairing.getInstance().setAction(action).start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onError(DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Queries with PairingAction.Current and converts the first byte of the received data through
     * PairingState.find; the received bytes are also written to the log.
     */
    @CameraParamGetter(value = "GetPairingState")
    public void getPairingState(final Callback callback) {
        PairingAction action = PairingAction.Current;
        DataRcSetPairing.getInstance().setAction(action).start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                DJILog.i(RemoteControllerAbstraction.TAG, ByteUtils.bytesToString(DataRcSetPairing.getInstance().getRecData()));
                if (callback != null) {
                    callback.onResult(PairingState.find(DataRcSetPairing.getInstance().getRecData()[0]));
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onError(DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Mirrors setMode. A closed toggle means NORMAL without a second query, while an open toggle
     * chains a DataRcGetMaster query and converts its mode into RCMode by number.
     */
    @CameraParamGetter(value = "Mode")
    public void getMode(final Callback callback) {
        DataRcGetToggle.getInstance().start(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if (DataRcGetToggle.getInstance().getIsOpen()) {
                    DataRcGetMaster.getInstance().start(new DataCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            RCMode mode = RCMode.find(DataRcGetMaster.getInstance().getMode().getValue());
                            if (callback != null) {
                                callback.onResult(mode);
                            }
                        }

                        @Override
                        public void onFailure(ResultCode error) {
                            if (callback != null) {
                                callback.onError(DJIRemoteControllerError.getDJIError(error));
                            }
                        }
                    });
                    // Returning here keeps the NORMAL result below from also being sent when the
                    // toggle is open.
                    return;
                }
                RCMode mode = RCMode.NORMAL;
                if (callback != null) {
                    callback.onResult(mode);
                }
            }

            @Override
            public void onFailure(ResultCode error) {
                if (callback != null) {
                    callback.onError(DJIRemoteControllerError.getDJIError(error));
                }
            }
        });
    }

    /**
     * Reports NOT_SUPPORT_CURRENT_STATE on every call without querying the device, matching
     * setChargeMobileMode.
     */
    @CameraParamGetter(value = "ChargeMobileMode")
    public void getChargeMobileMode(Callback callback) {
        if (callback != null) {
            callback.onError(DJIRemoteControllerError.getDJIError(ResultCode.NOT_SUPPORT_CURRENT_STATE));
        }
    }
}
