// Stand-in for the vendor SDK's missing DJILog: logs through android.util.Log.
package dji.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DJILog {

    private static final String DEFAULT_TAG = "DJILog";

    private DJILog() {
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The two flags select the SDK's own log outputs, which are not kept here; the message always
     * goes to android.util.Log.
     */
    public static void d(String tag, String msg, boolean saveToFile, boolean showInConsole) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, boolean saveToFile, boolean showInConsole) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Returns the throwable's stack trace as text, or an empty string for null.
     */
    public static String exceptionToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
