// Stand-in for the vendor SDK's missing FlyForbidElementAirMap: one no-fly area of the airmap data as stored.
package dji.midware.data.forbid.model;

public class FlyForbidElementAirMap {
    public String city;
    public String name;
    public String points;
}
