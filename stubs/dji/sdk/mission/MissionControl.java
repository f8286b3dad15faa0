// Stand-in for the vendor SDK's missing MissionControl: the single mission control instance.
package dji.sdk.mission;

public class MissionControl {
    private static MissionControl instance;

    private MissionControl() {
    }

    public static synchronized MissionControl getInstance() {
        if (instance == null) {
            instance = new MissionControl();
        }
        return instance;
    }
}
