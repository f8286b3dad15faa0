/*
 * Shows the app version, the remote controller firmware and several robot component versions in an
 * about pane, and keeps them in step with the connection state. Connection callbacks decide what
 * to do: a controller connect fetches the controller firmware, a completed handshake starts the
 * robot sequence, and a handshake reset clears it. The robot items are requested one at a time, in
 * order: protocol version, robot ID, camera ID, lightbridge status. Four mGot flags, mAbortCalls
 * and a Handler retry loop are the shared state, and each successful result sets its flag and
 * advances to the next missing item. Tapping the app version text ten times reveals the debug
 * panes.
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
import com.fenvara.GroundStation.MainActivity;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.connection.ConnectionStateManager;
import com.fenvara.GroundStation.utils.DJIProductUtils;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.remotecontroller.RemoteController;

/**
 * The fragment of the about pane
 */
public class AboutFragment extends Fragment implements FlinkCommandTransmitter.OnGetVersionCommandResultCallback,
        FlinkCommandTransmitter.OnGetRobotIDCommandResultCallback,
        ConnectionStateManager.ConnectionStateChangeListener,
        FlinkCommandTransmitter.OnGetLightbridgeStatusCommandResultCallback,
        FlinkCommandTransmitter.OnGetCameraIDCommandResultCallback {

    /**
     * Alpha for captions and values while data is expected or shown; DISABLED_ALPHA dims them
     * while the source is disconnected.
     */
    private static final float ENABLED_ALPHA = 1f;
    private static final float DISABLED_ALPHA = 0.3f;
    /**
     * Milliseconds between retries, passed to postDelayed for mRetryRunnable.
     */
    private static final int RETRY_DELAY = 2000;
    /**
     * Number of taps on the app version text that shows the debug panes; the counter goes back to
     * zero when it reaches this value.
     */
    private static final int TAP_TRIGGER_TIMES = 10;

    /**
     * When true, every result callback returns at once and continueGettingComponentsVersions
     * schedules no retry. It is set by clearRobotComponentsVersionDetails and onDestroyView, and
     * cleared by onViewCreated and getRobotComponentsVersionDetails.
     */
    private boolean mAbortCalls;
    /**
     * Per-item fetch flags. Each is set only on a zero result code and all four are reset
     * together, so continueGettingComponentsVersions always requests the first one still false.
     */
    private boolean mGotVersion;
    private boolean mGotRobotId;
    private boolean mGotCameraID;
    private boolean mGotLightbridgeID;
    
    /**
     * Created in onViewCreated and used only to post and cancel mRetryRunnable.
     */
    private Handler mHandler;
    private TextView mVersionText;

    private TextView mRobotIDText;
    private TextView mProtocolVersionText;
    private TextView mFirmwareVersionText;
    private TextView mFirmwareBuildText;

    private TextView mControllerVersionText;

    private TextView mCameraVersionText;
    private TextView mAirUnitVersionText;

    private TextView mRobotIDCaption;
    private TextView mProtocolVersionCaption;
    private TextView mFirmwareVersionCaption;
    private TextView mFirmwareBuildCaption;

    private TextView mControllerVersionCaption;

    private TextView mCameraVersionCaption;
    private TextView mAirUnitVersionCaption;

    private ProgressBar mFwVersionProgressIndicator;
    private ProgressBar mProtocolVersionProgressIndicator;
    private ProgressBar mAirUnitVersionProgressIndicator;
    private ProgressBar mCameraVersionProgressIndicator;
    private ProgressBar mHardwareIdProgressIndicator;
    private ProgressBar mFwBuildProgressIndicator;

    /**
     * Connection state manager from the application; this fragment is its listener from
     * onViewCreated until onDestroyView.
     */
    private ConnectionStateManager mStateManager;

    /**
     * Counts taps since the last trigger. It is a fragment field, so onDestroyView does not reset
     * it.
     */
    private int mTapCounter = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.about_pane, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each cast assumes the layout declares that id with the matching widget type.
        mVersionText = (TextView) view.findViewById(R.id.app_version_text);
        mRobotIDText = (TextView) view.findViewById(R.id.robot_id_text);
        mProtocolVersionText = (TextView) view.findViewById(R.id.protocol_version_text);
        mFirmwareVersionText = (TextView) view.findViewById(R.id.robot_fw_version_text);
        mFirmwareBuildText = (TextView) view.findViewById(R.id.build_id_text);
        mControllerVersionText = (TextView) view.findViewById(R.id.controller_version_text);
        mCameraVersionText = (TextView) view.findViewById(R.id.camera_version_text);
	    mAirUnitVersionText = (TextView) view.findViewById(R.id.air_unit_version_text);
        mRobotIDCaption = (TextView) view.findViewById(R.id.robot_id_caption);
        mProtocolVersionCaption = (TextView) view.findViewById(R.id.protocol_version_caption);
        mFirmwareVersionCaption = (TextView) view.findViewById(R.id.robot_fw_version_caption);
        mFirmwareBuildCaption = (TextView) view.findViewById(R.id.build_id_caption);
        mControllerVersionCaption = (TextView) view.findViewById(R.id.controller_version_caption);
        mCameraVersionCaption = (TextView) view.findViewById(R.id.camera_version_caption);
        mAirUnitVersionCaption = (TextView) view.findViewById(R.id.air_unit_version_caption);
        mFwVersionProgressIndicator = (ProgressBar) view.findViewById(R.id.fw_version_progress);
        mProtocolVersionProgressIndicator = (ProgressBar) view.findViewById(R.id.protocol_version_progress);
        mAirUnitVersionProgressIndicator = (ProgressBar) view.findViewById(R.id.air_unit_version_progress);
        mCameraVersionProgressIndicator = (ProgressBar) view.findViewById(R.id.camera_version_progress);
        mHardwareIdProgressIndicator = (ProgressBar) view.findViewById(R.id.hw_id_progress);
        mFwBuildProgressIndicator = (ProgressBar) view.findViewById(R.id.fw_build_progress);

        // The app version is a fixed literal, shown as is.
        String versionName = "1.0.2";
        mVersionText.setText(versionName);

        mStateManager = GroundStationApplication.getConnectionStateManagerInstance();
        // Paired with removeConnectionStateChangeListener in onDestroyView, so callbacks only
        // reach a fragment with a live view.
        mStateManager.addConnectionStateChangeListener(this);

        mVersionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTapCounter++;
                // Example: the tenth tap makes the debug panes visible and resets the counter, so
                // the twentieth tap triggers again.
                if (mTapCounter == TAP_TRIGGER_TIMES) {
                    ((MainActivity)getActivity()).getPagerAdapter().setDebugPanesVisibility(true);
                    mTapCounter = 0;
                }
            }
        });

        // mHandler must exist before updateDisplayFirstTime, because starting the robot sequence
        // posts mRetryRunnable to it.
        mAbortCalls = false;
        mHandler = new Handler();

        // The listener reports only later changes, so the current state is read once here to fill
        // the pane.
        updateDisplayFirstTime();
    }

    @Override
    public void onDestroyView() {
        // Unregisters first so no connection callback starts new fetches while the view is being
        // torn down.
        GroundStationApplication.getConnectionStateManagerInstance().removeConnectionStateChangeListener(this);
        // Setting the abort flag drops late results, and resetting the flags makes a recreated
        // view fetch everything again.
        mAbortCalls = true;
        mGotCameraID = false;
        mGotRobotId = false;
        mGotLightbridgeID = false;
        mGotVersion = false;
        // Without this a pending retry would still fire and send a command after the view is gone,
        // since continueGettingComponentsVersions sends a request even when aborted.
        mHandler.removeCallbacks(mRetryRunnable);
        super.onDestroyView();
    }

    /**
     * Request remote controller version from DJI API, and update display once done.
     * This requires a connection to be established with a controller.
     */
    private void getRCVersionDetails() {
        // Both outcomes go through safeRunOnUiThread, so view updates run on the UI thread and are
        // skipped when no activity is attached.
        final RemoteController mRemoteController = DJIProductUtils.getRemoteController();
        mRemoteController.getFirmwareVersion(new CommonCallbacks.CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(final String version) {
                safeRunOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mControllerVersionCaption.setAlpha(ENABLED_ALPHA);
                        mControllerVersionText.setAlpha(ENABLED_ALPHA);
                        mControllerVersionText.setText(version);
                    }
                });
            }

            // There is no retry here. Another attempt happens only on the next controller connect
            // or view creation.
            @Override
            public void onFailure(DJIError djiError) {
                safeRunOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caption is re-enabled even on failure, so "Error" reads at full
                        // alpha.
                        mControllerVersionCaption.setAlpha(ENABLED_ALPHA);
                        mControllerVersionText.setAlpha(ENABLED_ALPHA);
                        mControllerVersionText.setText("Error");
                    }
                });
            }
        });
    }

    /**
     * Clear remote controller details display
     */
    private void clearRCVersionDetails() {
        // Dims the controller row and empties its value.
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mControllerVersionCaption.setAlpha(DISABLED_ALPHA);
                mControllerVersionText.setAlpha(DISABLED_ALPHA);
                mControllerVersionText.setText("");
            }
        });
    }

    /**
     * Update display initially
     */
    private void updateDisplayFirstTime() {
        // The controller row is fetched in every state other than all disconnected, but robot
        // components are fetched only in the robot-ready state.
        int state = mStateManager.getConnectionState();
        // 0: nothing connected
        if (state != ConnectionStateManager.STATE_ALL_DISCONNECTED)
            getRCVersionDetails();
        else
            clearRCVersionDetails();

        // 3: handshake with the robot complete
        if (state == ConnectionStateManager.STATE_ROBOT_READY)
            getRobotComponentsVersionDetails();
        else
            clearRobotComponentsVersionDetails();
    }

    /**
     * Retry timer message handler
     */
    private Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            continueGettingComponentsVersions();
        }
    };

    /**
     * Start getting components versions
     */
    private void getRobotComponentsVersionDetails() {
        // Re-enables retries after an earlier clear or destroy set mAbortCalls.
        mAbortCalls = false;
        mProtocolVersionCaption.setAlpha(ENABLED_ALPHA);
        mRobotIDCaption.setAlpha(ENABLED_ALPHA);
        mFirmwareVersionCaption.setAlpha(ENABLED_ALPHA);
        mFirmwareBuildCaption.setAlpha(ENABLED_ALPHA);
        mAirUnitVersionCaption.setAlpha(ENABLED_ALPHA);
        mCameraVersionCaption.setAlpha(ENABLED_ALPHA);
        mProtocolVersionText.setAlpha(ENABLED_ALPHA);
        mRobotIDText.setAlpha(ENABLED_ALPHA);
        mFirmwareVersionText.setAlpha(ENABLED_ALPHA);
        mFirmwareBuildText.setAlpha(ENABLED_ALPHA);
        mAirUnitVersionText.setAlpha(ENABLED_ALPHA);
        mCameraVersionText.setAlpha(ENABLED_ALPHA);

        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Spinners are shown only for items not yet fetched, so a repeated handshake
                // without a reset keeps values already displayed.
                if (!mGotVersion)
                    mProtocolVersionProgressIndicator.setVisibility(View.VISIBLE);
                if (!mGotLightbridgeID)
                    mAirUnitVersionProgressIndicator.setVisibility(View.VISIBLE);
                if (!mGotCameraID)
                    mCameraVersionProgressIndicator.setVisibility(View.VISIBLE);
                if (!mGotRobotId) {
                    mFwVersionProgressIndicator.setVisibility(View.VISIBLE);
                    mHardwareIdProgressIndicator.setVisibility(View.VISIBLE);
	                mFwBuildProgressIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sends the first request now and arms the retry timer, instead of waiting RETRY_DELAY.
        continueGettingComponentsVersions();
    }

    /**
     * Continue to get components versions we haven't got yet
     */
    private void continueGettingComponentsVersions() {
        // Cancelling before re-posting keeps at most one retry pending. Without it each success
        // would add another timer and requests would multiply.
        mHandler.removeCallbacks(mRetryRunnable);
        // Example: with the version fetched and the robot ID missing, a retry is posted and the
        // robot ID request is sent. With all four flags true, nothing is posted and no command is
        // sent.
        if (!mAbortCalls && (!mGotVersion || !mGotRobotId || !mGotCameraID || !mGotLightbridgeID))
            mHandler.postDelayed(mRetryRunnable, RETRY_DELAY);

        FlinkCommandTransmitter cmdTransmitter = GroundStationApplication.getCommandTransmitterInstance();

        // The else-if chain sends exactly one request per call, so items arrive strictly in this
        // order and a failing item blocks the ones after it until it succeeds.
        if (!mGotVersion)
            cmdTransmitter.sendGetVersionCommand(this);
        else if (!mGotRobotId)
            cmdTransmitter.sendGetRobotIDCommand(this);
        else if (!mGotCameraID)
            cmdTransmitter.sendGetCameraIDCommand(this);
        else if (!mGotLightbridgeID)
            cmdTransmitter.sendGetLightbridgeStatusCommand(this);
    }

    /**
     * Clear robot components versions display and reset all fetched-state flags
     */
    private void clearRobotComponentsVersionDetails() {
        mAbortCalls = true;             // as we get disconnected, abort all retries
        // Resetting the flags makes the next handshake refetch every item from the start.
        mGotCameraID = false;
        mGotRobotId = false;
        mGotLightbridgeID = false;
        mGotVersion = false;

        // Dims all robot rows, empties their values and hides every spinner, whether or not a
        // fetch was in progress.
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProtocolVersionCaption.setAlpha(DISABLED_ALPHA);
                mRobotIDCaption.setAlpha(DISABLED_ALPHA);
                mFirmwareVersionCaption.setAlpha(DISABLED_ALPHA);
                mFirmwareBuildCaption.setAlpha(DISABLED_ALPHA);
                mAirUnitVersionCaption.setAlpha(DISABLED_ALPHA);
                mCameraVersionCaption.setAlpha(DISABLED_ALPHA);
                mProtocolVersionText.setAlpha(DISABLED_ALPHA);
                mRobotIDText.setAlpha(DISABLED_ALPHA);
                mFirmwareVersionText.setAlpha(DISABLED_ALPHA);
                mFirmwareBuildText.setAlpha(DISABLED_ALPHA);
                mAirUnitVersionText.setAlpha(DISABLED_ALPHA);
                mCameraVersionText.setAlpha(DISABLED_ALPHA);
                mProtocolVersionText.setText("");
                mRobotIDText.setText("");
                mFirmwareVersionText.setText("");
                mFirmwareBuildText.setText("");
                mAirUnitVersionText.setText("");
                mCameraVersionText.setText("");
                mProtocolVersionProgressIndicator.setVisibility(View.GONE);
                mFwVersionProgressIndicator.setVisibility(View.GONE);
                mAirUnitVersionProgressIndicator.setVisibility(View.GONE);
                mCameraVersionProgressIndicator.setVisibility(View.GONE);
                mHardwareIdProgressIndicator.setVisibility(View.GONE);
                mFwBuildProgressIndicator.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onGetVersionCommandResult(int result, final int major, final int minor, final int revision) {
        // Drops results that arrive after a handshake reset or view destruction.
        if (mAbortCalls)
            return;

        if (result == 0) {
            mGotVersion = true;
            // Example: major 1, minor 4, revision 0 gives "1.4.0".
            final String versionNumber = major + "." + minor + "." + revision;
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProtocolVersionCaption.setAlpha(ENABLED_ALPHA);
                    mProtocolVersionText.setAlpha(ENABLED_ALPHA);
                    mProtocolVersionText.setText(versionNumber);
                    mProtocolVersionProgressIndicator.setVisibility(View.GONE);
                }
            });
        }
        else {
            // On error, mGotVersion stays false. The pending retry therefore resends the version
            // request after RETRY_DELAY, and the "Error" text is replaced when a later attempt
            // succeeds.
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProtocolVersionCaption.setAlpha(ENABLED_ALPHA);
                    mProtocolVersionText.setAlpha(ENABLED_ALPHA);
                    mProtocolVersionText.setText("Error");
                    mProtocolVersionProgressIndicator.setVisibility(View.GONE);
                }
            });
        }

        // This advances to the next missing item on success; on failure the pending retry repeats this request.
        if (result == 0)
            continueGettingComponentsVersions();
    }

    @Override
    public void onGetRobotIDCommandResult(int result, final String robotID, final String revisionSha1, final String buildNumber, final String firmwareVersion) {
        if (mAbortCalls)
            return;

        // A single reply fills three rows: robot ID, firmware version and build.
        if (result == 0) {
            mGotRobotId = true;
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRobotIDCaption.setAlpha(ENABLED_ALPHA);
                    mFirmwareVersionCaption.setAlpha(ENABLED_ALPHA);
                    mFirmwareBuildCaption.setAlpha(ENABLED_ALPHA);
                    mRobotIDText.setAlpha(ENABLED_ALPHA);
                    mFirmwareVersionText.setAlpha(ENABLED_ALPHA);
                    mFirmwareBuildText.setAlpha(ENABLED_ALPHA);
                    mRobotIDText.setText(robotID);
                    mFirmwareVersionText.setText(firmwareVersion);
                    // Example: build "42" with revision "abc" shows "42" and "Rev. abc" on two
                    // lines.
                    mFirmwareBuildText.setText(buildNumber + "\nRev. " + revisionSha1);
                    mHardwareIdProgressIndicator.setVisibility(View.GONE);
                    mFwVersionProgressIndicator.setVisibility(View.GONE);
                    mFwBuildProgressIndicator.setVisibility(View.GONE);
                }
            });
        }
        else {
            // A failed reply marks all three rows as "Error". The pending retry resends the robot
            // ID request, and a later success overwrites them.
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRobotIDCaption.setAlpha(ENABLED_ALPHA);
                    mFirmwareVersionCaption.setAlpha(ENABLED_ALPHA);
                    mFirmwareBuildCaption.setAlpha(ENABLED_ALPHA);
                    mRobotIDText.setAlpha(ENABLED_ALPHA);
                    mFirmwareVersionText.setAlpha(ENABLED_ALPHA);
                    mFirmwareBuildText.setAlpha(ENABLED_ALPHA);
                    mRobotIDText.setText("Error");
                    mFirmwareVersionText.setText("Error");
                    mFirmwareBuildText.setText("Error");
                    mHardwareIdProgressIndicator.setVisibility(View.GONE);
	                mFwVersionProgressIndicator.setVisibility(View.GONE);
	                mFwBuildProgressIndicator.setVisibility(View.GONE);
                }
            });
        }

        // Advances only on success. On failure the timed retry repeats this same request.
        if (result == 0)
            continueGettingComponentsVersions();
    }

    @Override
    public void onGetLightbridgeStatusCommandResult(int result, int bindingStatus,
                                                    final int bootloaderVersion1, final int bootloaderVersion2, final int bootloaderVersion3, final int bootloaderVersion4,
                                                    final int firmwareVersion1, final int firmwareVersion2, final int firmwareVersion3, final int firmwareVersion4) {
        if (mAbortCalls)
            return;

        if (result == 0) {
            mGotLightbridgeID = true;
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String text = "BL " + bootloaderVersion1 + "." + bootloaderVersion2 + "." + bootloaderVersion3 + "." + bootloaderVersion4 +
                            "\nFW " + firmwareVersion1 + "." + firmwareVersion2 + "." + firmwareVersion3 + "." + firmwareVersion4;
                    mAirUnitVersionCaption.setAlpha(ENABLED_ALPHA);
                    mAirUnitVersionText.setAlpha(ENABLED_ALPHA);
                    mAirUnitVersionText.setText(text);
                    mAirUnitVersionProgressIndicator.setVisibility(View.GONE);
                }
            });
        }
        else {
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAirUnitVersionCaption.setAlpha(ENABLED_ALPHA);
                    mAirUnitVersionText.setAlpha(ENABLED_ALPHA);
                    mAirUnitVersionText.setText("Error");
                    mAirUnitVersionProgressIndicator.setVisibility(View.GONE);
                }
            });
        }

        // After this success all four flags are true, so the call cancels the retry and sends
        // nothing.
        if (result == 0)
            continueGettingComponentsVersions();
    }

    @Override
    public void onGetCameraIDCommandResult(int result, String cameraID, final String firmwareVersion) {
        if (mAbortCalls)
            return;

        // Only the firmware version is displayed, not cameraID.
        if (result == 0) {
            mGotCameraID = true;
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraVersionCaption.setAlpha(ENABLED_ALPHA);
                    mCameraVersionText.setAlpha(ENABLED_ALPHA);
                    mCameraVersionText.setText(firmwareVersion);
                    mCameraVersionProgressIndicator.setVisibility(View.GONE);
                }
            });
        }
        else {
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraVersionCaption.setAlpha(ENABLED_ALPHA);
                    mCameraVersionText.setAlpha(ENABLED_ALPHA);
                    mCameraVersionText.setText("Error");
                    mCameraVersionProgressIndicator.setVisibility(View.GONE);
                }
            });
        }

        // On success the sequence moves on to the lightbridge status; on failure the retry resends
        // the camera request.
        if (result == 0)
            continueGettingComponentsVersions();
    }

    /**
     * Helper to avoid too much checks every time we need to run something on the UI thread
     */
    private void safeRunOnUiThread(Runnable runnable) {
        // getActivity is null while the fragment is detached; the runnable is then dropped, not
        // queued.
        Activity parent = getActivity();
        if (parent != null) {
            parent.runOnUiThread(runnable);
        }
    }

    @Override
    public void onControllerConnect() {
        // Fetches the controller firmware again on every controller connect, overwriting an
        // earlier value or "Error".
        getRCVersionDetails();
    }

    @Override
    public void onRobotConnect() {
    }

    @Override
    public void onHandshakeComplete() {
        // Starts or resumes the robot component sequence; items already fetched are skipped.
        getRobotComponentsVersionDetails();
    }

    @Override
    public void onHandshakeReset() {
        // Clears the robot rows and aborts retries until the next completed handshake.
        clearRobotComponentsVersionDetails();
    }

    @Override
    public void onRobotDisconnect() {
    }

    @Override
    public void onControllerDisconnect() {
        // Dims and empties the controller row; the robot rows are left unchanged.
        clearRCVersionDetails();
    }
}
