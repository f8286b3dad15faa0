// Stand-in for the vendor SDK's missing DataFlycTerrainFollowMode packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycTerrainFollowMode extends BaseData {
    private static final DataFlycTerrainFollowMode INSTANCE = new DataFlycTerrainFollowMode();

    private boolean pause;

    public static DataFlycTerrainFollowMode getInstance() {
        return INSTANCE;
    }

    /** Makes this request pause terrain following. */
    public DataFlycTerrainFollowMode pause() {
        this.pause = true;
        return this;
    }

    /** Makes this request resume terrain following. */
    public DataFlycTerrainFollowMode resume() {
        this.pause = false;
        return this;
    }

    /** True when the request pauses terrain following, false when it resumes it. */
    public boolean isPause() {
        return this.pause;
    }
}
