// Stand-in for the vendor SDK's missing FlyForbidElement: one no-fly area as stored.
package dji.midware.data.forbid.model;

public class FlyForbidElement {
    public String city;
    public String name;
    public String points;
}
