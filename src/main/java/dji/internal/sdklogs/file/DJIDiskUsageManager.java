/*
 * Singleton that holds the managed folders and runs each folder's cleanup policies, reporting back
 * on the Android main thread. Callers register folders with addManagedFolders, then subscribe to
 * runPolicies. runPolicies starts every folder's own runPolicies chain on the io scheduler. It
 * emits one true to its subscriber each time a folder's chain completes, and completes after the
 * last folder. The folder list and the completion counter are shared by all calls, so overlapping
 * runs share one count.
 */
package dji.internal.sdklogs.file;

import android.os.Environment;

import dji.internal.sdklogs.SDKLogsEngine;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Subscriber;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Action0;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DJIDiskUsageManager {
    /**
     * Folders are kept in registration order with duplicates allowed; runPolicies visits each
     * entry once per run.
     */
    private List<DJIManagedFolder> managedFolders = new ArrayList();
    /**
     * Counts folders whose policy chains have completed in the current run; compared with
     * managedFolders.size() to decide when to complete.
     */
    private int currentFolderIndex = 0;

    private DJIDiskUsageManager() {
    }

    /**
     * The JVM initializes this holder on the first call to getInstance, so the single instance is
     * created once and lazily.
     */
    private static class SingletonHolder {
        private static DJIDiskUsageManager instance = new DJIDiskUsageManager();

        private SingletonHolder() {
        }
    }

    public static DJIDiskUsageManager getInstance() {
        return SingletonHolder.instance;
    }

    public void addManagedFolders(DJIManagedFolder... folders) {
        for (DJIManagedFolder folder : folders) {
            this.managedFolders.add(folder);
        }
    }

    public long getHomeDirectoryCapacity() {
        // Total size in bytes of the volume holding the external storage root, as reported by
        // File.getTotalSpace.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getTotalSpace();
    }

    public long getHomeDirectoryFreeSpace() {
        // Unallocated bytes on that volume; the remaining-space policy uses this when it has no
        // explicit available size.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getFreeSpace();
    }

    public Observable<Boolean> runPolicies() {
        // Reset before every run so an earlier run's count does not end this one early.
        this.currentFolderIndex = 0;
        if (this.managedFolders == null || this.managedFolders.isEmpty()) {
            // No folders means nothing to clean, so the run reports a single success.
            return Observable.just(Boolean.valueOf(true)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            public void call(final Subscriber<? super Boolean> subscriber) {
                final Subscriber<? super Boolean> subscriber2 = subscriber;
                // flatMap subscribes to every folder's chain without waiting for the previous one,
                // so folders can finish in any order. The inner chain is subscribed with
                // SDKLogsEngine.EMPTY_OBSERVER, so its values do not reach the outer subscriber;
                // only the hooks below report to it.
                Observable.from(DJIDiskUsageManager.this.managedFolders).flatMap(new Func1<DJIManagedFolder, Observable<Boolean>>() {
                    public Observable<Boolean> call(final DJIManagedFolder managedFolder) {
                        return managedFolder.runPolicies().doOnCompleted(new Action0() {
                            public void call() {
                                subscriber2.onNext(Boolean.valueOf(true));
                                // With three folders, the third completion moves the count from 2
                                // to 3, which equals the size, and the subscriber completes.
                                DJIDiskUsageManager.this.currentFolderIndex = DJIDiskUsageManager.this.currentFolderIndex + 1;
                                if (DJIDiskUsageManager.this.currentFolderIndex >= DJIDiskUsageManager.this.managedFolders.size()) {
                                    subscriber2.onCompleted();
                                }
                            }
                        });
                    }
                }).doOnError(new Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        // The first error from any folder is passed straight to the outer
                        // subscriber.
                        subscriber2.onError(throwable);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(SDKLogsEngine.EMPTY_OBSERVER);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
