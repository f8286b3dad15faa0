/*
 * Marks as absent, in the inherited hardwareState, the same eight controls that FullButtonLayout
 * enables; the pause button is left unchanged.
 */
package dji.sdk.remotecontroller;

public class NoButtonLayout extends CacheRemoteController
{
    public NoButtonLayout()
    {
        hardwareState.getC1Button().setPresent(false);
        hardwareState.getC2Button().setPresent(false);
        hardwareState.getGoHomeButton().setPresent(false);
        hardwareState.getPlaybackButton().setPresent(false);
        hardwareState.getRecordButton().setPresent(false);
        hardwareState.getRightWheel().setPresent(false);
        hardwareState.getShutterButton().setPresent(false);
        hardwareState.getTransformationSwitch().setPresent(false);
    }
}
