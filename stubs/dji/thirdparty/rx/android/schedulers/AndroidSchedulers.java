// Stand-in for the vendor SDK's bundled RxAndroid copy: hands on to the served io.reactivex rxandroid 1.2.1.
package dji.thirdparty.rx.android.schedulers;

import rx.Scheduler;

public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }
}
