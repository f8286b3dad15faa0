// Stand-in for the vendor SDK's missing FlyZoneManager: holds the context it was created with until destroyed.
package dji.sdk.flightcontroller;

import android.content.Context;

public class FlyZoneManager {
    private Context context;

    public FlyZoneManager(Context context) {
        this.context = context;
    }

    public void destroy() {
        this.context = null;
    }
}
