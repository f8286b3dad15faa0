// Stand-in for the vendor SDK's missing ModeSwitchCommand packet: a command to the aircraft, handed to the device hook.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class ModeSwitchCommand extends BaseData {
    private static final ModeSwitchCommand INSTANCE = new ModeSwitchCommand();

    private boolean enabled;

    public static ModeSwitchCommand getInstance() {
        return INSTANCE;
    }

    public ModeSwitchCommand setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    /** Hands the command to the device with no callback. */
    public void send() {
        start();
    }
}
