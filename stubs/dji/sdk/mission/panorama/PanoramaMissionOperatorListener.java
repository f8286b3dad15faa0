// Stand-in for the vendor SDK's missing PanoramaMissionOperatorListener: receives the panorama mission's updates.
package dji.sdk.mission.panorama;

import dji.common.mission.panorama.PanoramaMissionEvent;

public interface PanoramaMissionOperatorListener {
    void onExecutionUpdate(PanoramaMissionEvent event);
}
