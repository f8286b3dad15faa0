package dji.sdk.flightcontroller;

import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.ControlMode;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightOrientationMode;
import dji.common.flightcontroller.RCSwitchFlightMode;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.internal.util.Util;
import dji.sdk.base.BaseComponent;
import dji.sdk.flightcontroller.rtk.RTK;
import dji.sdksharedlib.DJISDKCache;

/**
 * Class used to control the flight of the current product.<br>
 *
 * This is a sample code for enabling virtual sticks:
 * <pre><code>
 * FlightController flightController = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
 *
 * flightController.setVirtualStickAdvancedModeEnabled(true);
 * flightController.setVerticalControlMode(VerticalControlMode.POSITION);
 * flightController.setRollPitchControlMode(RollPitchControlMode.VELOCITY);
 * flightController.setYawControlMode(YawControlMode.ANGULAR_VELOCITY);
 *
 * flightController.setVirtualStickModeEnabled(true, new CommonCallbacks.CompletionCallback() {
 *
 *     \@Override
 *     public void onResult(DJIError djiError) {
 *         if (djiError != null) {
 *             // Virtual stick was not enabled.
 *         } else {
 *             // Virtual stick was enabled.
 *         }
 *     }
 * });
 * </code></pre>
 */
public abstract class FlightController extends BaseComponent
{
    private static final String TAG = "DJIFlightController";

    protected Simulator simulator;
    protected Compass compass;
    protected LandingGear landingGear;
    protected OnboardSDKDeviceDataCallback onboardSDKDeviceDataCallback;
    protected FlightControllerState currentState;
    protected FlightControllerState.Callback stateCallback;
    protected IMUState.Callback imuStateCallback;

    /**
     * Defaults used for virtual stick control are vertical POSITION, roll/pitch ANGLE, GROUND
     * frame and yaw ANGLE.
     */
    protected VerticalControlMode verticalControlMode = VerticalControlMode.POSITION;
    protected RollPitchControlMode rollPitchControlMode = RollPitchControlMode.ANGLE;
    protected RTK rtk;
    protected boolean virtualStickAdvancedModeEnabled = false;
    protected FlightCoordinateSystem rollPitchCoordinateSystem = FlightCoordinateSystem.GROUND;
    protected YawControlMode yawControlMode = YawControlMode.ANGLE;

    /**
     * The returned map is not kept. The call is made only for its effect inside BaseComponent.
     */
    public FlightController() {
        BaseComponent.getCompletionCallbackHashMap();
    }

    /**
     * Gets the control mode for the horizontal plane of the aircraft.
     */
    public RollPitchControlMode getRollPitchControlMode() {
        return rollPitchControlMode;
    }

    /**
     * Sets the control mode for the horizontal plane of the aircraft.
     */
    public void setRollPitchControlMode(@NonNull RollPitchControlMode rollPitchControlMode) {
        // The mode is only stored locally. Nothing is sent to the aircraft here, so it takes
        // effect only where subclasses read it.
        this.rollPitchControlMode = rollPitchControlMode;
    }

    /**
     * Gets which frame of reference the horizontal plane is controlled on.
     *
     * @return {@link FlightCoordinateSystem}
     */
    public FlightCoordinateSystem getRollPitchCoordinateSystem() {
        return rollPitchCoordinateSystem;
    }

    /**
     * Sets which frame of reference the horizontal plane is controlled on.
     * By default, GROUND is used.
     */
    public void setRollPitchCoordinateSystem(@NonNull FlightCoordinateSystem rollPitchCoordinateSystem) {
        // The frame is stored locally. Changing it changes how later roll and pitch values are
        // read by code that uses this field.
        this.rollPitchCoordinateSystem = rollPitchCoordinateSystem;
    }

    /**
     * Gets the control mode for the vertical direction of the aircraft.
     */
    public VerticalControlMode getVerticalControlMode() {
        return verticalControlMode;
    }

    /**
     * Sets the control mode for the vertical direction of the aircraft.
     */
    public void setVerticalControlMode(@NonNull VerticalControlMode verticalControlMode) {
        // This is a local setting only, read when virtual stick data is built.
        this.verticalControlMode = verticalControlMode;
    }

    /**
     * Sets the control mode for the yaw of the aircraft.
     */
    public void setYawControlMode(@NonNull YawControlMode yawControlMode) {
        // This is a local setting only and sends no command.
        this.yawControlMode = yawControlMode;
    }

    /**
     * Gets the control mode for the yaw of the aircraft.
     */
    public YawControlMode getYawControlMode() {
        return yawControlMode;
    }

    @Override
    protected void destroy() {
        // The flight assistant is destroyed first so its EventBus listener is unregistered before
        // the base component is torn down. It may be null when no assistant was created.
        if (flightAssistant != null) {
            flightAssistant.destroy();
        }
        super.destroy();
    }

    /**
     * Gets the Landing Gear instance.
     */
    public LandingGear getLandingGear()
    {
        return landingGear;
    }

    /**
     * Gets the Compass instance.
     */
    public Compass getCompass()
    {
        return compass;
    }

    /**
     * Use this method to access the Simulator instance.<br>
     */
    public Simulator getSimulator() { return Simulator.getInstance(); }

    /**
     * Gets the RTK instance.
     */
    @Nullable
    public RTK getRTK() {
        // Null when RTK was never assigned, for example on aircraft without RTK.
        return this.rtk;
    }

    protected FlightAssistant flightAssistant;

    /**
     * Gets the Flight Assistant instance.<br>
     */
    @Nullable
    public FlightAssistant getFlightAssistant()
    {
        // Null when the aircraft has no flight assistant. Callers must check before use.
        return this.flightAssistant;
    }

    /**
     * Use this method to set the {@link OnboardSDKDeviceDataCallback} instance.<br>
     */
    public void setOnboardSDKDeviceDataCallback(@Nullable OnboardSDKDeviceDataCallback onboardSDKDeviceDataCallback)
    {
        // Null clears the callback. Data from the onboard device is only delivered while a
        // callback is set.
        this.onboardSDKDeviceDataCallback = onboardSDKDeviceDataCallback;
    }

    /**
     * Sends data to the Onboard SDK device connected to the aircraft.
     * Data from the aircraft can be received asynchronously using the onboardSDKDeviceDataCallback
     * property.
     */
    public abstract void sendDataToOnboardSDKDevice(@Size(min=1,max=100) byte[] data,
                                                    @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Use this method to check whether a device running the Onboard SDK is connected to the drone.<br>
     */
    public abstract boolean isOnboardSDKDeviceAvailable();

    /**
     * Gets whether this aircraft is compatible with the RTK system.
     */
    public abstract boolean isRTKSupported();

    /**
     * Gets whether virtual stick mode is enabled.
     */
    public abstract void getVirtualStickModeEnabled(@Nullable CommonCallbacks.CompletionCallbackWith<Boolean> callback);

    /**
     * Enables or disables virtual stick mode.
     */
    public abstract void setVirtualStickModeEnabled(boolean virtualStickModeEnabled,
                                                    @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Gets whether virtual stick control mode is available.<br>
     */
    public abstract boolean isVirtualStickControlModeAvailable();

    /**
     * Gets whether advanced mode is enabled for virtual sticks. The default is false.<br>
     */
    public boolean isVirtualStickAdvancedModeEnabled() {
        return virtualStickAdvancedModeEnabled;
    }

    /**
     * Sets whether advanced mode is enabled for virtual sticks. The default is false.<br>
     */
    public void setVirtualStickAdvancedModeEnabled(boolean virtualStickAdvancedModeEnabled) {
        // Only the local flag changes. It should be set before enabling virtual stick mode, as in
        // the class example.
        this.virtualStickAdvancedModeEnabled = virtualStickAdvancedModeEnabled;
    }

    /**
     * Sends a FlightControlData command to the aircraft.
     */
    public abstract void sendVirtualStickFlightControlData(@NonNull FlightControlData flightControlData,
                                                           @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Enables or disables auto quick spin.
     */
    public abstract void setAutoQuickSpinEnabled(boolean enabled,
                                                 @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Gets whether quick spin is enabled.
     */
    public abstract void getQuickSpinEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback);

    /**
     * Gets Tripod Mode status of the aircraft.
     */
    public abstract void getTripodModeEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback);

    /**
     * Enables or disables Tripod Mode.
     */
    public abstract void setTripodModeEnabled(boolean enabled,
                                              @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Gets whether the LED indicators on the aircraft are enabled.
     */
    public abstract void getLEDsEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback);

    /**
     * Sets whether the LED indicator on the aircraft is enabled.
     */
    public abstract void setLEDsEnabled(boolean enabled,
                                        @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Starts take off of the aircraft.
     */
    public abstract void startTakeoff(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Cancels take off of the aircraft.
     */
    public abstract void cancelTakeoff(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Starts auto landing of the aircraft.
     */
    public abstract void startLanding(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Confirms touch down which starts auto landing.
     */
    public abstract void confirmLanding(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Cancels auto landing.
     */
    public abstract void cancelLanding(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Starts to perform a calibration on the IMU.
     */
    public abstract void startIMUCalibration(@IntRange(from=0, to=2) int imuCalibrationType,
                                             @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Start to perform a calibration on the IMU.
     */
    public abstract void startIMUCalibration(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Starts automatically going home.
     */
    public abstract void startGoHome(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Cancels automatically going home.
     */
    public abstract void cancelGoHome(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Gets Return to Home height.
     */
    public abstract void getGoHomeHeightInMeters(@NonNull CommonCallbacks.CompletionCallbackWith<Float> callback);

    /**
     * Sets Return to Home height.
     */
    public abstract void setGoHomeHeightInMeters(@FloatRange(from=20, to=500) float altitude,
                                                 @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Gets the maximum flight height of the aircraft.
     */
    public void getMaxFlightHeight(@NonNull CommonCallbacks.CompletionCallbackWith<Float> callback) {
        // The value is read through the SDK cache under the flight key and delivered to the
        // callback.
        DJISDKCache.getInstance().getValue(FlightKeys.createKey("MaxFlightHeight"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Sets the maximum flight height of the aircraft.
     */
    public void setMaxFlightHeight(@FloatRange(from=20, to=500) float height,
                                   @Nullable CommonCallbacks.CompletionCallback callback) {
        // The range annotation is only a lint hint. Values outside 20 to 500 are not rejected here
        // and go to the cache as they are.
        DJISDKCache.getInstance().setValue(FlightKeys.createKey("MaxFlightHeight"), height, Util.getDefaultSetCallback(callback));
    }

    /**
     * Gets the maximum flight radius of the aircraft.
     */
    public void getMaxFlightRadius(@NonNull CommonCallbacks.CompletionCallbackWith<Float> callback) {
        DJISDKCache.getInstance().getValue(FlightKeys.createKey("MaxFlightRadius"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Sets the maximum flight radius of the aircraft.
     */
    public void setMaxFlightRadius(@FloatRange(from=15, to=500) float radius,
                                   @Nullable CommonCallbacks.CompletionCallback callback) {
        // The annotated range is 15 to 500. That is not checked at runtime in this method.
        DJISDKCache.getInstance().setValue(FlightKeys.createKey("MaxFlightRadius"), radius, Util.getDefaultSetCallback(callback));
    }

    /**
     * Gets whether the maximum flight radius limitation is enabled.
     */
    public void getMaxFlightRadiusLimitationEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(FlightKeys.createKey("MaxFlightRadiusEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Enables or disables the maximum flight radius limitation.
     */
    public void setMaxFlightRadiusLimitationEnabled(boolean enabled,
                                                    @Nullable CommonCallbacks.CompletionCallback callback) {
        // This only switches the radius limit on or off. The radius itself is set through
        // setMaxFlightRadius.
        DJISDKCache.getInstance().setValue(FlightKeys.createKey("MaxFlightRadiusEnabled"), enabled, Util.getDefaultSetCallback(callback));
    }

    /**
     * Gets control mode of the aircraft.
     */
    public abstract void getControlMode(@NonNull CommonCallbacks.CompletionCallbackWith<ControlMode> callback);

    /**
     * Sets control mode of the aircraft.
     */
    public abstract void setControlMode(@NonNull ControlMode controlMode,
                                        @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Gets whether the landing gear is movable.<br>
     */
    public abstract boolean isLandingGearMovable();

    /**
     * Gets battery's percentage level set for Return to Home.
     */
    public abstract void getGoHomeBatteryThreshold(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback);

    /**
     * Gets battery level set for automatically landing.
     */
    public abstract void getLandImmediatelyBatteryThreshold(@NonNull CommonCallbacks.CompletionCallbackWith<Integer> callback);

    /**
     * Sets battery's percentage level set for Return to Home.
     */
    public abstract void setGoHomeBatteryThreshold(@IntRange(from=25, to=50) int percentage,
                                                   @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Sets battery level set for automatically landing.
     */
    public abstract void setLandImmediatelyBatteryThreshold(@IntRange(from=10, to=25) int percentage,
                                                            @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Sets home point by using the specified coordinates.
     */
    public abstract void setHomeLocation(@NonNull LocationCoordinate2D home,
                                         @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Sets home point by using the current aircraft’s coordinates.
     */
    public abstract void setHomeLocationUsingAircraftCurrentLocation(
            @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Gets the home point of the aircraft.
     */
    public abstract void getHomeLocation(@NonNull CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D> callback);

    /**
     * Gets the value for whether a flight assistant is supported.
     */
    public abstract boolean isFlightAssistantSupported();

    /**
     * Gets the aircraft status.
     */
    @NonNull
    public FlightControllerState getState()
    {
        // Returns whatever setState last stored. No copy is made, so the caller gets the same
        // object.
        return this.currentState;
    }

    /**
     * Gets the altitude and speed modes for the remote controller.
     */
    public abstract void getRCSwitchFlightModeMapping(@NonNull
                                CommonCallbacks.CompletionCallbackWith<RCSwitchFlightMode[]> callback);

    /**
     * Sets the behavior taken on connection fail-safe.
     */
    public abstract void setConnectionFailSafeBehavior(@NonNull ConnectionFailSafeBehavior connectionFailSafeBehavior,
                                                       @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Gets the behavior taken on connection fail-safe.
     */
    public abstract void getConnectionFailSafeBehavior(@NonNull
                                CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior> callback);

    /**
     * Gets whether Terrain-Follow mode is enabled.
     */
    public abstract void getTerrainFollowModeEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback);

    /**
     * Sets the value for Terrain-Follow mode.
     */
    public abstract void setTerrainFollowModeEnabled(Boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback);

    public interface OnboardSDKDeviceDataCallback
    {
        /**
         * The onReceive callback method.
         *
         * @param data is the data received from the onboardSDKDevice in byte form.
         */
        void onReceive(byte[] data);
    }

    /**
     * Use this method to set the {@link FlightControllerState.Callback}.<br>
     */
    public void setStateCallback(@Nullable FlightControllerState.Callback stateCallback)
    {
        // The callback is only stored here. Subclasses decide when it is invoked.
        this.stateCallback = stateCallback;
    }

    /**
     * Sets the FlightControllerState.
     */
    void setState(@NonNull FlightControllerState currentState)
    {
        // Package-private, so only code in this package updates the state that getState returns.
        this.currentState = currentState;
    }

    /**
     * Turns on the motors of the aircraft.<br>
     */
    public abstract void turnOnMotors(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Turns off the motors of the aircraft.<br>
     */
    public abstract void turnOffMotors(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Use this method to set the flight orientation mode.<br>
     */
    public abstract void setFlightOrientationMode(@NonNull FlightOrientationMode orientationMode,
                                                  @Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Use this method to lock the course using current heading.<br>
     */
    public abstract void lockCourseUsingCurrentHeading(@Nullable CommonCallbacks.CompletionCallback callback);

    /**
     * Gets the amount of IMUs used by the aircraft.
     */
    public abstract int getIMUCount();

    /**
     * Sets the IMUState.Callback.
     */
    public abstract void setIMUStateCallback(@Nullable IMUState.Callback imuStateCallback);
}
