/*
 * Base class for folder cleanup policies. A policy is bound to a DJIManagedFolder through
 * setManagedFolder. That call captures the folder's oldest-first file stream. Subclasses decide in
 * run which files to add to toBeDeletedSet and then call deleteFiles. deleteFiles takes a snapshot
 * of that set and deletes the matching files from a fresh emission of the sorted stream.
 */
package dji.internal.sdklogs.file.policies;

import dji.internal.sdklogs.file.DJIManagedFolder;
import dji.internal.util.FileUtils;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DJIDiskUsagePolicyProtocol {
    private static final String TAG = "DJIRemainingDiskUsagePolicy";
    protected static final String NO_MANAGED_FOLDER_ERROR = "You can't test or run a policy without attaching it to a managed folder.";
    /**
     * Set by DJIManagedFolder when the policy is added or inserted; subclasses treat null as "not
     * attached".
     */
    protected DJIManagedFolder managedFolder;
    /**
     * Oldest-first file lists of the managed folder; stays null until a non-null folder is
     * attached.
     */
    protected Observable<List<File>> sortedByDateFileList;
    /**
     * Cleared each time deleteFiles is called, so files marked in one run do not stay marked in
     * later runs of the same instance.
     */
    protected Set<File> toBeDeletedSet = new HashSet();

    protected Observable<Boolean> deleteFiles() {
        // The set is copied and cleared at call time, before subscription, so the pending deletion
        // works from its own copy.
        final Set<File> markedFiles = new HashSet<File>(this.toBeDeletedSet);
        this.toBeDeletedSet.clear();
        // Subscribes to the sorted file stream again and flattens each list into single files.
        return this.sortedByDateFileList.flatMap(new Func1<List<File>, Observable<File>>() {
            public Observable<File> call(List<File> files) {
                return Observable.from(files);
            }
        }).filter(new Func1<File, Boolean>() {
            public Boolean call(File file) {
                // Files are matched with File.equals against the marked snapshot; files not in the
                // current listing are not deleted.
                return Boolean.valueOf(markedFiles.contains(file));
            }
        }).flatMap(new Func1<File, Observable<Boolean>>() {
            public Observable<Boolean> call(File fileToDelete) {
                // Emits the result of FileUtils.deleteFile for each matched file, so the
                // subscriber gets one Boolean per deletion attempt.
                return Observable.just(Boolean.valueOf(FileUtils.deleteFile(fileToDelete)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public abstract Observable<Boolean> run();

    public void setManagedFolder(DJIManagedFolder managedFolder) {
        this.managedFolder = managedFolder;
        // Passing null clears the folder but leaves the previous sortedByDateFileList in place.
        if (managedFolder != null) {
            this.sortedByDateFileList = managedFolder.getDateSortedFiles();
        }
    }

    public abstract Observable<Boolean> shouldRun();
}
