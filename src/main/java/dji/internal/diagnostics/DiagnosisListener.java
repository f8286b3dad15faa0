/*
 * Callback that DiagnosticsHandler.notifyListener invokes when a handler's flags change.
 */
package dji.internal.diagnostics;

public interface DiagnosisListener {
    void onDiagnosisUpdate();
}
