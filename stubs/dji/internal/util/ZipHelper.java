// Stand-in for the vendor SDK's missing ZipHelper: unpacks zip archives with java.util.zip.
package dji.internal.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHelper {

    private static final ZipHelper instance = new ZipHelper();

    private ZipHelper() {
    }

    public static ZipHelper getInstance() {
        return instance;
    }

    /**
     * Unpacks the zip archive held in zipBytes into the app's database directory; each file lands
     * under its own name (directories inside the archive are not kept).
     */
    public void unZip(Context context, byte[] zipBytes) throws IOException {
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipBytes));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    File target = context.getDatabasePath(new File(entry.getName()).getName());
                    writeEntry(zip, target);
                }
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Unpacks the zip file at zipPath into outputDirectory, keeping the archive's folders. Entries
     * that would land outside outputDirectory are refused.
     */
    public void ectract(String zipPath, String outputDirectory) throws IOException {
        File outputDir = new File(outputDirectory);
        String outputRoot = outputDir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(outputDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(outputRoot)) {
                    throw new IOException("Zip entry outside the output directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    writeEntry(zip, target);
                }
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
    }

    private static void writeEntry(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create directory " + parent);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[16384];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }
}
