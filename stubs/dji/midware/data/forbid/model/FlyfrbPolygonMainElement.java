// Stand-in for the vendor SDK's missing FlyfrbPolygonMainElement: one no-fly polygon area of the app database.
package dji.midware.data.forbid.model;

public class FlyfrbPolygonMainElement extends FlyForbidElement {
}
