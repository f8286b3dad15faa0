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
        // Instances are equal when code, reason and solution all match. hashCode is
        // overridden below, so equal instances hash the same.
        if (!(o instanceof DJIDiagnostics)) {
            return false;
        }
        // The reason and solution are compared with null-safe checks, so unset values match
        // only other unset values.
        return ((DJIDiagnostics)o).code == this.code && equalOrBothNull(reason, ((DJIDiagnostics)o).getReason
                ()) && equalOrBothNull(solution, ((DJIDiagnostics)o).getSolution());
    }

    @Override
    public int hashCode() {
        int result = code;
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        result = 31 * result + (solution != null ? solution.hashCode() : 0);
        return result;
    }

    private static boolean equalOrBothNull(String a, String b) {
        return a == null ? b == null : a.equals(b);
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
