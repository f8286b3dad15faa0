// Stand-in for the vendor SDK's missing LandingGear: keeps the mode and state the aircraft's pushes report.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.LandingGearMode;
import dji.common.flightcontroller.LandingGearState;

public class LandingGear {
    private LandingGearMode mode;
    private LandingGearState state;

    public void setMode(LandingGearMode mode) {
        this.mode = mode;
    }

    public void setState(LandingGearState state) {
        this.state = state;
    }
}
