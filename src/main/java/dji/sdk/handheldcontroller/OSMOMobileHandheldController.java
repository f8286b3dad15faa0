/*
 * Adds live hardware-state reporting on top of the cache-backed controller. Setting a non-null
 * hardware-state callback subscribes one shared listener to six cache keys: trigger pressed,
 * record/shutter buttons, trigger button, horizontal and vertical stick direction, and stick. It
 * then resets the builder to centered and idle defaults and sends that state at once. A null
 * callback, or destroy, unsubscribes the listener. Each change updates only its own field in a
 * single long-lived builder, so every snapshot sent carries the latest known value of all the
 * other fields as well.
 */
package dji.sdk.handheldcontroller;

import android.support.annotation.Nullable;

import dji.common.Stick;
import dji.common.handheld.HardwareState;
import dji.common.handheld.RecordAndShutterButtons;
import dji.common.handheld.StickHorizontalDirection;
import dji.common.handheld.StickVerticalDirection;
import dji.common.handheld.TriggerButton;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class OSMOMobileHandheldController extends OSMOHandheldController {
    /**
     * Lives as long as the controller and accumulates fields across updates; each build produces a
     * snapshot of the merged state.
     */
    private HardwareState.Builder hardwareStateBuilder = new HardwareState.Builder();
    /**
     * One listener serves all six keys and picks the field to update by the changed parameter's
     * name.
     */
    protected DJIParamAccessListener controllerHardwareStateListener = new DJIParamAccessListener() {
        @Override
        public void onValueChange(ParamKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
            // Null values are ignored, so a cleared key leaves its last value in the builder and
            // sends nothing.
            if (newValue != null && newValue.getData() != null && OSMOMobileHandheldController.this.hardwareStateBuilder != null) {
                // Each branch sets one field and then sends a full snapshot. A name matching no
                // branch changes nothing and sends nothing.
                if (key.getParamName().equals("RecordAndShutterButtons")) {
                    OSMOMobileHandheldController.this.hardwareStateBuilder.recordAndShutterButtons((RecordAndShutterButtons) newValue.getData());
                    if (OSMOMobileHandheldController.this.hardwareStateCallback != null) {
                        OSMOMobileHandheldController.this.hardwareStateCallback.onUpdate(OSMOMobileHandheldController.this.hardwareStateBuilder.build());
                    }
                } else if (key.getParamName().equals("TriggerButton")) {
                    OSMOMobileHandheldController.this.hardwareStateBuilder.triggerButton((TriggerButton) newValue.getData());
                    if (OSMOMobileHandheldController.this.hardwareStateCallback != null) {
                        OSMOMobileHandheldController.this.hardwareStateCallback.onUpdate(OSMOMobileHandheldController.this.hardwareStateBuilder.build());
                    }
                } else if (key.getParamName().equals("StickHorizontalDirection")) {
                    OSMOMobileHandheldController.this.hardwareStateBuilder.stickHorizontalDirection((StickHorizontalDirection) newValue.getData());
                    if (OSMOMobileHandheldController.this.hardwareStateCallback != null) {
                        OSMOMobileHandheldController.this.hardwareStateCallback.onUpdate(OSMOMobileHandheldController.this.hardwareStateBuilder.build());
                    }
                } else if (key.getParamName().equals("StickVerticalDirection")) {
                    OSMOMobileHandheldController.this.hardwareStateBuilder.stickVerticalDirection((StickVerticalDirection) newValue.getData());
                    if (OSMOMobileHandheldController.this.hardwareStateCallback != null) {
                        OSMOMobileHandheldController.this.hardwareStateCallback.onUpdate(OSMOMobileHandheldController.this.hardwareStateBuilder.build());
                    }
                } else if (key.getParamName().equals("IsTriggerBeingPressed")) {
                    // The data must be a Boolean; it is unboxed, so any other type throws
                    // ClassCastException.
                    OSMOMobileHandheldController.this.hardwareStateBuilder.isTriggerBeingPressed(((Boolean) newValue.getData()).booleanValue());
                    if (OSMOMobileHandheldController.this.hardwareStateCallback != null) {
                        OSMOMobileHandheldController.this.hardwareStateCallback.onUpdate(OSMOMobileHandheldController.this.hardwareStateBuilder.build());
                    }
                }
                // "Stick" is checked in its own if, but because the names all differ, one change
                // still causes at most one update.
                if (key.getParamName().equals("Stick")) {
                    OSMOMobileHandheldController.this.hardwareStateBuilder.stick((Stick) newValue.getData());
                    if (OSMOMobileHandheldController.this.hardwareStateCallback != null) {
                        OSMOMobileHandheldController.this.hardwareStateCallback.onUpdate(OSMOMobileHandheldController.this.hardwareStateBuilder.build());
                    }
                }
            }
        }
    };

    private void initHandheldHardwareState() {
        // Only the two directions, the trigger button and the buttons are reset. The stick and
        // trigger-pressed fields keep whatever the builder already holds.
        this.hardwareStateBuilder.stickHorizontalDirection(StickHorizontalDirection.CENTER).stickVerticalDirection(StickVerticalDirection.CENTER).triggerButton(TriggerButton.IDLE).recordAndShutterButtons(RecordAndShutterButtons.IDLE);
        // This is reached only after a non-null callback is set. For example, right after
        // setHardwareStateCallback(cb), cb receives CENTER/CENTER/IDLE/IDLE before any real change
        // arrives.
        this.hardwareStateCallback.onUpdate(this.hardwareStateBuilder == null ? null : this.hardwareStateBuilder.build());
    }

    private void registerListener() {
        // These keys carry no index, unlike the index-0 keys used for serial number and power
        // mode.
        ParamKey keyIsBenePressed = new ParamKey.ParamKeyBuilder().component("HandheldController").param("IsTriggerBeingPressed").build();
        DJISDKCache.getInstance().startListeningForUpdates(keyIsBenePressed, this.controllerHardwareStateListener, false);
        ParamKey keyButtons = new ParamKey.ParamKeyBuilder().component("HandheldController").param("RecordAndShutterButtons").build();
        DJISDKCache.getInstance().startListeningForUpdates(keyButtons, this.controllerHardwareStateListener, false);
        ParamKey keyTriggerButton = new ParamKey.ParamKeyBuilder().component("HandheldController").param("TriggerButton").build();
        DJISDKCache.getInstance().startListeningForUpdates(keyTriggerButton, this.controllerHardwareStateListener, false);
        ParamKey keyH = new ParamKey.ParamKeyBuilder().component("HandheldController").param("StickHorizontalDirection").build();
        DJISDKCache.getInstance().startListeningForUpdates(keyH, this.controllerHardwareStateListener, false);
        ParamKey keyV = new ParamKey.ParamKeyBuilder().component("HandheldController").param("StickVerticalDirection").build();
        DJISDKCache.getInstance().startListeningForUpdates(keyV, this.controllerHardwareStateListener, false);
        ParamKey keyStick = new ParamKey.ParamKeyBuilder().component("HandheldController").param("Stick").build();
        DJISDKCache.getInstance().startListeningForUpdates(keyStick, this.controllerHardwareStateListener, false);
    }

    private void removeListener() {
        // Only the listener is passed, not the keys, so this single call is used to drop all the
        // subscriptions made in registerListener.
        DJISDKCache.getInstance().stopListening(this.controllerHardwareStateListener);
    }

    @Override
    protected void destroy() {
        // Base cleanup runs first; the cache subscriptions are then dropped so changes stop
        // reaching this controller's callback.
        super.destroy();
        removeListener();
    }

    @Override
    public void setHardwareStateCallback(@Nullable HardwareState.Callback callback) {
        // The callback is stored before the listener is registered, so any change delivered after
        // registration already finds it in place.
        super.setHardwareStateCallback(callback);
        if (callback != null) {
            registerListener();
            // This runs after registration and overwrites those builder fields with defaults, then
            // sends the reset state.
            initHandheldHardwareState();
            return;
        }
        // Reached for null: the callback is already cleared and the listener is removed, so the
        // builder stops receiving updates.
        removeListener();
    }
}
