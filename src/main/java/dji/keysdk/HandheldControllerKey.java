/*
 * Holds the parameter-name strings for a handheld controller and turns one into a
 * HandheldControllerKey. It passes COMPONENT_KEY, index 0 and the name to KeyHelper.get, then
 * wraps the returned ParamKey in a new instance.
 */
package dji.keysdk;

import android.support.annotation.CheckResult;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.metadata.ParamKey;

public class HandheldControllerKey extends DJIKey {
    /**
     * Used as the component argument in create, so changing it changes the component string that
     * every key from this class is built with.
     */
    public static final String COMPONENT_KEY = "HandheldController";
    public static final String HANDHELD_NAME = "HandheldName";
    public static final String IS_TRIGGER_BEING_PRESSED = "IsTriggerBeingPressed";
    public static final String LED_COMMAND = "LEDCommand";
    public static final String POWER_MODE = "PowerMode";
    public static final String RECORD_AND_SHUTTER_BUTTONS = "RecordAndShutterButtons";
    /**
     * This has the same value as FlightControllerKey.SERIAL_NUMBER. The KeyHelper.get call differs
     * only in the component string passed alongside it, "HandheldController" here.
     */
    public static final String SERIAL_NUMBER = "SerialNumber";
    public static final String STICK = "Stick";
    public static final String STICK_GIMBAL_CONTROL_ENABLED = "StickGimbalControlEnabled";
    public static final String STICK_HORIZONTAL_DIRECTION = "StickHorizontalDirection";
    public static final String STICK_VERTICAL_DIRECTION = "StickVerticalDirection";
    public static final String TRIGGER_BUTTON = "TriggerButton";

    private HandheldControllerKey(@NonNull ParamKey paramKey) {
        super(paramKey);
    }

    public static HandheldControllerKey create(@NonNull @HandheldControllerParamKey String str) {
        return create(str, 0);
    }

    private static HandheldControllerKey create(@NonNull @HandheldControllerParamKey String str, @IntRange(from = 0, to = 10) int i) {
        return createWithCacheKey(KeyHelper.get(COMPONENT_KEY, i, str));
    }

    @CheckResult
    private static HandheldControllerKey createWithCacheKey(@NonNull ParamKey paramKey) {
        return new HandheldControllerKey(paramKey);
    }
}
