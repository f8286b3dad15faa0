// Stand-in for the vendor SDK's missing MissionActionEvent: a move of the panorama mission's state, as posted on the mission bus.
package dji.internal.mission.abstraction.panorama;

import dji.internal.fsm.mission.MissionAction;

public class MissionActionEvent extends MissionAction {
    public MissionActionEvent(MissionEventAction builder) {
        super(builder);
    }
}
