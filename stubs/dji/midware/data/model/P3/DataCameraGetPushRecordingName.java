// Stand-in for the vendor SDK's missing DataCameraGetPushRecordingName packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Plain holder without a shared instance; every value is 0 until set.
 */
public class DataCameraGetPushRecordingName extends BaseData {
    private int fileType;
    private int index;
    private long size;
    private long time;

    public int getFileType() {
        return this.fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
