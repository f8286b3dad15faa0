/*
 * Keeps the managed folder at no more than maxCount files, 2000 by default, by deleting the oldest
 * ones. run marks the number of oldest files above the limit in toBeDeletedSet and passes them to
 * deleteFiles. shouldRun answers whether the file count exceeds the limit.
 */
package dji.internal.sdklogs.file.policies;

import dji.log.DJILog;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class DJICountDiskUsagePolicy extends DJIDiskUsagePolicyProtocol {
    private static final String TAG = "DJICountDiskUsagePolicy";
    private int maxCount = 2000;

    public int getMaxCount() {
        return this.maxCount;
    }

    public Observable<Boolean> run() {
        if (this.managedFolder == null) {
            DJILog.e(TAG, DJIDiskUsagePolicyProtocol.NO_MANAGED_FOLDER_ERROR);
            return Observable.just(Boolean.valueOf(false));
        }
        return this.sortedByDateFileList.flatMap(new Func1<List<File>, Observable<Boolean>>() {
            public Observable<Boolean> call(List<File> sortedFilesList) {
                // Example: 2005 files with a limit of 2000 gives 5, so the five oldest files are
                // marked. A count at or below the limit gives 0 or less, and the loop does not
                // run.
                int countToReclaim = sortedFilesList.size() - DJICountDiskUsagePolicy.this.maxCount;
                // Starts at index 0 because the list is sorted oldest first.
                for (int i = 0; i < sortedFilesList.size() && countToReclaim > 0; i++) {
                    DJICountDiskUsagePolicy.this.toBeDeletedSet.add(sortedFilesList.get(i));
                    countToReclaim--;
                }
                // Reached when the folder is within the limit; reports success without deleting
                // anything.
                if (DJICountDiskUsagePolicy.this.toBeDeletedSet.isEmpty()) {
                    return Observable.just(Boolean.valueOf(true));
                }
                return DJICountDiskUsagePolicy.this.deleteFiles();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public Observable<Boolean> shouldRun() {
        if (this.managedFolder == null) {
            DJILog.e(TAG, DJIDiskUsagePolicyProtocol.NO_MANAGED_FOLDER_ERROR);
            return Observable.just(Boolean.valueOf(false));
        }
        return this.sortedByDateFileList.flatMap(new Func1<List<File>, Observable<Boolean>>() {
            public Observable<Boolean> call(List<File> sortedFilesList) {
                // Exactly maxCount files is still within the limit.
                if (sortedFilesList.size() <= DJICountDiskUsagePolicy.this.maxCount) {
                    return Observable.just(Boolean.valueOf(false));
                }
                return Observable.just(Boolean.valueOf(true));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
