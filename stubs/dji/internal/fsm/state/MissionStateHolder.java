// Stand-in for the vendor SDK's missing MissionStateHolder: the tap-fly machine's current state.
package dji.internal.fsm.state;

import dji.common.mission.MissionState;

/**
 * Shared by the tap-fly machines; null until the first one seeds it.
 */
final class MissionStateHolder {
    private static MissionState state;

    private MissionStateHolder() {
    }

    static synchronized MissionState get() {
        return state;
    }

    static synchronized void set(MissionState newState) {
        state = newState;
    }
}
