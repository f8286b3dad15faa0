/*
 * Shared exception whose message has two placeholders, for the source and target states.
 */
package dji.internal.fsm.transition;

public interface StateTransitionError {
    RuntimeException TRANSIT_ERROR = new RuntimeException(new String("Could not transit state from %s to %s"));
}
