// Stand-in for the vendor SDK's missing DJIAnalyticsEventValues: the stored form of an analytics event.
package dji.internal.network;

import android.content.ContentValues;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DJIAnalyticsEventValues {

    /**
     * The BLOB column of the event_item table that holds one serialized event.
     */
    public static final String EVENT_DATA = "event_data";

    private DJIAnalyticsEventValues() {
    }

    public static ContentValues toContentValues(DJIAnalyticsEvent event) {
        ContentValues values = new ContentValues();
        values.put(EVENT_DATA, event.toBytes());
        return values;
    }

    /**
     * The current time in UTC, in a form that can be used inside a file name.
     */
    public static String getUtcTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
