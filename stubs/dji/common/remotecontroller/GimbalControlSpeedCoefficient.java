// Stand-in for the vendor SDK's missing GimbalControlSpeedCoefficient: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class GimbalControlSpeedCoefficient {
    private final short pitchSpeedCoefficient;
    private final short rollSpeedCoefficient;
    private final short yawSpeedCoefficient;

    public GimbalControlSpeedCoefficient(short pitchSpeedCoefficient, short rollSpeedCoefficient, short yawSpeedCoefficient) {
        this.pitchSpeedCoefficient = pitchSpeedCoefficient;
        this.rollSpeedCoefficient = rollSpeedCoefficient;
        this.yawSpeedCoefficient = yawSpeedCoefficient;
    }
}
