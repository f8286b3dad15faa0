// Stand-in for the vendor SDK's missing DataCameraGetImageSize packet: holds the photo aspect ratio values.
package dji.midware.data.model.P3;

public class DataCameraGetImageSize {
    public enum RatioType {
        R_4_3,
        R_3_2,
        OTHER
    }
}
