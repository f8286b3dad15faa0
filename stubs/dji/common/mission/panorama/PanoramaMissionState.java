// Stand-in for the vendor SDK's missing PanoramaMissionState: the public states of a panorama mission.
package dji.common.mission.panorama;

import dji.common.mission.MissionState;

/**
 * Each state equals the internal MissionState of the same name.
 */
public class PanoramaMissionState extends MissionState {
    public static final PanoramaMissionState DISCONNECTED = new PanoramaMissionState("DISCONNECTED");
    public static final PanoramaMissionState READY_TO_SETUP = new PanoramaMissionState("READY_TO_SETUP");
    public static final PanoramaMissionState READY_TO_EXECUTE = new PanoramaMissionState("READY_TO_EXECUTE");
    public static final PanoramaMissionState EXECUTING = new PanoramaMissionState("EXECUTING");

    private PanoramaMissionState(String name) {
        super(name);
    }
}
