/*
 * Builds per-flight analytics from flight controller and remote controller updates and sends a
 * "FlightStart" and a "FlightEnd" event through the analytics engine.
 * notifyCurrentFlightControllerStateChange is the main entry. Each state folds speed, altitude and
 * distance into running statistics, and a take-off or landing edge calls startFlight or endFlight.
 * Each event goes out only when its ready flags are set: start needs its snapshot plus, on the RC
 * path, the RC battery level from a callback; end needs its snapshot plus a go-home outcome. Most
 * state is static behind a singleton. init and refreshProductInformation must run before state
 * updates, since they set the mode, logs and product those updates read.
 */
package dji.internal.analytics.helper;

import dji.common.flightcontroller.BatteryThresholdBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.GoHomeExecutionState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.remotecontroller.ChargeRemaining;
import dji.common.remotecontroller.GPSData;
import dji.common.util.LocationUtils;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DJIAnalyticsFlightStatusManager {
    private static final String TAG = "DJIAnalyticsFlightStatusManager";

    //flight start fields
    private static final String DEFAULT_STRING_VALUE = "N/A";


    /**
     * Latest satellite counts: the aircraft count comes from controller states and the RC count
     * from the RC GPS callback. Both are copied into the start payload when a flight starts.
     */
    private static int numberOfSatellitesFromAircraft = 0;
    private static int numberOfSatellitesFromRC = 0;

    /**
     * Payloads report these constants by ordinal, so reordering them changes the numbers sent.
     */
    private enum FLIGHT_TYPE {UNKNOWN, MANUAL, AUTO, MISSION, CRASH}

    /**
     * Null until refreshProductInformation runs; the instanceof checks then fail and controller
     * info is skipped.
     */
    private static BaseProduct product;
    /**
     * Current coarse category; a change to it adds an entry to the flight mode log.
     */
    private static FLIGHT_TYPE flightType;
    private static DJIAnalyticsFlightStatusManager sInstance = null;
    private static double currentLongitudeFromAircraft = 0;
    private static double currentLattitudeFromAircraft = 0;
    private static int productBatteryLevel = 0;
    private static int rcBatteryLevel = 0;
    private final Object currentFlightStateLock = new Object();
    /**
     * Set from the first non-null aircraft location after a reset, and used as the origin of the
     * end payload's displacement.
     */
    private static double startingLongitudeFromAircraft = 0;
    private static double startingLattitudeFromAircraft = 0;
    private static boolean startingPositionSet = false;

    //Instant flight start data only the payloads after this can be added as updates
    final Map<String, Object> flightStartPayLoad = new ConcurrentHashMap<String, Object>();
    /**
     * ConcurrentHashMap rejects null values, so everything put into either payload must be
     * non-null.
     */
    final Map<String, Object> flightEndPayLoad = new ConcurrentHashMap<String, Object>();

    /**
     * Set when the start snapshot is taken and cleared when the event is sent, so one startFlight
     * yields at most one FlightStart.
     */
    private boolean flightStartInstantDataReady = false;
    private boolean rcBatteryLevelReady = false;


    /**
     * Compared with every state's mode and dereferenced there, so it must be non-null; init sets
     * it.
     */
    private FlightMode lastFlightMode;

    /**
     * Each entry holds a mode ordinal and the seconds since flightStartTime at which that mode
     * took effect.
     */
    private List<Map<String, Object>> flightModesLog;
    private List<Map<String, Object>> flightDisconnectsLog;

    /**
     * Minima are seeded with Double.MAX_VALUE in resetFlightEndStats so that the first reading
     * replaces them.
     */
    private static double maxAltitude;
    private static double minAltitude;
    private static double maxHorizontalVelocity;
    private static double maxVerticalVelocity;
    private static double minVerticalVelocity;
    private static double averageHorizontalVelocity = 0;
    private static double averageAltitude = 0;

    private static int disconnectsCount = 0;
    /**
     * Zero means no disconnect has been seen since the last reset.
     */
    private static long lastDisconnectStartingTime = 0;

    private static boolean isGoHomeSuccessful = false;
    /**
     * Set once a go-home outcome is known for the ending flight; the FlightEnd event waits for it
     * on the go-home path.
     */
    private boolean isGoHomeSuccessfulReady = false;
    private boolean flightEndInstantDataReady = false;


    private static boolean isShouldGoHomeTriggered = false;
    /**
     * Sticky for the whole flight: once set, only a reset clears them.
     */
    private static boolean didLowBatteryTrigger = false;
    private static boolean didVeryLowBatteryTrigger = false;

    /**
     * Sum of previous speed multiplied by the elapsed interval, in metres.
     */
    private static double totalFlightDistance = 0;

    private enum FLIGHT_STATE {LANDED, FLYING}

    /**
     * Holds the last detected state so that take-off and landing fire only on an edge, not on
     * every update.
     */
    private static FLIGHT_STATE currentFlightState;

    private DJIAnalyticsFlightStatusManager() {
    }


    public static synchronized DJIAnalyticsFlightStatusManager getInstance() {
        if (sInstance == null) {
            sInstance = new DJIAnalyticsFlightStatusManager();
        }
        return sInstance;
    }

    private class FlightModeLog {
        int flightModeType;
        String timeActivated;

        public FlightModeLog(int flightModetype, String timeActivated) {
            this.flightModeType = flightModetype;
            this.timeActivated = timeActivated;

        }
    }

    /*
    Flight end payload cannot be created instantly since it contains information from the entire flight
    this information is updated as the flight progresses
    The following private members are used to track the production of flight end payload.
    These fields are updated as the flight progresses.
    */


    private static long flightStartTime;
    private static long flightEndTime;

    /**
     * Number of states folded into the running averages. It is a double so that stateCount /
     * (stateCount + 1) is not integer division.
     */
    private static double stateCount = 0;


    //used for estimating flight distance
    private static double lastHorizontalVelocity = 0;
    /**
     * Zero means there is no previous sample. Neither reset method clears it, so the first
     * interval of a flight runs from the last sample taken before take-off.
     */
    private static double lastHorizontalVelocityChangeTime = 0;


    /**
     * A null mode gives UNKNOWN. Landing, go-home and take-off give AUTO; tracking, waypoint, hot
     * point, follow-me and tap-fly give MISSION; every other mode gives MANUAL. For example,
     * GO_HOME maps to AUTO and an unlisted mode maps to MANUAL.
     */
    private FLIGHT_TYPE mapFlightControllerFlightModeToFlightStats(FlightMode currentFlightMode) {
        if (currentFlightMode == null) {
            return FLIGHT_TYPE.UNKNOWN;
        }
        switch (currentFlightMode) {
            case AUTO_LANDING:
            case GO_HOME:
                return FLIGHT_TYPE.AUTO;
            case AUTO_TAKEOFF:
                return FLIGHT_TYPE.AUTO;
            case ACTIVE_TRACK:
            case GPS_WAYPOINT:
            case GPS_HOT_POINT:
            case GPS_FOLLOW_ME:
            case TAP_FLY:
                return FLIGHT_TYPE.MISSION;
            default:
                return FLIGHT_TYPE.MANUAL;
        }
    }


    /**
     * With useRC true the event also waits for the RC battery level. With false it sends whatever
     * the payload holds. Clearing the flag first means later calls for the same flight do not
     * resend.
     */
    private void checkAndSendFlightStartEvent(boolean useRC) {
        if (useRC) {
            if (rcBatteryLevelReady && flightStartInstantDataReady) {
                flightStartInstantDataReady = false;
                DJIAnalyticsEngine.getInstance().track("FlightStart", "Flight", flightStartPayLoad);
            }
        } else {
            if (flightStartInstantDataReady) {
                flightStartInstantDataReady = false;
                DJIAnalyticsEngine.getInstance().track("FlightStart", "Flight", flightStartPayLoad);
            }
        }
    }

    /**
     * With useGoHomeInfo true the event also waits for the go-home outcome; with false only the
     * end snapshot is needed. The ready flag is cleared so the event is sent once.
     */
    private void checkAndSendFlightEndEvent(boolean useGoHomeInfo) {
        if (useGoHomeInfo) {
            if (flightEndInstantDataReady && isGoHomeSuccessfulReady) {
                flightEndInstantDataReady = false;
                DJIAnalyticsEngine.getInstance().track("FlightEnd", "Flight", flightEndPayLoad);
            }
        } else {
            if (flightEndInstantDataReady) {
                flightEndInstantDataReady = false;
                DJIAnalyticsEngine.getInstance().track("FlightEnd", "Flight", flightEndPayLoad);
            }
        }
    }

    /**
     * Snapshot taken at take-off. flightType must be non-null, which init ensures. The RC battery
     * level is added separately by the charge callback.
     */
    private void getFlightStartInstantData() {
        flightStartPayLoad.put("aircraftNumberOfGPSSatellites", numberOfSatellitesFromAircraft);
        flightStartPayLoad.put("remoteControllerNumberOfGPSSatellites", numberOfSatellitesFromRC);
        flightStartPayLoad.put("flightMode", flightType.ordinal());
        flightStartPayLoad.put("aircraftBatteryLevel", productBatteryLevel);
        flightStartInstantDataReady = true;
    }

    /**
     * Times are divided as longs, so a flight of 125900 ms reports 125 s. The displacement is the
     * straight-line distance from the start position to the latest position, not the path length.
     */
    private void getFlightEndInstantData() {
        long flightTime = (flightEndTime - flightStartTime) / 1000;
        flightEndPayLoad.put("totalFlightTime", flightTime);
        flightEndPayLoad.put("flightModes", flightModesLog);
        flightEndPayLoad.put("maximumAltitude", maxAltitude);
        flightEndPayLoad.put("minimumAltitude", minAltitude);
        flightEndPayLoad.put("averageAltitude", averageAltitude);
        flightEndPayLoad.put("maximumHorizontalPlanarVelocity", maxHorizontalVelocity);
        flightEndPayLoad.put("averageHorizontalPlanarVelocity", averageHorizontalVelocity);
        flightEndPayLoad.put("maximumVerticalVelocity", maxVerticalVelocity);
        flightEndPayLoad.put("disconnectsCount", disconnectsCount);
        flightEndPayLoad.put("disconnectDurations", flightDisconnectsLog);
        flightEndPayLoad.put("totalFlightDistance", totalFlightDistance);
        flightEndPayLoad.put("didLowBatteryWarningLevelsTrigger", didLowBatteryTrigger);
        flightEndPayLoad.put("didVeryLowBatteryWarningTrigger", didVeryLowBatteryTrigger);
        flightEndPayLoad.put("flightEndingType", flightType.ordinal());
        flightEndPayLoad.put("aircraftBatteryLevel", productBatteryLevel);
        flightEndPayLoad.put("remoteControllerBatteryLevel", rcBatteryLevel);
        flightEndPayLoad.put("aircraftDisplacement", LocationUtils.getDistanceInMeterFromTwoGPSLocations(startingLongitudeFromAircraft, startingLattitudeFromAircraft, currentLongitudeFromAircraft, currentLattitudeFromAircraft));
        flightEndInstantDataReady = true;
    }

    /**
     * Time is kept as fractional seconds; a change 2500 ms after take-off logs 2.5. The mode must
     * be non-null because its ordinal is read.
     */
    private void logFlightModeUsage(FlightMode lastFlightMode) {
        Map<String, Object> flightModeUsage = new HashMap<String, Object>();
        flightModeUsage.put("flightModeType", lastFlightMode.ordinal());
        double flightTimeActivated = (System.currentTimeMillis() - flightStartTime) / 1000.0;
        flightModeUsage.put("flightModeTimeActivated", flightTimeActivated);
        flightModesLog.add(flightModeUsage);
    }

    private void printFlightStartStats() {
    }

    private void printFlightEndStats() {
        long flightTime = (flightEndTime - flightStartTime) / 1000;
    }

    private void updateProductInfo() {
    }


    /**
     * Acts only for an Aircraft with a flight controller. The satellite count is always recorded,
     * while the position changes only when the state carries a location. The first such location
     * after a reset becomes the start position.
     */
    private void updateFlightControllerInfo(FlightControllerState flightControllerState) {
        if (product instanceof Aircraft) {
            FlightController controller = ((Aircraft) product).getFlightController();
            if (controller == null) {
                return;
            }
            numberOfSatellitesFromAircraft = flightControllerState.getSatelliteCount();
            LocationCoordinate3D aircraftLocation = flightControllerState.getAircraftLocation();
            if(aircraftLocation != null) {
                currentLongitudeFromAircraft = aircraftLocation.getLongitude();
                currentLattitudeFromAircraft = aircraftLocation.getLatitude();

                if (!startingPositionSet)
                {
                    startingLongitudeFromAircraft = currentLongitudeFromAircraft;
                    startingLattitudeFromAircraft = currentLattitudeFromAircraft;
                    startingPositionSet = true;
                }
            }
        }
    }

    /**
     * Registers callbacks only when a remote controller is present and connected; otherwise the RC
     * satellite count and battery level keep their last values.
     */
    public void updateRemoteControllerInfo() {
        if (product instanceof Aircraft) {
            if (((Aircraft) product).getRemoteController() == null || !((Aircraft) product).getRemoteController().isConnected()) {
                return;
            }
            RemoteController controller = ((Aircraft) product).getRemoteController();
            controller.setGPSDataCallback(new GPSData.Callback() {
                @Override
                public void onUpdate(GPSData gpsData) {
                    if(gpsData != null) {
                        numberOfSatellitesFromRC = gpsData.getSatelliteCount();
                    }
                }
            });

            controller.setChargeRemainingCallback(new ChargeRemaining.Callback() {
                @Override
                public void onUpdate(ChargeRemaining chargeRemaining) {
                    // The level goes straight into the start payload, so whichever start event is
                    // sent next carries it.
                    rcBatteryLevel = chargeRemaining.getRemainingChargeInPercent();
                    flightStartPayLoad.put("remoteControllerBatteryLevel", rcBatteryLevel);
                    rcBatteryLevelReady = true;
                    // If take-off already gathered the snapshot, FlightStart goes out now.
                    // Otherwise rcBatteryLevelReady waits until startFlight calls this check
                    // again.
                    checkAndSendFlightStartEvent(true);
                }
            });
        }
    }

    /**
     * Runs at init and at each take-off, so flightStartTime and every per-flight statistic are
     * measured from take-off. It leaves the start payload and rcBatteryLevelReady unchanged.
     */
    private void resetFlightEndStats() {
        stateCount = 0;

        maxAltitude = Double.MIN_VALUE;
        minAltitude = Double.MAX_VALUE;
        maxHorizontalVelocity = Double.MIN_VALUE;
        maxVerticalVelocity = Double.MIN_VALUE;
        minVerticalVelocity = Double.MAX_VALUE;
        averageHorizontalVelocity = 0;
        averageAltitude = 0;

        disconnectsCount = 0;
        lastDisconnectStartingTime = 0;

        isGoHomeSuccessful = false;
        isShouldGoHomeTriggered = false;
        didLowBatteryTrigger = false;
        didVeryLowBatteryTrigger = false;

        isGoHomeSuccessfulReady = false;
        flightEndInstantDataReady = false;

        totalFlightDistance = 0;

        flightStartTime = System.currentTimeMillis();

        // flightModesLog is recreated here after destroy nulls it, so a take-off after destroy can
        // log modes again.
        if (flightModesLog == null) {
            flightModesLog = new ArrayList<Map<String, Object>>();
        } else {
            flightModesLog.clear();
        }

        if (flightDisconnectsLog == null) {
            flightDisconnectsLog = new ArrayList<Map<String, Object>>();
        } else {
            flightDisconnectsLog.clear();
        }


        // Clearing this lets the next located state, taken right after take-off, become the new
        // start position.
        startingPositionSet = false;
        totalFlightDistance = 0;
    }

    /**
     * Called only from init. rcBatteryLevelReady therefore stays true across later flights once
     * any RC battery update arrives.
     */
    private void resetFlightStartStats() {
        rcBatteryLevelReady = false;
        numberOfSatellitesFromRC = 0;
        numberOfSatellitesFromAircraft = 0;
        flightType = FLIGHT_TYPE.UNKNOWN;
        startingLongitudeFromAircraft = 0;
        startingLattitudeFromAircraft = 0;
        currentLattitudeFromAircraft = 0;
        currentLongitudeFromAircraft = 0;
        productBatteryLevel = 0;
        rcBatteryLevel = 0;
        startingPositionSet =false;
    }


    /* PUBLIC API's*/

    public void init() {
        // End stats are reset first so the logs exist; start stats then set flightType to UNKNOWN,
        // which the start snapshot reads.
        currentFlightState = FLIGHT_STATE.LANDED;
        lastFlightMode = FlightMode.UNKNOWN;
        resetFlightEndStats();
        resetFlightStartStats();
    }


    /**
     * After this, flightModesLog is null until init or a take-off reset runs, so a mode change
     * logged in between would fail.
     */
    public void destroy() {
        if (flightStartPayLoad != null) {
            flightStartPayLoad.clear();
        }

        if (flightModesLog != null) {
            flightModesLog.clear();
            flightModesLog = null;
        }

        if (flightEndPayLoad != null) {
            flightEndPayLoad.clear();
        }
    }


    /**
     * A second disconnect before a reconnect increases the count and overwrites the start
     * timestamp.
     */
    public void markProductDisconnect() {
        disconnectsCount++;
        lastDisconnectStartingTime = System.currentTimeMillis();
    }

    /**
     * Both values are whole seconds. For example, a disconnect 30 s after take-off that lasts 4500
     * ms logs a duration of 4 and a start of 30.
     */
    public void markProductConnect() {
        if (lastDisconnectStartingTime == 0)
            return; //product was already connected with no disconnects so we return
        long disconnectEndTime = System.currentTimeMillis();

        long disconnectTime = (disconnectEndTime - lastDisconnectStartingTime) / 1000;
        long disconnectBeganTime = (lastDisconnectStartingTime - flightStartTime) / 1000;
        Map<String, Object> disconnectEvent = new HashMap<String, Object>();
        disconnectEvent.put("disconnectDuration", disconnectTime);
        disconnectEvent.put("disconnectStartTime", disconnectBeganTime);
        flightDisconnectsLog.add(disconnectEvent);
    }

    /**
     * First sends FlightStart without the RC requirement if it is still pending, so a flight that
     * never got an RC battery level still reports its start before its end.
     */
    public void endFlight() {
        checkAndSendFlightStartEvent(false); //start payload wasn't sent because we couldn't use RC data
        flightEndTime = System.currentTimeMillis();
        getFlightEndInstantData();
        // The go-home outcome usually arrives later in the same state update that detected the
        // landing, which then retries the send.
        checkAndSendFlightEndEvent(true);
    }

    /**
     * The product must be fetched before the RC callbacks are registered, because registration
     * reads it.
     */
    public void refreshProductInformation() {
        product = DJIAnalyticsEngine.getInstance().getProductInstance();
        updateRemoteControllerInfo();
        updateProductInfo();
    }

    /**
     * The mode is always stored, but the log gains an entry only when the category changes.
     * GPS_WAYPOINT to TAP_FLY stays MISSION, so nothing is logged.
     */
    public void notifyFlightModeChange(FlightMode currentFlightMode) {
        lastFlightMode = currentFlightMode;
        FLIGHT_TYPE mappedFlightMode = mapFlightControllerFlightModeToFlightStats(currentFlightMode);
        if (flightType != mappedFlightMode) {
            flightType = mappedFlightMode;
            logFlightModeUsage(currentFlightMode); //log flight mode usage
        }

    }


    /**
     * The order matters. The reset sets flightStartTime and clears flags before the snapshot, then
     * a send is attempted, and the current mode is logged at about 0 s.
     */
    public void startFlight() {
        resetFlightEndStats();
        getFlightStartInstantData();
        checkAndSendFlightStartEvent(true); //attempt to send the flight start event with rc data
        logFlightModeUsage(lastFlightMode);
    }


    public void notifyCurrentFlightControllerStateChange(FlightControllerState flightControllerState) {
        if (flightControllerState == null) {
            return;
        }
        double xVelocityComponent = flightControllerState.getVelocityX();
        double yVelocityComponent = flightControllerState.getVelocityY();

        // Horizontal speed from the two planar components; vx 3 and vy 4 give 5.
        double planarVelocity = Math.sqrt(xVelocityComponent * xVelocityComponent + yVelocityComponent * yVelocityComponent);
        maxHorizontalVelocity = Math.max(maxHorizontalVelocity, planarVelocity);
        // Incremental mean: new = old·n/(n+1) + v/(n+1). With n 2, old 4 and v 7 this gives 8/3 +
        // 7/3 = 5.
        averageHorizontalVelocity = (averageHorizontalVelocity * (stateCount / (stateCount + 1)) + planarVelocity / (stateCount + 1));

        double verticalVelocity = flightControllerState.getVelocityZ();
        // Positive values feed the maximum; zero and negative values feed the minimum.
        if (verticalVelocity > 0) {
            maxVerticalVelocity = Math.max(maxVerticalVelocity, verticalVelocity);
        } else {
            minVerticalVelocity = Math.min(minVerticalVelocity, verticalVelocity);
        }

        //estimate flight distance
        double currentTime = System.currentTimeMillis();
        // Previous speed times elapsed time; 5 m/s over 200 ms adds 1 m.
        if (lastHorizontalVelocityChangeTime != 0) {
            //multiply current horizontal velocity by time since last horizontal velocity to estimate distance by multiplying velocity by time
            double timeSinceLastHorizontalVelocityChange = (double) (currentTime - lastHorizontalVelocityChangeTime) / 1000.0; // convert time from milliseconds to seconds to calculate distance in m
            double distanceSinceLastHorizontalVelocityChange = lastHorizontalVelocity * Math.abs(timeSinceLastHorizontalVelocityChange);
            totalFlightDistance += distanceSinceLastHorizontalVelocityChange;
        }

        //update last horizontal velocity
        lastHorizontalVelocity = planarVelocity;
        //update the last horizontal velocity update time
        lastHorizontalVelocityChangeTime = currentTime;

        // Altitude stats are skipped when the state carries no location.
        LocationCoordinate3D stateLocation = flightControllerState.getAircraftLocation();
        if (stateLocation != null) {
            double altitude = stateLocation.getAltitude();
            maxAltitude = Math.max(altitude, maxAltitude);
            minAltitude = Math.min(altitude, minAltitude);
            averageAltitude = averageAltitude * (stateCount / (stateCount + 1)) + altitude / (stateCount + 1);
        }
        // Counts every state, including those that skipped the altitude step.
        stateCount++;

        boolean motorsOn = flightControllerState.areMotorsOn();
        boolean isFlying = flightControllerState.isFlying();

        // A state in which motors and flying disagree is neither landed nor take-off, so the
        // current state holds.
        boolean landed = !motorsOn && !isFlying;
        boolean takeOff = motorsOn && isFlying;
        // Landing runs endFlight before the go-home check below, so the same update can resolve
        // the go-home outcome and send FlightEnd.
        if (landed && currentFlightState == FLIGHT_STATE.FLYING) {
            currentFlightState = FLIGHT_STATE.LANDED;
            endFlight();
        } else if (takeOff && currentFlightState == FLIGHT_STATE.LANDED) {
            currentFlightState = FLIGHT_STATE.FLYING;
            startFlight();
        }

        // COMPLETED marks go-home as successful and sends FlightEnd if its snapshot is ready.
        // Otherwise, once that snapshot is ready and the aircraft is not going down to ground, the
        // outcome is recorded as false and the event is sent.
        if (flightControllerState.getGoHomeExecutionState().equals(GoHomeExecutionState.COMPLETED)) {
            isGoHomeSuccessful = true;
            flightEndPayLoad.put("didAircraftCompleteGoHome", isGoHomeSuccessful);
            isGoHomeSuccessfulReady = true;
            checkAndSendFlightEndEvent(true); //attempt to send end payload with go home data
        } else if (flightEndInstantDataReady && !flightControllerState.getGoHomeExecutionState().equals(GoHomeExecutionState.GO_DOWN_TO_GROUND)) {
            isGoHomeSuccessful = false;
            flightEndPayLoad.put("didAircraftCompleteGoHome", isGoHomeSuccessful);
            isGoHomeSuccessfulReady = true;
            checkAndSendFlightEndEvent(false);
        }

        //activate low battery warning
        if (flightControllerState.getGoHomeAssessment().isAircraftRequestingToGoHome() && flightControllerState.getBatteryThresholdBehavior() == BatteryThresholdBehavior.GO_HOME) {
            didLowBatteryTrigger = true;
        }

        //activate very low battery warning
        if (flightControllerState.getBatteryThresholdBehavior() == BatteryThresholdBehavior.LAND_IMMEDIATELY) {
            didVeryLowBatteryTrigger = true;
        }


        // Runs after the take-off check, so a new flight's start position comes from this same
        // state.
        updateFlightControllerInfo(flightControllerState);

        FlightMode currentFlightMode = flightControllerState.getFlightMode();

        // lastFlightMode must be non-null here; notifyFlightModeChange stores the new mode, so
        // each change is seen once.
        if (!lastFlightMode.equals(currentFlightMode)) {
            notifyFlightModeChange(currentFlightMode);
        }

    }

}
