/*
 * Gathers file helpers for copying, creating and writing files, zipping, listing by extension,
 * hashing and deleting. Several of them wrap the file work in an Rx Observable that does the work
 * when subscribed, emits one Boolean or list and then completes. copyFile and removeFilesAtPath
 * subscribe at once with an empty observer, so they run on the calling thread and their results
 * are discarded. The other helpers are plain synchronous calls on java.io.File.
 */
package dji.internal.util;

import android.text.TextUtils;

import dji.internal.sdklogs.SDKLogsEngine;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Subscriber;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    /**
     * Copies the whole source with FileChannel.transferTo, starting at offset 0 and sized from the
     * input channel, and overwrites dst. The emitted Boolean goes only to the empty observer, so
     * the caller cannot learn whether the copy worked.
     */
    public static void copyFile(final File src, final File dst) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            public void call(Subscriber<? super Boolean> subscriber) {
                Boolean isCopyFileSuccess = Boolean.valueOf(false);
                try {
                    FileChannel inChannel = new FileInputStream(src).getChannel();
                    FileChannel outChannel = new FileOutputStream(dst).getChannel();
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                    inChannel.close();
                    outChannel.close();
                    isCopyFileSuccess = Boolean.valueOf(true);
                } catch (IOException e) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    subscriber.onError(e);
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(isCopyFileSuccess);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.trampoline()).subscribe(SDKLogsEngine.EMPTY_OBSERVER);
    }

    /**
     * Returns true when anything exists at the path, even a plain file. Otherwise mkdirs also
     * creates any missing parents, and its result is returned.
     */
    public static boolean createDirectoryIfNeededAtPath(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * Emits false when the file could not be made or a write threw, and true after the content was
     * written. Appending writes UTF-8 through an OutputStreamWriter, while overwriting uses
     * FileWriter with the platform's default charset.
     */
    public static Observable<Boolean> createFileAtPath(final String filePath, final String content, final Boolean isAppend) {
        return createFileIfNeededAtPath(filePath).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            public Observable<Boolean> call(Boolean isFileExisted) {
                if (isFileExisted.booleanValue()) {
                    try {
                        if (isAppend.booleanValue()) {
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8"));
                            writer.write(content);
                            writer.flush();
                            writer.close();
                        } else {
                            FileWriter myFileWriter = new FileWriter(filePath, false);
                            myFileWriter.write(content);
                            myFileWriter.flush();
                            myFileWriter.close();
                        }
                    } catch (IOException e) {
                        return Observable.just(Boolean.valueOf(false));
                    }
                } else {
                    return Observable.just(Boolean.valueOf(false));
                }
                return Observable.just(Boolean.valueOf(true));
            }
        });
    }

    /**
     * Emits true when the path already exists, whether as a file or a directory. A missing path is
     * never a directory, so parent folders are created first and createNewFile decides the result;
     * an IOException leaves the result false.
     */
    public static Observable<Boolean> createFileIfNeededAtPath(final String filePath) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isDone = false;
                File file = new File(filePath);
                if (file.exists()) {
                    isDone = true;
                } else if (!file.isDirectory()) {
                    FileUtils.createDirectoryIfNeededAtPath(file.getParent());
                    try {
                        isDone = file.createNewFile();
                    } catch (IOException e) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                    }
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(Boolean.valueOf(isDone));
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Each file becomes a top-level entry named by getName(), so two files with the same name in
     * different folders collide. The optional delete happens after the whole archive has been
     * written and closed.
     */
    public static Observable<Boolean> createZipFromFiles(final String path, final List<File> files, final boolean isDeleteOriginal) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    FileOutputStream dest = new FileOutputStream(path);
                    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
                    // Each file is copied into its entry in chunks of up to 2048 bytes; count is
                    // the number of bytes read, and -1 marks the end of that file.
                    byte[] data = new byte[2048];
                    for (File file : files) {
                        FileInputStream fi = new FileInputStream(file);
                        BufferedInputStream origin = new BufferedInputStream(fi, 2048);
                        out.putNextEntry(new ZipEntry(file.getName()));
                        while (true) {
                            int count = origin.read(data, 0, 2048);
                            if (count == -1) {
                                break;
                            }
                            out.write(data, 0, count);
                        }
                        origin.close();
                    }
                    // Closing the zip stream finishes the last entry and also closes the buffered
                    // and file streams beneath it.
                    out.close();
                    // Delete results are ignored, so true is emitted even if an original remains.
                    if (isDeleteOriginal) {
                        for (File file : files) {
                            FileUtils.deleteFile(file);
                        }
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        // An error is reported with the caught exception, and no success value
                        // follows.
                        subscriber.onError(e);
                    }
                    return;
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(Boolean.valueOf(true));
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Returns the result of File.delete: false when nothing was deleted, and a non-empty directory
     * is not removed.
     */
    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Returns false for a missing path, a plain file or an empty directory, since listFiles gives
     * null for the first two.
     */
    public static boolean directoryPathHasFile(String filePath) {
        File[] files = new File(filePath).listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        return true;
    }

    public static boolean fileExistsAtPath(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Lists matching files in the directory and in its direct subdirectories only; deeper folders
     * are not searched, because subdirectories go through the non-recursive variant. An empty or
     * null extension matches every file; otherwise endsWith matches the name case-sensitively. For
     * example, with ".zip" and path a, a/b.zip and a/x/c.zip are found but a/x/y/d.zip is not.
     */
    public static Observable<List<File>> getAllFilesAtPath(String path, final String fileExtention) {
        final File parentDir = new File(path);
        return Observable.create(new Observable.OnSubscribe<List<File>>() {
            public void call(Subscriber<? super List<File>> subscriber) {
                List<File> inFiles = new ArrayList();
                if (parentDir.exists()) {
                    File[] files = parentDir.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            if (file.isDirectory()) {
                                inFiles.addAll(FileUtils.getAllFilesAtPathNoRecursive(file.getPath(), fileExtention));
                            } else if (TextUtils.isEmpty(fileExtention)) {
                                inFiles.add(file);
                            } else if (file.getName().endsWith(fileExtention)) {
                                inFiles.add(file);
                            }
                        }
                    }
                } else if (subscriber.isUnsubscribed()) {
                    return;
                } else {
                    subscriber.onError(null);
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(inFiles);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.trampoline());
    }

    /**
     * Collects only the plain files directly inside pathFile, by the same extension rule; a
     * missing or unreadable directory gives an empty list.
     */
    public static List<File> getAllFilesAtPathNoRecursive(String pathFile, String fileExtention) {
        File parentDir = new File(pathFile);
        List<File> inFiles = new ArrayList();
        File[] files = parentDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                } else if (TextUtils.isEmpty(fileExtention)) {
                    inFiles.add(file);
                } else if (file.getName().endsWith(fileExtention)) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    public static Observable<List<File>> getAllZipFilesAtPath(String path) {
        return getAllFilesAtPath(path, ".zip");
    }

    /**
     * Returns the newest entry by lastModified, which may be a subdirectory, or null for a missing
     * or empty directory. On equal times the strict comparison keeps the entry listed first.
     */
    public static File getLatestFilefromDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        File lastModifiedFile = files[0];
        for (int i = 1; i < files.length; i++) {
            if (lastModifiedFile.lastModified() < files[i].lastModified()) {
                lastModifiedFile = files[i];
            }
        }
        return lastModifiedFile;
    }

    /**
     * Reads the file in 8192-byte blocks into the MD5 digest and closes the stream in finally,
     * even if a read throws.
     */
    public static String getMD5HashValueOfAFile(String filePath) throws NoSuchAlgorithmException, IOException {
        File file = new File(filePath);
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream is = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] buf = new byte[8192];
            while (true) {
                int bufCount = is.read(buf);
                if (bufCount == -1) {
                    break;
                }
                md.update(buf, 0, bufCount);
            }
        } finally {
            is.close();
        }
        Formatter formatter = new Formatter();
        for (byte b : md.digest()) {
            // %02x with a Byte prints two lowercase hex digits and treats negative bytes as
            // unsigned, so -1 becomes ff and the 16-byte MD5 digest becomes a 32-character string.
            formatter.format("%02x", new Object[]{Byte.valueOf(b)});
        }
        return formatter.toString();
    }

    public static String getSHA1HashValueOfAFile(String filePath) throws NoSuchAlgorithmException, IOException {
        File file = new File(filePath);
        MessageDigest md = MessageDigest.getInstance("SHA1");
        InputStream is = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] buf = new byte[8192];
            while (true) {
                int bufCount = is.read(buf);
                if (bufCount == -1) {
                    break;
                }
                md.update(buf, 0, bufCount);
            }
        } finally {
            is.close();
        }
        Formatter formatter = new Formatter();
        // Uses the same encoding as the MD5 helper; the 20-byte SHA-1 digest gives 40 hex
        // characters.
        for (byte b : md.digest()) {
            formatter.format("%02x", new Object[]{Byte.valueOf(b)});
        }
        return formatter.toString();
    }

    public static boolean isDirectory(String filePath) {
        return new File(filePath).isDirectory();
    }

    /**
     * Deletes every file in the directory tree, recursing into subdirectories, but leaves the
     * directories themselves in place. A path that is not a directory is ignored.
     */
    public static void removeFilesAtPath(String directoryPath) {
        File parentDir = new File(directoryPath);
        if (parentDir.isDirectory()) {
            File[] files = parentDir.listFiles();
            if (files != null && files.length != 0) {
                Observable.from(files).flatMap(new Func1<File, Observable<Boolean>>() {
                    public Observable<Boolean> call(File file) {
                        if (file.isDirectory()) {
                            FileUtils.removeFilesAtPath(file.getPath());
                            // The subdirectory itself is not deleted; true here only means that
                            // its contents were visited.
                            return Observable.just(Boolean.valueOf(true));
                        }
                        return Observable.just(Boolean.valueOf(FileUtils.deleteFile(file)));
                    }
                }).subscribe(SDKLogsEngine.EMPTY_OBSERVER);
            }
        }
    }
}
