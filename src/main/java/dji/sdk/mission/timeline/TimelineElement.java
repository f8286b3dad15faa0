package dji.sdk.mission.timeline;

import dji.common.error.DJIError;
import dji.sdk.mission.timeline.triggers.Trigger;

import java.util.List;

/**
 * This class serves as a basis for defining any element in a {@link
 * dji.sdk.mission.timeline.Timeline}.
 * <p>
 * This abstract class will hold the basic properties that all timeline elements should have like
 * trigger logic.
 * <p>
 * For building a custom action for your Timeline, we recommend that you extend the
 * {@link dji.sdk.mission.timeline.actions.MissionAction} class.
 *
 * @see dji.sdk.mission.timeline.Timeline
 * @see dji.sdk.mission.timeline.actions.MissionAction
 * @see dji.sdk.mission.timeline.actions.GimbalAttitudeAction
 */
public abstract class TimelineElement {

    /**
     * Hook method for when element will run, not just started.
     */
    public void willRun() {
    }

    /**
     * Hook method for when element will finish run work
     */
    public void didRun() {
    }

    /**
     * Check if the element is valid or not.
     *
     * @return null: If the timeline Element is valid. An error: If the timeline Element
     * is invalid.
     */
    public abstract DJIError checkValidity();

    /**
     * The method to run the timeline element. It is called by the system.
     */
    public abstract void run();

    /**
     * The method to stop the timeline element. It is called by the system.
     */
    public abstract void stop();

    /**
     * The checks if the timeline element can be paused.
     *
     * @return true : if the timeline Element can be paused. false: if the timeline Element can not
     * be paused.
     */
    public abstract boolean isPausable();

    /**
     * Pause method to be override if the target timeline element can be paused.
     */
    public void pause(){

    }

    /**
     * Resume method to be override if the target timeline element can be resumed.
     */
    public void resume(){

    }

    /**
     * Returns a list of triggers for the element.
     *
     * @return Triggers for the element.
     * @see dji.sdk.mission.timeline.triggers.Trigger
     */
    public List<Trigger> triggers(){
        // The base returns null rather than an empty list, so callers must treat null as "no
        // triggers"; subclasses that define triggers override this.
        return null;
    }
}
