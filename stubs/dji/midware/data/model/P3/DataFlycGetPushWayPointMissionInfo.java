// Stand-in for the vendor SDK's missing DataFlycGetPushWayPointMissionInfo packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushWayPointMissionInfo extends BaseData {

}
