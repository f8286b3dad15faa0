// Stand-in for the vendor SDK's missing Vector: a direction in three axes.
package dji.common.mission.tapfly;

public class Vector {
    private final float x;
    private final float y;
    private final float z;

    public Vector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
