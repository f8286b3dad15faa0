/*
 * Describes one folder whose files are limited by an ordered list of disk usage policies. It lists
 * the folder's files through FileUtils and sorts them oldest first. It sums their sizes for the
 * policies to check against. Attaching a policy gives it a back-reference to this folder, and the
 * policy takes the date-sorted file stream from it at that moment. runPolicies merges the Boolean
 * results of every policy's run.
 */
package dji.internal.sdklogs.file;

import android.text.TextUtils;

import dji.internal.sdklogs.file.policies.DJIDiskUsagePolicyProtocol;
import dji.internal.util.FileUtils;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DJIManagedFolder {
    private static final String TAG = "DJIManagedFolder";
    private File oldestFile;
    private String folderPath;
    private List<String> ignoreList;
    private List<DJIDiskUsagePolicyProtocol> policyList;
    private Boolean shouldIncludeSubFolders;

    /**
     * Starts with no policies; policies must be added before runPolicies has anything to do.
     */
    public DJIManagedFolder(String folderPath) {
        this.folderPath = folderPath;
        this.policyList = new ArrayList();
        this.shouldIncludeSubFolders = Boolean.valueOf(true);
        this.ignoreList = new ArrayList();
    }

    public void addPolicies(DJIDiskUsagePolicyProtocol... diskUsagePolicies) {
        for (DJIDiskUsagePolicyProtocol diskUsagePolicy : diskUsagePolicies) {
            addPolicy(diskUsagePolicy);
        }
    }

    /**
     * The back-reference must be set before the policy runs, because every policy's run and
     * shouldRun return false without one.
     */
    public void addPolicy(DJIDiskUsagePolicyProtocol diskUsagePolicy) {
        diskUsagePolicy.setManagedFolder(this);
        this.policyList.add(diskUsagePolicy);
    }

    public Observable<List<File>> getAllFiles() {
        // The second argument is passed as null.
        return FileUtils.getAllFilesAtPath(this.folderPath, null);
    }

    public List<DJIDiskUsagePolicyProtocol> getAllPolicies() {
        return this.policyList;
    }

    public Observable<List<File>> getDateSortedFiles() {
        return getAllFiles().map(new Func1<List<File>, List<File>>() {
            public List<File> call(List<File> allFilesList) {
                // Sorts the emitted list in place by ascending lastModified, so index 0 is the
                // oldest file; policies depend on this order to delete oldest first.
                Collections.sort(allFilesList, new Comparator<File>() {
                    public int compare(File file1, File file2) {
                        return Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file2.lastModified()));
                    }
                });
                return allFilesList;
            }
        });
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public Observable<Long> getSize() {
        // A null or empty path short-circuits to a size of 0 without listing files.
        if (TextUtils.isEmpty(this.folderPath)) {
            return Observable.just(Long.valueOf(0));
        }
        return getAllFiles().flatMap(new Func1<List<File>, Observable<Long>>() {
            public Observable<Long> call(List<File> files) {
                long size = 0;
                for (File file : files) {
                    // Null entries and hidden files do not count, so the total can be smaller than
                    // the bytes actually on disk. Example: visible files of 100 and 200 bytes plus
                    // a hidden 50-byte file give 300.
                    if (file != null && !file.isHidden()) {
                        size += file.length();
                    }
                }
                return Observable.just(Long.valueOf(size));
            }
        });
    }

    public void insertPolicy(DJIDiskUsagePolicyProtocol diskUsagePolicy, Integer index) {
        diskUsagePolicy.setManagedFolder(this);
        // Lets a policy be placed at a given position in the run order; the index must be between
        // 0 and the current size, or ArrayList.add throws IndexOutOfBoundsException.
        this.policyList.add(index.intValue(), diskUsagePolicy);
    }

    public void removePolicy(DJIDiskUsagePolicyProtocol diskUsagePolicy) {
        // Only removes the policy from the list; the policy still keeps its managedFolder
        // reference.
        this.policyList.remove(diskUsagePolicy);
    }

    public Observable<Boolean> runPolicies() {
        // With no policies the run reports a single success.
        if (this.policyList == null || this.policyList.isEmpty()) {
            return Observable.just(Boolean.valueOf(true)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        // Each policy's run is subscribed as soon as it is emitted, so results can arrive in any
        // order and a subscriber may see one Boolean per policy or per deleted file.
        return Observable.from(this.policyList).flatMap(new Func1<DJIDiskUsagePolicyProtocol, Observable<Boolean>>() {
            public Observable<Boolean> call(DJIDiskUsagePolicyProtocol managedFolderPolicy) {
                return managedFolderPolicy.run();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
