// Stand-in for the vendor SDK's missing PhotoTypeHolder packet: holds the photo type values.
package dji.midware.data.model.P3;

public class PhotoTypeHolder {
    public enum PhotoTypeEnum {
        APP_FULLVIEW
    }

    /** The photo types a shooting command can set. */
    public enum PhotoType {
        RAWBURST
    }
}
