package com.fenvara.GroundStation.utils;

/**
 * Utility class for maintenance related tasks. This class is static as these methods
 * are relevant in multiple places in Fly.
 */
public class RobotServiceUtils {
    /**
     * Both constants are in hours; callers pass seconds, hence the multiplications by 3600.
     */
    public static final int FLIGHT_HOURS_TO_SERVICE = 50;
    public static final int SERVICE_WARNING_REMAINING_HOURS = 5;


    private RobotServiceUtils() {

    }

    /**
     * Check if a robot needs maintenance based on its total flight time and last maintenance time.
     * @param totalFlightTime the total flight time in seconds.
     * @param timeAtLastMaintenance the time at last maintenance in seconds.
     * @return true if the robot needs to be serviced, false otherwise.
     */
    public static boolean robotNeedsService(long totalFlightTime, long timeAtLastMaintenance) {
        // E.g. last service at 0 s needs service from 180000 s (50 h) of flight.
        return totalFlightTime - timeAtLastMaintenance >= FLIGHT_HOURS_TO_SERVICE * 3600;
    }

    /**
     * ****
     * Check if user should remind that he/she should service because he is nearly there.
     * ****
     *
     * @param totalFlightTime the total flight time in seconds.
     * @param timeAtLastMaintenance the time at last maintenance in seconds.
     * @return true if the user should remind he/she should service, false otherwise.
     */
    public static boolean shouldRemindNextService(long totalFlightTime, long timeAtLastMaintenance) {
        // Reminders start 5 hours early, at 45 h = 162000 s since the last service.
        return totalFlightTime - timeAtLastMaintenance >= (FLIGHT_HOURS_TO_SERVICE - SERVICE_WARNING_REMAINING_HOURS) * 3600;
    }
}
