// Stand-in for the vendor SDK's missing ResultProvider: reads the result code of a command the aircraft answered.
package dji.internal.fsm;

/**
 * The result code the aircraft put in its answer to a command; 0 means the command succeeded.
 */
public interface ResultProvider {
    int getResultCode();
}
