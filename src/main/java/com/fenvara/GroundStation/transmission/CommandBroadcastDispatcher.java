/*
 * Base for dispatchers that deliver events to registered listeners of type T and ask the remote
 * side, through a transmitter, to start or stop sending them. startListening hands out
 * CommandListeningSession tokens: the upward start command is sent only when the first session
 * opens, and the stop command only when the last one closes, so the session list works as a
 * reference count. Each command is resent every three seconds until a subclass calls the matching
 * acknowledge method or the listening direction flips. Subclasses supply the commands by
 * overriding startListeningUpward, stopListeningUpward and the bind hooks, and deliver events with
 * triggerListeners.
 */
package com.fenvara.GroundStation.transmission;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CommandBroadcastDispatcher<T> {

    /**
     * Milliseconds between resends of an unacknowledged start or stop command.
     */
    private static final int RETRY_DELAY = 3000;

    private FlinkCommandTransmitter mCommandTransmitter;

    private Handler mHandler;
    private List<T> mListeners;
    private List<CommandListeningSession> mListeningSessions;
    /**
     * True from the first session opened until the last is closed; the retry runnables check it so
     * a stale retry stops once the direction changes.
     */
    private boolean mIsListeningUpward;
    private boolean mListeningAcknowledged;
    private boolean mUnlisteningAcknowledged;

    public interface ApplyRunnable<T> {
        void run(T object);
    }

    public CommandBroadcastDispatcher() {
        mHandler = new Handler();
        mListeners = new ArrayList<>();
        mListeningSessions = new ArrayList<>();
    }

    /**
     * The old transmitter is unbound before the new one is bound; passing null only unbinds.
     */
    public void setCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {
        if (mCommandTransmitter != null) {
            unbindCommandTransmitter(mCommandTransmitter);
        }

        mCommandTransmitter = commandTransmitter;

        if (mCommandTransmitter != null) {
            bindCommandTransmitter(mCommandTransmitter);
        }
    }

    protected void bindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {}

    protected void unbindCommandTransmitter(FlinkCommandTransmitter commandTransmitter) {}

    /**
     * Duplicates are ignored, so each listener is triggered at most once per event.
     */
    public void addListener(T listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * With no open sessions this sends the start command, cancels any pending stop retry so it
     * cannot undo the start, and arms the start retry; for example two calls send one command and
     * return two sessions.
     */
    public CommandListeningSession startListening() {
        Timber.tag("Dispatcher").v("Start listening requested");

        if (!mIsListeningUpward) {
            mListeningAcknowledged = false;
            mHandler.removeCallbacks(mStopListeningRunnable);
            runListeningUpwardCommand();
            // Set after sending, but the retry runs RETRY_DELAY later and sees true.
            mIsListeningUpward = true;
        }

        CommandListeningSession listeningSession = new CommandListeningSession();
        mListeningSessions.add(listeningSession);

        return listeningSession;
    }

    /**
     * Null or unknown sessions are ignored, so closing a session twice has no effect; the stop
     * command is sent only when the list becomes empty.
     */
    public void stopListening(CommandListeningSession listeningSession) {
        Timber.tag("Dispatcher").v("Stop listening requested");
        if (listeningSession == null || !mListeningSessions.contains(listeningSession)) {
            return;
        }

        mListeningSessions.remove(listeningSession);
        if (mListeningSessions.size() == 0) {
            mUnlisteningAcknowledged = false;
            mHandler.removeCallbacks(mStartListeningRunnable);
            runStopListeningUpwardCommand();
            mIsListeningUpward = false;
        }
    }

    /**
     * Unlike stopListening, this sends the stop command even when no session was open.
     */
    public void stopAllListeningSessions() {
        mListeningSessions.clear();
        mUnlisteningAcknowledged = false;
        mHandler.removeCallbacks(mStartListeningRunnable);
        runStopListeningUpwardCommand();
        mIsListeningUpward = false;
    }

    /**
     * Cancels both retry loops and clears both acknowledgements; sessions, listeners and
     * mIsListeningUpward are left unchanged.
     */
    public void reset() {
        Timber.tag("Dispatcher").v("Reset");
        mHandler.removeCallbacks(mStartListeningRunnable);
        mHandler.removeCallbacks(mStopListeningRunnable);
        mListeningAcknowledged = false;
        mUnlisteningAcknowledged = false;
    }

    /**
     * Runs the callback on each listener in registration order.
     */
    protected void triggerListeners(ApplyRunnable<T> triggerRunnable) {
        for (int index = 0; index < mListeners.size(); index++) {
            triggerRunnable.run(mListeners.get(index));
        }
    }

    /**
     * Sends once now and schedules the first retry.
     */
    protected void runListeningUpwardCommand() {
        startListeningUpward(mCommandTransmitter);
        mHandler.postDelayed(mStartListeningRunnable, RETRY_DELAY);
    }

    protected void startListeningUpward(FlinkCommandTransmitter commandTransmitter) {}

    // Resends the start request until it is acknowledged
    private Runnable mStartListeningRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops repeating once acknowledged or once listening has been turned off.
            if (!mListeningAcknowledged && mIsListeningUpward) {
                startListeningUpward(mCommandTransmitter);
                mHandler.postDelayed(mStartListeningRunnable, RETRY_DELAY);
            }
        }
    };

    protected void runStopListeningUpwardCommand() {
        stopListeningUpward(mCommandTransmitter);
        mHandler.postDelayed(mStopListeningRunnable, RETRY_DELAY);
    }

    protected void stopListeningUpward(FlinkCommandTransmitter commandTransmitter) {}

    // Resends the stop request until it is acknowledged
    private Runnable mStopListeningRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops repeating once acknowledged or once listening has been turned back on.
            if (!mUnlisteningAcknowledged && !mIsListeningUpward) {
                stopListeningUpward(mCommandTransmitter);
                mHandler.postDelayed(mStopListeningRunnable, RETRY_DELAY);
            }
        }
    };

    /**
     * Called by subclasses when the remote side confirms; the next retry tick then ends the loop.
     */
    protected void acknowledgeListeningStarted() {
        mListeningAcknowledged = true;
    }

    protected void acknowledgeListeningStopped() {
        mUnlisteningAcknowledged = true;
    }

}
