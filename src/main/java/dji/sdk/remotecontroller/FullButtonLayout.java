/*
 * Marks all eight listed controls of the inherited hardwareState as present, the transformation
 * switch included; the pause button is not touched and keeps its prior value.
 */
package dji.sdk.remotecontroller;

public class FullButtonLayout extends CacheRemoteController
{
    public FullButtonLayout()
    {
        hardwareState.getC1Button().setPresent(true);
        hardwareState.getC2Button().setPresent(true);
        hardwareState.getGoHomeButton().setPresent(true);
        hardwareState.getPlaybackButton().setPresent(true);
        hardwareState.getRecordButton().setPresent(true);
        hardwareState.getRightWheel().setPresent(true);
        hardwareState.getShutterButton().setPresent(true);
        hardwareState.getTransformationSwitch().setPresent(true);
    }
}
