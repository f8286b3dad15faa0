// Stand-in for the vendor SDK's missing ActiveTrackState: the public states of an active-track mission.
package dji.common.mission.activetrack;

/**
 * EXECUTING: a subject is being tracked. DETECTING_HUMAN: gesture mode looks for a person.
 */
public enum ActiveTrackState {
    DISCONNECTED,
    RECOVERING,
    NOT_SUPPORT,
    CANNOT_START,
    IDLE,
    DETECTING_HUMAN,
    EXECUTING
}
