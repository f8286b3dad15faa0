// Stand-in for the vendor SDK's missing FlyParamRequest packet: reads or writes one flight parameter of the aircraft.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * The parameter's value is held once and read or written through the typed accessors: a flag
 * travels as 1 or 0. Null until a value is set or received.
 */
public class FlyParamRequest extends BaseData {
    private boolean read;
    private FlyParamType paramType;
    private TrackMode trackMode;
    private Number value;

    /** True to read the parameter, false to write it. */
    public FlyParamRequest setRead(boolean read) {
        this.read = read;
        return this;
    }

    public boolean isRead() {
        return this.read;
    }

    public FlyParamRequest setParamType(FlyParamType paramType) {
        this.paramType = paramType;
        return this;
    }

    public FlyParamType getParamType() {
        return this.paramType;
    }

    public FlyParamRequest setTrackMode(TrackMode trackMode) {
        this.trackMode = trackMode;
        return this;
    }

    public TrackMode getTrackMode() {
        return this.trackMode;
    }

    /** The same as setRead. */
    public FlyParamRequest setGetMode(boolean read) {
        return setRead(read);
    }

    public FlyParamRequest setFloatValue(float value) {
        this.value = value;
        return this;
    }

    public float getFloatValue() {
        return this.value == null ? 0f : this.value.floatValue();
    }

    public FlyParamRequest setIntValue(int value) {
        this.value = value;
        return this;
    }

    public boolean getBooleanValue() {
        return this.value != null && this.value.intValue() != 0;
    }

    public FlyParamRequest setBackwardValue(float value) {
        return setFloatValue(value);
    }

    public float getBackwardValue() {
        return getFloatValue();
    }

    public FlyParamRequest setCircularSpeed(Float value) {
        this.value = value;
        return this;
    }

    public float getCircularSpeed() {
        return getFloatValue();
    }

    public FlyParamRequest setIntelligentEnabled(Boolean enabled) {
        this.value = enabled == null ? null : Integer.valueOf(enabled ? 1 : 0);
        return this;
    }

    /** Null when no value was set or received. */
    public Boolean getIntelligentEnabled() {
        return this.value == null ? null : Boolean.valueOf(this.value.intValue() != 0);
    }

    public enum FlyParamType {
        TRACK_MODE,
        TRACK_BACKWARD,
        TRACK_CIRCLE_Y,
        TRACK_INTELLIGENT,
        FLY_USER_SPEED,
        FLY_PARALLEL_GO
    }

    /** How the aircraft follows its target. */
    public enum TrackMode {
        HEADLESS_FOLLOW,
        HEAD_LOCK,
        FIXED_ANGLE,
        WATCH_TARGET
    }
}
