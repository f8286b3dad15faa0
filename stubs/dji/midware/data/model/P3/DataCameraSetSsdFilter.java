// Stand-in for the vendor SDK's missing DataCameraSetSsdFilter packet: sets the digital filter of the video recorded to the SSD.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataCameraSetSsdFilter extends BaseData {
    private static final DataCameraSetSsdFilter INSTANCE = new DataCameraSetSsdFilter();

    private int filter;

    public static DataCameraSetSsdFilter getInstance() {
        return INSTANCE;
    }

    public DataCameraSetSsdFilter setFilter(int filter) {
        this.filter = filter;
        return this;
    }

    public int getFilter() {
        return this.filter;
    }
}
