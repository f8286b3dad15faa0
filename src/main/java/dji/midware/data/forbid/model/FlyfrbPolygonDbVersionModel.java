/*
 * Row model for the geofence_version table; the managers read only its first row.
 */
package dji.midware.data.forbid.model;

import dji.thirdparty.afinal.a.a.f;

@f(a = "geofence_version")
public class FlyfrbPolygonDbVersionModel {
    public int id;
    public String remark;
    public long data_timestamp;

    public String version;
    public int area_count;

}
