/*
 * Loads a fixed set of ten raw audio clips into a SoundPool and plays them by index, either once
 * or as a repeating alarm. init and release are reference counted: the first init builds the pool
 * and starts loading, and the release that brings the count back to zero stops any alarm and frees
 * the pool. The SOUND_CLIP_* constants are also the slots in the id and loaded-flag arrays that
 * initPool and onLoadComplete fill. The alarm repeats by reposting a runnable on a Handler every
 * two seconds until stopAlarm clears the flag and removes the pending post.
 */
package com.fenvara.GroundStation.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import com.fenvara.GroundStation.R;

public class SoundSignalsManager implements SoundPool.OnLoadCompleteListener {

    /**
     * Upper bound on how many clips the pool mixes at the same time.
     */
    private static final int MAX_STREAMS = 4;
    /**
     * Delay in milliseconds between alarm repetitions.
     */
    private static final int ALARM_PULSE_TIME = 2000;

    /**
     * Clip indices double as array slots, so they must stay 0 to SOUND_CLIP_MAX - 1 with no gaps.
     */
    public static final int SOUND_CLIP_CONNECT = 0;
    public static final int SOUND_CLIP_DISCONNECT = 1;
    public static final int SOUND_CLIP_TASK_BEGIN = 2;
    public static final int SOUND_CLIP_TASK_FINISH_GOOD = 3;
    public static final int SOUND_CLIP_TASK_FAIL = 4;
    public static final int SOUND_CLIP_SHUTTER = 5;
    public static final int SOUND_CLIP_ALARM = 6;
    public static final int SOUND_CLIP_ALARM_CRITICAL = 7;
    public static final int SOUND_CLIP_BEEP = 8;
    public static final int SOUND_CLIP_TIMER_BEEP = 9;

    public static final int SOUND_CLIP_MAX = 10;

    private SoundPool mSoundPool;

    /**
     * Pool sample ids returned by load, indexed by clip constant; reset to zero on release.
     */
    private int[] mSoundIds = new int[SOUND_CLIP_MAX];
    /**
     * Set per clip when onLoadComplete reports success, cleared on release.
     */
    private boolean[] mSoundsLoaded = new boolean[SOUND_CLIP_MAX];

    private Context mContext;
    private boolean mIsReady;
    /**
     * Count of init calls not yet matched by release.
     */
    private int mBusyCounter;

    /**
     * Created on the constructing thread's looper, so alarm pulses run on that thread.
     */
    private Handler mHandler;

    private int mAlarmStreamId;
    private boolean mAlarmPlaying;
    private int mAlarmPlayingType;

    public SoundSignalsManager(Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    /**
     * Only the call that finds the counter at zero builds the pool; for example init, init,
     * release leaves the pool alive with the counter at 1.
     */
    public void init() {
        if (mBusyCounter == 0) {
            initResources();
            initPool();
            mIsReady = true;
        }

        mBusyCounter++;
    }

    /**
     * Must be paired with an earlier init; only the call that brings the counter to zero tears
     * anything down.
     */
    public void release() {
        mBusyCounter--;
        if (mBusyCounter != 0) {
            return;
        }

        // Stopping first cancels the repost and stops the stream while the pool is still live.
        stopAlarm();

        mSoundPool.release();
        mSoundPool = null;

        // Cleared so ids from the released pool cannot match load callbacks from a later pool.
        for (int index = 0; index < mSoundIds.length; index++) {
            mSoundIds[index] = 0;
            mSoundsLoaded[index] = false;
        }
        mIsReady = false;
    }

    private void initResources() {
        // API 21 and above uses sonification audio attributes; older devices use the legacy
        // constructor on the music stream.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            audioAttributesBuilder.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION);
            audioAttributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);

            AudioAttributes audioAttributes = audioAttributesBuilder.build();
            mSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(MAX_STREAMS)
                    .build();
        } else {
            mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }

        // Registered before initPool starts loading so every completion reaches onLoadComplete.
        mSoundPool.setOnLoadCompleteListener(this);
    }

    private void initPool() {
        // load returns an id at once but decodes asynchronously; priority 1 for every clip.
        mSoundIds[SOUND_CLIP_CONNECT] = mSoundPool.load(mContext, R.raw.robot_ready, 1);
        mSoundIds[SOUND_CLIP_DISCONNECT] = mSoundPool.load(mContext, R.raw.robot_disconnected, 1);
        mSoundIds[SOUND_CLIP_TASK_BEGIN] = mSoundPool.load(mContext, R.raw.b2beeps_1, 1);
        mSoundIds[SOUND_CLIP_TASK_FINISH_GOOD] = mSoundPool.load(mContext, R.raw.b2beeps_2, 1);
        mSoundIds[SOUND_CLIP_TASK_FAIL] = mSoundPool.load(mContext, R.raw.b2beeps_fail, 1);
        mSoundIds[SOUND_CLIP_SHUTTER] = mSoundPool.load(mContext, R.raw.shutter, 1);
        mSoundIds[SOUND_CLIP_ALARM] = mSoundPool.load(mContext, R.raw.alarm_pulse, 1);
        mSoundIds[SOUND_CLIP_ALARM_CRITICAL] = mSoundPool.load(mContext, R.raw.alarm_critical, 1);
        mSoundIds[SOUND_CLIP_BEEP] = mSoundPool.load(mContext, R.raw.beep_tap, 1);
        mSoundIds[SOUND_CLIP_TIMER_BEEP] = mSoundPool.load(mContext, R.raw.ding, 1);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the sample loaded; the scan finds the slot holding that sample id.
        if (status == 0) {
            for (int index = 0; index < mSoundIds.length; index++) {
                if (mSoundIds[index] == sampleId) {
                    mSoundsLoaded[index] = true;
                }
            }
        }
    }

    /**
     * soundType must be a clip constant 0 to 9; plays once at full volume, priority 0, no loop,
     * normal rate.
     */
    public void playOneShotSound(int soundType) {
        if (mSoundPool != null) {
            mSoundPool.play(mSoundIds[soundType], 1.0f, 1.0f, 0, 0, 1);
        }
    }

    public void playSimpleBeep() {
        if (mSoundPool != null) {
            mSoundPool.play(mSoundIds[SoundSignalsManager.SOUND_CLIP_BEEP], 1.0f, 1.0f, 0, 0, 1);
        }
    }

    /**
     * Range check mirrors the array bounds; a running alarm is stopped first so only one pulse
     * loop exists, then the first pulse is posted to run at once.
     */
    public void startAlarm(int alarmType) {
        if (alarmType < 0 || alarmType >= SOUND_CLIP_MAX) {
            throw new IllegalArgumentException("Sound type not recognized");
        }
        if (mAlarmPlaying) {
            stopAlarm();
        }

        mAlarmPlayingType = alarmType;
        mAlarmPlaying = true;

        mHandler.post(mAlarmRunnable);
    }

    /**
     * Same as the checked overload but always pulses the standard alarm clip.
     */
    public void startAlarm() {
        if (mAlarmPlaying) {
            stopAlarm();
        }

        mAlarmPlayingType = SOUND_CLIP_ALARM;
        mAlarmPlaying = true;

        mHandler.post(mAlarmRunnable);
    }

    public boolean isAlarmPlaying() {
        return mAlarmPlaying;
    }

    /**
     * Each run plays the clip once, keeps the stream id for stopAlarm, and reposts itself 2000 ms
     * later while the alarm flag stays set.
     */
    private Runnable mAlarmRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSoundPool != null) {
                mAlarmStreamId = mSoundPool.play(mSoundIds[mAlarmPlayingType], 1, 1, 0, 0, 1.0f);
            }
            if (mAlarmPlaying) {
                mHandler.postDelayed(mAlarmRunnable, ALARM_PULSE_TIME);
            }
        }
    };

    /**
     * Does nothing unless an alarm is playing; only the most recent pulse stream is stopped.
     */
    public void stopAlarm() {
        if (mAlarmPlaying) {
            mAlarmPlaying = false;
            mHandler.removeCallbacks(mAlarmRunnable);
            if (mSoundPool != null) {
                mSoundPool.stop(mAlarmStreamId);
            }
        }
    }

}
