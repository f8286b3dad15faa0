/*
 * Provides a settings pane for viewing and changing the pitch and roll trim of a connected robot,
 * and for deriving the trim automatically from the remote controller's right stick. Three views
 * edit the same pair of trim values: a two-dimensional pad, two seek bars and fine-tuning buttons.
 * Every user change is clamped to ±330 and passed to a single-slot transmitter that sends only the
 * latest values, and only one set-trim command is outstanding at a time. Connection-state
 * callbacks and the handshake result decide whether the controls are enabled, dimmed or replaced
 * by a warning. Remote controller hardware updates feed the live stick overlay, and a C1 press
 * starts a timed sampling run whose averaged stick offset is added to the trim.
 */
package com.fenvara.GroundStation.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.MainActivity;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.sound.SoundSignalsManager;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.connection.ConnectionStateManager;
import com.fenvara.GroundStation.transmission.connection.Handshaker;
import com.fenvara.GroundStation.utils.calculation.DataSampler;
import com.fenvara.GroundStation.views.TwoDimensionSeekPad;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import dji.common.remotecontroller.HardwareState;

/**
 * Listens for connection-state changes so that it can refresh its mode and re-query the trim after
 * a handshake.
 */
public class TrimFragment extends Fragment implements ConnectionStateManager.ConnectionStateChangeListener {

    /*** ELEMENTS  *******************************************************************************/

    // Generics
    private static final String TAG = TrimFragment.class.getSimpleName();
    private SoundSignalsManager mSoundManager;

    // Handlers / state
    private ConnectionStateManager mStateManager;
    /**
     * Created in onViewCreated and used to schedule both the transmit timeout and the end of a
     * sampling run.
     */
    private Handler mHandler;

    // GUI
    private View mTrimPadBlock;
    private View mFineTuningBlock;
    private View mAutotrimBlock;
    private TwoDimensionSeekPad mTrimPad;
    private View mTrimPadGuard;
    private VerticalSeekBar mPitchTrimBar;
    private SeekBar mRollTrimBar;
    private CircularProgressBar mAutotrimProgressBar;
    private ImageButton mTrimPitchPlusButton;
    private ImageButton mTrimPitchMinusButton;
    private ImageButton mTrimPitchZeroButton;
    private ImageButton mTrimRollPlusButton;
    private ImageButton mTrimRollMinusButton;
    private ImageButton mTrimRollZeroButton;
    private TextView mTrimInstructions;

    private TextView mOldProtocolWarningView;

    // GUI state
    private static final int AXIS_MAX = 330;
    /**
     * Trim values are always kept within this symmetric range on both axes. Values from the bars,
     * pad and buttons are clamped to it before they are sent.
     */
    private static final int AXIS_MIN = -330;
    /**
     * Offset between a signed trim value and a seek bar progress. For example, trim -330 maps to
     * progress 0, trim 0 to 330, and trim 330 to 660.
     */
    private static final int VALUE_FOR_CENTER = 330;
    /**
     * One button tap changes an axis by 10, so going from 0 to the 330 limit takes 33 taps.
     */
    private static final int FINE_TUNING_STEP = 10;
    private static final float ENABLED_ALPHA = 1.0F;
    private static final float DISABLED_ALPHA = 0.3F;
    /**
     * The trim values shown and sent, in the range -330 to 330.
     */
    private int mCurrentPitch, mCurrentRoll;
    /**
     * Latest right-stick positions from the remote controller. They are only used to draw the
     * secondary marker on the pad.
     */
    private int mCurrentInputPitch, mCurrentInputRoll;
    /**
     * Raised while code calls setProgress, so that the bar listener does not treat the change as a
     * user edit and send it again.
     */
    private boolean mBarsBeingSetProgrammatically;

    // Trim transmission
    private int mPitchToSend, mRollToSend;
    /**
     * Set when new values arrive while a send is outstanding. The acknowledgement then sends them
     * straight away.
     */
    private boolean mDataWaitingForDeparture;
    /**
     * True from the moment a set-trim command is sent until its acknowledgement arrives or the
     * timeout fires.
     */
    private boolean mTransmitInProgress;
    /**
     * Milliseconds to wait for an acknowledgement before the transmit slot is freed.
     */
    private static final int TRANSMIT_TIMEOUT = 3000;

    // Stick trimming
    private boolean mSamplingInProgress;
    /**
     * Length of a stick sampling run in milliseconds. The same value drives the progress
     * animation, so the ring fills exactly as sampling ends.
     */
    private static final int SAMPLING_DELAY = 10000;
    /**
     * Largest spread allowed on each axis for a sampling run to be accepted. If either axis goes
     * over it, the run fails and the trim is not changed.
     */
    private static final int TRIM_SPREAD_TOLERANCE = 300;
    /**
     * Collect stick positions during a sampling run. They are cleared at each start and read for
     * average and spread when the run ends.
     */
    private DataSampler mPitchSampler;
    private DataSampler mRollSampler;

    /******************************************************************************* ELEMENTS ***/
    /*** ACTIVITY LIFECYCLE  *********************************************************************/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.trim_pane, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHandler = new Handler();
        mPitchSampler = new DataSampler();
        mRollSampler = new DataSampler();

        // Registered here and removed in onDestroyView, so callbacks only arrive while the view
        // exists.
        mStateManager = GroundStationApplication.getConnectionStateManagerInstance();
        mStateManager.addConnectionStateChangeListener(this);

        // The sound manager is only obtained when the host is a MainActivity.
        Activity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            MainActivity activityImpl = (MainActivity) activity;
            mSoundManager = activityImpl.getSoundManager();
        }

        initUI(view);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Undoes both registrations made during view setup and cancels a pending end of sampling,
        // so no callback touches views that have been destroyed.
        GroundStationApplication.getConnectionStateManagerInstance().removeConnectionStateChangeListener(this);
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getRCHardwareStateCallbacks().unregisterCallback(mHardwareStateCallback);
        mHandler.removeCallbacks(mEndSampling);
        mSamplingInProgress = false;
        mSoundManager = null;
        super.onDestroyView();
    }

    private void initUI(View view) {
        mTrimPadBlock       = view.findViewById(R.id.block_trim);
        mFineTuningBlock    = view.findViewById(R.id.block_trim_tuning);
        mAutotrimBlock      = view.findViewById(R.id.block_trim_input);
        mTrimPad            = (TwoDimensionSeekPad) view.findViewById(R.id.pitch_roll_trim_pad);
        mTrimPadGuard       = view.findViewById(R.id.trim_pad_guard);
        mPitchTrimBar       = (VerticalSeekBar) view.findViewById(R.id.pitch_trim_bar);
        mRollTrimBar        = (SeekBar) view.findViewById(R.id.roll_trim_bar);
        mAutotrimProgressBar = (CircularProgressBar) view.findViewById(R.id.trim_progress_bar);

        mTrimPitchPlusButton    = (ImageButton) view.findViewById(R.id.fine_tuning_pitch_plus);
        mTrimPitchMinusButton   = (ImageButton) view.findViewById(R.id.fine_tuning_pitch_minus);
        mTrimPitchZeroButton    = (ImageButton) view.findViewById(R.id.fine_tuning_pitch_zero);
        mTrimRollPlusButton     = (ImageButton) view.findViewById(R.id.fine_tuning_roll_plus);
        mTrimRollMinusButton    = (ImageButton) view.findViewById(R.id.fine_tuning_roll_minus);
        mTrimRollZeroButton     = (ImageButton) view.findViewById(R.id.fine_tuning_roll_zero);
        mTrimInstructions       = (TextView) view.findViewById(R.id.trim_instructions);

        mOldProtocolWarningView = (TextView) view.findViewById(R.id.old_protocol_warning);

        // All six buttons share one listener, which tells them apart by view id. Both bars
        // likewise share one listener.
        mPitchTrimBar.setOnSeekBarChangeListener(mBarListener);
        mRollTrimBar.setOnSeekBarChangeListener(mBarListener);
        mTrimPad.setOnValuesChangedListener(mPadListener);
        mTrimPadGuard.setOnClickListener(mGuardListener);

        mTrimPitchPlusButton.setOnClickListener(mButtonListener);
        mTrimPitchMinusButton.setOnClickListener(mButtonListener);
        mTrimPitchZeroButton.setOnClickListener(mButtonListener);
        mTrimRollPlusButton.setOnClickListener(mButtonListener);
        mTrimRollMinusButton.setOnClickListener(mButtonListener);
        mTrimRollZeroButton.setOnClickListener(mButtonListener);

        // The progress ring is shown only while sampling. updateMode toggles it from then on.
        mAutotrimProgressBar.setVisibility(View.GONE);

        // The pad starts covered by its guard, so it takes a deliberate tap before the pad can be
        // dragged.
        guardTrimPad();

        // checkProtocolVersion must run before queryValues. The protocol and controller flags
        // default to false, so querying first would always be skipped.
        if (mStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY) {
            checkProtocolVersion();
            queryValues();
        }
        updateMode();
        updateUI();

        // Registered last, so that hardware updates only arrive once every view field has been
        // assigned.
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getRCHardwareStateCallbacks().registerCallback(mHardwareStateCallback);
    }

    /*********************************************************************  ACTIVITY LIFECYCLE  ***/
    /*** UI / INTERACTIONS  **********************************************************************/

    private void updateUI() {
        // The flag brackets the setProgress calls so that the resulting onProgressChanged calls
        // are ignored and nothing is sent again.
        mBarsBeingSetProgrammatically = true;
        mPitchTrimBar.setProgress(mCurrentPitch + VALUE_FOR_CENTER);
        mRollTrimBar.setProgress(mCurrentRoll + VALUE_FOR_CENTER);
        mBarsBeingSetProgrammatically = false;

        // The pad's y axis is the negated pitch. For example, pitch 50 places the marker at y =
        // -50.
        mTrimPad.setValues(mCurrentRoll, -mCurrentPitch);
        refreshSecondaryValue();
    }

    /**
     * Covers the pad and disables it. It is called on start-up and on every visibility change, so
     * each return to the page needs a new tap to unlock the pad.
     */
    private void guardTrimPad() {
        if (mTrimPadGuard != null) {
            mTrimPadGuard.setVisibility(View.VISIBLE);
            mTrimPad.setEnabled(false);
        }
    }

    /**
     * Adds to the current trim, clamps the result, sends it and then redraws. For example, pitch
     * 325 plus 10 gives 335, which is clamped to 330 before sending.
     */
    private void incrementPitchRoll(int pitchIncrement, int rollIncrement) {
        mCurrentPitch += pitchIncrement;
        mCurrentRoll += rollIncrement;
        boxValues();
        attemptToTransmitData(mCurrentPitch, mCurrentRoll);
        updateUI();
    }

    /**
     * Sets absolute values; the parameter names aside, these are not increments. They are clamped,
     * sent and displayed.
     */
    private void setPitchRoll(int pitchIncrement, int rollIncrement) {
        mCurrentPitch = pitchIncrement;
        mCurrentRoll = rollIncrement;
        boxValues();
        attemptToTransmitData(mCurrentPitch, mCurrentRoll);
        updateUI();
    }

    /**
     * Like setPitchRoll but does not send. It is used for values read back from the robot, so they
     * are not echoed back to it.
     */
    private void setPitchRollDisplay(int pitchIncrement, int rollIncrement) {
        mCurrentPitch = pitchIncrement;
        mCurrentRoll = rollIncrement;
        boxValues();
        updateUI();
    }

    /**
     * Clamps both trim axes independently into AXIS_MIN to AXIS_MAX.
     */
    private void boxValues() {
        if (mCurrentPitch < AXIS_MIN)
            mCurrentPitch = AXIS_MIN;
        if (mCurrentPitch > AXIS_MAX)
            mCurrentPitch = AXIS_MAX;
        if (mCurrentRoll < AXIS_MIN)
            mCurrentRoll = AXIS_MIN;
        if (mCurrentRoll > AXIS_MAX)
            mCurrentRoll = AXIS_MAX;
    }

    /**
     * Places the secondary marker at the trim plus the live stick input, clamped. For example,
     * roll 300 plus stick 100 gives 400, which is clamped to 330, and pitch 20 plus stick -50
     * gives -30, drawn at y = 30.
     */
    private void refreshSecondaryValue() {
        if (mTrimPad != null) {

            int relativeRoll = mCurrentRoll + mCurrentInputRoll;
            int relativePitch = mCurrentPitch + mCurrentInputPitch;
            if (relativePitch < AXIS_MIN)
                relativePitch = AXIS_MIN;
            if (relativePitch > AXIS_MAX)
                relativePitch = AXIS_MAX;
            if (relativeRoll < AXIS_MIN)
                relativeRoll = AXIS_MIN;
            if (relativeRoll > AXIS_MAX)
                relativeRoll = AXIS_MAX;
            mTrimPad.setSecondaryValues(relativeRoll, -relativePitch);
        }
    }

    /********************************************************************** UI / INTERACTIONS  ***/
    /*** TRANSMISSION  ***************************************************************************/

    private void attemptToTransmitData(int pitch, int roll) {
        // Only the latest values are kept. A change made during an outstanding send only raises
        // the waiting flag, so at most one follow-up send is queued.
        synchronized (this) {

            // Only the latest values are kept for sending; while a transmit is pending,
            // intermediate changes are overwritten rather than queued.
            mPitchToSend = mCurrentPitch;
            mRollToSend = mCurrentRoll;

            if (!mTransmitInProgress) {
                transmit();
            } else {
                mDataWaitingForDeparture = true;
            }
        }
    }

    /**
     * Does nothing unless the robot is ready. In that case the in-progress flag stays false, so
     * the next change tries again.
     */
    private void transmit() {
        if (mStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY) {

            // Update transmit state and extend the temporization
            mTransmitInProgress = true;
            // Frees the transmit slot after 3 s if no acknowledgement arrives. The acknowledgement
            // callback removes this runnable.
            mHandler.postDelayed(mTransmitTimeoutRunnable, TRANSMIT_TIMEOUT);

            // Send data through the command transmitter
            GroundStationApplication.getCommandTransmitterInstance().sendSetTrimCommand(mPitchToSend, mRollToSend, mSendAcknowledgement);
        }
    }

    /**
     * The trim is only read when the robot's protocol supports it and this station is the main
     * controller. The result arrives in mTrimResultCallback.
     */
    private void queryValues() {
        if (!mProtocolOutdated && mIsMainController) {
            GroundStationApplication.getCommandTransmitterInstance().sendGetTrimCommand(mTrimResultCallback);
        }
    }

    /**
     * Reports whether the settings pages are showing on the host activity. It is false when the
     * fragment is detached.
     */
    private boolean isPagerVisible() {
        FragmentActivity activity = getActivity();
        return activity != null && ((MainActivity) activity).getSettingsVisibility();
    }

    /**
     * Picks one of three layouts. While sampling, only the fine-tuning block is dimmed and every
     * control is disabled. When the robot is ready, the protocol is current and this station is
     * the main controller, everything is enabled. Otherwise every control is disabled and either a
     * warning replaces the blocks or the blocks are dimmed.
     */
    private void updateMode() {

        if (mSamplingInProgress) {
            mTrimPad.setEnabled(false);
            mPitchTrimBar.setEnabled(false);
            mRollTrimBar.setEnabled(false);
            mTrimPitchPlusButton.setEnabled(false);
            mTrimPitchMinusButton.setEnabled(false);
            mTrimPitchZeroButton.setEnabled(false);
            mTrimRollPlusButton.setEnabled(false);
            mTrimRollMinusButton.setEnabled(false);
            mTrimRollZeroButton.setEnabled(false);

            mAutotrimProgressBar.setVisibility(View.VISIBLE);
            mTrimPadBlock.setVisibility(View.VISIBLE);
            mFineTuningBlock.setVisibility(View.VISIBLE);
            mAutotrimBlock.setVisibility(View.VISIBLE);

            mTrimPadBlock.setAlpha(ENABLED_ALPHA);
            mFineTuningBlock.setAlpha(DISABLED_ALPHA);
            mAutotrimBlock.setAlpha(ENABLED_ALPHA);

            mOldProtocolWarningView.setVisibility(View.GONE);

        } else if (mStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY
                && !mProtocolOutdated && mIsMainController) {
            mTrimPad.setEnabled(true);
            mPitchTrimBar.setEnabled(true);
            mRollTrimBar.setEnabled(true);
            mTrimPitchPlusButton.setEnabled(true);
            mTrimPitchMinusButton.setEnabled(true);
            mTrimPitchZeroButton.setEnabled(true);
            mTrimRollPlusButton.setEnabled(true);
            mTrimRollMinusButton.setEnabled(true);
            mTrimRollZeroButton.setEnabled(true);

            mAutotrimProgressBar.setVisibility(View.GONE);
            mTrimPadBlock.setVisibility(View.VISIBLE);
            mFineTuningBlock.setVisibility(View.VISIBLE);
            mAutotrimBlock.setVisibility(View.VISIBLE);

            mTrimPadBlock.setAlpha(ENABLED_ALPHA);
            mFineTuningBlock.setAlpha(ENABLED_ALPHA);
            mAutotrimBlock.setAlpha(ENABLED_ALPHA);

            mOldProtocolWarningView.setVisibility(View.GONE);
        } else {
            mTrimPad.setEnabled(false);
            mPitchTrimBar.setEnabled(false);
            mRollTrimBar.setEnabled(false);
            mTrimPitchPlusButton.setEnabled(false);
            mTrimPitchMinusButton.setEnabled(false);
            mTrimPitchZeroButton.setEnabled(false);
            mTrimRollPlusButton.setEnabled(false);
            mTrimRollMinusButton.setEnabled(false);
            mTrimRollZeroButton.setEnabled(false);

            mAutotrimProgressBar.setVisibility(View.GONE);

            // An outdated protocol takes precedence over the camera-operator warning, because this
            // check comes first.
            if (mProtocolOutdated) {
                mTrimPadBlock.setVisibility(View.GONE);
                mFineTuningBlock.setVisibility(View.GONE);
                mAutotrimBlock.setVisibility(View.GONE);

                mOldProtocolWarningView.setVisibility(View.VISIBLE);
                mOldProtocolWarningView.setText(R.string.warning_trim_not_available_protocol_too_old);
            } else if(mStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY
                    && !mIsMainController) {
                mTrimPadBlock.setVisibility(View.GONE);
                mFineTuningBlock.setVisibility(View.GONE);
                mAutotrimBlock.setVisibility(View.GONE);

                mOldProtocolWarningView.setVisibility(View.VISIBLE);
                mOldProtocolWarningView.setText(R.string.warning_trim_not_available_for_camera_operator);
            } else {
                mTrimPadBlock.setVisibility(View.VISIBLE);
                mFineTuningBlock.setVisibility(View.VISIBLE);
                mAutotrimBlock.setVisibility(View.VISIBLE);

                mTrimPadBlock.setAlpha(DISABLED_ALPHA);
                mFineTuningBlock.setAlpha(DISABLED_ALPHA);
                mAutotrimBlock.setAlpha(DISABLED_ALPHA);

                mOldProtocolWarningView.setVisibility(View.GONE);
            }
        }
    }

    /************************************************************************* TRANSMISSION  ***/
    /*** TRIM MANAGEMENT / STICK SAMPLING ********************************************************/

    private void startSamplingStick() {
        // The flag is set before updateMode so that the sampling layout is chosen. The samplers
        // are then cleared, and the timer and the animation are started with the same duration.
        mSamplingInProgress = true;
        mAutotrimProgressBar.setProgress(0F);
        updateMode();
        mPitchSampler.clear();
        mRollSampler.clear();
        mTrimInstructions.setText(R.string.instruction_trim_with_rc_stick_in_progress);
        mAutotrimProgressBar.setProgressWithAnimation(100F, SAMPLING_DELAY);
        mHandler.postDelayed(mEndSampling, SAMPLING_DELAY);
        mSoundManager.playOneShotSound(2);
    }

    /**
     * Samples are only recorded while a run is active. Updates outside a run are dropped.
     */
    private void getSample(int pitch, int roll) {
        if (mSamplingInProgress) {
            mPitchSampler.recordData(pitch);
            mRollSampler.recordData(roll);
        }
    }

    /********************************************************* TRIM MANAGEMENT / STICK SAMPLING  ***/
    /*** LISTENERS / CALLBACKS  ******************************************************************/

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The fragment only reacts to the remote controller's C1 button while its page is visible
        // to the user.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsMainFocusForRCInput = true;
        } else {
            mIsMainFocusForRCInput = false;
        }
        guardTrimPad();
    }

    /**
     * Converts bar progress back to a signed trim, moves the pad marker on the matching axis and
     * sends both values.
     */
    private SeekBar.OnSeekBarChangeListener mBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only do any processing if values were changed by the user explicitly
            if (!mBarsBeingSetProgrammatically) {

                switch (seekBar.getId()) {
                    case R.id.roll_trim_bar:
                        // For example, progress 500 becomes roll 170.
                        mCurrentRoll = progress - VALUE_FOR_CENTER;
                        mTrimPad.setXValue(mCurrentRoll);
                        break;
                    case R.id.pitch_trim_bar:
                        // The pitch bar is also mirrored onto the pad's negated y axis.
                        mCurrentPitch = progress - VALUE_FOR_CENTER;
                        mTrimPad.setYValue(-mCurrentPitch);
                        break;
                    default:
                        break;
                }
                refreshSecondaryValue();

                attemptToTransmitData(mCurrentPitch, mCurrentRoll);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Tapping the guard removes it and enables the pad until the next call to guardTrimPad.
     */
    private View.OnClickListener mGuardListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mTrimPadGuard.setVisibility(View.GONE);
            mTrimPad.setEnabled(true);
        }
    };

    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Beeps on every tap, including taps whose value ends up clamped and does not change.
            mSoundManager.playSimpleBeep();
            switch (view.getId()) {
                case R.id.fine_tuning_pitch_plus:
                    incrementPitchRoll(FINE_TUNING_STEP, 0);
                    break;
                case R.id.fine_tuning_roll_plus:
                    incrementPitchRoll(0, FINE_TUNING_STEP);
                    break;
                case R.id.fine_tuning_pitch_minus:
                    incrementPitchRoll(-FINE_TUNING_STEP, 0);
                    break;
                case R.id.fine_tuning_roll_minus:
                    incrementPitchRoll(0, -FINE_TUNING_STEP);
                    break;
                // The zero buttons reset one axis and keep the other one.
                case R.id.fine_tuning_pitch_zero:
                    setPitchRoll(0, mCurrentRoll);
                    break;
                case R.id.fine_tuning_roll_zero:
                    setPitchRoll(mCurrentPitch, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pad coordinates are truncated to int, and y is negated to get pitch. For example, x = 12.7
     * and y = -40.2 give roll 12 and pitch 40. The bars are then updated under the programmatic
     * flag.
     */
    private TwoDimensionSeekPad.OnValuesChangedListener mPadListener = new TwoDimensionSeekPad.OnValuesChangedListener() {
        @Override
        public void onValuesChanged(TwoDimensionSeekPad view, float x, float y) {
            mCurrentPitch = (int) -y;
            mCurrentRoll = (int) x;

            mBarsBeingSetProgrammatically = true;
            mPitchTrimBar.setProgress((int) y * -1 + VALUE_FOR_CENTER);
            mRollTrimBar.setProgress((int) x + VALUE_FOR_CENTER);
            mBarsBeingSetProgrammatically = false;

            refreshSecondaryValue();

            attemptToTransmitData(mCurrentPitch, mCurrentRoll);
        }
    };

    /**
     * Runs when the robot acknowledges a set-trim command, whatever its error code. It cancels the
     * timeout, frees the slot and sends any values that were waiting.
     */
    private FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback mSendAcknowledgement
            = new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
            @Override
            public void onCommandResult(int errorCode) {
                synchronized (this) {

                    // Immediately allow another transmit to be made.
                    mHandler.removeCallbacks(mTransmitTimeoutRunnable);
                    mTransmitInProgress = false;

                    // Also, if something is waiting for departure, don't waste time and transmit
                    // the data.
                    if (mDataWaitingForDeparture) {
                        mDataWaitingForDeparture = false;
                        transmit();
                    }
                }
            }
        };

    /**
     * Fires when no acknowledgement arrives in time. It drops the waiting flag but still calls
     * transmit, which sends the latest stored values again if the robot is ready.
     */
    private Runnable mTransmitTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (this) {
                mTransmitInProgress = false;
                mDataWaitingForDeparture = false;

                transmit();

            }
        }
    };

    /**
     * Only a zero error code updates the display. The values are applied on the UI thread through
     * setPitchRollDisplay, so they are clamped but not sent.
     */
    private FlinkCommandTransmitter.OnGetTrimCommandResultCallback mTrimResultCallback =
            new FlinkCommandTransmitter.OnGetTrimCommandResultCallback() {
                @Override
                public void onGetTrimCommandResult(int errorCode, final int pitchTrim, final int rollTrim) {

                    if (errorCode == 0) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setPitchRollDisplay(pitchTrim, rollTrim);
                                }
                            });
                        }
                    }
                }
            };

    /**
     * Handles each remote controller update. It stores the right-stick position for the overlay,
     * and while the page is focused and showing, it either records samples or watches C1 to start
     * a run.
     */
    private HardwareState.HardwareStateCallback mHardwareStateCallback = new HardwareState.HardwareStateCallback() {
        @Override
        public void onUpdate(HardwareState hardwareState) {
            final int pitch = hardwareState.getRightStick().getVerticalPosition();
            final int roll = hardwareState.getRightStick().getHorizontalPosition();

            // Stored before the visibility check, so the overlay follows the stick even when this
            // page is not in focus.
            mCurrentInputPitch = pitch;
            mCurrentInputRoll = roll;

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshSecondaryValue();
                    }
                });
            }

            if (mIsMainFocusForRCInput && isPagerVisible()) {
                if (mSamplingInProgress) {
                    getSample(pitch, roll);

                    // During a run, C1 only updates the press flag. A press cannot restart
                    // sampling until the run ends.
                    if (hardwareState.getC1Button().isClicked() && !buttonPressed) {
                        buttonPressed = true;
                    } else {
                        buttonPressed = false;
                    }

                } else {
                    // A start needs C1 reported as clicked while the flag is clear. The flag is
                    // set on that update and cleared on the next non-matching one.
                    if (hardwareState.getC1Button().isClicked() && !buttonPressed) {
                        buttonPressed = true;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startSamplingStick();
                                }
                            });
                        }
                    } else {
                        buttonPressed = false;
                    }
                }
            }
        }
    };
    /**
     * Shared between updates so that one reported C1 click does not start sampling on every
     * consecutive update.
     */
    private boolean buttonPressed;

    /**
     * Runs on the handler when the sampling time is up. If the pages are hidden, the run is
     * abandoned and the trim is not changed. Otherwise the averaged stick offset is added to the
     * current trim if both spreads are within tolerance.
     */
    private Runnable mEndSampling = new Runnable() {
        @Override
        public void run() {
            if (!isPagerVisible()) {
                mSamplingInProgress = false;
                if (mTrimInstructions != null) {
                    mTrimInstructions.setText(R.string.instruction_trim_with_rc_stick);
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateMode();
                        }
                    });
                }
            } else {

                // The averages are the stick offsets to add to the current trim, not new absolute
                // trim values.
                int pitch = mPitchSampler.average();
                int roll = mRollSampler.average();

                int pitchSpread = mPitchSampler.spread();
                int rollSpread = mRollSampler.spread();
                // For example, current pitch 100 with an average of 280 gives 380, which is
                // clamped to 330. A pitch spread of 301 fails the whole run even if the roll
                // spread is within tolerance.
                if (pitchSpread <= TRIM_SPREAD_TOLERANCE && rollSpread <= TRIM_SPREAD_TOLERANCE) {
                    roll = mCurrentRoll + roll;
                    pitch = mCurrentPitch + pitch;
                    if (pitch < AXIS_MIN)
                        pitch = AXIS_MIN;
                    if (pitch > AXIS_MAX)
                        pitch = AXIS_MAX;
                    if (roll < AXIS_MIN)
                        roll = AXIS_MIN;
                    if (roll > AXIS_MAX)
                        roll = AXIS_MAX;

                    mSoundManager.playOneShotSound(3);
                    // setPitchRoll sends the new trim as well as displaying it.
                    setPitchRoll(pitch, roll);
                    mTrimInstructions.setText(R.string.instruction_trim_with_rc_stick_done);
                } else {
                    mSoundManager.playOneShotSound(4);
                    mTrimInstructions.setText(R.string.instruction_trim_with_rc_stick_failed);
                }

                // The flag is cleared before updateMode runs, so the normal layout is chosen and
                // the controls become active again.
                mSamplingInProgress = false;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateMode();
                        }
                    });
                }
            }
        }
    };

    /********************************************************************* LISTENERS / CALLBACKS  ***/
    /*** CONNECTION STATE  ***********************************************************************/

    private boolean mProtocolOutdated;
    /**
     * Taken from the handshake data and used to gate the trim query and the enabled mode.
     */
    private boolean mIsMainController;
    /**
     * Mirrors the user-visible hint and gates C1 handling in the hardware callback.
     */
    private boolean mIsMainFocusForRCInput;

    /**
     * Trim commands need protocol minor version 2 or higher. Anything lower marks the protocol as
     * outdated.
     */
    private void checkProtocolVersion() {
        Handshaker.HandshakeData handshakeData = mStateManager.getHandshakeData();
        if (handshakeData.protocolMinorVersion >= 2) {
            mProtocolOutdated = false;
        } else {
            mProtocolOutdated = true;
        }
        mIsMainController = handshakeData.isMainController;
    }


    /**
     * The flags are refreshed before both the mode update and the query, because both read them.
     */
    @Override
    public void onHandshakeComplete() {
        checkProtocolVersion();

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMode();
                }
            });
        }

        queryValues();
    }

    /**
     * Only handshake completion and reset change this pane. The four connect and disconnect events
     * are ignored.
     */
    @Override
    public void onControllerConnect() {

    }

    @Override
    public void onControllerDisconnect() {

    }

    @Override
    public void onRobotConnect() {

    }

    @Override
    public void onRobotDisconnect() {

    }

    /**
     * The flags are not reset here. updateMode falls into its third branch because the connection
     * state is no longer ready.
     */
    @Override
    public void onHandshakeReset() {

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMode();
                }
            });
        }
    }

    /**********************************************************************  CONNECTION STATE  ***/
}
