/*
 * Shows the connected aircraft's lifetime statistics in a settings pane: total flight time, time
 * until or past the next service, the collision count and the arming count. The data comes from a
 * flight-stats command sent through the application's command transmitter, and a Handler re-sends
 * it every RETRY_DELAY milliseconds until a successful result sets mGotData. The fragment listens
 * to the shared connection state manager. A completed handshake checks the protocol minor version
 * and starts fetching, while a handshake reset blanks the fields and sets mAbortCalls so late
 * results are ignored. View updates are posted through the activity because result and connection
 * callbacks may arrive off the UI thread.
 */
package com.fenvara.GroundStation.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.connection.ConnectionStateManager;
import com.fenvara.GroundStation.transmission.connection.Handshaker;
import com.fenvara.GroundStation.utils.DisplayUtils;

public class AircraftStatsFragment extends Fragment implements ConnectionStateManager.ConnectionStateChangeListener,
        FlinkCommandTransmitter.OnGetFlightStatsCommandResultCallback {

    private static final String TAG = AircraftStatsFragment.class.getSimpleName();

    /**
     * Delay in milliseconds, as passed to Handler.postDelayed, between one stats request and the
     * next attempt while no successful result has arrived.
     */
    private static final int RETRY_DELAY = 2000;

    /**
     * Opacity for the stat blocks: full when the aircraft is ready and its protocol is current,
     * 0.3 to show them dimmed in any other non-outdated state.
     */
    private static final float ENABLED_ALPHA = 1f;
    private static final float DISABLED_ALPHA = 0.3f;

    private ConnectionStateManager mStateManager;

    // UI Controls
    private ProgressBar   mDataProgressIndicator;
    private TextView      mMainTextView;
    private TextView      mCollisionsTextView;
    private ProgressBar   mCollisionsProgressIndicator;
    private TextView      mArmingsTextView;
    private ProgressBar   mArmingsProgressIndicator;
    private View          mMainBlock;
    private View          mSecondBlock;
    private View          mThirdBlock;
    private View          mServiceBlock;
    private TextView      mOldProtocolWarningView;

    private ProgressBar   mServiceProgressIndicator;
    private TextView      mServiceTextView;

    /**
     * Raw values from the last successful result. updateStatsData formats the times as seconds and
     * treats mServiceTime as a point on the same flight-time scale as mTotalFlightTime.
     */
    private long          mTotalFlightTime;
    private long          mTotalArmings;
    private long          mTotalCollisions;
    private long          mServiceTime;

    // Retry handling
    private Handler       mHandler;
    /**
     * Posted by continueGettingData and by the result callback. When it runs, continueGettingData
     * first removes any pending copy, so at most one retry is queued at a time.
     */
    private Runnable      mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            // Retry fetching data if needed
            continueGettingData();
        }
    };

    /**
     * mGotData becomes true only on a successful result, and from then on nothing is re-sent or
     * re-armed. mAbortCalls makes results return early and stops continueGettingData from arming a
     * new retry.
     */
    private boolean       mGotData;
    private boolean       mAbortCalls;
    private boolean       mDataError;
    /**
     * Set by checkProtocolVersion. While true, getStatsData sends nothing and updateMode shows the
     * warning instead of the stat blocks.
     */
    private boolean       mProtocolOutdated;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aircraft_stats_pane, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize data fetcher
        mAbortCalls = false;
        // Created here on the UI thread, so retries run on the main looper; onDestroyView uses
        // this handler, so it relies on this method having run first.
        mHandler = new Handler();

        mStateManager = GroundStationApplication.getConnectionStateManagerInstance();
        mStateManager.addConnectionStateChangeListener(this);

        initUI(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Undoes onViewCreated. It stops listening, marks calls aborted so a result arriving
     * afterwards is dropped, and removes any pending retry so no request is sent once the views
     * are gone.
     */
    @Override
    public void onDestroyView() {
        GroundStationApplication.getConnectionStateManagerInstance().removeConnectionStateChangeListener(this);

        mAbortCalls = true;
        mGotData = false;

        // Stop retrying the stats request
        mHandler.removeCallbacks(mRetryRunnable);

        super.onDestroyView();
    }


    //region UI Functions

    //---------------------------------------------------------------------------------------------
    // UI Functions
    //---------------------------------------------------------------------------------------------

    private void initUI(View view) {

        mMainBlock = view.findViewById(R.id.block_trim);
        mSecondBlock = view.findViewById(R.id.block_trim_tuning);
        mThirdBlock = view.findViewById(R.id.block_trim_input);
        mServiceBlock = view.findViewById(R.id.block_service_plan);

        mDataProgressIndicator  = (ProgressBar) view.findViewById(R.id.flight_stats_progress);
        mServiceProgressIndicator  = (ProgressBar) view.findViewById(R.id.flight_service_progress);
        mCollisionsProgressIndicator  = (ProgressBar) view.findViewById(R.id.flight_collisions_progress);
        mArmingsProgressIndicator  = (ProgressBar) view.findViewById(R.id.flight_armings_progress);

        mMainTextView           = (TextView)view.findViewById(R.id.flight_stats_content);
        mServiceTextView        = (TextView)view.findViewById(R.id.flight_service_content);
        mCollisionsTextView     = (TextView)view.findViewById(R.id.stats_collisions);
        mArmingsTextView        = (TextView)view.findViewById(R.id.stats_armings);

        mOldProtocolWarningView = (TextView) view.findViewById(R.id.old_protocol_warning);

        // The order matters. checkProtocolVersion must run before getStatsData, which returns
        // early on an outdated protocol, and before updateMode, which picks the layout from that
        // flag. When not ready, clearStatsData blanks the fields and sets mAbortCalls until a
        // handshake completes.
        if (mStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY) {
            checkProtocolVersion();
            getStatsData();
        } else {
            clearStatsData();
        }

        updateMode();
        updateUI();
    }

    private void updateUI() {
    }

    /**
     * Starts a fetch. It resets mAbortCalls, which clearStatsData leaves set, shows the spinners,
     * then sends the first request through continueGettingData.
     */
    private void getStatsData() {
        if (mProtocolOutdated) return;

        mAbortCalls = false;

        // Display progress indicator
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fetch started after data has already arrived leaves the spinners hidden, and
                // continueGettingData then sends nothing.
                if (!mGotData) {
                    // Only display when trying on first fetch.
                    mDataProgressIndicator.setVisibility(View.VISIBLE);
                    mServiceProgressIndicator.setVisibility(View.VISIBLE);
                    mArmingsProgressIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        continueGettingData();
    }

    /**
     * Runs on the first fetch and on every retry. It cancels any pending retry before deciding
     * whether to arm a new one, so repeated calls never stack retries. The request itself depends
     * only on mGotData; mAbortCalls only controls re-arming.
     */
    private void continueGettingData() {
        // Cancel call if any
        mHandler.removeCallbacks(mRetryRunnable);

        if (!mAbortCalls && !mGotData) {
            // Set up retry handler
            mHandler.postDelayed(mRetryRunnable, RETRY_DELAY);
        }

        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        if (!mGotData) {
            transmitter.sendGetFlightStatsCommand(this);
        }
    }

    /**
     * May be called off the UI thread, so fields and views change only inside posted runnables. A
     * result of 0 means success, and any other value takes the error path, which leaves mGotData
     * false so the retry below is re-armed. Before any success, all four stored values are still
     * 0, so the error path shows zero counts and a service countdown of the full 180000 seconds.
     */
    @Override
    public void onGetFlightStatsCommandResult(final int result, final long totalTime, final long lastServiceTime, final long totalArmings, final long totalCollisions) {
        // After onDestroyView or clearStatsData, results are dropped without touching the views or
        // the retry.
        if (mAbortCalls) return;

        if (result == 0) {
            // Got data
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mGotData is set inside the posted runnable, not on the calling thread. The
                    // retry armed after the post can therefore still see false; by the time it
                    // runs, mGotData is set and it sends nothing.
                    mGotData = true;
                    mDataError = false;
                    mTotalArmings = totalArmings;
                    mTotalCollisions = totalCollisions;
                    mTotalFlightTime = totalTime;
                    mServiceTime = lastServiceTime;

                    updateStatsData();

                    // Hide progress indicator
                    mDataProgressIndicator.setVisibility(View.GONE);
                    mServiceProgressIndicator.setVisibility(View.GONE);
                    mCollisionsProgressIndicator.setVisibility(View.GONE);
                    mArmingsProgressIndicator.setVisibility(View.GONE);
                }
            });
        } else {
            // Something went wrong
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDataError = true;
                    updateStatsData();

                    // Hide progress indicator
                    mDataProgressIndicator.setVisibility(View.GONE);
                    mServiceProgressIndicator.setVisibility(View.GONE);
                    mCollisionsProgressIndicator.setVisibility(View.GONE);
                    mArmingsProgressIndicator.setVisibility(View.GONE);
                }
            });
        }

        // Retry fetching data if needed
        mHandler.removeCallbacks(mRetryRunnable);
        if (!mGotData) {
            mHandler.postDelayed(mRetryRunnable, RETRY_DELAY);
        }
    }


    /**
     * Formats the stored values into the four text views. It sets view text, so it must run on the
     * UI thread.
     */
    private void updateStatsData() {

        String textFlightTime = DisplayUtils.secondsToHHMMSSEx(mTotalFlightTime);

        DisplayUtils.secondsToHHMMSSEx(mServiceTime);

        // Service is due every 50 hours of flight time (in seconds)
        long nextServiceTime = mServiceTime + 180000L;

        String text;

        // Positive while service is still ahead, negative once it is overdue. Example: with the
        // last service at 100000 s and 270000 s flown, the next service is due at 280000 s with
        // 10000 s left, which is under 18000 s, so the "soon" string is used. At 300000 s flown
        // the value is -20000 and the overdue branch formats 20000 s.
        long secondsFromNextService = nextServiceTime - mTotalFlightTime;

        // More than 5 hours left before the next service
        if (secondsFromNextService >= 18000L) {
            text = DisplayUtils.secondsToHHMMEx(secondsFromNextService);
            text = getString(R.string.next_service_instructions, text);

        } else if (secondsFromNextService >= 0) {
            // Covers 0 up to but not including 18000 seconds left, so the value 0 still counts as
            // due soon rather than overdue.
            text = DisplayUtils.secondsToHHMMEx(secondsFromNextService);
            text = getString(R.string.next_service_soon_instructions, text);
        } else {
            // Negated so the formatter receives the positive time by which service is overdue.
            text = DisplayUtils.secondsToHHMMEx(-secondsFromNextService);
            text = getString(R.string.next_service_overdue_instructions, text);
        }

        String textCollisions = String.valueOf(mTotalCollisions);
        String textArmings = String.valueOf(mTotalArmings);

        mMainTextView.setText(textFlightTime);
        mServiceTextView.setText(text);
        mCollisionsTextView.setText(textCollisions);
        mArmingsTextView.setText(textArmings);
    }

    /**
     * Resets the fetch state so the next getStatsData behaves as a first fetch. Setting
     * mAbortCalls makes results of earlier requests be ignored. The view reset is posted because
     * connection callbacks can call this method.
     */
    private void clearStatsData() {
        mGotData = false;
        mAbortCalls = true;
        mDataError = false;

        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainTextView.setText("");
                mCollisionsTextView.setText("");
                mArmingsTextView.setText("");
                mServiceTextView.setText("");

                // Hide progress indicator
                mDataProgressIndicator.setVisibility(View.GONE);
                mServiceProgressIndicator.setVisibility(View.GONE);
                mCollisionsProgressIndicator.setVisibility(View.GONE);
                mArmingsProgressIndicator.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Chooses one of three layouts. An outdated protocol takes precedence over any connection
     * state: it hides the blocks and shows the warning. Ready with a current protocol shows the
     * blocks at full opacity, and any other state shows them dimmed.
     */
    private void updateMode() {
        if (mStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY &&
            !mProtocolOutdated) {
            mMainBlock.setVisibility(View.VISIBLE);
            mThirdBlock.setVisibility(View.VISIBLE);
            mServiceBlock.setVisibility(View.VISIBLE);

            mMainBlock.setAlpha(ENABLED_ALPHA);
            mThirdBlock.setAlpha(ENABLED_ALPHA);
            mServiceBlock.setAlpha(ENABLED_ALPHA);

            mOldProtocolWarningView.setVisibility(View.GONE);
        } else if (mProtocolOutdated) {
            mMainBlock.setVisibility(View.GONE);
            mThirdBlock.setVisibility(View.GONE);
            mServiceBlock.setVisibility(View.GONE);

            mOldProtocolWarningView.setVisibility(View.VISIBLE);
            mOldProtocolWarningView.setText(R.string.warning_trim_not_available_protocol_too_old);
        } else {
            mMainBlock.setVisibility(View.VISIBLE);
            mThirdBlock.setVisibility(View.VISIBLE);
            mServiceBlock.setVisibility(View.VISIBLE);

            mMainBlock.setAlpha(DISABLED_ALPHA);
            mThirdBlock.setAlpha(DISABLED_ALPHA);
            mServiceBlock.setAlpha(DISABLED_ALPHA);

            mOldProtocolWarningView.setVisibility(View.GONE);
        }
    }

    private void checkProtocolVersion() {
        Handshaker.HandshakeData data = mStateManager.getHandshakeData();

        // Only the minor version is checked; 2 or higher counts as current.
        if (data.protocolMinorVersion >= 2) {
            mProtocolOutdated = false;
        } else {
            mProtocolOutdated = true;
        }
    }
    //endregion


    //---------------------------------------------------------------------------------------------
    //region ConnectionStateChangeHandler implementation
    //---------------------------------------------------------------------------------------------

    @Override
    public void onControllerConnect() {}

    @Override
    public void onRobotConnect() {}

    /**
     * The protocol check runs on the calling thread, so the getStatsData call below sees the new
     * flag even though updateMode is posted to the UI thread.
     */
    @Override
    public void onHandshakeComplete() {
        checkProtocolVersion();

        // Make sure this runs on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMode();
                }
            });
        }
        // Returns without sending anything if the check above found an outdated protocol.
        getStatsData();
    }

    /**
     * Posts updateMode to switch the layout. clearStatsData then blanks the fields and sets
     * mAbortCalls so responses to outstanding requests are ignored.
     */
    @Override
    public void onHandshakeReset() {
        // Make sure this runs on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMode();
                }
            });
        }

        clearStatsData();
    }


    @Override
    public void onRobotDisconnect() {

    }

    @Override
    public void onControllerDisconnect() {

    }
    //endregion


    private void safeRunOnUiThread(Runnable runnable) {
        // Null while the fragment is detached. The runnable is then dropped, so no view update
        // happens and no exception is thrown.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

}
