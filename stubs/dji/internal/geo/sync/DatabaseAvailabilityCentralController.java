// Stand-in for the vendor SDK's missing DatabaseAvailabilityCentralController: whether the fly-forbid databases may be replaced.
package dji.internal.geo.sync;

public class DatabaseAvailabilityCentralController {

    private static final DatabaseAvailabilityCentralController instance = new DatabaseAvailabilityCentralController();

    /**
     * Nothing here loads the polygon database in the background, so it stays false.
     */
    private volatile boolean loading1860Database;

    private DatabaseAvailabilityCentralController() {
    }

    public static DatabaseAvailabilityCentralController getInstance() {
        return instance;
    }

    public boolean isLoading1860Database() {
        return loading1860Database;
    }

    /**
     * The fly-forbid tables may be rewritten while the polygon database is not being loaded.
     */
    public boolean isReadyToRefreshAirmapDatabase() {
        return !loading1860Database;
    }
}
