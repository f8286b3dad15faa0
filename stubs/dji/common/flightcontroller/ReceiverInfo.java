// Stand-in for the vendor SDK's missing ReceiverInfo: whether one RTK satellite receiver is working and how many satellites it sees.
package dji.common.flightcontroller;

public class ReceiverInfo {
    private final boolean isWorking;
    private final int satelliteCount;

    private ReceiverInfo(boolean isWorking, int satelliteCount) {
        this.isWorking = isWorking;
        this.satelliteCount = satelliteCount;
    }

    public static ReceiverInfo createInstance(boolean isWorking, int satelliteCount) {
        return new ReceiverInfo(isWorking, satelliteCount);
    }
}
