/*
 * Progress of an operation: default, started, failed or succeeded.
 */
package dji.internal.state;

public enum OperationState {
    DEFAULT,
    START,
    FAIL,
    SUCCESS
}
