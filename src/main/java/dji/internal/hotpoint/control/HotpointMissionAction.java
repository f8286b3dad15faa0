/*
 * Wraps a hotpoint mission event and its payload into a MissionAction. The nested Builder gathers
 * the event and data, and both build and nextState turn it into an action. The two setters write
 * the same inherited data field, so the payload is whichever was set last.
 */
package dji.internal.hotpoint.control;

import dji.common.mission.MissionEvent;
import dji.common.mission.hotpoint.HotpointExecutionData;
import dji.common.mission.hotpoint.HotpointMission;
import dji.internal.fsm.mission.MissionAction;
import dji.internal.fsm.mission.MissionAction.MissionEventAction;

/**
 * Mission action for hotpoint missions.
 */
public class HotpointMissionAction extends MissionAction {

    public HotpointMissionAction(MissionEventAction builder) {
        super(builder);
    }


    /**
     * Builder to allow easy construction of a MissionAction
     */
    public static class Builder extends MissionEventAction {
        public Builder() {
            super();
        }

        public Builder(MissionEvent event) {
            super(event);
        }

        /**
         * Returns a freshly built action on each call, using the builder's current event and data.
         */
        @Override
        public MissionAction nextState() {
            return build();
        }

        /**
         * Overwrites any mission set earlier, because setMission writes the same field.
         */
        public void setExecutionData(HotpointExecutionData executionData) {
            this.data = executionData;
        }

        public void setMission(HotpointMission mission) {
            this.data = mission;
        }

        public HotpointMissionAction build() {
            return new HotpointMissionAction(this);
        }
    }
}
