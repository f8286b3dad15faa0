// Stand-in for the vendor SDK's missing DirectionUtils: conversions between directions of flight and points of the camera image.
package dji.common.util;

/**
 * Image points run from 0 to 1 across and down the image. Directions are (x, y, z) with x
 * forward, y right and z down. The camera's optics are not known here: the image is taken to be
 * a plain projection that sees 45 degrees to each side of the camera's axis.
 */
public class DirectionUtils {
    /**
     * The image point the direction of flight points at, as {x, y}; {-1, -1} when the direction
     * does not point forward or falls outside the image.
     */
    public static float[] calculateCurrMovingDir(float[] direction) {
        float forward = direction[0];
        if (forward <= 0.0f) {
            return new float[]{-1.0f, -1.0f};
        }
        float x = 0.5f + 0.5f * (direction[1] / forward);
        float y = 0.5f + 0.5f * (direction[2] / forward);
        if (x < 0.0f || x > 1.0f || y < 0.0f || y > 1.0f) {
            return new float[]{-1.0f, -1.0f};
        }
        return new float[]{x, y};
    }

    /**
     * Writes the image point to send for the point tapped into adjusted. No correction of the
     * optics is known here, so the point is sent as tapped.
     */
    public static void adjustXY(float[] adjusted, float x, float y) {
        adjusted[0] = x;
        adjusted[1] = y;
    }
}
