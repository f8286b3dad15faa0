// Stand-in for the vendor SDK's missing DataFlycGetPushWayPointMissionInfo packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushWayPointMissionInfo extends BaseData {
    private static final DataFlycGetPushWayPointMissionInfo INSTANCE = new DataFlycGetPushWayPointMissionInfo();

    private int missionType;
    private int hotPointMissionStatus;
    private int hotPointRadius;
    private int hotPointSpeed;

    public static DataFlycGetPushWayPointMissionInfo getInstance() {
        return INSTANCE;
    }

    /** The kind of mission being executed; 2 is a hotpoint mission. */
    public int getMissionType() {
        return this.missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    /** The hotpoint mission's phase: 0 initial, 1 executing, 2 paused. */
    public int getHotPointMissionStatus() {
        return this.hotPointMissionStatus;
    }

    public void setHotPointMissionStatus(int hotPointMissionStatus) {
        this.hotPointMissionStatus = hotPointMissionStatus;
    }

    /** In centimetres. */
    public int getHotPointRadius() {
        return this.hotPointRadius;
    }

    public void setHotPointRadius(int hotPointRadius) {
        this.hotPointRadius = hotPointRadius;
    }

    /** In tenths of a metre per second. */
    public int getHotPointSpeed() {
        return this.hotPointSpeed;
    }

    public void setHotPointSpeed(int hotPointSpeed) {
        this.hotPointSpeed = hotPointSpeed;
    }
}
