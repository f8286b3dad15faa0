// Stand-in for the vendor SDK's missing TapFlyMissionOperatorListener: receives the tap-fly mission's updates.
package dji.sdk.mission.tapfly;

public interface TapFlyMissionOperatorListener {
    void onUpdate(TapFlyMissionEvent event);
}
