// Stand-in for the vendor SDK's missing ThermalExternalSceneSettings: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * External scene parameters of the thermal camera, as pushed.
 */
public class ThermalExternalSceneSettings {
    private final short atmosphericTemperature;
    private final short atmosphericTransmissionCoefficient;
    private final short backgroundTemperature;
    private final short sceneEmissivity;
    private final short windowReflection;
    private final short windowReflectedTemperature;
    private final short windowTemperature;
    private final short windowTransmissionCoefficient;

    /**
     * The SDK class lets callers read each scene parameter back through getters, while this stub
     * only stores the values it is given, so a pushed settings object can be passed along but not
     * inspected.
     */
    public ThermalExternalSceneSettings(short atmosphericTemperature, short atmosphericTransmissionCoefficient,
                                        short backgroundTemperature, short sceneEmissivity, short windowReflection,
                                        short windowReflectedTemperature, short windowTemperature,
                                        short windowTransmissionCoefficient) {
        this.atmosphericTemperature = atmosphericTemperature;
        this.atmosphericTransmissionCoefficient = atmosphericTransmissionCoefficient;
        this.backgroundTemperature = backgroundTemperature;
        this.sceneEmissivity = sceneEmissivity;
        this.windowReflection = windowReflection;
        this.windowReflectedTemperature = windowReflectedTemperature;
        this.windowTemperature = windowTemperature;
        this.windowTransmissionCoefficient = windowTransmissionCoefficient;
    }

    /**
     * Receives each pushed external scene update.
     */
    public interface Callback {
        void onUpdate(ThermalExternalSceneSettings settings);
    }
}
