// Stand-in for the vendor SDK's missing FlyforbidUpdateService: the fly-forbid update service, which has no server to update from here.
package dji.internal.geofeature.flyforbid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FlyforbidUpdateService extends Service {

    /**
     * The service offers no binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
