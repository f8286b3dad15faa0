/*
 * Static accessors that keep analytics session state in AnalyticsPreferences under fixed keys:
 * install id, registered and connected session ids, the connected flag and the last disconnect
 * time. init must open the preferences before any read or write. The values persist, so a new
 * launch can resume a connected session or keep its install id.
 */
package dji.internal.analytics.helper;

import dji.internal.AnalyticsPreferences;
import dji.sdk.sdkmanager.DJISDKManager;

public class DJIAnalyticsSession {
    private static final String CONNECTED_SESSION_ID = "connected_session_id";
    private static final String DISCONNECTED_TIME = "disconnected_time";
    private static final String INSTALL_ID = "install_id";
    /**
     * Stored values are found by this exact string, so changing it would orphan the flag already
     * saved on devices.
     */
    private static final String IS_CONNECTED_SESSION = "is_coneected_session";
    private static final String REGISTERED_SESSION_ID = "registered_session_id";

    public static String getConnectedSessionId() {
        return AnalyticsPreferences.getString(CONNECTED_SESSION_ID);
    }

    public static String getInstallId() {
        return AnalyticsPreferences.getString(INSTALL_ID);
    }

    public static long getLastDisconnectedTime() {
        return AnalyticsPreferences.getLong(DISCONNECTED_TIME);
    }

    public static String getRegisteredSessionId() {
        return AnalyticsPreferences.getString(REGISTERED_SESSION_ID);
    }

    /**
     * Uses the Context held by DJISDKManager, so that manager must already have one.
     */
    public static void init() {
        AnalyticsPreferences.init(DJISDKManager.getInstance().getContext());
    }

    public static boolean isConnectedSession() {
        return AnalyticsPreferences.getBoolean(IS_CONNECTED_SESSION);
    }

    public static void setConnectedSessionId(String sessionId) {
        AnalyticsPreferences.putString(CONNECTED_SESSION_ID, sessionId);
    }

    /**
     * Stores wall-clock milliseconds, which markProductConnect compares with the current time
     * against the session timeout.
     */
    public static void setDisconnectedTime() {
        AnalyticsPreferences.putLong(DISCONNECTED_TIME, Long.valueOf(System.currentTimeMillis()));
    }

    public static void setInstallId(String installId) {
        AnalyticsPreferences.putString(INSTALL_ID, installId);
    }

    public static void setIsConnectedSession(boolean isConnectedSession) {
        AnalyticsPreferences.putBoolean(IS_CONNECTED_SESSION, Boolean.valueOf(isConnectedSession));
    }

    public static void setRegisteredSessionId(String sessionId) {
        AnalyticsPreferences.putString(REGISTERED_SESSION_ID, sessionId);
    }
}
