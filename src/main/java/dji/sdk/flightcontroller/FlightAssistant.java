/*
 * Turns vision-system push messages from an EventBus into two user callbacks, and reads and writes
 * the assistant's on/off settings through the SDK cache. Control-state pushes each update only
 * their own fields of one shared VisionControlState, then send that same object, so each update
 * carries the latest value of every field seen so far. Detection updates are built by
 * ObstacleSectorDispatcher from the latest avoidance-parameter and front-avoidance pushes
 * together. Subscription starts as soon as the object is built, and destroy() must be called to
 * end it.
 */
package dji.sdk.flightcontroller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.flightcontroller.ObstacleDetectionSectorWarning;
import dji.common.flightcontroller.VisionControlState;
import dji.common.flightcontroller.VisionDetectionState;
import dji.common.flightcontroller.VisionLandingProtectionState;
import dji.common.util.CommonCallbacks;
import dji.internal.util.Util;
import dji.midware.data.model.P3.DataEyeGetPushAvoidanceParam;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushFlatCheck;
import dji.midware.data.model.P3.DataEyeGetPushFrontAvoidance;
import dji.midware.data.model.P3.DataFlycGetPushAvoidParam;
import dji.sdk.flightcontroller.avoidance.ObstacleSectorDispatcher;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.thirdparty.eventbus.EventBus;

public class FlightAssistant {

    /**
     * Each flag becomes true on the first push of its type and is never reset.
     */
    private boolean isAvoidanceParamInitialized = false;
    private boolean isFrontAvoidanceInitialized = false;
    private VisionControlState.Callback visionControlStateCallback;
    private VisionDetectionState.Callback visionDetectionCallback;

    /**
     * Starts with every flag false and no landing-protection state. Fields stay at these values
     * until a push of the matching type arrives.
     */
    private VisionControlState controlState = new VisionControlState(null, false, false, false, false);

    /**
     * Built during field initialisation, so the outer instance is subscribed before its
     * constructor body runs.
     */
    private InnerEventBus innerEventBus = new InnerEventBus();
    private ObstacleSectorDispatcher helper = new ObstacleSectorDispatcher();

    private class InnerEventBus {
        public InnerEventBus() {
            EventBus.getDefault().register(this);
        }

        public void destroy() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Under the EventBus naming rule, handlers named onEventBackgroundThread run on a
         * background thread rather than the caller's thread. Both callback fields are read there
         * with no locking.
         */
        public void onEventBackgroundThread(DataEyeGetPushAvoidanceParam avoidanceParam)
        {
            FlightAssistant.this.isAvoidanceParamInitialized = true;
            if (FlightAssistant.this.visionDetectionCallback != null) {
                // Reads both pushes from their getInstance() singletons rather than from the event
                // argument. This lets a single dispatch combine the newest data of both types,
                // whichever of them has just arrived.
                FlightAssistant.this.helper.dispatchDetectionState(DataEyeGetPushAvoidanceParam.getInstance(),
                        DataEyeGetPushFrontAvoidance.getInstance(),
                        FlightAssistant.this.visionDetectionCallback);
            }
            // A push with no received data leaves the braking flag alone and sends nothing. The
            // detection dispatch above runs anyway.
            if ((avoidanceParam.getRecDataLen() != 0) && (FlightAssistant.this.visionControlStateCallback != null))
            {
                FlightAssistant.this.controlState.setBraking(avoidanceParam.isBraking());
                FlightAssistant.this.visionControlStateCallback.onUpdate(FlightAssistant.this.controlState);
            }
        }

        public void onEventBackgroundThread(DataEyeGetPushException exception) {
            if ((exception.getRecDataLen() != 0) && (FlightAssistant.this.visionControlStateCallback != null)) {
                FlightAssistant.this.controlState.setPerformingPrecisionLanding(exception.isInPreciseLanding());
                FlightAssistant.this.visionControlStateCallback.onUpdate(FlightAssistant.this.controlState);
            }
        }

        public void onEventBackgroundThread(DataEyeGetPushFlatCheck flatCheck) {
            if ((flatCheck.getRecDataLen() != 0) && (FlightAssistant.this.visionControlStateCallback != null))
            {
                // Converts the push's flat status to a landing-protection state through its
                // numeric value().
                FlightAssistant.this.controlState.setLandingProtectionState(VisionLandingProtectionState.find(flatCheck.getFlatStatus().value()));
                FlightAssistant.this.visionControlStateCallback.onUpdate(FlightAssistant.this.controlState);
            }
        }

        public void onEventBackgroundThread(DataEyeGetPushFrontAvoidance frontAvoidance) {
            FlightAssistant.this.isFrontAvoidanceInitialized = true;
            if (FlightAssistant.this.visionDetectionCallback != null) {
                FlightAssistant.this.helper.dispatchDetectionState(DataEyeGetPushAvoidanceParam.getInstance(),
                        DataEyeGetPushFrontAvoidance.getInstance(),
                        FlightAssistant.this.visionDetectionCallback);
            }
        }

        /**
         * Unlike the other control-state handlers, this one has no received-length check, so every
         * push updates both obstacle flags.
         */
        public void onEventBackgroundThread(DataFlycGetPushAvoidParam avoidParam) {
            if (FlightAssistant.this.visionControlStateCallback != null) {
                FlightAssistant.this.controlState.setAscentLimitedByObstacle(avoidParam.roofLimitWorkFlag());
                FlightAssistant.this.controlState.setAvoidingActiveObstacleCollision(avoidParam.isAvoidOvershotAct());
                FlightAssistant.this.visionControlStateCallback.onUpdate(FlightAssistant.this.controlState);
            }
        }
    }

    /**
     * The order of the tests matters, because each later bound only applies once the earlier ones
     * have failed. For example, -1 gives UNKNOWN, 7000 gives INVALID, 150 gives LEVEL_4, 250 gives
     * LEVEL_3, 350 gives LEVEL_2, and 401 or 6999 give LEVEL_1.
     */
    private ObstacleDetectionSectorWarning getSectorWarningLevel(int value)
    {
        return value < 0 ? ObstacleDetectionSectorWarning.UNKNOWN :
                value >= 7000 ? ObstacleDetectionSectorWarning.INVALID :
                value <= 200 ? ObstacleDetectionSectorWarning.LEVEL_4 :
                        value <= 300 ? ObstacleDetectionSectorWarning.LEVEL_3 :
                                value <= 400 ? ObstacleDetectionSectorWarning.LEVEL_2 :
                                        ObstacleDetectionSectorWarning.LEVEL_1;
    }

    /**
     * Called from FlightController.destroy(). After this no push reaches either callback, and the
     * EventBus no longer holds this instance.
     */
    public void destroy()
    {
        this.innerEventBus.destroy();
    }

    /**
     * Gets whether obstacle avoidance is enabled when active avoidance is engaged.
     */

    public void getActiveObstacleAvoidanceEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback)
    {
        // Like every getter here, this returns at once, and the value comes back later through the
        // callback wrapped by Util. Each getter uses the same cache key as its matching setter.
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("ActiveAvoidanceEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Gets whether vision-assisted collision avoidance is enabled.
     */

    public void getCollisionAvoidanceEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback)
    {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("CollisionAvoidanceEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Get whether vision-assisted landing protection is enabled.
     */

    public void getLandingProtectionEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback)
    {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("LandingProtectionEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Gets whether precision landing is enabled.
     */

    public void getPrecisionLandingEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback)
    {
        // The key name differs from the method name, so any new code reading this setting must use
        // this exact key.
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("PreciseLandingEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Gets whether upwards vision assisted flight is enabled.
     */

    public void getUpwardsAvoidanceEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback)
    {
        // The upwards-avoidance setting is stored under this key, which its setter uses as well.
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("RoofAvoidance"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Gets whether Vision Positioning is enabled.
     */

    public void getVisionAssistedPositioningEnabled(@NonNull CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("VisionPositioningEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Sets whether obstacle avoidance is enabled when active avoidance is engaged.
     */

    public void setActiveObstacleAvoidanceEnabled(boolean activeObstacleAvoidanceEnabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        // Like every setter here, this writes through the SDK cache, and the result comes back
        // through the wrapped callback, which may be null.
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("ActiveAvoidanceEnabled"), activeObstacleAvoidanceEnabled, Util.getDefaultSetCallback(callback));
    }

    /**
     * Sets whether vision-assisted collision avoidance is enabled.
     */

    public void setCollisionAvoidanceEnabled(boolean collisionAvoidanceEnabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("CollisionAvoidanceEnabled"), collisionAvoidanceEnabled, Util.getDefaultSetCallback(callback));
    }

    /**
     * Enables or disables vision-assisted landing protection.
     */

    public void setLandingProtectionEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("LandingProtectionEnabled"), enabled, Util.getDefaultSetCallback(callback));
    }

    /**
     * Enables or disables precision Landing.
     */

    public void setPrecisionLandingEnabled(boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("PreciseLandingEnabled"), enabled, Util.getDefaultSetCallback(callback));
    }

    /**
     * Enables or disables upwards vision assisted flight.
     */

    public void setUpwardsAvoidanceEnabled(Boolean enabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        // Takes a boxed Boolean, unlike the other setters, and passes it to the cache as given.
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("RoofAvoidance"), enabled, Util.getDefaultSetCallback(callback));
    }

    /**
     * Sets whether vision-assisted positioning is enabled.
     */

    public void setVisionAssistedPositioningEnabled(boolean visionAssistedPositioningEnabled, @Nullable CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("VisionPositioningEnabled"), visionAssistedPositioningEnabled, Util.getDefaultSetCallback(callback));
    }


    /**
     * Takes effect at the next push, because each handler checks the field for null when an event
     * arrives. Passing null stops control-state updates but still lets the shared state object be
     * updated.
     */
    public void setVisionControlStateUpdatedcallback(VisionControlState.Callback callback) {
        this.visionControlStateCallback = callback;
    }

    /**
     * A null callback also skips the dispatcher call. The initialised flags are still set either
     * way.
     */
    public void setVisionDetectionStateUpdatedCallback(VisionDetectionState.Callback callback) {
        this.visionDetectionCallback = callback;
    }
}
