// Stand-in for the vendor SDK's missing LocationUtils: only the members that the SDK tree calls.
package dji.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import dji.sdk.sdkmanager.DJISDKManager;

/**
 * Coordinates are in degrees, distances in meters.
 */
public class LocationUtils {
    private static final double EARTH_RADIUS_METERS = 6371000.0;

    /**
     * Great-circle (haversine) distance between two points on a sphere of the Earth's mean radius.
     */
    public static double gps2m(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLatitude = Math.toRadians(latitude2 - latitude1);
        double dLongitude = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLatitude / 2) * Math.sin(dLatitude / 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))
                * Math.sin(dLongitude / 2) * Math.sin(dLongitude / 2);
        return 2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The same distance as gps2m, with each point given longitude first.
     */
    public static double getDistanceInMeterFromTwoGPSLocations(double longitude1, double latitude1, double longitude2, double latitude2) {
        return gps2m(latitude1, longitude1, latitude2, longitude2);
    }

    public static double DegreeToRadian(double degrees) {
        return Math.toRadians(degrees);
    }

    /**
     * True when latitude is within -90..90 and longitude within -180..180 (NaN is not).
     */
    public static boolean checkValidGPSCoordinate(double latitude, double longitude) {
        return !validateLatitude(latitude) && !validateLongitude(longitude);
    }

    /**
     * True when the latitude fails validation: outside -90..90, or NaN.
     */
    public static boolean validateLatitude(double latitude) {
        return !(latitude >= -90.0 && latitude <= 90.0);
    }

    /**
     * True when the longitude fails validation: outside -180..180, or NaN.
     */
    public static boolean validateLongitude(double longitude) {
        return !(longitude >= -180.0 && longitude <= 180.0);
    }

    /**
     * Whether the app holds a location permission (fine or coarse). False before the SDK manager
     * has a context.
     */
    public static boolean checkLocationPermission() {
        Context context = DJISDKManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The newest last-known location of the mobile device over its enabled providers, or null
     * when there is none or no permission.
     */
    public static Location getLastBestLocation() {
        if (!checkLocationPermission()) {
            return null;
        }
        Context context = DJISDKManager.getInstance().getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
