// Stand-in for the vendor SDK's missing TriggerButton: the state of the trigger button of a handheld.
package dji.common.handheld;

public enum TriggerButton {
    IDLE
}
