// Stand-in for the vendor SDK's missing LocationCoordinate2D: latitude and longitude in degrees.
package dji.common.model;

import dji.common.util.LocationUtils;

public class LocationCoordinate2D {
    private final double latitude;
    private final double longitude;

    public LocationCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static boolean isValid(double latitude, double longitude) {
        return LocationUtils.checkValidGPSCoordinate(latitude, longitude);
    }
}
