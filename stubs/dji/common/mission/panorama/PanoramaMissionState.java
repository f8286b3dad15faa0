// Stand-in for the vendor SDK's missing PanoramaMissionState: the public states of a panorama mission.
package dji.common.mission.panorama;

import dji.common.mission.MissionState;

/**
 * Each state equals the internal MissionState of the same name.
 */
public class PanoramaMissionState extends MissionState {
    public static final PanoramaMissionState DISCONNECTED = new PanoramaMissionState("DISCONNECTED");
    public static final PanoramaMissionState NOT_SUPPORTED = new PanoramaMissionState("NOT_SUPPORTED");

    private PanoramaMissionState(String name) {
        super(name);
    }
}
