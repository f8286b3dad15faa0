// Stand-in for the vendor SDK's missing Simulator: the flight controller's single simulator handle.
package dji.sdk.flightcontroller;

public class Simulator {
    private static final Simulator INSTANCE = new Simulator();

    private Simulator() {
    }

    /**
     * A static single instance here; the SDK hands its simulator out through the flight
     * controller.
     */
    public static Simulator getInstance() {
        return INSTANCE;
    }
}
