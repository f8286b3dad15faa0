// Stand-in for the vendor SDK's missing ActiveTrackMode: how the aircraft follows a tracked subject.
package dji.common.mission.activetrack;

public enum ActiveTrackMode {
    TRACE,
    SPOTLIGHT,
    SPOTLIGHT_PRO,
    PROFILE,
    UNKNOWN
}
