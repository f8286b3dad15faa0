/*
 * Buffers log entries in memory and writes them to three per-session files: a plain-text log file,
 * a JSON metadata file, and a "dark" file whose lines are AES-encrypted. createLogFilesIfNeeded
 * must run first. It builds the three paths, creates the files, generates the AES key, writes that
 * key RSA-wrapped as the dark file's first line, and only then enables writing. addEntry queues
 * entries. Once writing is enabled and 100 or more are queued, saveToDiskWithCompletion drains
 * them, rewrites the metadata, and sends entries without a pack to the log file and entries with
 * one to the dark file. A separate map of per-path string buffers serves writeLogFile and
 * writeBufToFile and is drained by clearFileWritingBuffers.
 */
package dji.internal.sdklogs.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.helper.DJIAnalyticsHeaderManager;
import dji.internal.sdklogs.SDKLogsEngine;
import dji.internal.util.FileUtils;
import dji.log.DJILog;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Observer;
import dji.thirdparty.rx.functions.Action0;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class DJISDKLogBook {
    private static final int ENTRIES_COUNT_BEFORE_SAVE = 100;
    private static final int ENTRIES_MAX_COUNT = 1000;
    /**
     * Base64 text of an X.509 SubjectPublicKeyInfo RSA key; createRSAPublicKey decodes it, and it
     * is used only to wrap the per-session AES key.
     */
    private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy2lB/iaW3KSx8IR2H74g\nk25qQqwRA1eNa7kAjGQ7mswtkcVayF2ftP7xSDeOvlmzoBpzvB6dopZbF5qcVYlk\nRN330ao6P09tnZ7416eB91fF1jWivo+y0uSvIP1+rv93r5aJOnMoCTRmaBIira0a\n++/mCsp800Lp5/qUViGdSUpNzMRn7f7d99bgEbOXPu2Ig0zIelbLL1vAuepaOQKf\n7lpvQVNpl4IhoIvWI7KvOahMuNKVzAfNa53N1vNGT1F/o0sqvun/AfejX7pQog0D\n58WvHpySXlQOtbLCvmoaZFyVos8dCgmRRCGxE4VG45Lt0teK1I2vFVYLwNyXbNtK\nuQIDAQAB";
    private static final boolean SHOULD_ENCRYPT = true;
    private static final String TAG = "DJISDKLogBook";
    /**
     * Per-session AES-256 key, null until createDarkFileIfNeeded generates it; while it is null,
     * encryptStringUsingAESKeyIfNeeded only Base64-encodes its input.
     */
    private SecretKey AESClearKey;
    /**
     * Maps a file path to its pending lines; writeLogFile creates each value as a bounded
     * ArrayBlockingQueue.
     */
    private ConcurrentHashMap<String, Collection<String>> logWritingBufMap;
    /**
     * Entries waiting to be saved, oldest first; removeFirstEntry and getFirstEntry work on the
     * head.
     */
    private ConcurrentLinkedQueue<DJISDKLogEntry> logEntries;
    /**
     * Base64 of the RSA-wrapped AES key followed by a newline, which is exactly the dark file's
     * first line.
     */
    private String signedAESKey;
    private String metadataFilePath = "";
    private String logFilePath = "";
    private String darkFilePath = "";
    private String metadataFileName = "";
    private String darkFileName = "";
    private String logFileName = "";
    /**
     * Gates the disk writes in addEntry, both append methods and saveToDiskMetadata;
     * createLogFilesIfNeeded sets it only after all three files and the key exist.
     */
    private boolean isReadyToWrite = false;

    public DJISDKLogBook() {
        this.AESClearKey = null;
        this.logWritingBufMap = new ConcurrentHashMap<>();
        this.logEntries = new ConcurrentLinkedQueue<>();
    }

    /**
     * Flushes each non-empty buffer to its path through writeBufToFile; a buffer whose file does
     * not exist is left untouched.
     */
    private void clearFileWritingBuffers(ConcurrentHashMap<String, Collection<String>> concurrentHashMap) {
        if (concurrentHashMap != null) {
            for (String next : concurrentHashMap.keySet()) {
                Collection<String> collection = concurrentHashMap.get(next);
                if (collection != null && !collection.isEmpty()) {
                    writeBufToFile(next, collection);
                }
            }
        }
    }

    /**
     * Collects every line, then joins them with "\n", so "\r\n" endings become "\n" and a final
     * newline is dropped: "a\nb\n" yields "a\nb". Bytes are decoded with the platform default
     * charset.
     */
    private String convertStreamToString(InputStream inputStream) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        List<String> lineList = new ArrayList<>();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                break;
            }
            lineList.add(readLine);
        }
        bufferedReader.close();
        for (int i = 0; i < lineList.size(); i++) {
            stringBuilder.append(lineList.get(i));
            if (i != lineList.size() - 1) {
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    private Key createRSAPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Flag 2 is Base64.NO_WRAP; the decoded bytes must form a valid X.509 key spec or
        // InvalidKeySpecException propagates to the caller.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY.getBytes(), 2)));
    }

    /**
     * Wraps the raw AES key bytes with RSA PKCS#1 v1.5 through the "BC" provider (mode 1 is
     * Cipher.ENCRYPT_MODE); any failure is logged and null is returned.
     */
    private byte[] encryptSecretKeyUsingPublicKey(SecretKey secretKey, Key key) {
        byte[] bArr = null;
        try {
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            instance.init(1, key);
            bArr = instance.doFinal(secretKey.getEncoded());
        } catch (Exception e) {
            DJILog.e(TAG, "Error encrypting secret key " + e.getMessage());
        }
        return bArr;
    }

    private boolean fileExistsAtPath(String str) {
        File file = new File(str);
        if (file.exists() && !file.isDirectory()) {
            return true;
        }
        return false;
    }

    /**
     * Produces the SHA-1 of the plain log file; it yields an empty string when the file is missing
     * or hashing throws.
     */
    private String getClearHashForLogFile() {
        if (fileExistsAtPath(this.logFilePath)) {
            try {
                return FileUtils.getSHA1HashValueOfAFile(this.logFilePath);
            } catch (Exception e) {
                DJILog.e(TAG, "Failed to create SHA for file");
            }
        }
        return "";
    }

    /**
     * Reads the whole file as text in the form convertStreamToString gives; an open or read
     * failure throws, which the read*FromDisk methods report as MEDIA_NO_SUCH_FILE.
     */
    private String getStringFromFile(String str) throws Exception {
        InputStream fileInputStream = new FileInputStream(new File(str));
        String convertStreamToString = convertStreamToString(fileInputStream);
        fileInputStream.close();
        return convertStreamToString;
    }

    /**
     * Appends the strings one at a time and removes each only after its write returns, so on an
     * IOException the failed string and the ones after it stay buffered. Nothing is written unless
     * the file already exists.
     */
    private void writeBufToFile(String str, Collection<String> collection) {
        if (str != null && collection != null && !collection.isEmpty() && fileExistsAtPath(str)) {
            try {
                while (!collection.isEmpty()) {
                    String next = collection.iterator().next();
                    writeStringToFile(str, collection.iterator().next(), true);
                    collection.remove(next);
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * The buffer for str is created with capacity i on first use, and later calls ignore i. When
     * the buffer is full it is flushed and the add is retried once; if it is still full, str2 is
     * dropped. With z false the buffer is flushed at once, and with z true it waits. Example: with
     * i = 2 and two lines already buffered for an existing file, a third line flushes both, then
     * gets buffered.
     */
    private void writeLogFile(String str, String str2, int i, boolean z) {
        if (str != null && str2 != null) {
            Collection<String> blockingQueue = this.logWritingBufMap.get(str);
            if (blockingQueue == null) {
                blockingQueue = new ArrayBlockingQueue<>(i);
                this.logWritingBufMap.put(str, blockingQueue);
            }
            try {
                blockingQueue.add(str2);
            } catch (IllegalStateException e) {
                // Queue is full: flush it to disk and retry once
                writeBufToFile(str, blockingQueue);
                try {
                    blockingQueue.add(str2);
                } catch (IllegalStateException e2) {
                }
            }
            if (!z) {
                writeBufToFile(str, blockingQueue);
            }
        }
    }

    /**
     * Null or empty strings are skipped. The lock on this serializes every write of the instance.
     * Append mode writes UTF-8, while overwrite mode's FileWriter uses the platform default
     * charset.
     */
    private void writeStringToFile(String fileName, String logString, boolean append) throws IOException {
        if (!TextUtils.isEmpty(logString)) {
            synchronized (this) {
                Writer writer;
                if (append) {
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true), "UTF-8"));
                    writer.write(logString);
                    writer.flush();
                    writer.close();
                } else {
                    writer = new FileWriter(fileName, false);
                    writer.write(logString);
                    writer.flush();
                    writer.close();
                }
            }
        }
    }

    public void addEntry(@NonNull DJISDKLogEntry dJISDKLogEntry) {
        // The oldest entry is dropped only when more than 1000 are queued, so the queue settles at
        // 1001: at 1001 one is removed and one added. Before writing is enabled, entries only
        // accumulate up to that cap.
        if (this.logEntries.size() > 1000) {
            removeFirstEntry();
        }
        this.logEntries.add(dJISDKLogEntry);
        if (this.isReadyToWrite && this.logEntries.size() >= 100) {
            saveToDiskWithCompletion(null);
        }
    }

    /**
     * Each entry's writable line is AES-encrypted, Base64-encoded and appended as one line, and
     * one Boolean is emitted per entry. An empty list emits nothing. When writing is disabled, a
     * single true is emitted and nothing is written.
     */
    public Observable<Boolean> appendToDarkFileEntries(List<DJISDKLogEntry> entryList) {
        if (this.isReadyToWrite) {
            return Observable.from(entryList).flatMap(new Func1<DJISDKLogEntry, Observable<Boolean>>() {
                public Observable<Boolean> call(DJISDKLogEntry dJISDKLogEntry) {
                    return FileUtils.createFileAtPath(DJISDKLogBook.this.getDarkFilePath(), String.format("%s\n", new Object[]{DJISDKLogBook.this.encryptStringUsingAESKeyIfNeeded(dJISDKLogEntry.getWritableDescription())}), true);
                }
            }).subscribeOn(Schedulers.trampoline());
        }
        return Observable.just(Boolean.valueOf(true));
    }

    /**
     * Appends each plain writable description, which already ends in "\n", without encryption; as
     * in the dark variant, an empty list emits nothing.
     */
    public Observable<Boolean> appendToLogFileEntries(List<DJISDKLogEntry> entryList) {
        if (this.isReadyToWrite) {
            return Observable.from(entryList).flatMap(new Func1<DJISDKLogEntry, Observable<Boolean>>() {
                public Observable<Boolean> call(DJISDKLogEntry dJISDKLogEntry) {
                    return FileUtils.createFileAtPath(DJISDKLogBook.this.logFilePath, dJISDKLogEntry.getWritableDescription(), true);
                }
            }).subscribeOn(Schedulers.trampoline());
        }
        return Observable.just(Boolean.valueOf(true));
    }

    public void clearFileWritingBuffers() {
        clearFileWritingBuffers(this.logWritingBufMap);
    }

    /**
     * Runs only when no dark file exists, and then always generates a fresh AES-256 key kept only
     * in memory. If the file already exists, AESClearKey keeps its previous value, which may be
     * null.
     */
    public void createDarkFileIfNeeded() {
        if (!FileUtils.fileExistsAtPath(this.darkFilePath)) {
            byte[] bArr = null;
            try {
                KeyGenerator instance = KeyGenerator.getInstance("AES");
                instance.init(256);
                this.AESClearKey = instance.generateKey();
            } catch (Exception e) {
                DJILog.e(TAG, "Error generating AES Key " + e.getMessage());
            }
            try {
                bArr = encryptSecretKeyUsingPublicKey(this.AESClearKey, createRSAPublicKey());
            } catch (Exception e2) {
                DJILog.e(TAG, "Error generating RSA public Key " + e2.getMessage());
            }
            // The dark file starts with the AES key, encrypted with the RSA public key
            this.signedAESKey = String.format("%s\n", new Object[]{Base64.encodeToString(bArr, 2)});
            // The false flag overwrites, so the wrapped key is always the first line of a new dark
            // file; EMPTY_OBSERVER starts the write and ignores its result.
            FileUtils.createFileAtPath(this.darkFilePath, this.signedAESKey, false).subscribe(SDKLogsEngine.EMPTY_OBSERVER);
        }
    }

    public void createLogFileIfNeededAtPath(String str) {
        FileUtils.createFileIfNeededAtPath(str).subscribe(SDKLogsEngine.EMPTY_OBSERVER);
    }

    public void createLogFilesIfNeeded() {
        // The file prefix is the registered session id, or a random UUID when there is none, plus
        // "_" and the UTC timestamp, for example "<id>_<ts>_logs.txt".
        String registeredSessionId = DJIAnalyticsHeaderManager.getInstance().getRegisteredSessionId();
        if (TextUtils.isEmpty(registeredSessionId)) {
            registeredSessionId = UUID.randomUUID().toString();
        }
        String filePrefix = registeredSessionId + "_" + SDKLogsEngine.getUTCTimeStamp();
        this.metadataFileName = filePrefix + "_metadata.txt";
        this.logFileName = filePrefix + "_logs.txt";
        this.darkFileName = filePrefix + "_dark.dat";
        String productLogDirectoryPath = SDKLogsEngine.getInstance().getProductLogDirectoryPath();
        this.metadataFilePath = productLogDirectoryPath + "/" + this.metadataFileName;
        createLogFileIfNeededAtPath(this.metadataFilePath);
        this.logFilePath = productLogDirectoryPath + "/" + this.logFileName;
        createLogFileIfNeededAtPath(this.logFilePath);
        // darkFilePath must be set before createDarkFileIfNeeded, which checks and writes it, and
        // setReadyToWrite comes last so no write sees an unset path.
        this.darkFilePath = productLogDirectoryPath + "/" + this.darkFileName;
        createDarkFileIfNeeded();
        setReadyToWrite(true);
    }

    /**
     * Encrypts with AES/CBC/PKCS7Padding through "BC" when a key exists, and otherwise just
     * encodes the raw bytes. NO_WRAP Base64 output keeps each dark-file entry on a single line.
     * str.getBytes uses the platform default charset.
     */
    public String encryptStringUsingAESKeyIfNeeded(String str) {
        byte[] bArr = null;
        if (this.AESClearKey != null) {
            try {
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
                instance.init(1, this.AESClearKey, new IvParameterSpec(new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0}));
                bArr = instance.doFinal(str.getBytes());
            } catch (Exception e) {
                DJILog.e(TAG, "Error encrypting secret key " + e.getMessage());
            }
        } else {
            bArr = str.getBytes();
        }
        return Base64.encodeToString(bArr, 2);
    }

    public int entryCount() {
        return this.logEntries.size();
    }

    public String getDarkFileName() {
        return this.darkFileName;
    }

    public String getDarkFilePath() {
        return this.darkFilePath;
    }

    public DJISDKLogEntry getFirstEntry() {
        // Peeks without removing the entry; returns null when the queue is empty.
        return this.logEntries.peek();
    }

    public String getLogFileName() {
        return this.logFileName;
    }

    public String getLogFilePath() {
        return this.logFilePath;
    }

    /**
     * Hashes the current log file, encrypts the hash like a dark entry, stores it in the shared
     * metadata singleton (changing it for every caller), then serializes the whole singleton.
     */
    public String getMetadataFileContent() {
        DJISDKLogMetadata instance = DJISDKLogMetadata.getInstance();
        instance.setLogFileHash(encryptStringUsingAESKeyIfNeeded(getClearHashForLogFile()));
        return instance.getJSONRepresentation();
    }

    public String getMetadataFileName() {
        return this.metadataFileName;
    }

    public String getMetadataFilePath() {
        return this.metadataFilePath;
    }

    public String getSignedAESKey() {
        return this.signedAESKey;
    }

    /**
     * Like the two readers below, it does nothing without a callback and reports any read failure
     * as MEDIA_NO_SUCH_FILE.
     */
    public void readDarkFileFromDisk(CommonCallbacks.CompletionCallbackWith<String> completionCallbackWith) {
        if (completionCallbackWith != null) {
            try {
                completionCallbackWith.onSuccess(getStringFromFile(getDarkFilePath()));
            } catch (Exception e) {
                completionCallbackWith.onFailure(DJIError.MEDIA_NO_SUCH_FILE);
            }
        }
    }

    public void readLogFileFromDisk(CommonCallbacks.CompletionCallbackWith<String> completionCallbackWith) {
        if (completionCallbackWith != null) {
            try {
                completionCallbackWith.onSuccess(getStringFromFile(this.logFilePath));
            } catch (Exception e) {
                completionCallbackWith.onFailure(DJIError.MEDIA_NO_SUCH_FILE);
            }
        }
    }

    public void readMetadataFromDisk(CommonCallbacks.CompletionCallbackWith<String> completionCallbackWith) {
        if (completionCallbackWith != null) {
            try {
                completionCallbackWith.onSuccess(getStringFromFile(getMetadataFilePath()));
            } catch (Exception e) {
                completionCallbackWith.onFailure(DJIError.MEDIA_NO_SUCH_FILE);
            }
        }
    }

    public DJISDKLogEntry removeFirstEntry() {
        // Removes and returns the head, or null when the queue is empty.
        return this.logEntries.poll();
    }

    /**
     * Overwrites the metadata file with freshly built JSON. The callback runs only on completion:
     * errors are ignored, and when writing is disabled no write happens and the callback never
     * runs.
     */
    public void saveToDiskMetadata(final CommonCallbacks.CompletionCallback completionCallback) {
        if (this.isReadyToWrite) {
            FileUtils.createFileAtPath(this.metadataFilePath, getMetadataFileContent(), false).subscribe(new Observer<Boolean>() {
                public void onCompleted() {
                    if (completionCallback != null) {
                        completionCallback.onResult(null);
                    }
                }

                public void onError(Throwable th) {
                }

                public void onNext(Boolean bool) {
                }
            });
        }
    }

    public void saveToDiskWithCompletion(final CommonCallbacks.CompletionCallback completionCallback) {
        saveToDiskMetadata(null);
        // The metadata is refreshed before draining, so its hash reflects the log file as it was
        // before this batch is appended.
        final List<DJISDKLogEntry> logList = new ArrayList<>();
        final List<DJISDKLogEntry> darkList = new ArrayList<>();
        // Entries carrying a pack go to the encrypted dark file, the rest to the plain log file
        while (!this.logEntries.isEmpty()) {
            DJISDKLogEntry removeFirstEntry = removeFirstEntry();
            if (removeFirstEntry != null) {
                if (removeFirstEntry.getPack() == null) {
                    logList.add(removeFirstEntry);
                } else {
                    darkList.add(removeFirstEntry);
                }
            }
        }
        // The dark write starts only in doOnCompleted, after every plain line has been appended.
        // The callback runs once per dark emission: null for true, COMMON_EXECUTION_FAILED for
        // false. With an empty dark list nothing is emitted, so the callback does not run.
        Observable<Boolean> doOnCompleted = appendToLogFileEntries(logList).doOnCompleted(new Action0() {
            public void call() {
                DJISDKLogBook.this.appendToDarkFileEntries(darkList).subscribeOn(Schedulers.trampoline()).subscribe(new Action1<Boolean>() {
                    public void call(Boolean bool) {
                        if (completionCallback != null) {
                            if (bool.booleanValue()) {
                                completionCallback.onResult(null);
                            } else {
                                completionCallback.onResult(DJIError.COMMON_EXECUTION_FAILED);
                            }
                        }
                    }
                });
            }
        });
        // trampoline runs the chain on the calling thread, and the subscription is handed to
        // DJISDKManager, which keeps it.
        DJISDKManager.getInstance().addSubscription(doOnCompleted.subscribeOn(Schedulers.trampoline()).subscribe(SDKLogsEngine.EMPTY_OBSERVER));
    }

    public void setReadyToWrite(boolean z) {
        this.isReadyToWrite = z;
    }
}
