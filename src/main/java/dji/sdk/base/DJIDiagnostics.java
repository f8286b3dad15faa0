package dji.sdk.base;

import java.util.List;

/**
 * Class used to contain diagnostics information generated from onboard diagnostics.
 *
 */
public class DJIDiagnostics {

    private int code;

    private String reason;

    private String solution;

    /**
     * Default constructor
     */
    public DJIDiagnostics() {

    }

    /**
     * Constructor
     *
     * @param code
     *         Code of diagnostic
     * @param reason
     *         Reason of diagnostic
     * @param solution
     *         Solution to the problem
     */
    public DJIDiagnostics(int code, String reason, String solution) {
        this.code = code;
        this.reason = reason;
        this.solution = solution;
    }

    /**
     * Get the code of the diagnostic
     *
     * @return Returns the code of the diagnostic
     */
    public int getCode() {
        return code;
    }

    /**
     * Get a brief description of a diagnostic
     *
     * @return Returns the brief description of a diagnostic
     */
    public String getReason() {
        return reason;
    }

    /**
     * Get the solution for the diagnostic
     *
     * @return Returns the solution for the diagnostic
     */
    public String getSolution() {
        return solution;
    }

    /**
     * These setters are package-private, so outside callers only receive read-only diagnostics.
     */
    void setCode(int code) {
        this.code = code;
    }

    void setReason(String reason) {
        this.reason = reason;
    }

    void setSolution(String solution) {
        this.solution = solution;
    }

    @Override
    public boolean equals(Object o) {
        // Instances are equal when code, reason and solution all match. hashCode is not
        // overridden, so equal instances can still hash differently.
        if (!(o instanceof DJIDiagnostics)) {
            return false;
        }
        // The reason and solution of this instance are dereferenced directly. Only the other
        // instance's values are passed as arguments.
        return ((DJIDiagnostics)o).code == this.code && reason.equals(((DJIDiagnostics)o).getReason
                ()) && solution.equals(((DJIDiagnostics)o).getSolution());
    }

    /**
     * A callback to notify when diagnostics information has been updated
     */
    public interface DiagnosticsInformationCallback {
        /**
         * Callback for receiving the current diagnostics information when it is updated
         *
         * @param djiDiagnostics
         *         The list of current diagnostics information
         */
        void onUpdate(final List<DJIDiagnostics> djiDiagnostics);
    }
}
