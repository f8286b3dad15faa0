// Stand-in for the vendor SDK's missing NFZLogUtil: no-fly-zone log lines.
package dji.midware.data.forbid.util;

import android.util.Log;

public class NFZLogUtil {
    private static final String TAG = "NFZ";

    public static void LOGD(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void savedLOGD(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void savedLOGE(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
