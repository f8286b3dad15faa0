// Stand-in for the vendor SDK's missing DataGimbalControl packet: holds the gimbal mode values.
package dji.midware.data.model.P3;

public class DataGimbalControl {
    public enum MODE {
        YawNoFollow,
        FPV,
        YawFollow
    }
}
