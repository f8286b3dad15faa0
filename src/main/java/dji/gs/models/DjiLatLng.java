/*
 * Holds a geographic point as latitude and longitude, plus altitude and a GPS accuracy figure, and
 * parses or prints it as a "lat,lng" string. Equality and hashing use only latitude and longitude,
 * so two points with different altitudes or accuracies compare equal.
 */
package dji.gs.models;

public class DjiLatLng {
    public static final float ACCURACY_GPS_FINE = 16.0f;
    public double latitude;
    public double longitude;
    public float altitude;
    public float accuracy;

    public DjiLatLng(double latitude, double longitude) {
        this(latitude, longitude, 0.0f);
    }

    public DjiLatLng(double latitude, double longitude, float altitude) {
        this(latitude, longitude, altitude, 0.0f);
    }

    public DjiLatLng(double latitude, double longitude, float altitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
    }

    /**
     * Accuracy must be strictly positive, so 0, the constructors' default, never counts as fine.
     * With a threshold of 16, an accuracy of 10 gives true and 20 gives false.
     */
    public static boolean isFineAccuracy(float accuracy, float betterThanAccuracy) {
        return 0.0f < accuracy && accuracy <= betterThanAccuracy;
    }

    /**
     * Expects exactly one comma: "22.5,113.9" gives (22.5, 113.9), and a string with no comma or
     * several returns null. A non-numeric part makes Double.valueOf throw NumberFormatException.
     * The output of toString parses back through this method.
     */
    public static DjiLatLng valueOf(String s) {
        String[] ss = s.split(",");
        return ss.length != 2 ? null : new DjiLatLng(Double.valueOf(ss[0]).doubleValue(), Double.valueOf(ss[1]).doubleValue());
    }

    public boolean _equals(DjiLatLng other) {
        return other != null && other.latitude == this.latitude && other.longitude == this.longitude;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (!(obj instanceof DjiLatLng)) {
            return false;
        }
        DjiLatLng other = (DjiLatLng) obj;
        // Exact double comparison, so values that differ in the last bit are unequal; hashCode is
        // overridden below to match.
        if (other.latitude == this.latitude && other.longitude == this.longitude) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, which equals treats as the same value.
        long lat = Double.doubleToLongBits(this.latitude + 0.0d);
        long lng = Double.doubleToLongBits(this.longitude + 0.0d);
        return (31 * ((int) (lat ^ (lat >>> 32)))) + ((int) (lng ^ (lng >>> 32)));
    }

    /**
     * Rejects a point if either coordinate is within 1e-8 of zero, so (0, 100) is not available.
     * It also rejects an absolute latitude over 90 or an absolute longitude over 180.
     */
    public boolean isAvailable() {
        return Math.abs(this.latitude) > 1.0E-8d && Math.abs(this.longitude) > 1.0E-8d && Math.abs(this.latitude) <= 90.0d && Math.abs(this.longitude) <= 180.0d;
    }

    public boolean isFineAccuracy() {
        return isFineAccuracy(ACCURACY_GPS_FINE);
    }

    public boolean isFineAccuracy(float betterThanAccuracy) {
        return isFineAccuracy(this.accuracy, betterThanAccuracy);
    }

    @Override
    public String toString() {
        return this.latitude + "," + this.longitude;
    }
}
