// Stand-in for the vendor SDK's missing TapFlyStartRequest packet: starts a tap-fly mission towards a point of the image.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class TapFlyStartRequest extends BaseData {
    private float targetX;
    private float targetY;
    private short sequence;
    private TapFlyDirectionType directionType;

    /** The target's position across the image, from 0 to 1. */
    public float getTargetX() {
        return this.targetX;
    }

    /** The target's position down the image, from 0 to 1. */
    public float getTargetY() {
        return this.targetY;
    }

    public TapFlyStartRequest setSequence(short sequence) {
        this.sequence = sequence;
        return this;
    }

    public short getSequence() {
        return this.sequence;
    }

    public TapFlyStartRequest setDirectionType(TapFlyDirectionType directionType) {
        this.directionType = directionType;
        return this;
    }

    public TapFlyDirectionType getDirectionType() {
        return this.directionType;
    }

    public TapFlyStartRequest setTarget(float targetX, float targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        return this;
    }

    /** The directions of flight, with the codes of the SDK's tap-fly modes. */
    public enum TapFlyDirectionType {
        POSITIVE_FLY(0),
        REVERSE_FLY(1),
        HEADLESS_PARALLEL(2),
        OTHER(255);

        private final int value;

        TapFlyDirectionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /** The constant whose code is given; OTHER for any other code. */
        public static TapFlyDirectionType find(int value) {
            for (TapFlyDirectionType constant : values()) {
                if (constant.value == value) {
                    return constant;
                }
            }
            return OTHER;
        }
    }
}
