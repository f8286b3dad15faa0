// Stand-in for the vendor SDK's missing DataCameraSingleChoice packet: chooses one file for single playback on the camera.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCameraSingleChoice extends BaseData {
    private static final DataCameraSingleChoice INSTANCE = new DataCameraSingleChoice();

    private int key;

    public static DataCameraSingleChoice getInstance() {
        return INSTANCE;
    }

    /** The ID of the file chosen. */
    public DataCameraSingleChoice setKey(int key) {
        this.key = key;
        return this;
    }

    public int getKey() {
        return this.key;
    }
}
