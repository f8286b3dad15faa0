// Stand-in for the vendor SDK's missing FlyfrbDbInfoEvent: posted on the EventBus when a no-fly-zone database is opened.
package dji.midware.data.forbid.db;

import dji.midware.data.forbid.DJIFlyForbidController;

public class FlyfrbDbInfoEvent {
    public DJIFlyForbidController.FlyforbidDataSourceType mDbType;
    public long mDataTimeStamp;
    public String mDbVersion;
}
