// Stand-in for the vendor SDK's missing DataCameraGetPushRawParams packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * One shared instance holds the values; each getter returns what its setter last stored, 0 or
 * false before any set. availableCapacity alone is a long, the other counts are ints.
 */
public class DataCameraGetPushRawParams extends BaseData {
    private static final DataCameraGetPushRawParams INSTANCE = new DataCameraGetPushRawParams();

    private int diskStatusValue;
    private boolean diskConnected;
    private int diskCapacity;
    private int diskAvailableTime;
    private long availableCapacity;
    private int resolution;
    private int fps;
    private int currentRawBurstCount;

    public static DataCameraGetPushRawParams getInstance() {
        return INSTANCE;
    }

    public int getDiskStatusValue() {
        return this.diskStatusValue;
    }

    public void setDiskStatusValue(int diskStatusValue) {
        this.diskStatusValue = diskStatusValue;
    }

    public boolean isDiskConnected() {
        return this.diskConnected;
    }

    public void setDiskConnected(boolean diskConnected) {
        this.diskConnected = diskConnected;
    }

    public int getDiskCapacity() {
        return this.diskCapacity;
    }

    public void setDiskCapacity(int diskCapacity) {
        this.diskCapacity = diskCapacity;
    }

    public int getDiskAvailableTime() {
        return this.diskAvailableTime;
    }

    public void setDiskAvailableTime(int diskAvailableTime) {
        this.diskAvailableTime = diskAvailableTime;
    }

    public long getAvailableCapacity() {
        return this.availableCapacity;
    }

    public void setAvailableCapacity(long availableCapacity) {
        this.availableCapacity = availableCapacity;
    }

    public int getResolution() {
        return this.resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getFps() {
        return this.fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getCurrentRawBurstCount() {
        return this.currentRawBurstCount;
    }

    public void setCurrentRawBurstCount(int currentRawBurstCount) {
        this.currentRawBurstCount = currentRawBurstCount;
    }
}
