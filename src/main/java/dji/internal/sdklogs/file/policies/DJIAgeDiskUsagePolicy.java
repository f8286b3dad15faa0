/*
 * Deletes every file in the managed folder whose last-modified time is older than a cutoff. The
 * cutoff is 30 days ago by default, or a configured number of milliseconds ago. run marks the old
 * files in the shared toBeDeletedSet and hands them to deleteFiles. shouldRun only checks whether
 * the oldest file is past the cutoff.
 */
package dji.internal.sdklogs.file.policies;

import dji.log.DJILog;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class DJIAgeDiskUsagePolicy extends DJIDiskUsagePolicyProtocol {
    private static final String TAG = "DJIAgeDiskUsagePolicy";
    /**
     * Default age limit; used only while maxMillisecondOld is 0.
     */
    private long maxDayOld = 30;
    /**
     * A value of 0 means fall back to maxDayOld; any other value overrides the day limit.
     */
    private long maxMillisecondOld = 0;

    private long getMinAcceptableTime() {
        if (this.maxMillisecondOld == 0) {
            // 30 days gives 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms subtracted from now.
            return System.currentTimeMillis() - (((this.maxDayOld * 24) * 60) * 60) * 1000;
        }
        return System.currentTimeMillis() - this.maxMillisecondOld;
    }

    public long getMaxDayOld() {
        return this.maxDayOld;
    }

    public Observable<Boolean> run() {
        // Without a folder there is no sortedByDateFileList to read, so the run fails with false.
        if (this.managedFolder == null) {
            DJILog.e(TAG, DJIDiskUsagePolicyProtocol.NO_MANAGED_FOLDER_ERROR);
            return Observable.just(Boolean.valueOf(false));
        }
        return this.sortedByDateFileList.flatMap(new Func1<List<File>, Observable<Boolean>>() {
            public Observable<Boolean> call(List<File> sortedFilesList) {
                // Walks from the newest file down to the oldest. The cutoff is recomputed for each
                // file, so it moves forward slightly during a long loop.
                for (int i = sortedFilesList.size() - 1; i >= 0; i--) {
                    if (sortedFilesList.get(i).lastModified() < DJIAgeDiskUsagePolicy.this.getMinAcceptableTime()) {
                        DJIAgeDiskUsagePolicy.this.toBeDeletedSet.add(sortedFilesList.get(i));
                    }
                }
                // Nothing past the cutoff means there is nothing to delete, and the run reports
                // success.
                if (DJIAgeDiskUsagePolicy.this.toBeDeletedSet.isEmpty()) {
                    return Observable.just(Boolean.valueOf(true));
                }
                // deleteFiles emits one Boolean per file it tries to delete.
                return DJIAgeDiskUsagePolicy.this.deleteFiles();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void setMaxDayOld(long maxDayOld) {
        this.maxDayOld = maxDayOld;
    }

    /**
     * Set this back to 0 to return to the day-based limit.
     */
    public void setMaxMillisecondOld(long maxMillisecondsOld) {
        this.maxMillisecondOld = maxMillisecondsOld;
    }

    public Observable<Boolean> shouldRun() {
        if (this.managedFolder == null) {
            DJILog.e(TAG, DJIDiskUsagePolicyProtocol.NO_MANAGED_FOLDER_ERROR);
            return Observable.just(Boolean.valueOf(false));
        }
        return this.sortedByDateFileList.flatMap(new Func1<List<File>, Observable<Boolean>>() {
            public Observable<Boolean> call(List<File> sortedFilesList) {
                if (sortedFilesList != null && !sortedFilesList.isEmpty()) {
                    // The list is sorted oldest first, so this checks the oldest file. It answers
                    // true when at least one file is older than the cutoff.
                    return Observable.just(Boolean.valueOf(sortedFilesList.get(0).lastModified() < DJIAgeDiskUsagePolicy.this.getMinAcceptableTime()));
                }
                return Observable.just(Boolean.valueOf(false));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
