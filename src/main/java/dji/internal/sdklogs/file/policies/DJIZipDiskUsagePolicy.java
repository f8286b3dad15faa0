/*
 * Zips the managed folder's loose files into one timestamped archive inside the same folder. The
 * archive is written through FileUtils.createZipFromFiles. Existing archives, directories and
 * hidden files are left out. Only run is overridden, so shouldRun and the size setters come from
 * DJISizeDiskUsagePolicy.
 */
package dji.internal.sdklogs.file.policies;

import dji.internal.network.DJIAnalyticsEventValues;
import dji.internal.util.FileUtils;
import dji.log.DJILog;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class DJIZipDiskUsagePolicy extends DJISizeDiskUsagePolicy {
    private static final String TAG = "DJIZipDiskUsagePolicy";

    public Observable<Boolean> run() {
        if (this.managedFolder == null) {
            DJILog.e(TAG, DJIDiskUsagePolicyProtocol.NO_MANAGED_FOLDER_ERROR);
            return Observable.just(Boolean.valueOf(false));
        }
        return this.sortedByDateFileList.flatMap(new Func1<List<File>, Observable<Boolean>>() {
            public Observable<Boolean> call(List<File> sortedFilesList) {
                int i = 0;
                int size = sortedFilesList.size();
                // Drop existing archives, directories and hidden files before zipping
                while (i < size) {
                    File f = sortedFilesList.get(i);
                    // The check uses the bare suffix "zip" with no dot, so any name ending in
                    // those letters is also excluded.
                    if (f.getName().endsWith("zip") || f.isDirectory() || f.isHidden()) {
                        // Removing shifts later entries down one place, so size shrinks and i is
                        // stepped back. The i++ below then revisits the same index instead of
                        // skipping the next file.
                        sortedFilesList.remove(i);
                        size--;
                        i--;
                    }
                    i++;
                }
                // If only archives, directories or hidden files were present, nothing is zipped
                // and the run reports success.
                if (sortedFilesList.isEmpty()) {
                    return Observable.just(Boolean.valueOf(true));
                }
                // The archive path is the folder path plus "/<UTC timestamp>_UTC.zip". The
                // filtered list, still oldest first, supplies the entries.
                return FileUtils.createZipFromFiles(String.format("%s/%s_UTC.zip", new Object[]{DJIZipDiskUsagePolicy.this.managedFolder.getFolderPath(), DJIAnalyticsEventValues.getUtcTimestamp()}), sortedFilesList, true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
