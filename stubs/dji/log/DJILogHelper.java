// Stand-in for the vendor SDK's missing DJILogHelper: logs through android.util.Log.
package dji.log;

import android.util.Log;

public class DJILogHelper {

    private static final DJILogHelper instance = new DJILogHelper();

    private DJILogHelper() {
    }

    public static DJILogHelper getInstance() {
        return instance;
    }

    public void LOGD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The two flags select the SDK's own log outputs, which are not kept here; the message always
     * goes to android.util.Log.
     */
    public void LOGD(String tag, String msg, boolean saveToFile, boolean showInConsole) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Nothing is held open: every message has already been handed to android.util.Log.
     */
    public void closeLog() {
    }
}
