/*
 * Drains an input stream into a UTF-8 string, logging through Timber instead of throwing when
 * reading or closing fails.
 */
package com.fenvara.GroundStation.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import timber.log.Timber;

public class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {

    }

    /**
     * Reads the stream to its end as UTF-8 and closes it; null when it cannot be read.
     */
    public static String inputStreamToString(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1; the whole content is held in
            // memory before decoding.
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            Timber.tag(TAG).e(e, "Could not read stream");
            return null;
        } finally {
            // Runs after both the return and the null path; a failed close is only logged and
            // leaves the result unchanged.
            try {
                is.close();
            } catch (IOException e) {
                Timber.tag(TAG).w(e, "Could not close stream");
            }
        }
    }
}
