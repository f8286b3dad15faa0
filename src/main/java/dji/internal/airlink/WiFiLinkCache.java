/*
 * Implements the Wi-Fi air link by reading and writing keys under the Wi-Fi air link in the SDK
 * cache and passing results to caller callbacks through CallbackDispatcher. Getters cast the
 * cached data to the expected type and report either success or the cache error. Setters report
 * completion with a null error on success. Channel interference and magnetic interference arrive
 * as push updates: each setter stores the caller's callback and registers a cache listener only
 * while none exists yet. That listener forwards each new value to whichever callback is stored at
 * that moment.
 */
package dji.internal.airlink;

import dji.common.airlink.WiFiMagneticInterferenceLevel;
import dji.common.airlink.WifiChannelInterference;
import dji.common.airlink.WifiDataRate;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.data.model.P3.DataWifiGetPushSignal;
import dji.sdk.airlink.WiFiLink;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class WiFiLinkCache extends WiFiLink {
    /**
     * Created once and never replaced, so repeated setMagneticInterferenceCallback calls do not
     * add listeners.
     */
    private DJIParamAccessListener magneticInterferenceListener;

    // A weaker downlink signal maps to stronger interference; values above 100 are treated as unknown.
    private static WiFiMagneticInterferenceLevel magneticLevelFor(int signal) {
        if (signal > 100) {
            return WiFiMagneticInterferenceLevel.UNKNOWN;
        }
        // Worked boundaries: 20 gives HIGH, 33 and 50 give MEDIUM, 66 and 80 give LOW, and 120
        // gives UNKNOWN; a negative signal falls through to HIGH.
        if (signal < 33) {
            return WiFiMagneticInterferenceLevel.HIGH;
        }
        return signal < 66 ? WiFiMagneticInterferenceLevel.MEDIUM : WiFiMagneticInterferenceLevel.LOW;
    }

    @Override
    public void getAvailableChannelNumbers(final CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {
        // Each getter has this shape: one asynchronous cache read whose data is cast to the
        // callback's type and delivered as success, or whose error is delivered as failure.
        DJISDKCache.getInstance().getValue(KeyHelper.getWiFiAirLinkKey("AvailableChannelNumbers"), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.invokeSuccess(callback, (Integer[]) value.getData());
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.invokeFailure(callback, error);
            }
        });
    }

    @Override
    public void getChannelNumber(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getWiFiAirLinkKey("ChannelNumber"), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.invokeSuccess(callback, (Integer) value.getData());
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.invokeFailure(callback, error);
            }
        });
    }

    @Override
    public void getDataRate(final CommonCallbacks.CompletionCallbackWith<WifiDataRate> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getWiFiAirLinkKey("DataRate"), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.invokeSuccess(callback, (WifiDataRate) value.getData());
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.invokeFailure(callback, error);
            }
        });
    }

    /**
     * rssiListener and channelInterferenceCallback are inherited from WiFiLink. The listener is
     * registered only while rssiListener is null. Passing null later stops delivery, because the
     * listener checks the field on each update, but the listener stays registered. synchronized
     * keeps two concurrent first calls from registering two listeners.
     */
    @Override
    public synchronized void setChannelInterferenceCallback(ChannelInterferenceCallback c) {
        this.channelInterferenceCallback = c;
        if (this.rssiListener == null) {
            this.rssiListener = new DJIParamAccessListener() {
                @Override
                public void onValueChange(ParamKey k, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    // Updates with no data are skipped rather than delivered as null.
                    if (WiFiLinkCache.this.channelInterferenceCallback != null && newValue != null && newValue.getData() != null) {
                        WiFiLinkCache.this.channelInterferenceCallback.onUpdate((WifiChannelInterference[]) newValue.getData());
                    }
                }
            };
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getWiFiAirLinkKey("ChannelInterference"), this.rssiListener, false);
        }
    }

    @Override
    public void setChannelNumber(int channelNumber, final CommonCallbacks.CompletionCallback callback) {
        // Setters report completion only when a callback was given; the cache write still happens
        // with a null callback.
        DJISDKCache.getInstance().setValue(KeyHelper.getWiFiAirLinkKey("ChannelNumber"), Integer.valueOf(channelNumber), new DJISetCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.invokeCompletion(callback, null);
                }
            }

            @Override
            public void onFails(DJIError error) {
                if (callback != null) {
                    CallbackDispatcher.invokeCompletion(callback, error);
                }
            }
        });
    }

    @Override
    public void setDataRate(WifiDataRate dataRate, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getWiFiAirLinkKey("DataRate"), dataRate, new DJISetCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    CallbackDispatcher.invokeCompletion(callback, null);
                }
            }

            @Override
            public void onFails(DJIError error) {
                if (callback != null) {
                    CallbackDispatcher.invokeCompletion(callback, error);
                }
            }
        });
    }

    /**
     * Unlike the channel interference setter, this one also delivers a level at once.
     */
    @Override
    public synchronized void setMagneticInterferenceCallback(MagneticInterferenceCallback callback) {
        this.magneticInterferenceCallback = callback;
        // Replays the current signal at once when DataWifiGetPushSignal reports that it has
        // received one, so a new callback gets a level without waiting for the next push. For
        // example, a stored signal of 70 gives LOW immediately.
        if (this.magneticInterferenceCallback != null && DataWifiGetPushSignal.getInstance().isGetted()) {
            this.magneticInterferenceCallback.onResult(magneticLevelFor(DataWifiGetPushSignal.getInstance().getSignal()));
        }
        if (this.magneticInterferenceListener == null) {
            this.magneticInterferenceListener = new DJIParamAccessListener() {
                @Override
                public void onValueChange(ParamKey k, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                    if (WiFiLinkCache.this.magneticInterferenceCallback != null && newValue != null && newValue.getData() != null) {
                        // DownlinkSignalQuality data is read as an Integer and mapped by the same
                        // thresholds as the immediate replay.
                        WiFiLinkCache.this.magneticInterferenceCallback.onResult(WiFiLinkCache.magneticLevelFor(((Integer) newValue.getData()).intValue()));
                    }
                }
            };
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getWiFiAirLinkKey("DownlinkSignalQuality"), this.magneticInterferenceListener, false);
        }
    }
}
