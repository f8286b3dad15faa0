/*
 * Returns the component ComponentManager registers for the Gimbal type, cast.
 */
package dji.internal.devices;

import dji.internal.component.ComponentManager;

public class GimbalComponent {

	public static GimbalComponent getInstance() {
		return (GimbalComponent) ComponentManager.getInstance().getComponent(ComponentManager.DeviceType2.Gimbal);
	}
	
}
