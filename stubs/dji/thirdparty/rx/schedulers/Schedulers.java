// Stand-in for the vendor SDK's bundled RxJava copy: hands on to the served io.reactivex rxjava 1.3.8.
package dji.thirdparty.rx.schedulers;

import rx.Scheduler;

public final class Schedulers {
    private Schedulers() {
    }

    public static Scheduler computation() {
        return rx.schedulers.Schedulers.computation();
    }

    public static Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }

    public static Scheduler newThread() {
        return rx.schedulers.Schedulers.newThread();
    }

    public static Scheduler trampoline() {
        return rx.schedulers.Schedulers.trampoline();
    }
}
