// Stand-in for the vendor SDK's missing DJIGlobalService: the background service the SDK starts; it has no device work to do here.
package dji.sdk.sdkmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DJIGlobalService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
