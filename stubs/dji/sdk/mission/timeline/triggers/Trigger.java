// Stand-in for the vendor SDK's missing Trigger: a condition attached to a timeline element.
package dji.sdk.mission.timeline.triggers;

/**
 * The tree only names the type, in TimelineElement.triggers().
 */
public abstract class Trigger {
}
