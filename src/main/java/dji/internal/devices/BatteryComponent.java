/*
 * Returns the component ComponentManager registers for the Battery type, cast to this class.
 */
package dji.internal.devices;

import dji.internal.component.ComponentManager;

public class BatteryComponent {
	
	public static BatteryComponent getInstance() {
		return (BatteryComponent) ComponentManager.getInstance().getComponent(ComponentManager.DeviceType2.Battery);
	}

	public enum BatteryType {

	}
}
