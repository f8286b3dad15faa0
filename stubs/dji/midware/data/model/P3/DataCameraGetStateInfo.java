// Stand-in for the vendor SDK's missing DataCameraGetStateInfo packet: holds the camera state values.
package dji.midware.data.model.P3;

public class DataCameraGetStateInfo {
    public enum SDCardState {
        Normal,
        Initialzing,
        Invalid,
        Illegal,
        Unknow,
        WriteProtection,
        Unformat,
        Formating,
        Full
    }

    public enum PhotoState {
        Single,
        Multiple,
        RawBurst
    }

    public enum FirmErrorType {
        NO
    }
}
