// Stand-in for the vendor SDK's missing FlightControllerState: the aircraft state FlightKeys assembles from the pushes.
package dji.common.flightcontroller;

import dji.common.model.LocationCoordinate2D;

/**
 * Each field holds what was last set, or the zero/empty value until then. The go-home assessment
 * starts as an empty assessment (all zero, not requesting to go home) until the first battery push.
 */
public class FlightControllerState {
    /**
     * Unlike the SDK class, which has a getter for each of these values, this stub makes several
     * fields write-only: failsafe, IMU preheating, attitude, home location, go-home height,
     * orientation mode and others can be set but never read back.
     */
    private boolean isFailsafeEnabled;
    private boolean isIMUPreheating;
    private boolean isVisionPositioningSensorBeingUsed;
    private boolean doesUltrasonicHaveError;
    private int flightTimeInSeconds;
    private GoHomeExecutionState goHomeExecutionState;
    private int satelliteCount;
    private LocationCoordinate3D aircraftLocation;
    private boolean isGoingHome;
    private boolean areMotorsOn;
    private float velocityX;
    private float velocityY;
    private float velocityZ;
    private GPSSignalLevel gpsSignalLevel;
    private BatteryThresholdBehavior batteryThresholdBehavior;
    private boolean isFlying;
    private Attitude attitude;
    private int aircraftHeadDirection;
    private FlightMode flightMode;
    private boolean isUltrasonicBeingUsed;
    private float ultrasonicHeightInMeters;
    private String flightModeString;
    private float goHomeHeight;
    private LocationCoordinate2D homeLocation;
    private boolean isHomeLocationSet;
    private float homePointAltitude;
    private GoHomeAssessment goHomeAssessment = new GoHomeAssessment.Builder().build();
    private FlightOrientationMode orientationMode;
    private boolean isMultipleModeOpen;
    private boolean hasReachedMaxFlightRadius;
    private boolean hasReachedMaxFlightHeight;

    /**
     * FlightKeys assembles no landing-confirmation request from the pushes, so this stays false.
     */
    public boolean isLandingConfirmationNeeded() {
        // Unlike the SDK class, where this flag follows the state the aircraft reports, this stub
        // keeps no field behind it and has no setter for it.
        return false;
    }

    public void setFailsafeEnabled(boolean isFailsafeEnabled) {
        this.isFailsafeEnabled = isFailsafeEnabled;
    }

    public void setIMUPreheating(boolean isIMUPreheating) {
        this.isIMUPreheating = isIMUPreheating;
    }

    public void setVisionPositioningSensorBeingUsed(boolean isVisionPositioningSensorBeingUsed) {
        this.isVisionPositioningSensorBeingUsed = isVisionPositioningSensorBeingUsed;
    }

    public void setDoesUltrasonicHaveError(boolean doesUltrasonicHaveError) {
        this.doesUltrasonicHaveError = doesUltrasonicHaveError;
    }

    public void setFlightTimeInSeconds(int flightTimeInSeconds) {
        this.flightTimeInSeconds = flightTimeInSeconds;
    }

    public void setGoHomeExecutionState(GoHomeExecutionState goHomeExecutionState) {
        this.goHomeExecutionState = goHomeExecutionState;
    }

    public GoHomeExecutionState getGoHomeExecutionState() {
        return goHomeExecutionState;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public void setAircraftLocation(LocationCoordinate3D aircraftLocation) {
        this.aircraftLocation = aircraftLocation;
    }

    public LocationCoordinate3D getAircraftLocation() {
        return aircraftLocation;
    }

    public void setGoingHome(boolean isGoingHome) {
        this.isGoingHome = isGoingHome;
    }

    public void setMotorsOn(boolean areMotorsOn) {
        this.areMotorsOn = areMotorsOn;
    }

    public boolean areMotorsOn() {
        return areMotorsOn;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setVelocityZ(float velocityZ) {
        this.velocityZ = velocityZ;
    }

    public float getVelocityZ() {
        return velocityZ;
    }

    public void setGPSSignalLevel(GPSSignalLevel gpsSignalLevel) {
        this.gpsSignalLevel = gpsSignalLevel;
    }

    public void setBatteryThresholdBehavior(BatteryThresholdBehavior batteryThresholdBehavior) {
        this.batteryThresholdBehavior = batteryThresholdBehavior;
    }

    public BatteryThresholdBehavior getBatteryThresholdBehavior() {
        return batteryThresholdBehavior;
    }

    public void setFlying(boolean isFlying) {
        this.isFlying = isFlying;
    }

    public boolean isFlying() {
        return isFlying;
    }

    public void setAttitude(Attitude attitude) {
        this.attitude = attitude;
    }

    public void setAircraftHeadDirection(int aircraftHeadDirection) {
        this.aircraftHeadDirection = aircraftHeadDirection;
    }

    public void setFlightMode(FlightMode flightMode) {
        this.flightMode = flightMode;
    }

    public FlightMode getFlightMode() {
        return flightMode;
    }

    public void setUltrasonicBeingUsed(boolean isUltrasonicBeingUsed) {
        this.isUltrasonicBeingUsed = isUltrasonicBeingUsed;
    }

    public void setUltrasonicHeightInMeters(float ultrasonicHeightInMeters) {
        this.ultrasonicHeightInMeters = ultrasonicHeightInMeters;
    }

    public void setFlightModeString(String flightModeString) {
        this.flightModeString = flightModeString;
    }

    public void setGoHomeHeight(float goHomeHeight) {
        this.goHomeHeight = goHomeHeight;
    }

    public void setHomeLocation(LocationCoordinate2D homeLocation) {
        this.homeLocation = homeLocation;
    }

    public void setHomeLocationSet(boolean isHomeLocationSet) {
        this.isHomeLocationSet = isHomeLocationSet;
    }

    public void setHomePointAltitude(float homePointAltitude) {
        this.homePointAltitude = homePointAltitude;
    }

    public void setGoHomeAssessment(GoHomeAssessment goHomeAssessment) {
        this.goHomeAssessment = goHomeAssessment;
    }

    public GoHomeAssessment getGoHomeAssessment() {
        return goHomeAssessment;
    }

    public void setOrientationMode(FlightOrientationMode orientationMode) {
        this.orientationMode = orientationMode;
    }

    public void setMultipModeOpen(boolean isMultipleModeOpen) {
        this.isMultipleModeOpen = isMultipleModeOpen;
    }

    public void setHasReachedMaxFlightRadius(boolean hasReachedMaxFlightRadius) {
        this.hasReachedMaxFlightRadius = hasReachedMaxFlightRadius;
    }

    public void setHasReachedMaxFlightHeight(boolean hasReachedMaxFlightHeight) {
        this.hasReachedMaxFlightHeight = hasReachedMaxFlightHeight;
    }

    public interface Callback {
        void onUpdate(FlightControllerState state);
    }
}
