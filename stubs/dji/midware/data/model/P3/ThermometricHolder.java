// Stand-in for the vendor SDK's missing ThermometricHolder packet: holds the thermometric mode values.
package dji.midware.data.model.P3;

public class ThermometricHolder {
    public enum ThermometricModeEnum {
        SPOT,
        AREA
    }
}
