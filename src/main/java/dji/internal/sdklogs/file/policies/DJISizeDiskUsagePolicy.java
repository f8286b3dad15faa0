/*
 * Limits the managed folder's total size to maxSize bytes, 150,000,000 by default, by deleting the
 * oldest files first. run gets the folder size, works out the excess, and marks files from the
 * oldest end until their lengths cover it. The marked files go to deleteFiles. The setters convert
 * decimal units, using powers of 1000 and not 1024, into bytes.
 */
package dji.internal.sdklogs.file.policies;

import dji.log.DJILog;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class DJISizeDiskUsagePolicy extends DJIDiskUsagePolicyProtocol {
    private static final String TAG = "DJISizeDiskUsagePolicy";
    private long maxSize = 150000000;
    /**
     * Running byte count of the excess, shared across the nested stream callbacks of one run.
     */
    private long sizeToReclaim;

    public long getMaxSize() {
        return this.maxSize;
    }

    public Observable<Boolean> run() {
        if (this.managedFolder == null) {
            DJILog.e(TAG, DJIDiskUsagePolicyProtocol.NO_MANAGED_FOLDER_ERROR);
            return Observable.just(Boolean.valueOf(false));
        }
        return this.managedFolder.getSize().flatMap(new Func1<Long, Observable<Boolean>>() {
            public Observable<Boolean> call(Long currentSize) {
                // Example: a 200,000,000-byte folder with the default limit gives 50,000,000 bytes
                // to free.
                DJISizeDiskUsagePolicy.this.sizeToReclaim = currentSize.longValue() - DJISizeDiskUsagePolicy.this.maxSize;
                return DJISizeDiskUsagePolicy.this.sortedByDateFileList.flatMap(new Func1<List<File>, Observable<Boolean>>() {
                    public Observable<Boolean> call(List<File> sortedFilesList) {
                        // Files are taken oldest first. The last file marked can push the
                        // remainder below zero, so slightly more than the excess can be deleted.
                        for (int i = 0; i < sortedFilesList.size() && DJISizeDiskUsagePolicy.this.sizeToReclaim > 0; i++) {
                            DJISizeDiskUsagePolicy.this.toBeDeletedSet.add(sortedFilesList.get(i));
                            DJISizeDiskUsagePolicy.this.sizeToReclaim -= ((File) sortedFilesList.get(i)).length();
                        }
                        // Reached when the folder is at or under maxSize; reports success without
                        // deleting.
                        if (DJISizeDiskUsagePolicy.this.toBeDeletedSet.isEmpty()) {
                            return Observable.just(Boolean.valueOf(true));
                        }
                        return DJISizeDiskUsagePolicy.this.deleteFiles();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void setMaxSizeInGB(long gigaBytes) {
        // Decimal units: 2 GB becomes 2,000,000,000 bytes.
        this.maxSize = ((gigaBytes * 1000) * 1000) * 1000;
    }

    public void setMaxSizeInKB(long kiloBytes) {
        // 1 KB becomes 1000 bytes here, not 1024.
        this.maxSize = 1000 * kiloBytes;
    }

    public void setMaxSizeInMB(long megaBytes) {
        // 150 MB gives 150,000,000 bytes, the same as the default.
        this.maxSize = (megaBytes * 1000) * 1000;
    }

    public Observable<Boolean> shouldRun() {
        if (this.managedFolder == null) {
            DJILog.e(TAG, DJIDiskUsagePolicyProtocol.NO_MANAGED_FOLDER_ERROR);
            return Observable.just(Boolean.valueOf(false));
        }
        return this.managedFolder.getSize().flatMap(new Func1<Long, Observable<Boolean>>() {
            public Observable<Boolean> call(Long size) {
                if (size.longValue() <= DJISizeDiskUsagePolicy.this.maxSize) {
                    return Observable.just(Boolean.valueOf(false));
                }
                return Observable.just(Boolean.valueOf(true));
            }
        });
    }
}
