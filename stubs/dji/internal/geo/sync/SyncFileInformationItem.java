// Stand-in for the vendor SDK's missing SyncFileInformationItem: one database file offered by the sync server.
package dji.internal.geo.sync;

public class SyncFileInformationItem {
    public String url;
    public String filename;
    public String uuid;

    public SyncFileInformationItem(String url, String filename) {
        this.url = url;
        this.filename = filename;
    }
}
