// Stand-in for the vendor SDK's missing RotationMode: how a gimbal rotation's angles are read.
package dji.common.gimbal;

public enum RotationMode {
    /** The angles are the attitude to reach. */
    ABSOLUTE_ANGLE
}
