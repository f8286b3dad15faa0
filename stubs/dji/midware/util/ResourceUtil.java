// Stand-in for the vendor SDK's missing ResourceUtil: string resources by name.
package dji.midware.util;

import android.content.Context;

public class ResourceUtil {
    /** The id of the string resource named name, 0 when there is none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
