// Stand-in for the vendor SDK's missing FlyforbidUtils: no-fly-zone database files and areas.
package dji.midware.data.forbid.util;

import android.content.Context;

import dji.midware.data.forbid.model.FlyfrbPolygonMainElement;
import dji.midware.data.forbid.model.FlyfrbPolygonSubElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FlyforbidUtils {
    /**
     * Writes the database at source to target. No cipher library is here, so the copy is not
     * encrypted and password is not used.
     */
    public static void generateEncryptDb(String source, String target, String password) {
        copy(source, target);
    }

    /** Copies the database bundled in the app's assets as assetName to target; true when it was copied. */
    public static boolean copyDatabaseFromAsset(Context context, String target, String assetName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(target);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Copies the database at source to target; true when it was copied. */
    public static boolean copyDatabaseFromPath(String target, String source) {
        return copy(source, target);
    }

    /**
     * The areas valid around the position. The stored areas carry no geometry that can be read
     * here, so all of them are kept.
     */
    public static List<FlyfrbPolygonMainElement> extractValidArea(List<FlyfrbPolygonMainElement> areas, Context context, double latitude, double longitude) {
        return areas;
    }

    /**
     * The sub-areas valid around the position. The stored areas carry no geometry that can be read
     * here, so all of them are kept.
     */
    public static List<FlyfrbPolygonSubElement> extractValidSubArea(List<FlyfrbPolygonSubElement> areas, Context context, double latitude, double longitude) {
        return areas;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
    }

    private static boolean copy(String source, String target) {
        File from = new File(source);
        if (!from.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
