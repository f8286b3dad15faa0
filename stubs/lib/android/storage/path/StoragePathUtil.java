// Stand-in for the vendor SDK's missing StoragePathUtil: where cache files go.
package lib.android.storage.path;

import android.content.Context;

import java.io.File;

public class StoragePathUtil {
    /** The app's cache directory followed by subPath, created if missing. */
    public static String getCachePath(Context context, String subPath) {
        String path = context.getCacheDir().getAbsolutePath() + subPath;
        new File(path).mkdirs();
        return path;
    }
}
