// Stand-in for the vendor SDK's missing Sync1860ApiResult: the sync server's answer about the polygon database (JSON bean).
package dji.internal.geo.sync;

public class Sync1860ApiResult {
    public int status;
    public String url;
}
