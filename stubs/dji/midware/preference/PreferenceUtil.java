// Stand-in for the vendor SDK's missing PreferenceUtil: the app's default shared preferences.
package dji.midware.preference;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtil {
    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
