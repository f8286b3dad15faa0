// Stand-in for the vendor SDK's missing TapFlyMission: the settings of a tap-fly mission.
package dji.common.mission.tapfly;

import android.graphics.PointF;

/**
 * target is the point to fly towards in the live view, each coordinate from 0 to 1; speed in m/s.
 */
public class TapFlyMission {
    public float speed;
    public boolean isHorizontalObstacleAvoidanceEnabled;
    public TapFlyMode tapFlyMode;
    public PointF target;

    public TapFlyMission() {
    }
}
