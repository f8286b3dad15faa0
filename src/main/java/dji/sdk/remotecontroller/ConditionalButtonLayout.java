/*
 * Sets which physical controls this remote controller layout reports as present in the inherited
 * hardwareState.
 */
package dji.sdk.remotecontroller;

public class ConditionalButtonLayout extends CacheRemoteController
{
    public ConditionalButtonLayout()
    {
        hardwareState.getC1Button().setPresent(true);
        hardwareState.getC2Button().setPresent(true);
        hardwareState.getGoHomeButton().setPresent(true);
        // When isPhantom4Product() is false the playback button is marked present, otherwise the
        // pause button is; the other of the two keeps whatever presence hardwareState already
        // holds.
        if (!isPhantom4Product())
            hardwareState.getPlaybackButton().setPresent(true);
        else {
            hardwareState.getPauseButton().setPresent(true);
        }
        hardwareState.getRecordButton().setPresent(true);
        hardwareState.getRightWheel().setPresent(true);
        hardwareState.getShutterButton().setPresent(true);
        hardwareState.getTransformationSwitch().setPresent(false);
    }
}
