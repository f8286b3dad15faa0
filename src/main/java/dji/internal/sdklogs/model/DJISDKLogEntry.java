/*
 * Holds one log record: a GMT timestamp taken at construction, an actor, an action, arguments and
 * an optional pack. getWritableDescription builds the tab-separated, newline-terminated line that
 * DJISDKLogBook writes. When a pack is set, the fourth column holds the pack's bytes in Base64
 * instead of the arguments, and the log book sends such entries to the encrypted dark file.
 */
package dji.internal.sdklogs.model;

import android.util.Base64;

import dji.midware.data.a.a.a_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DJISDKLogEntry {
    private static final String GENERIC_ENTRY_PATTERN = "%s\t%s\t%s\t%s\n";
    private static final String PACK_ENTRY_PATTERN = "%s\t%s\t%s\t%s\n";
    /**
     * Underscores join the date, the time with milliseconds, and the zone name, so no spaces
     * appear in the first column.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd'_'HH:mm:ss.SSS_zzz";
    private static final String TIME_ZONE = "GMT";
    private String action;
    private String actor;
    private String arguments;
    private a_2 pack;
    /**
     * Captured when the object is created, not when it is written; setTimeStamp can replace it.
     */
    private String timeStamp = getHighPrecisionTimeStamp();

    private String writablePack() {
        // Yields "N/A" when there is no pack or its r is null; otherwise r is NO_WRAP Base64, so
        // the column contains no newline.
        return (this.pack == null || this.pack.r == null) ? "N/A" : Base64.encodeToString(this.pack.r, 2);
    }

    public String getAction() {
        return this.action;
    }

    public String getActor() {
        return this.actor;
    }

    public String getArguments() {
        return this.arguments;
    }

    public String getDescription() {
        return String.format(GENERIC_ENTRY_PATTERN, new Object[]{this.timeStamp, this.actor, this.action, this.arguments});
    }

    public String getHighPrecisionTimeStamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // A new formatter per call avoids sharing SimpleDateFormat, and Locale.US keeps the digits
        // ASCII.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_PATTERN, Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(new Date(currentTimeMillis));
    }

    public a_2 getPack() {
        return this.pack;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public String getWritableDescription() {
        if (this.pack != null) {
            return String.format("%s\t%s\t%s\t%s\n", new Object[]{this.timeStamp, this.actor, this.action, writablePack()});
        }
        return getDescription();
    }

    public void setAction(String str) {
        this.action = str;
    }

    public void setActor(String str) {
        this.actor = str;
    }

    public void setArguments(String str) {
        this.arguments = str;
    }

    public void setPack(a_2 pack) {
        this.pack = pack;
    }

    public void setTimeStamp(String str) {
        this.timeStamp = str;
    }
}
