/*
 * Runs an action once after a delay while the mission is in a given state, and can cancel it when
 * the state moves on. startTimerWithAction records the state and an optional timeout action, then
 * subscribes an Rx timer on the main thread or on the computation scheduler. cancelIfStateChanged
 * later compares a new state against the recorded one.
 */
package dji.internal.fsm.transition;

import dji.common.mission.MissionState;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StateTimer {
    private MissionState state;
    private Runnable timeoutAction;
    private Subscription subscription;
    private Observable<Long> timerObservable;

    public void schedule(MissionState state, boolean onMainThread, double timerSeconds, Runnable action) {
        // Same as startTimerWithAction with no timeout action, so a cancel only unsubscribes.
        this.startTimerWithAction(state, onMainThread, (Runnable) null, timerSeconds, action);
    }

    public void startTimerWithAction(MissionState state, boolean onMainThread, Runnable timeoutAction, double timerSeconds, Runnable action) {
        if (state == null) {
            throw new RuntimeException("FSMTempStateTimer error.");
        } else {
            this.state = state;
            this.timeoutAction = timeoutAction;
            // The cast truncates: 1.5 s gives 1500 ms, 0.0004 s gives 0 ms.
            long milliSeconds = (long) (timerSeconds * 1000.0D);
            if (onMainThread) {
                this.timerObservable = Observable.timer(milliSeconds, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
            } else {
                this.timerObservable = Observable.timer(milliSeconds, TimeUnit.MILLISECONDS, Schedulers.computation());
            }

            this.subscription = this.timerObservable.subscribe(RunnableAction.forRunnable(action));
        }
    }

    // Cancels the pending timer once the machine has left the timed state.
    public void cancelIfStateChanged(Object t) {
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            // An equal state leaves the timer running; for a different state the timeout action
            // runs on the caller's thread before the unsubscribe, and later calls do nothing
            // because the subscription is then unsubscribed.
            if (!this.state.equals(t)) {
                if (this.timeoutAction != null) {
                    this.timeoutAction.run();
                }

                this.subscription.unsubscribe();
                this.timerObservable = null;
            }

        }
    }
}
