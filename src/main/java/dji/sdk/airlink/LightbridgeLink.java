/*
 * Exposes a video link's settings and live readings by turning each getter and setter into an
 * asynchronous read or write of a named key in the shared DJISDKCache. Results or errors go back
 * to the caller's callback through CallbackDispatcher. Signal-quality and antenna-strength
 * readings come from cache listeners that the callback setters create on demand, one listener per
 * key, and each listener forwards to whichever callback field is current. Channel interference
 * works differently: the object registers itself on the default EventBus and turns each pushed
 * sweep-frequency signal list into per-channel power values. For that mapping it uses the
 * frequency band and channel range it keeps from cache change notifications. Subclasses only
 * decide whether secondary video output is supported, and destroy undoes the EventBus
 * registration, the key listening and the cache listeners.
 */
package dji.sdk.airlink;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.LightbridgePIPPosition;
import dji.common.LightbridgeSecondaryVideoFormat;
import dji.common.VideoDataChannel;
import dji.common.airlink.ChannelInterference;
import dji.common.airlink.ChannelSelectionMode;
import dji.common.airlink.LightbridgeAntennaRSSI;
import dji.common.airlink.LightbridgeDataRate;
import dji.common.airlink.LightbridgeFrequencyBand;
import dji.common.airlink.LightbridgeSecondaryVideoDisplayMode;
import dji.common.airlink.LightbridgeSecondaryVideoOutputPort;
import dji.common.airlink.LightbridgeTransmissionMode;
import dji.common.airlink.LightbridgeUnit;
import dji.common.airlink.SignalQualityCallback;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.product.ProductManager;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.midware.data.model.P3.DataOsdGetPushSweepFrequency;
import dji.sdk.base.BaseComponent;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.metadata.ParamKey.ParamKeyBuilder;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

/**
 * Implements DJIParamAccessListener itself so the constructor's key listening reports
 * FrequencyBand and ChannelRange changes to onValueChange. The per-callback listeners are separate
 * anonymous objects, so each can be stopped on its own.
 */
public abstract class LightbridgeLink extends BaseComponent implements DJIParamAccessListener {
    private static final int CHANNEL_COUNT = 8;
    private static final int RESERVED_VALUE_19 = 19;
    private static final int RESERVED_VALUE_29 = 29;
    private static final String TAG = "LightbridgeLink";
    /**
     * Cache listener for the AircraftAntennaRSSI key. It is non-null only between its registration
     * in setAircraftAntennaRSSICallback and the null-callback call that stops it.
     */
    private DJIParamAccessListener aircraftAntennaRSSIListener;
    /**
     * Receives each computed interference array. It is set by setChannelInterferenceCallback and
     * cleared by destroy; while it is null, sweep results are still computed but delivered
     * nowhere.
     */
    private ChannelInterferenceCallback channelInterferenceCallback;
    /**
     * Channel numbers of the current band, written by getChannelRange's success path and by
     * onValueChange. When this and frequencyBand are both set, the sweep handler reports one entry
     * per element and reads power at positions counted from the first element.
     */
    private Integer[] channelRange;
    /**
     * Cache listener for DownlinkSignalQuality; non-null only while that subscription is active.
     */
    private DJIParamAccessListener downlinkSignalQualityListener;
    /**
     * Current target of the downlink listener. The listener reads this field on every update, so
     * replacing it redirects updates without registering again.
     */
    private SignalQualityCallback downlinkSignalQualityCallback;
    /**
     * Written only by onValueChange in this class. While it is null, the sweep handler ignores
     * channelRange and uses its fixed eight-channel layout.
     */
    private LightbridgeFrequencyBand frequencyBand;
    /**
     * Cache listener for RemoteControllerAntennaRSSI; non-null only while that subscription is
     * active.
     */
    private DJIParamAccessListener remoteControllerAntennaRSSIListener;
    /**
     * Cache listener for UplinkSignalQuality; non-null only while that subscription is active.
     */
    private DJIParamAccessListener uplinkSignalQualityListener;
    /**
     * Read by the uplink listener on every update and cleared by destroy before that listener is
     * stopped.
     */
    private SignalQualityCallback uplinkSignalQualityCallback;
    /**
     * Read by the aircraft RSSI listener on each update; a null value makes the listener drop
     * updates.
     */
    private AntennaRSSICallback aircraftAntennaRSSICallback;
    /**
     * Read by the remote-controller RSSI listener on each update; a null value makes the listener
     * drop updates.
     */
    private AntennaRSSICallback remoteControllerAntennaRSSICallback;

    /**
     * Called with one ChannelInterference per reported channel: eight entries in the fixed layout,
     * otherwise channelRange.length entries.
     */
    public interface ChannelInterferenceCallback {
        void onResult(ChannelInterference[] channelInterferenceArr);
    }

    /**
     * Receives the LightbridgeAntennaRSSI value cast directly from cache data, with no conversion
     * step.
     */
    public interface AntennaRSSICallback {
        void onUpdate(LightbridgeAntennaRSSI lightbridgeAntennaRSSI);
    }

    private static final int CHANNEL_POWER_OFFSET = 12;

    /**
     * Registers for sweep-frequency pushes and, for two product types, for band and range changes.
     * On other product types no key listening starts here, so unless onValueChange is reached some
     * other way, frequencyBand stays null and interference uses the fixed layout.
     */
    public LightbridgeLink() {
        super();
        // The isRegistered check keeps the same object from being registered twice. destroy
        // performs the matching unregister behind the same kind of check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Track frequency band and channel range changes on Inspire2 and P4P products
        ProductManager.ProductType productType = ProductManager.getInstance().getProductType();
        if (productType == ProductManager.ProductType.Inspire2 || productType == ProductManager.ProductType.P4P) {
            // Changes to these two keys arrive in onValueChange, which copies the cached values
            // into frequencyBand and channelRange. ExtensionUtil.removeListeners in destroy ends
            // this listening.
            ExtensionUtil.listenForKeys(this, "FrequencyBand", "ChannelRange");
        }
    }

    /**
     * Only HDMI and SDI have format keys. Any other port, including null, yields null, and both
     * the format getter and the format setter turn that into COMMON_UNSUPPORTED without touching
     * the cache.
     */
    private ParamKey getOutputFormatKey(LightbridgeSecondaryVideoOutputPort port) {
        if (port == LightbridgeSecondaryVideoOutputPort.HDMI) {
            return KeyHelper.getLightbridgeLinkKey("HDMIOutputFormat");
        }
        if (port == LightbridgeSecondaryVideoOutputPort.SDI) {
            return KeyHelper.getLightbridgeLinkKey("SDIOutputFormat");
        }
        return null;
    }

    /**
     * Stores the callback first, then either tears down or lazily creates the single
     * UplinkSignalQuality listener. Passing null stops and drops the listener. Passing a callback
     * while a listener already exists only replaces the field that listener reads.
     */
    void setUplinkSignalQualityCallback(SignalQualityCallback callback) {
        uplinkSignalQualityCallback = callback;
        if (callback == null) {
            // The listener object is dropped after it stops listening, so a later non-null
            // callback creates and registers a new one.
            DJISDKCache.getInstance().stopListening(uplinkSignalQualityListener);
            uplinkSignalQualityListener = null;
        } else {
            // Unlike the downlink setter, this one gives a new callback the last pushed uplink
            // quality at once when DataOsdGetPushSignalQuality has received data, instead of
            // waiting for the next cache change.
            if (DataOsdGetPushSignalQuality.getInstance().isGetted()) {
                callback.onUpdate(DataOsdGetPushSignalQuality.getInstance().getUpSignalQuality());
            }
            // Only one cache listener exists at a time. Later setters only swap the
            // callback field, which the listener reads on each update.
            if (uplinkSignalQualityListener == null) {
                uplinkSignalQualityListener = new DJIParamAccessListener() {
                    public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                        // Reading the field here, rather than capturing the callback, is what lets
                        // a later setter call redirect updates. destroy clears this field before
                        // stopping the listener, so an update arriving in between is dropped.
                        if (uplinkSignalQualityCallback != null) {
                            if (newValue != null && newValue.getData() != null) {
                                // Raw cache data is converted with ExtensionUtil.toSignalQuality
                                // before delivery. A null value or null data is skipped, so the
                                // callback never sees an empty update.
                                uplinkSignalQualityCallback.onUpdate(ExtensionUtil.toSignalQuality(newValue.getData()));
                            }
                        }
                    }
                };
                DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getLightbridgeLinkKey("UplinkSignalQuality"), uplinkSignalQualityListener, false);
            }
        }
    }

    /**
     * Uses the same lazy single-listener scheme as the uplink setter for the DownlinkSignalQuality
     * key. No current value is delivered on registration; the first call comes from the next cache
     * change.
     */
    void setDownlinkSignalQualityCallback(SignalQualityCallback callback) {
        downlinkSignalQualityCallback = callback;
        if (callback == null) {
            // Same rule as the uplink setter: the stopped listener is dropped, so setting a
            // callback again listens again.
            DJISDKCache.getInstance().stopListening(downlinkSignalQualityListener);
            downlinkSignalQualityListener = null;
        } else if (downlinkSignalQualityListener == null) {
            downlinkSignalQualityListener = new DJIParamAccessListener() {
                public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    if (downlinkSignalQualityCallback != null) {
                        if (newValue != null && newValue.getData() != null) {
                            downlinkSignalQualityCallback.onUpdate(ExtensionUtil.toSignalQuality(newValue.getData()));
                        }
                    }
                }
            };
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getLightbridgeLinkKey("DownlinkSignalQuality"), downlinkSignalQualityListener, false);
        }
    }

    /**
     * Undoes the constructor's EventBus registration and key listening, and stops every cache
     * listener this class may have started.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the three callback fields first means any listener update or sweep event during
        // tear-down finds null and delivers nothing.
        uplinkSignalQualityCallback = null;
        downlinkSignalQualityCallback = null;
        channelInterferenceCallback = null;
        ExtensionUtil.removeListeners(this);
        // Each setter called with null stops its cache listener and leaves the matching listener
        // field null.
        setAircraftAntennaRSSICallback(null);
        setRemoteControllerAntennaRSSICallback(null);
        setUplinkSignalQualityCallback(null);
        setDownlinkSignalQualityCallback(null);
    }

    @Deprecated
    public boolean isDualEncodeModeSupported() {
        return false;
    }

    /**
     * Getters share one shape: build the key, ask the cache for its value asynchronously, and on
     * success cast the data to the expected type; on failure the cache's DJIError is forwarded
     * unchanged. Keys built with ParamKeyBuilder name the AirLink component and LightbridgeLink
     * class explicitly, while others come from KeyHelper.getLightbridgeLinkKey.
     */
    public void getBandwidthAllocationForHDMIVideoInputPort(final CompletionCallbackWith<Float> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("BandwidthAllocationForHDMIVideoInputPort").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (Float) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void getBandwidthAllocationForLBVideoInputPort(final CompletionCallbackWith<Float> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("BandwidthAllocationForLBVideoInputPort").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                // The Float is unboxed and boxed again; for non-null data this gives the same
                // value a direct cast would.
                CallbackDispatcher.dispatch(callback, Float.valueOf(((Float) value.getData()).floatValue()));
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * Reads the single current channel from the Channel key, the same key setChannelNumber writes.
     */
    public void getChannelNumber(final CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("Channel").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, Integer.valueOf(((Integer) value.getData()).intValue()));
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * Besides answering the caller, a successful read replaces the channelRange field, so later
     * sweep pushes are mapped onto this range.
     */
    public void getChannelRange(final CompletionCallbackWith<Integer[]> callback) {
        ParamKey key = KeyHelper.getLightbridgeLinkKey("ChannelRange");
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                // When the cache returns no value or null data, neither the callback nor
                // channelRange is touched, so the caller gets no reply at all.
                if (value != null && value.getData() != null) {
                    Integer[] range = (Integer[]) value.getData();
                    channelRange = range;
                    CallbackDispatcher.dispatch(callback, range);
                }
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * Reads the ChannelSelectionMode key, the same key written by setChannelSelectionMode.
     */
    public void getChannelSelectionMode(final CompletionCallbackWith<ChannelSelectionMode> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("ChannelSelectionMode").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (ChannelSelectionMode) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void getDataRate(final CompletionCallbackWith<LightbridgeDataRate> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("DataRate").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (LightbridgeDataRate) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * The key name is "isEXTVideoInputPortEnabled", the same one setEXTVideoInputPortEnabled
     * writes.
     */
    public void getEXTVideoInputPortEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("isEXTVideoInputPortEnabled").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (Boolean) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * Reads through the KeyHelper key. As in getChannelRange, a null value or null data produces
     * no callback; unlike getChannelRange, the frequencyBand field is not updated here.
     */
    public void getFrequencyBand(final CompletionCallbackWith<LightbridgeFrequencyBand> callback) {
        ParamKey key = KeyHelper.getLightbridgeLinkKey("FrequencyBand");
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                if (value != null && value.getData() != null) {
                    CallbackDispatcher.dispatch(callback, (LightbridgeFrequencyBand) value.getData());
                }
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void getSecondaryVideoDisplay(final CompletionCallbackWith<LightbridgeSecondaryVideoDisplayMode> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoDisplayMode").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (LightbridgeSecondaryVideoDisplayMode) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * Each of the four OSD margins is a separate key, and each getter reads exactly the key its
     * matching setter writes.
     */
    public void getSecondaryVideoOSDBottomMargin(final CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDBottomMargin").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (Integer) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void getSecondaryVideoOSDEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDEnabled").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (Boolean) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void getSecondaryVideoOSDLeftMargin(final CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDLeftMargin").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (Integer) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void getSecondaryVideoOSDRightMargin(final CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDRightMargin").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (Integer) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void getSecondaryVideoOSDTopMargin(final CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDTopMargin").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (Integer) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * The key is the plural SecondaryVideoOSDUnits, shared with setSecondaryVideoOSDUnit.
     */
    public void getSecondaryVideoOSDUnit(final CompletionCallbackWith<LightbridgeUnit> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDUnits").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (LightbridgeUnit) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void getSecondaryVideoOutputEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOutputEnabled").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (Boolean) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * The port picks the key: HDMI reads HDMIOutputFormat, SDI reads SDIOutputFormat, and anything
     * else gets COMMON_UNSUPPORTED at once.
     */
    public void getSecondaryVideoOutputFormatForPort(LightbridgeSecondaryVideoOutputPort port, final CompletionCallbackWith<LightbridgeSecondaryVideoFormat> callback) {
        ParamKey paramKey = getOutputFormatKey(port);
        if (paramKey == null) {
            CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().getValue(paramKey, new DJIGetCallback() {
                public void onSuccess(DJISDKCacheParamValue value) {
                    CallbackDispatcher.dispatch(callback, (LightbridgeSecondaryVideoFormat) value.getData());
                }

                public void onFails(DJIError djiError) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            });
        }
    }

    /**
     * The subclass's answer is checked first. When output is unsupported, the caller gets
     * COMMON_UNSUPPORTED without a cache read.
     */
    public void getSecondaryVideoOutputPort(final CompletionCallbackWith<LightbridgeSecondaryVideoOutputPort> callback) {
        if (isSecondaryVideoOutputSupported()) {
            DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOutputPort").build(), new DJIGetCallback() {
                public void onSuccess(DJISDKCacheParamValue value) {
                    CallbackDispatcher.dispatch(callback, (LightbridgeSecondaryVideoOutputPort) value.getData());
                }

                public void onFails(DJIError djiError) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            });
        } else {
            CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Reads the PIPPosition key, shared with setSecondaryVideoPIPPosition.
     */
    public void getSecondaryVideoPIPPosition(final CompletionCallbackWith<LightbridgePIPPosition> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("PIPPosition").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (LightbridgePIPPosition) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * The only subclass hook. In this class it gates getSecondaryVideoOutputPort alone; the other
     * secondary-video getters and setters do not consult it.
     */
    public abstract boolean isSecondaryVideoOutputSupported();

    /**
     * A null value or null data means no reply, as in getFrequencyBand.
     */
    public void getSupportedFrequencyBands(final CompletionCallbackWith<LightbridgeFrequencyBand[]> callback) {
        ParamKey key = KeyHelper.getLightbridgeLinkKey("SupportedFrequencyBands");
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                if (value != null && value.getData() != null) {
                    CallbackDispatcher.dispatch(callback, (LightbridgeFrequencyBand[]) value.getData());
                }
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void getTransmissionMode(final CompletionCallbackWith<LightbridgeTransmissionMode> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("TransmissionMode").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (LightbridgeTransmissionMode) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * Reads the VideoDataChannel key, shared with setVideoDataChannel.
     */
    public void getVideoDataChannel(final CompletionCallbackWith<VideoDataChannel> callback) {
        DJISDKCache.getInstance().getValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("VideoDataChannel").build(), new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (VideoDataChannel) value.getData());
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * Turns one sweep-frequency push into per-channel interference. It is reached through the
     * EventBus registration made in the constructor, and also directly from
     * setChannelInterferenceCallback with the latest pushed instance.
     */
    public void onEventBackgroundThread(DataOsdGetPushSweepFrequency sweepFrequency) {
        ChannelInterference[] ret;
        int i;
        // Both fields must be known for the range-based mapping; if either is null, the fixed
        // layout is used.
        if (frequencyBand == null || channelRange == null) {
            // Without a known band and channel range, report 8 channels starting at offset 12 of the sweep list
            ret = new ChannelInterference[8];
            // Fixed layout: channels 0 to 7 take power from list positions 12 to 19, so channel 3
            // reads params[15]. The signal list must therefore hold at least 20 entries.
            int[] params = sweepFrequency.getSignalList();
            for (i = 0; i < 8; i++) {
                ret[i] = new ChannelInterference();
                ret[i].setChannel(i);
                ret[i].setPower(params[i + 12]);
            }
            // In both layouts the array is built even when no callback is set; it is only handed
            // out when one is.
            if (channelInterferenceCallback != null) {
                channelInterferenceCallback.onResult(ret);
                return;
            }
            return;
        }
        int[] params2 = sweepFrequency.getSignalList();
        // Range layout: entry i keeps channel channelRange[i] and takes power from position (first
        // channel − 1 + i). For the range {13, 14, 15}, the entries read positions 12, 13 and 14,
        // so channel n maps to position n − 1 only when the range counts up by one from its first
        // element.
        int min = channelRange[0].intValue();
        ret = new ChannelInterference[channelRange.length];
        for (i = 0; i < channelRange.length; i++) {
            ret[i] = new ChannelInterference();
            ret[i].setChannel(channelRange[i].intValue());
            ret[i].setPower(params2[((min - 1) + i)]);
        }
        if (channelInterferenceCallback != null) {
            channelInterferenceCallback.onResult(ret);
        }
    }

    /**
     * Handles the FrequencyBand and ChannelRange keys listened to in the constructor. The new
     * value is taken from ExtensionUtil.getCachedValue rather than from newValue. Updates with a
     * null value are ignored, so a cleared key leaves the old field value in place.
     */
    public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        if (newValue != null && newValue.getData() != null) {
            if (paramKey.getName().equals("FrequencyBand")) {
                frequencyBand = (LightbridgeFrequencyBand) ExtensionUtil.getCachedValue("FrequencyBand");
            } else if (paramKey.getName().equals("ChannelRange")) {
                // The ChannelRange copy is made under the object's lock. Cached data that is not
                // an Integer[] leaves channelRange unchanged.
                synchronized (this) {
                    Object obj = ExtensionUtil.getCachedValue("ChannelRange");
                    if (obj instanceof Integer[]) {
                        channelRange = (Integer[]) obj;
                    }
                }
            }
        }
    }

    /**
     * Follows the same scheme as the signal-quality setters, for the AircraftAntennaRSSI key. Null
     * stops and drops the listener, and a callback creates one listener only if none exists. No
     * current value is delivered on registration.
     */
    public void setAircraftAntennaRSSICallback(AntennaRSSICallback callback) {
        aircraftAntennaRSSICallback = callback;
        if (callback == null) {
            // Same listener rule as the signal-quality setters. After stopping, the field is
            // cleared, so a new callback listens again.
            DJISDKCache.getInstance().stopListening(aircraftAntennaRSSIListener);
            aircraftAntennaRSSIListener = null;
        } else if (aircraftAntennaRSSIListener == null) {
            aircraftAntennaRSSIListener = new DJIParamAccessListener() {
                public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    if (aircraftAntennaRSSICallback != null) {
                        if (newValue != null && newValue.getData() != null) {
                            aircraftAntennaRSSICallback.onUpdate((LightbridgeAntennaRSSI) newValue.getData());
                        }
                    }
                }
            };
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getLightbridgeLinkKey("AircraftAntennaRSSI"), aircraftAntennaRSSIListener, false);
        }
    }

    /**
     * Setters share one shape: wrap the value, ask the cache to write it asynchronously, then
     * report null for success or the cache's DJIError. Most of them check for a null callback
     * before dispatching.
     */
    public void setBandwidthAllocationForHDMIVideoInputPort(float bandwidth, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("BandwidthAllocationForHDMIVideoInputPort").build(), Float.valueOf(bandwidth), new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    public void setBandwidthAllocationForLBVideoInputPort(float bandwidth, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("BandwidthAllocationForLBVideoInputPort").build(), Float.valueOf(bandwidth), new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    /**
     * Stores the callback and, when it is non-null, runs the sweep handler at once on
     * DataOsdGetPushSweepFrequency.getInstance(). The new callback therefore gets a result from
     * the latest push without waiting for the next one.
     */
    public void setChannelInterferenceCallback(ChannelInterferenceCallback callback) {
        channelInterferenceCallback = callback;
        if (channelInterferenceCallback != null) {
            onEventBackgroundThread(DataOsdGetPushSweepFrequency.getInstance());
        }
    }

    /**
     * Unlike most setters, this one passes success and failure straight to CallbackDispatcher with
     * no local null check on the callback; setChannelSelectionMode and setFrequencyBand do the
     * same.
     */
    public void setChannelNumber(final int channel, @Nullable final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("Channel").build(), Integer.valueOf(channel), new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    public void setChannelSelectionMode(ChannelSelectionMode channelSelectionMode, @Nullable final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("ChannelSelectionMode").build(), channelSelectionMode, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * The data rate object is written as given; no check is made in this class before the write.
     */
    public void setDataRate(LightbridgeDataRate dataRate, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("DataRate").build(), dataRate, new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    public void setEXTVideoInputPortEnabled(boolean enabled, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("isEXTVideoInputPortEnabled").build(), Boolean.valueOf(enabled), new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    /**
     * Writes through the KeyHelper key. The new band reaches the frequencyBand field only when a
     * FrequencyBand change is later reported to onValueChange.
     */
    public void setFrequencyBand(LightbridgeFrequencyBand band, final CompletionCallback callback) {
        ParamKey key = KeyHelper.getLightbridgeLinkKey("FrequencyBand");
        DJISDKCache.getInstance().setValue(key, band, new DJISetCallback() {
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            public void onFails(DJIError djiError) {
                CallbackDispatcher.dispatch(callback, djiError);
            }
        });
    }

    /**
     * Mirrors setAircraftAntennaRSSICallback for the RemoteControllerAntennaRSSI key, with its own
     * listener and callback fields, so the two RSSI feeds start and stop independently.
     */
    public void setRemoteControllerAntennaRSSICallback(AntennaRSSICallback callback) {
        remoteControllerAntennaRSSICallback = callback;
        if (callback == null) {
            // Same rule as the aircraft RSSI setter; the stopped listener is dropped and a new
            // one is registered for the next callback.
            DJISDKCache.getInstance().stopListening(remoteControllerAntennaRSSIListener);
            remoteControllerAntennaRSSIListener = null;
        } else if (remoteControllerAntennaRSSIListener == null) {
            remoteControllerAntennaRSSIListener = new DJIParamAccessListener() {
                public void onValueChange(ParamKey paramKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    if (remoteControllerAntennaRSSICallback != null) {
                        if (newValue != null && newValue.getData() != null) {
                            remoteControllerAntennaRSSICallback.onUpdate((LightbridgeAntennaRSSI) newValue.getData());
                        }
                    }
                }
            };
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getLightbridgeLinkKey("RemoteControllerAntennaRSSI"), remoteControllerAntennaRSSIListener, false);
        }
    }

    public void setSecondaryVideoDisplay(LightbridgeSecondaryVideoDisplayMode mode, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoDisplayMode").build(), mode, new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    /**
     * Margins are written as given; no range check is made in this class before the write.
     */
    public void setSecondaryVideoOSDBottomMargin(int margin, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDBottomMargin").build(), Integer.valueOf(margin), new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    public void setSecondaryVideoOSDEnabled(boolean enabled, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDEnabled").build(), Boolean.valueOf(enabled), new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    public void setSecondaryVideoOSDLeftMargin(int margin, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDLeftMargin").build(), Integer.valueOf(margin), new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    public void setSecondaryVideoOSDRightMargin(int margin, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDRightMargin").build(), Integer.valueOf(margin), new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    public void setSecondaryVideoOSDTopMargin(int margin, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDTopMargin").build(), Integer.valueOf(margin), new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    public void setSecondaryVideoOSDUnit(LightbridgeUnit unit, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOSDUnits").build(), unit, new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    /**
     * Writes only the enabled flag; it does not consult isSecondaryVideoOutputSupported.
     */
    public void setSecondaryVideoOutputEnabled(boolean enabled, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("SecondaryVideoOutputEnabled").build(), Boolean.valueOf(enabled), new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    /**
     * The port picks the key as in the format getter. An unsupported port gets COMMON_UNSUPPORTED
     * at once, before the null-callback checks used on the cache path.
     */
    public void setSecondaryVideoOutputFormat(LightbridgeSecondaryVideoFormat outputFormat, LightbridgeSecondaryVideoOutputPort port, final CompletionCallback callback) {
        ParamKey paramKey = getOutputFormatKey(port);
        if (paramKey == null) {
            CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().setValue(paramKey, outputFormat, new DJISetCallback() {
                public void onSuccess() {
                    if (callback != null) {
                        CallbackDispatcher.dispatch(callback, null);
                    }
                }

                public void onFails(DJIError djiError) {
                    if (callback != null) {
                        CallbackDispatcher.dispatch(callback, djiError);
                    }
                }
            });
        }
    }

    /**
     * Always answers COMMON_UNSUPPORTED and writes nothing, whatever the port or
     * isSecondaryVideoOutputSupported reports.
     */
    public void setSecondaryVideoOutputPort(LightbridgeSecondaryVideoOutputPort port, final CompletionCallback callback) {
        CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
    }

    /**
     * Writes the PIPPosition key that getSecondaryVideoPIPPosition reads.
     */
    public void setSecondaryVideoPIPPosition(LightbridgePIPPosition position, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("PIPPosition").build(), position, new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    public void setTransmissionMode(@NonNull LightbridgeTransmissionMode transmissionMode, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("TransmissionMode").build(), transmissionMode, new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }

    /**
     * Writes the VideoDataChannel key read by getVideoDataChannel.
     */
    public void setVideoDataChannel(VideoDataChannel videoDataChannel, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(new ParamKeyBuilder().component("AirLink").className("LightbridgeLink").paramName("VideoDataChannel").build(), videoDataChannel, new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError djiError) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, djiError);
                }
            }
        });
    }
}
