// Stand-in for the vendor SDK's missing MissionUtils: angle conversion and coordinate checks for missions.
package dji.common.mission;

import dji.common.util.LocationUtils;

public class MissionUtils {
    public static double Degree(double radian) {
        return Math.toDegrees(radian);
    }

    public static double Radian(double degree) {
        return Math.toRadians(degree);
    }

    public static boolean checkValidGPSCoordinate(double latitude, double longitude) {
        return LocationUtils.checkValidGPSCoordinate(latitude, longitude);
    }
}
