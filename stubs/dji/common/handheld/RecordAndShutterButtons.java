// Stand-in for the vendor SDK's missing RecordAndShutterButtons: the state of the record and shutter buttons of a handheld.
package dji.common.handheld;

public enum RecordAndShutterButtons {
    IDLE
}
