/*
 * Sets up an aircraft battery whose cell count is fixed at four on construction.
 */
package dji.sdk.battery;

public class FourCellBatteryImpl extends AircraftBattery {
    public FourCellBatteryImpl() {
        this.numberOfCells = 4;
    }
}
