// Stand-in for the vendor SDK's missing WarningRecord: only the members that the SDK tree calls.
package dji.common.battery;

/**
 * One battery warning record, as read from the SDK cache. The tree only passes it through.
 */
public class WarningRecord {
    private final long record;

    /**
     * record: the warning bits as the battery reports them.
     */
    public WarningRecord(long record) {
        this.record = record;
    }
}
