// Stand-in for the vendor SDK's missing ResourceHelper: string resources by name.
package dji.midware.resource;

import android.content.Context;

public class ResourceHelper {
    /** The string resource named key, or null when there is none. */
    public static String getString(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
