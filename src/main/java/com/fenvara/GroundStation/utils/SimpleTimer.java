package com.fenvara.GroundStation.utils;

import android.content.Context;
import android.os.Handler;

import com.fenvara.GroundStation.GroundStationApplication;

/**
 * Simple timer class so that it can be dynamically started and stopped.
 */
public class SimpleTimer {

    private static final int TIMEOUT = 60 * 1000; // 1 minute.
    private long mAlarmTime;
    private long mAccumulatedTime;
    private long mLatestStartTime;
    private boolean mIsRunning;
    /**
     * Starts true so nothing fires until both a positive alarm and a listener are set.
     */
    private boolean mAlarmWentOff = true; // Is true if the alarm is off but should not be triggered.
    private Context mContext;
    private Handler mHandler;
    private AlarmListener mListener;

    /**
     * This runnable waits for the appropriate time and then checks if the alarm
     * should go off, in which case it goes off and calls the listener if it is set.
     */
    private Runnable mIncrementalRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                runCheckTime();
            }
        }
    };

    public SimpleTimer() {
        mContext = GroundStationApplication.getAppContext();
        // The handler binds to the constructing thread's looper, so construct this on a thread
        // that has one.
        mHandler = new Handler();
    }

    public void startCounting() {
        long now = System.currentTimeMillis();

        if (!mIsRunning) {
            mLatestStartTime = now;
            mIsRunning = true;

            // The first check runs at once, and each later one reschedules itself for at most a
            // minute ahead.
            mHandler.post(mIncrementalRunnable);
        }
    }

    public void stopCounting() {
        long now = System.currentTimeMillis();

        if (mIsRunning) {
            long elapsedInterval = now - mLatestStartTime;

            // Running time accumulates across start and stop pairs and is never reset here.
            mAccumulatedTime += elapsedInterval;

            mIsRunning = false;

            mHandler.removeCallbacks(mIncrementalRunnable);
        }
    }

    /**
     * Checks current time and compares with the alarm time.
     * If the alarm time has elapsed and the listener for the milestone alarm exists,
     * the alarm goes off.
     */
    private void runCheckTime() {
        long now = System.currentTimeMillis();
        long tracedTimedMillis = mAccumulatedTime
                                 + (now - mLatestStartTime);

        int delay = TIMEOUT;

        if (mAlarmTime > tracedTimedMillis) {
            long timeLeftToAlarm = mAlarmTime - tracedTimedMillis;
            // Waits exactly the remaining time when under a minute, so the alarm fires close to
            // its target.
            if (timeLeftToAlarm < TIMEOUT) { // If it is less, it will go off at the end of the timer.
                delay = (int)timeLeftToAlarm;
            }
        }
        else if (!mAlarmWentOff){
            mAlarmWentOff = true;
            if (mListener != null) {
                mListener.alarmGoingOff((int)(mAlarmTime / 1000));
            }
        }

        if (mIsRunning) {
            mHandler.postDelayed(mIncrementalRunnable, delay);
        }
    }

    public void setAlarm(int alarmSeconds) {
        // int multiplication, so values above about 2147483 seconds overflow before reaching the
        // long.
        mAlarmTime = alarmSeconds * 1000;
        // Re-arms only when a listener is already set; calling setAlarm before setAlarmListener
        // still works because the listener setter arms too.
        if (mListener != null && mAlarmTime > 0) {
            mAlarmWentOff = false;
        }
    }

    /**
     * Set alarm listener.
     * @param listener the listener to notify when the alarm goes off
     *                 (only one is available).
     */
    public void setAlarmListener(AlarmListener listener) {
        mListener = listener;
        if (mListener != null && mAlarmTime > 0) {
            mAlarmWentOff = false;
        }
    }

    /**
     * Check if the counted time has reached the alarm time.
     * @param timeSeconds not used, the alarm time is compared instead.
     * @return true if the alarm time has elapsed (on the counter),
     *         false otherwise.
     */
    public boolean hasTimeElapsed(int timeSeconds) {
        long now = System.currentTimeMillis();

        long tracedTimedMillis = mAccumulatedTime;
        if (mIsRunning) {
            tracedTimedMillis += (now - mLatestStartTime);
        }

        return tracedTimedMillis >= mAlarmTime;
    }

    /**
     * Alarm listener to register to upon counter's milestone.
     * In any case, the milestone needs to be set.
     */
    public interface AlarmListener {
        void alarmGoingOff(int milestone);
    }
}
