// Stand-in for the vendor SDK's missing DataWifiGetPushMSErrorInfo packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataWifiGetPushMSErrorInfo extends BaseData {

}
