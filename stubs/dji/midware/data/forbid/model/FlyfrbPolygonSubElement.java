// Stand-in for the vendor SDK's missing FlyfrbPolygonSubElement: one no-fly polygon sub-area of the bundled database.
package dji.midware.data.forbid.model;

public class FlyfrbPolygonSubElement extends FlyForbidElement {
}
