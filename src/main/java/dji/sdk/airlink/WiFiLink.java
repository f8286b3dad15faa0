/*
 * Exposes a Wi-Fi air link's settings and signal reports to app code. Frequency band, SSID,
 * password and reboot go through the shared parameter cache as `AirLink`/`WifiLink` keys, with
 * each result returned asynchronously through `CallbackDispatcher`. Magnetic interference arrives
 * as event-bus pushes, and uplink and downlink signal quality arrive as cache value changes; each
 * is forwarded to whichever callback is currently stored. Channel number, channel list and data
 * rate calls report `COMMON_UNSUPPORTED`. The constructor registers the instance with the default
 * event bus, and `destroy` must be called to unregister it and remove the cache listeners.
 */
package dji.sdk.airlink;

import dji.common.airlink.SignalQualityCallback;
import dji.common.airlink.WiFiFrequencyBand;
import dji.common.airlink.WiFiMagneticInterferenceLevel;
import dji.common.airlink.WifiChannelInterference;
import dji.common.airlink.WifiDataRate;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataWifiGetPushElecSignal;
import dji.midware.data.model.P3.DataWifiGetPushSignal;
import dji.sdk.base.BaseComponent;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.metadata.ParamKey.ParamKeyBuilder;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;

public class WiFiLink extends BaseComponent {
    /**
     * Written by its setter and read on the event bus's background thread; `destroy` sets it to
     * null so pushes after that are dropped.
     */
    protected MagneticInterferenceCallback magneticInterferenceCallback;
    protected DJIParamAccessListener rssiListener;
    private DJIParamAccessListener downlinkListener;
    private DJIParamAccessListener uplinkListener;
    /**
     * Both signal callbacks are read by their cache listener on every update, so replacing one
     * never needs a new registration; they are changed only in synchronized code.
     */
    private SignalQualityCallback downlinkSignalQualityCallback;
    private SignalQualityCallback uplinkSignalQualityCallback;
    protected ChannelInterferenceCallback channelInterferenceCallback;

    public interface MagneticInterferenceCallback {
        void onResult(WiFiMagneticInterferenceLevel level);
    }

    public interface ChannelInterferenceCallback {
        void onUpdate(WifiChannelInterference[] interference);
    }

    public WiFiLink() {
        // Registers only once, so each pushed event reaches this instance once; `destroy` undoes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void destroy() {
        // The callbacks are cleared and the signal quality cache listeners are removed here.
        this.magneticInterferenceCallback = null;
        // Uses the same lock as the synchronized signal-quality setters, so a setter cannot create
        // a listener while this block is removing them.
        synchronized (this) {
            this.downlinkSignalQualityCallback = null;
            this.uplinkSignalQualityCallback = null;
            if (this.downlinkListener != null) {
                DJISDKCache.getInstance().stopListening(this.downlinkListener);
                this.downlinkListener = null;
            }
            if (this.uplinkListener != null) {
                DJISDKCache.getInstance().stopListening(this.uplinkListener);
                this.uplinkListener = null;
            }
        }
        // After unregistering, the default bus no longer holds this instance or delivers
        // interference pushes to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Does not query anything: a non-null callback is always told the operation is unsupported,
     * and a null one is ignored.
     */
    public void getAvailableChannelNumbers(CompletionCallbackWith<Integer[]> callback) {
        if (callback != null) {
            CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    public void getChannelNumber(CompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    public void getDataRate(CompletionCallbackWith<WifiDataRate> callback) {
        if (callback != null) {
            CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    public void getFrequencyBand(final CompletionCallbackWith<WiFiFrequencyBand> callback) {
        // The same key is written by `setFrequencyBand`. The value comes back asynchronously and
        // is cast to `WiFiFrequencyBand`, so data of any other type would throw inside
        // `onSuccess`.
        ParamKey key = new ParamKeyBuilder().component("AirLink").subComponent("WifiLink").paramName("FrequencyBand").build();
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (WiFiFrequencyBand) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }
        });
    }

    public void getPassword(final CompletionCallbackWith<String> callback) {
        // Same read pattern as the frequency band, keyed on `Password`, with the result cast to
        // `String`.
        ParamKey key = new ParamKeyBuilder().component("AirLink").subComponent("WifiLink").paramName("Password").build();
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (String) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }
        });
    }

    public void getSSID(final CompletionCallbackWith<String> callback) {
        ParamKey key = new ParamKeyBuilder().component("AirLink").subComponent("WifiLink").paramName("SSID").build();
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.dispatch(callback, (String) value.getData());
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }
        });
    }

    /**
     * Called by the event bus for each pushed interference packet. Nothing is done unless a
     * callback is set.
     */
    public void onEventBackgroundThread(DataWifiGetPushElecSignal wifiSignal) {
        if (this.magneticInterferenceCallback != null) {
            // `find` turns the packet's raw status value into a `WiFiMagneticInterferenceLevel`
            // before handing it on.
            this.magneticInterferenceCallback.onResult(WiFiMagneticInterferenceLevel.find(wifiSignal.getSignalStatus().value()));
        }
    }

    public void reboot(final CompletionCallback callback) {
        // Runs an action rather than a read or a write; success is reported as a null error
        // through the dispatcher.
        ParamKey key = new ParamKeyBuilder().component("AirLink").subComponent("WifiLink").paramName("Reboot").build();
        DJISDKCache.getInstance().performAction(key, new DJIActionCallback() {
            public void onSuccess() {
                CallbackDispatcher.dispatch(callback, null);
            }

            public void onFails(DJIError error) {
                CallbackDispatcher.dispatch(callback, error);
            }
        });
    }

    public void setChannelInterferenceCallback(ChannelInterferenceCallback callback) {
        this.channelInterferenceCallback = callback;
    }

    /**
     * The channel number is ignored, and a non-null callback always receives `COMMON_UNSUPPORTED`.
     */
    public void setChannelNumber(int number, CompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    public void setDataRate(WifiDataRate dataRate, CompletionCallback callback) {
        if (callback != null) {
            CallbackDispatcher.dispatch(callback, DJIError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Synchronized so that checking and creating `downlinkListener` cannot race with another
     * setter call or with `destroy`.
     */
    public synchronized void setDownlinkSignalQualityCallback(SignalQualityCallback callback) {
        this.downlinkSignalQualityCallback = callback;
        // If a signal packet has already been received, the new callback gets that last value at
        // once instead of waiting for the next cache change.
        if (this.downlinkSignalQualityCallback != null && DataWifiGetPushSignal.getInstance().isGetted()) {
            this.downlinkSignalQualityCallback.onUpdate(DataWifiGetPushSignal.getInstance().getSignal());
        }
        // The listener is created and registered only on the first call. Later calls, including
        // ones passing null, only swap the stored callback, and the listener stays registered
        // until `destroy`.
        if (this.downlinkListener == null) {
            this.downlinkListener = new DJIParamAccessListener() {
                public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    // Skips updates with no data as well as a missing callback, so
                    // `convertSignalQuality` only sees non-null data.
                    if (WiFiLink.this.downlinkSignalQualityCallback != null && newValue != null && newValue.getData() != null) {
                        WiFiLink.this.downlinkSignalQualityCallback.onUpdate(ExtensionUtil.convertSignalQuality(newValue.getData()));
                    }
                }
            };
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getWiFiAirLinkKey("DownlinkSignalQuality"), this.downlinkListener, false);
        }
    }

    /**
     * Setters check the callback for null inside each branch, so passing null fires the write
     * without any notification.
     */
    public void setFrequencyBand(WiFiFrequencyBand frequencyBand, final CompletionCallback callback) {
        ParamKey key = new ParamKeyBuilder().component("AirLink").subComponent("WifiLink").paramName("FrequencyBand").build();
        DJISDKCache.getInstance().setValue(key, frequencyBand, new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError error) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, error);
                }
            }
        });
    }

    public void setMagneticInterferenceCallback(MagneticInterferenceCallback callback) {
        this.magneticInterferenceCallback = callback;
        // Delivers the most recent pushed interference level at once when one exists, so callers
        // don't wait for the next push.
        if (this.magneticInterferenceCallback != null && DataWifiGetPushElecSignal.getInstance().isGetted()) {
            this.magneticInterferenceCallback.onResult(WiFiMagneticInterferenceLevel.find(DataWifiGetPushElecSignal.getInstance().getSignalStatus().value()));
        }
    }

    public void setPassword(String password, final CompletionCallback callback) {
        ParamKey key = new ParamKeyBuilder().component("AirLink").subComponent("WifiLink").paramName("Password").build();
        // Writes the new password through the same cache key that `getPassword` reads.
        DJISDKCache.getInstance().setValue(key, password, new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError error) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, error);
                }
            }
        });
    }

    public void setSSID(String ssid, final CompletionCallback callback) {
        ParamKey key = new ParamKeyBuilder().component("AirLink").subComponent("WifiLink").paramName("SSID").build();
        // Writes the SSID through the cache key read by `getSSID`. The outcome arrives only
        // through the callback.
        DJISDKCache.getInstance().setValue(key, ssid, new DJISetCallback() {
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, null);
                }
            }

            public void onFails(DJIError error) {
                if (callback != null) {
                    CallbackDispatcher.dispatch(callback, error);
                }
            }
        });
    }

    public synchronized void setUplinkSignalQualityCallback(SignalQualityCallback callback) {
        this.uplinkSignalQualityCallback = callback;
        // The initial value is taken from the same pushed signal packet used to seed the downlink
        // callback.
        if (this.uplinkSignalQualityCallback != null && DataWifiGetPushSignal.getInstance().isGetted()) {
            this.uplinkSignalQualityCallback.onUpdate(DataWifiGetPushSignal.getInstance().getSignal());
        }
        // Same lazy, single registration as the downlink setter, but on the `UplinkSignalQuality`
        // key.
        if (this.uplinkListener == null) {
            this.uplinkListener = new DJIParamAccessListener() {
                public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    if (WiFiLink.this.uplinkSignalQualityCallback != null && newValue != null && newValue.getData() != null) {
                        WiFiLink.this.uplinkSignalQualityCallback.onUpdate(ExtensionUtil.convertSignalQuality(newValue.getData()));
                    }
                }
            };
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getWiFiAirLinkKey("UplinkSignalQuality"), this.uplinkListener, false);
        }
    }
}
