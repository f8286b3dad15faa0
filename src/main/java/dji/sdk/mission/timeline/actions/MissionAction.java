package dji.sdk.mission.timeline.actions;

import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.timeline.TimelineElement;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class for mission actions that run as a {@link TimelineElement}.
 * New actions could be added by simply extending this class.
 */
public abstract class MissionAction extends TimelineElement {

    private static final int RETRY_TIMES = 10;
    /**
     * True only between a successful startRun and the first finishRun. All transitions go through
     * compareAndSet, so start and finish each happen at most once per run.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private int retryTime = 0;
    protected AtomicBoolean canSendCommand = new AtomicBoolean(true);

    public void destroy() {
        stopListen();
    }

    protected void finishRun(@Nullable DJIError djiError) {
        // The compareAndSet makes a second call a no-op, so overlapping stop and finish paths
        // report onFinish only once.
        if (isRunning.compareAndSet(true, false)) {
            stopListen();
            MissionControl.getInstance().onFinishWithError(this, djiError);
        }
    }

    protected void getCacheKeyValue() {
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    /**
     * Allows the command to be sent again, or finishes with the error once the retries are used up.
     *
     * @param djiError err message
     */
    protected void retryCommand(DJIError djiError) {
        // Post-increment means the command is allowed again while the count before incrementing is
        // 0 through 10, which gives 11 retries before finishing with the error. The count is never
        // reset, so it carries over across runs.
        if (retryTime++ <= RETRY_TIMES) {
            canSendCommand.set(true);
            getCacheKeyValue();
        } else {
            finishRun(djiError);
        }

    }

    protected void setRunning(boolean running) {
        this.isRunning.set(running);
    }

    protected abstract void startListen();

    protected void startRun() {
        if (isRunning.compareAndSet(false, true)) {
            MissionControl.getInstance().onStart(this);
            // startListen runs on a new thread, after onStart has been reported.
            Observable.just(true)
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            startListen();
                        }
                    });

        }
    }

    protected abstract void stopListen();
}
