/*
 * Returns the component ComponentManager registers for the RemoteController type, cast to this
 * class.
 */
package dji.internal.devices;

import dji.internal.component.ComponentManager;

public class RemoteControllerComponent {

	public static RemoteControllerComponent getInstance() {
		return (RemoteControllerComponent) ComponentManager.getInstance().getComponent(ComponentManager.DeviceType2.RemoteController);
	}
}
