// Stand-in for the vendor SDK's missing DataFlycGetPushBoardRecv packet: bytes from the robot arrive as its received data.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class DataFlycGetPushBoardRecv extends BaseData {
    /** The bytes received, empty when nothing was received. */
    public byte[] getRecvData() {
        byte[] data = getRecData();
        return data == null ? new byte[0] : data;
    }
}
