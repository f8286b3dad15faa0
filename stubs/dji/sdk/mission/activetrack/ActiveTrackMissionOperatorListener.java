// Stand-in for the vendor SDK's missing ActiveTrackMissionOperatorListener: receives the active-track mission's updates.
package dji.sdk.mission.activetrack;

import dji.common.mission.activetrack.ActiveTrackMissionEvent;

public interface ActiveTrackMissionOperatorListener {
    void onUpdate(ActiveTrackMissionEvent event);
}
