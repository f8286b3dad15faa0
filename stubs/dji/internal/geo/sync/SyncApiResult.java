// Stand-in for the vendor SDK's missing SyncApiResult: the sync server's answer about the fly-forbid files (JSON bean).
package dji.internal.geo.sync;

public class SyncApiResult {
    public int status;
    public SyncFileInformationItem airmap;
    public SyncFileInformationItem dji;
}
