/*
 * Lazily builds one shared instance whose constructor looks up the platform location service
 * through the SDK manager's context and registers the instance as its GPS status listener.
 */
package dji.internal.analytics.helper;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;

import dji.sdk.sdkmanager.DJISDKManager;

public class DJIAnalyticsFlightStatusHelper implements GpsStatus.Listener {
    private static DJIAnalyticsFlightStatusHelper sInstance = null;
    private static LocationManager sLocationManager = null;
    private static int sNumberOfSatellitesFromDevice = 0;

    private DJIAnalyticsFlightStatusHelper() {
        sLocationManager = (LocationManager) DJISDKManager.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        sLocationManager.addGpsStatusListener(this);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and register only one
     * listener. The SDK manager must already hold a context on that first call, because the
     * constructor reads it.
     */
    public static synchronized DJIAnalyticsFlightStatusHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DJIAnalyticsFlightStatusHelper();
        }
        return sInstance;
    }

    @Override
    public void onGpsStatusChanged(int event) {
    }
}
