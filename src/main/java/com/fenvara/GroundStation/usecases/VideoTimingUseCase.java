/*
 * Counts video decoding time on one SimpleTimer that all instances share through a static field,
 * and calls one listener when the counted time reaches the alarm, 900 seconds by default. Each new
 * instance resets the alarm and replaces the timer's alarm listener, so only the latest instance
 * is notified.
 */
package com.fenvara.GroundStation.usecases;

import com.fenvara.GroundStation.utils.SimpleTimer;

/**
 * This use case allows to determine if the video stream is likely not working
 * as desired.
 */
public class VideoTimingUseCase
    implements SimpleTimer.AlarmListener {

    public static final int POSSIBLE_BAD_VIDEO_DELAY = 15 * 60; // 15 minutes.
    private static SimpleTimer mTimer;
    private VideoTimingListener mListener;

    public VideoTimingUseCase() {
        if (mTimer == null) {
            mTimer = new SimpleTimer();
        }
        mTimer.setAlarm(POSSIBLE_BAD_VIDEO_DELAY);
        mTimer.setAlarmListener(this);
    }

    public void notifyVideoDecodingStarted() {
        mTimer.startCounting();
    }

    public void notifyVideoDecodingStopped() {
        mTimer.stopCounting();
    }

    /**
     * Changes the alarm on the shared timer, which affects every instance.
     */
    public void setAlarmSeconds(int seconds) {
        mTimer.setAlarm(seconds);
    }

    public void setListener(VideoTimingListener listener) {
        mListener = listener;
    }

    public boolean hasTimeElapsed(int timeSeconds) {
        return mTimer.hasTimeElapsed(timeSeconds);
    }

    @Override
    public void alarmGoingOff(int seconds) {
        if (mListener != null) {
            mListener.timeElapsed();
        }
    }

    public interface VideoTimingListener {
        public void timeElapsed();
    }
}
