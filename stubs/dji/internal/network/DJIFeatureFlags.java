// Stand-in for the vendor SDK's missing DJIFeatureFlags: the feature flags, kept in the app's preferences once received.
package dji.internal.network;

import android.content.Context;
import android.content.SharedPreferences;

import dji.sdk.sdkmanager.DJISDKManager;

public class DJIFeatureFlags {

    private static final String PREFERENCES_NAME = "DJIFeatureFlags";
    private static final String KEY_ANALYTICS_ENABLED = "analyticsEnabled";
    private static final String KEY_NETWORKING_ENABLED = "networkingEnabled";
    private static final String KEY_SDK_LOGS_ENABLED = "sdkLogsEnabled";
    private static final String KEY_EVENT_COUNT_PER_UPLOAD = "eventCountPerUpload";
    private static final String KEY_MAXIMUM_CACHE_SIZE = "maximumCacheSize";
    private static final String KEY_SESSION_RECONNECTION_GRACE_PERIOD = "sessionReconnectionGracePeriodTimeInterval";

    private boolean analyticsEnabled;
    private boolean networkingEnabled;
    private boolean sdkLogsEnabled;
    private Integer eventCountPerUpload;
    private Integer maximumCacheSize;
    private int sessionReconnectionGracePeriodTimeInterval;

    public DJIFeatureFlags() {
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public boolean isNetworkingEnabled() {
        return networkingEnabled;
    }

    public boolean isSDKLogsEnabled() {
        return sdkLogsEnabled;
    }

    public Integer getEventCountPerUpload() {
        return eventCountPerUpload;
    }

    public Integer getMaximumCacheSize() {
        return maximumCacheSize;
    }

    /**
     * In seconds.
     */
    public int getSessionReconnectionGracePeriodTimeInterval() {
        return sessionReconnectionGracePeriodTimeInterval;
    }

    /**
     * True when the sizes the analytics queue needs were received.
     */
    public boolean hasFlags() {
        return eventCountPerUpload != null && maximumCacheSize != null;
    }

    private static SharedPreferences preferences() {
        Context context = DJISDKManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Does nothing while the SDK has no context.
     */
    public void saveToLocal() {
        SharedPreferences preferences = preferences();
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit().clear()
                .putBoolean(KEY_ANALYTICS_ENABLED, analyticsEnabled)
                .putBoolean(KEY_NETWORKING_ENABLED, networkingEnabled)
                .putBoolean(KEY_SDK_LOGS_ENABLED, sdkLogsEnabled)
                .putInt(KEY_SESSION_RECONNECTION_GRACE_PERIOD, sessionReconnectionGracePeriodTimeInterval);
        if (eventCountPerUpload != null) {
            editor.putInt(KEY_EVENT_COUNT_PER_UPLOAD, eventCountPerUpload.intValue());
        }
        if (maximumCacheSize != null) {
            editor.putInt(KEY_MAXIMUM_CACHE_SIZE, maximumCacheSize.intValue());
        }
        editor.apply();
    }

    /**
     * The flags last saved with saveToLocal, or null when none were saved (or the SDK has no
     * context).
     */
    public static DJIFeatureFlags loadFromLocal() {
        SharedPreferences preferences = preferences();
        if (preferences == null || !preferences.contains(KEY_ANALYTICS_ENABLED)) {
            return null;
        }
        DJIFeatureFlags flags = new DJIFeatureFlags();
        flags.analyticsEnabled = preferences.getBoolean(KEY_ANALYTICS_ENABLED, false);
        flags.networkingEnabled = preferences.getBoolean(KEY_NETWORKING_ENABLED, false);
        flags.sdkLogsEnabled = preferences.getBoolean(KEY_SDK_LOGS_ENABLED, false);
        flags.sessionReconnectionGracePeriodTimeInterval = preferences.getInt(KEY_SESSION_RECONNECTION_GRACE_PERIOD, 0);
        if (preferences.contains(KEY_EVENT_COUNT_PER_UPLOAD)) {
            flags.eventCountPerUpload = Integer.valueOf(preferences.getInt(KEY_EVENT_COUNT_PER_UPLOAD, 0));
        }
        if (preferences.contains(KEY_MAXIMUM_CACHE_SIZE)) {
            flags.maximumCacheSize = Integer.valueOf(preferences.getInt(KEY_MAXIMUM_CACHE_SIZE, 0));
        }
        return flags;
    }
}
