// Stand-in for the vendor SDK's missing DJIFlyForbidController: keeps the no-fly-zone data.
package dji.midware.data.forbid;

import android.content.Context;

import dji.gs.models.DjiLatLng;
import dji.midware.data.forbid.db.FlyfrbPolygonMainDbManager;
import dji.thirdparty.afinal.FinalDb;

public class DJIFlyForbidController {
    /** Posted on the EventBus with whether the aircraft stands inside an airport warning area. */
    public enum AirportWarningAreaTakeoffState {
        INSIDE
    }

    public enum FlyforbidDataSourceType {
        POLYGON_APP,
        POLYGON_1860
    }

    private static final double EARTH_RADIUS_M = 6371000.0;

    private static DJIFlyForbidController instance;

    private final FinalDb db = new FinalDb();

    public static synchronized DJIFlyForbidController getInstance() {
        if (instance == null) {
            instance = new DJIFlyForbidController();
        }
        return instance;
    }

    /** As getInstance; the app polygon database starts on the context given, once. */
    public static DJIFlyForbidController getInstance(Context context) {
        if (FlyfrbPolygonMainDbManager.getInstance() == null) {
            FlyfrbPolygonMainDbManager.init(context);
        }
        return getInstance();
    }

    /** The store the no-fly areas are loaded into. */
    public FinalDb getDb() {
        return this.db;
    }

    /** Reopens the app polygon database after a new one was downloaded. */
    public void refreshDatabase() {
        FlyfrbPolygonMainDbManager manager = FlyfrbPolygonMainDbManager.getInstance();
        if (manager != null) {
            manager.getDb();
        }
    }

    /** The great-circle distance between from and to, in metres. */
    public static double getDistance(DjiLatLng from, DjiLatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
