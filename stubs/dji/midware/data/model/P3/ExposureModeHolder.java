// Stand-in for the vendor SDK's missing ExposureModeHolder packet: holds the exposure mode values.
package dji.midware.data.model.P3;

public class ExposureModeHolder {
    public enum ExposureModeEnum {
        P,
        A;

        /** The code of the mode, the codes being the constants' order. */
        public int value() {
            return ordinal();
        }
    }
}
