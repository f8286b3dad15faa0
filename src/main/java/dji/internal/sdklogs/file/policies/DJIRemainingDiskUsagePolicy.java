/*
 * Limits the managed folder to a percentage of a reference size, 50% by default. The reference is
 * either an explicit available size or the free space on the external storage volume. run works
 * out how many bytes exceed that limit and marks the oldest files until their combined length
 * covers the excess. The marked files then go to deleteFiles. shouldRun compares the folder size
 * with the same limit.
 */
package dji.internal.sdklogs.file.policies;

import dji.internal.sdklogs.file.DJIDiskUsageManager;
import dji.log.DJILog;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class DJIRemainingDiskUsagePolicy extends DJIDiskUsagePolicyProtocol {
    private static final String TAG = "DJIRemainingDiskUsagePolicy";
    /**
     * Values of 0 or less make getMaxSize use the volume's current free space instead.
     */
    private long availableSize = 0;
    private int maxPercentage = 50;
    /**
     * Bytes still to free during a run. It is a field written from inside the stream, so
     * concurrent runs of one instance share it.
     */
    private long sizeToReclaim;

    private long getMaxSize() {
        if (this.availableSize > 0) {
            // Example: an available size of 10,000,000,000 bytes at 50% allows 5,000,000,000
            // bytes.
            return (this.availableSize * ((long) this.maxPercentage)) / 100;
        }
        // Free space is read at call time, so the limit changes as the disk fills or empties.
        return (DJIDiskUsageManager.getInstance().getHomeDirectoryFreeSpace() * ((long) this.maxPercentage)) / 100;
    }

    public long getAvailableSize() {
        return this.availableSize;
    }

    public int getMaxPercentage() {
        return this.maxPercentage;
    }

    public Observable<Boolean> run() {
        if (this.managedFolder == null) {
            DJILog.e(TAG, DJIDiskUsagePolicyProtocol.NO_MANAGED_FOLDER_ERROR);
            return Observable.just(Boolean.valueOf(false));
        }
        // The folder size leaves out hidden files, but the loop below subtracts the length of
        // every listed file.
        return this.managedFolder.getSize().flatMap(new Func1<Long, Observable<Boolean>>() {
            public Observable<Boolean> call(Long currentSize) {
                // A negative or zero result means the folder is within the limit, and the loop
                // below marks nothing.
                DJIRemainingDiskUsagePolicy.this.sizeToReclaim = currentSize.longValue() - DJIRemainingDiskUsagePolicy.this.getMaxSize();
                return DJIRemainingDiskUsagePolicy.this.sortedByDateFileList.flatMap(new Func1<List<File>, Observable<Boolean>>() {
                    public Observable<Boolean> call(List<File> sortedFilesList) {
                        // Example: 1,000,000,000 bytes to free, with oldest files of 600,000,000
                        // and 500,000,000 bytes. Both are marked, the remainder becomes
                        // -100,000,000, and the loop stops.
                        for (int i = 0; i < sortedFilesList.size() && DJIRemainingDiskUsagePolicy.this.sizeToReclaim > 0; i++) {
                            DJIRemainingDiskUsagePolicy.this.toBeDeletedSet.add(sortedFilesList.get(i));
                            DJIRemainingDiskUsagePolicy.this.sizeToReclaim -= ((File) sortedFilesList.get(i)).length();
                        }
                        // Nothing marked means the folder is within the limit, which counts as
                        // success.
                        if (DJIRemainingDiskUsagePolicy.this.toBeDeletedSet.isEmpty()) {
                            return Observable.just(Boolean.valueOf(true));
                        }
                        return DJIRemainingDiskUsagePolicy.this.deleteFiles();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        });
    }

    public void setAvailableSize(long availableSizeBytes) {
        this.availableSize = availableSizeBytes;
    }

    public void setMaxPercentage(int maxPercentage) {
        this.maxPercentage = maxPercentage;
    }

    public Observable<Boolean> shouldRun() {
        if (this.managedFolder == null) {
            DJILog.e(TAG, DJIDiskUsagePolicyProtocol.NO_MANAGED_FOLDER_ERROR);
            return Observable.just(Boolean.valueOf(false));
        }
        return this.managedFolder.getSize().flatMap(new Func1<Long, Observable<Boolean>>() {
            public Observable<Boolean> call(Long size) {
                // A size equal to the limit does not trigger the policy.
                if (size.longValue() <= DJIRemainingDiskUsagePolicy.this.getMaxSize()) {
                    return Observable.just(Boolean.valueOf(false));
                }
                return Observable.just(Boolean.valueOf(true));
            }
        });
    }
}
