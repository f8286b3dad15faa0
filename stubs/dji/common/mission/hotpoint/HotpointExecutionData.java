// Stand-in for the vendor SDK's missing HotpointExecutionData: the progress of a flight around a point, from the aircraft's mission push.
package dji.common.mission.hotpoint;

import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;

public class HotpointExecutionData {
    private final float currentRadius;

    /**
     * The pushed radius is in hundredths of a meter.
     */
    public HotpointExecutionData(DataFlycGetPushWayPointMissionInfo info) {
        this.currentRadius = info.getHotPointRadius() / 100.0f;
    }

    /**
     * In meters.
     */
    public float getCurrentRadius() {
        return currentRadius;
    }
}
