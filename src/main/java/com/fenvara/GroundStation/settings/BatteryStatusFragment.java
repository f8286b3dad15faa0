package com.fenvara.GroundStation.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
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
import com.fenvara.GroundStation.transmission.data.FullTelemetryData;
import com.fenvara.GroundStation.transmission.listening.FullTelemetryCommandBroadcastDispatcher;
import com.fenvara.GroundStation.views.BarGaugeView;

import dji.common.remotecontroller.ChargeRemaining;

/**
 * Fragment that presents a live indication of the battery levels of the robot, the remote controller and the device.
 */
public class BatteryStatusFragment extends Fragment  implements ConnectionStateManager.ConnectionStateChangeListener, FlinkCommandTransmitter.OnGetDroneBatteryInternalResistanceCommandResultCallback {
    private final static int RETRY_DELAY = 2000;
    private final static float DISABLED_ALPHA = 0.3f;
    private final static float ENABLED_ALPHA = 1.0f;
    private final static float BATTERY_CRITICAL = 0.101f;
    private final static float BATTERY_WARNING = 0.251f;

    private boolean mAbortCalls;
    private Handler mHandler;
    private boolean mGotData;
    private boolean mDataError;

    private boolean mProtocolOutdated;

    private ConnectionStateManager mStateManager;

    //Controller display components
    private TextView mRCBatteryText;
    private float mTabletBattLevel;
    private TextView mTabletBatteryText;
    private int mRCBattLevel = -1;

    //RObot display components
    private TextView mRobotBatteryText, mRobotVoltageText, mRobotCurrentText;
    private BarGaugeView mRobotBatteryGauge;
    private float mRobotCurrent = -1;
    private float mRobotVoltage = -1;
    private int mRobotBatt = -1;
    private TextView mRobotBatteryTimeText;
    private View mRobotBatteryBlock, mRobotCurrentBlock, mRobotVoltageBlock, mRCBatteryBlock, mTabletBatteryBlock, mRobotBatteryTimeBlock;
    private TextView mNoBattReadingWarningText;
    private int mRobotBattTime = -1;
    private int mRobotBattResistance = -1;
    private TextView mRobotBatteryResistanceText;
    private View mRobotBatteryResistanceBlock;
    private ProgressBar mDataProgressIndicator;

    private FullTelemetryCommandBroadcastDispatcher mTelemetryDispatcher;

    //Retries the battery internal resistance request
    private Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            continueGettingData();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.battery_status_pane, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAbortCalls = false; //prepare handshake-related code
        mHandler = new Handler();

        mStateManager = GroundStationApplication.getConnectionStateManagerInstance();
        mStateManager.addConnectionStateChangeListener(this);

        initUI(view);

        updateDisplayFirstTime(); //trigger intitial display population based on current connection state
    }

    @Override
    public void onDestroyView() {
        GroundStationApplication.getConnectionStateManagerInstance().removeConnectionStateChangeListener(this);
        // The listener is removed here because it is added after the view exists. mAbortCalls and
        // the removed retry stop the polling loop from touching destroyed views.
        mTelemetryDispatcher.removeListener(mTelemetryCallback);
        mAbortCalls = true;
        mGotData = false;
        // Removing the retry here keeps a queued runnable from firing after the view is gone.
        mHandler.removeCallbacks(mRetryRunnable);
        super.onDestroyView();
    }

    /**
     * Init all UI variables.
     *
     * @param view the UI root
     */
    private void initUI(View view) {
        mRobotBatteryText = (TextView) view.findViewById(R.id.batt_load);
        mRobotVoltageText = (TextView) view.findViewById(R.id.batt_voltage);
        mRobotCurrentText = (TextView) view.findViewById(R.id.batt_current);
        mRCBatteryText = (TextView) view.findViewById(R.id.rc_batt);
        mTabletBatteryText = (TextView) view.findViewById(R.id.tablet_batt);
        mRobotBatteryTimeText = (TextView) view.findViewById(R.id.batt_time);
        mRobotBatteryResistanceText = (TextView) view.findViewById(R.id.batt_resistance);

        mNoBattReadingWarningText = (TextView) view.findViewById(R.id.batt_load_unknown_warning);

        mDataProgressIndicator = (ProgressBar) view.findViewById(R.id.batt_resistance_progress);

        mRobotBatteryBlock = view.findViewById(R.id.block_batt_load);
        mRobotVoltageBlock = view.findViewById(R.id.block_batt_voltage);
        mRobotCurrentBlock = view.findViewById(R.id.block_batt_current);
        mRCBatteryBlock = view.findViewById(R.id.block_rc_batt);
        mTabletBatteryBlock = view.findViewById(R.id.block_tablet_batt);
        mRobotBatteryTimeBlock = view.findViewById(R.id.block_batt_time);
        mRobotBatteryResistanceBlock = view.findViewById(R.id.block_batt_resistance);

        mRobotBatteryGauge = (BarGaugeView) view.findViewById(R.id.robot_batt_gauge);
        // The warning and critical ratios are a little above 0.25 and 0.10, so readings of exactly
        // 25% and 10% fall inside the warning and critical bands.
        mRobotBatteryGauge.setThresholdRatios(BATTERY_WARNING, BATTERY_CRITICAL, true);
        mRobotBatteryGauge.setValue(0);
        mRobotBatteryGauge.setMin(0);
        mRobotBatteryGauge.setMax(100);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRCBattLevel = -1;

        mTelemetryDispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getFullTelemetryDispatcher();

        //Register for main tablet RC_Battery level changes callback
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getRCBatteryStateCallbacks().registerCallback(mRCBatteryStateUpdateCallback);
    }

    @Override
    public void onDestroy() {
        //Unregister for main tablet RC_Battery level changes callback
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getRCBatteryStateCallbacks().unregisterCallback(mRCBatteryStateUpdateCallback);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        //Initialize battery level reception for the Android device
        initBatteryLevelReception();
    }

    @Override
    public void onStop() {
        //Stop battery level reception for the Android device
        stopBatteryLevelReception();

        super.onStop();
    }

    /*
    BATTERY RESISTANCE LOGIC
     */

    /**
     * Implements the periodic polling for the drone's battery's internal resistance.
     */
    private void getStatsData() {
        // On protocols older than minor version 2 no request is made at all. In that case the
        // resistance block stays faded and the text stays empty.
        if (mProtocolOutdated) {
            return;
        }
        // This re-arms polling after clearStatsData set the abort flag on a handshake reset.
        mAbortCalls = false;
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mGotData) {
                    mDataProgressIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
        continueGettingData();
    }

    /**
     * Each call cancels any pending retry before scheduling a new one, so at most one retry is
     * queued. The command is sent again every RETRY_DELAY ms until a successful result sets
     * mGotData or mAbortCalls stops rescheduling.
     */
    private void continueGettingData() {
        mHandler.removeCallbacks(mRetryRunnable);
        if (!mAbortCalls && !mGotData) {
            mHandler.postDelayed(mRetryRunnable, RETRY_DELAY);
        }
        // The request is sent even when mAbortCalls is true. Only the retry is suppressed, and
        // late results are dropped by the mAbortCalls check in the result callback.
        FlinkCommandTransmitter transmit = GroundStationApplication.getCommandTransmitterInstance();
        if (!mGotData) {
            transmit.sendGetDroneBatteryInternalResistanceCommand(this);
        }
    }

    @Override
    public void onGetDroneBatteryInternalResistanceCommandResult(final int returnCode, final int resistance) {
        // After clearStatsData or onDestroyView, results still in flight are ignored and no
        // further retry is scheduled.
        if (mAbortCalls) {
            return;
        }
        if (returnCode == 0) {
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flags are set on the UI thread together with the display update, so the
                    // display never shows a partial state.
                    mGotData = true;
                    mDataError = false;
                    mRobotBattResistance = resistance;
                    updateStatsData();
                    updateStateDisplay();
                    mDataProgressIndicator.setVisibility(View.GONE);
                }
            });
        } else {
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDataError = true;
                    updateStatsData();
                    updateStateDisplay();
                    mDataProgressIndicator.setVisibility(View.GONE);
                }
            });
        }
        // This runs after both success and error. On error mGotData stays false, so polling goes
        // on, RETRY_DELAY ms after this result. On success mGotData is set inside the posted
        // runnable, which may not have run yet, so a retry can still be armed; by the time it
        // runs, mGotData is set and it sends nothing.
        mHandler.removeCallbacks(mRetryRunnable);
        if (!mGotData) {
            mHandler.postDelayed(mRetryRunnable, RETRY_DELAY);
        }
    }

    private void updateStatsData() {
        String totalFlight = mRobotBattResistance + "mΩ";
        if (mDataError) {
            totalFlight = "Error";
        }
        mRobotBatteryResistanceText.setText(totalFlight);
    }

    /**
     * mAbortCalls is set here so that a pending retry or a late result does not restart polling
     * while the robot is not handshaken.
     */
    private void clearStatsData() {
        mGotData = false;
        mAbortCalls = true;
        mDataError = false;
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRobotBatteryResistanceText.setText("");
                mDataProgressIndicator.setVisibility(View.GONE);
            }
        });
    }

    /*
    RC BATTERY LOGIC
     */

    private ChargeRemaining.Callback mRCBatteryStateUpdateCallback = new ChargeRemaining.Callback() {
        @Override
        public void onUpdate(ChargeRemaining djircBatteryInfo) {
            // The level is stored from whatever thread delivers the callback, and only the text
            // update is posted to the UI thread.
            mRCBattLevel = djircBatteryInfo.getRemainingChargeInPercent();
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRCBattLevelDisplay();
                }
            });
        }
    };

    /*
    CONTROLLER / APP CONNECTION LOGIC
     */

    /**
     * Display details on the controller (RC and device batteries)
     */
    private void getRCDetails() {
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStateDisplay();
                updateRCBattLevelDisplay();
            }
        });
    }

    /**
     * Clear the RC battery details on the controller (empty text)
     */
    private void clearRCDetails() {
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStateDisplay();
                mRCBatteryText.setText("");
            }
        });
    }

    /*
    DISPLAY UPDATE LOGIC
     */

    /**
     * Populate all displays with current values or clear them if there's no data.
     */
    private void updateDisplayFirstTime() {
        // The state is read once so that the RC and robot branches below act on the same value.
        final int connectionState = mStateManager.getConnectionState();
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateRCBattLevelDisplay(); //Update RC battery level shown on the battery tab
                updateStateDisplay();
            }
        });
        //Display the RC_Battery details if it is connected
        if (connectionState != ConnectionStateManager.STATE_ALL_DISCONNECTED) {
            getRCDetails();
        } else {
            //Clear all details when RC_Battery info is disconnected
            clearRCDetails();
        }

        //Robot details
        if (connectionState == ConnectionStateManager.STATE_ROBOT_READY) {
            checkProtocolVersion();
            startGettingRobotDetails();
            getStatsData(); //Battery internal resistance is only available from protocol V2 onwards.
        } else {
            //Clear robot details when the handshake isn't done
            clearRobotDetails();
            clearStatsData();
        }
    }

    /*
    DEVICE BATTERY QUERY LOGIC
     */

    /**
     * Get the battery level of the device on which the app is running.
     * Callback to update the value.
     * Always returns -1.
     */
    private float initBatteryLevelReception() {
        Activity activity = getActivity();
        if (activity != null) {
            // For this sticky broadcast, registerReceiver returns the last battery intent. The
            // display is therefore filled at once instead of waiting for the next change.
            Intent batteryStatus = activity.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            updateDeviceBatteryReading(batteryStatus);
        }
        // The level is delivered through the receiver, and this return value carries no
        // information.
        return -1.0f;
    }

    private void stopBatteryLevelReception() {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mBatteryReceiver);
        }
    }

    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateDeviceBatteryReading(intent);
        }
    };

    private void updateDeviceBatteryReading(Intent batteryStatus) {
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1); //Level of battery
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1); //Max level of battery

        // Both extras default to -1 when absent, so a missing level and a missing scale give -1 /
        // -1 * 100 = 100%. With level 37 and scale 50 the result is 74%. A scale of 0 gives a
        // float division by zero, which yields Infinity or NaN, not an exception.
        mTabletBattLevel = (float) level / scale * 100.0f;
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTabletBatteryText.setText(String.format("%.0f%%", mTabletBattLevel));
            }
        });
    }

    /*
    ROBOT BATTERY QUERY LOGIC
    */

    private void startGettingRobotDetails() {
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStateDisplay();
                updateRobotDataDisplay();
            }
        });

        //Register for the values of the robot's battery
        mTelemetryDispatcher.addListener(mTelemetryCallback);
    }


    /**
     * Clear battery data from robot.
     */
    private void clearRobotDetails() {
        // The listener is removed first so that no late telemetry refills the fields that are
        // reset below.
        mTelemetryDispatcher.removeListener(mTelemetryCallback);
        mRobotCurrent = -1;
        mRobotBatt = -1;
        mRobotVoltage = -1;
        mRobotBattTime = -1;

        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStateDisplay();
                updateRobotDataDisplay();
            }
        });
    }

    private FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback mTelemetryCallback = new FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback() {
        @Override
        public void onGetFullTelemetryCommandResult(int returnCode, FullTelemetryData telemetryData) {
            mRobotBatt = telemetryData.batteryPercent;
            // Voltage and current arrive as integers scaled by 1000 and are divided back; a raw
            // value of 16800 displays as "16.8 V".
            mRobotVoltage = ((float) telemetryData.voltage) / 1000.0f;
            mRobotCurrent = ((float) telemetryData.current) / 1000.0f;
            mRobotBattTime = telemetryData.timeSinceBatteryChange;

            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRobotDataDisplay();
                }
            });
        }
    };

    /*
    DISPLAY UPDATE ROUTINES
     */

    /**
     * Update the RC battery level value shown on the battery tab
     */
    private void updateRCBattLevelDisplay() {
        if (mRCBatteryText != null) {
            // -1 marks an RC level not yet received, and it is also the value reset in onCreate.
            if (mRCBattLevel != -1) {
                mRCBatteryText.setText(String.format("%d%%", mRCBattLevel));
            } else {
                mRCBatteryText.setText("");
            }
        }
    }

    /**
     * Update the battery level values shown on the battery tab
     */
    private void updateRobotDataDisplay() {
        if (mRobotBatteryText != null) {
            // -1 marks "no telemetry yet or cleared". All robot fields are blanked and the gauge
            // reset to 0.
            if (mRobotBatt != -1) {
                // A percent of 101 is treated as "no reading". The warning text is shown in place
                // of the number and gauge, while current, voltage and time are still displayed.
                if (mRobotBatt != 101) {
                    mRobotBatteryText.setText(String.format("%d%%", mRobotBatt));
                    mRobotBatteryText.setVisibility(View.VISIBLE);
                    mRobotBatteryGauge.setValue(mRobotBatt);
                    mRobotBatteryGauge.setVisibility(View.VISIBLE);
                    mNoBattReadingWarningText.setVisibility(View.GONE);
                } else {
                    mRobotBatteryText.setVisibility(View.GONE);
                    mRobotBatteryGauge.setValue(0);
                    mRobotBatteryGauge.setVisibility(View.GONE);
                    mNoBattReadingWarningText.setVisibility(View.VISIBLE);
                }
                mRobotCurrentText.setText(String.format("%.1f A", mRobotCurrent));
                mRobotVoltageText.setText(String.format("%.1f V", mRobotVoltage));
                // mRobotBattTime is split into minutes and seconds, so 125 shows as "2:05".
                mRobotBatteryTimeText.setText(String.format("%d:%02d", mRobotBattTime / 60, mRobotBattTime % 60));
            } else {
                mRobotBatteryText.setText("");
                mRobotCurrentText.setText("");
                mRobotVoltageText.setText("");
                mRobotBatteryTimeText.setText("");
                mRobotBatteryGauge.setValue(0);
                mRobotBatteryGauge.setVisibility(View.VISIBLE);
                mNoBattReadingWarningText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Update the display depending on robot/controller connection.
     * Fade out blocks that are irrelevant.
     */
    private void updateStateDisplay() {
        // The view fields are null until initUI has run, so display updates that arrive earlier
        // are skipped.
        if (mRobotBatteryText != null) {
            // Connection state 3 is the value the handshake checks use elsewhere in this class. At
            // 3 everything is opaque, at 1 or above only the RC block is opaque, and below 1
            // everything is faded. The tablet block is never faded.
            if (mStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY) {
                mRCBatteryBlock.setAlpha(ENABLED_ALPHA);
                mRobotBatteryBlock.setAlpha(ENABLED_ALPHA);
                mRobotCurrentBlock.setAlpha(ENABLED_ALPHA);
                mRobotVoltageBlock.setAlpha(ENABLED_ALPHA);
                mRobotBatteryTimeBlock.setAlpha(ENABLED_ALPHA);
            } else if (mStateManager.getConnectionState() >= ConnectionStateManager.STATE_CONTROLLER_PRESENT_ONLY) {
                mRCBatteryBlock.setAlpha(ENABLED_ALPHA);
                mRobotBatteryBlock.setAlpha(DISABLED_ALPHA);
                mRobotCurrentBlock.setAlpha(DISABLED_ALPHA);
                mRobotVoltageBlock.setAlpha(DISABLED_ALPHA);
                mRobotBatteryTimeBlock.setAlpha(DISABLED_ALPHA);
            } else {
                mRCBatteryBlock.setAlpha(DISABLED_ALPHA);
                mRobotBatteryBlock.setAlpha(DISABLED_ALPHA);
                mRobotCurrentBlock.setAlpha(DISABLED_ALPHA);
                mRobotVoltageBlock.setAlpha(DISABLED_ALPHA);
                mRobotBatteryTimeBlock.setAlpha(DISABLED_ALPHA);
            }
            // The resistance block also needs a protocol minor version of 2 or more, so
            // checkProtocolVersion must run before this to take effect.
            if (mStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY && !mProtocolOutdated) {
                mRobotBatteryResistanceBlock.setAlpha(ENABLED_ALPHA);
            } else {
                mRobotBatteryResistanceBlock.setAlpha(DISABLED_ALPHA);
            }
        }
    }

    private void checkProtocolVersion() {
        Handshaker.HandshakeData handshakeData = mStateManager.getHandshakeData();
        if (handshakeData.protocolMinorVersion >= 2) {
            //Battery internal resistance is only available from protocol V2 onwards.
            mProtocolOutdated = false;
        } else {
            mProtocolOutdated = true;
        }
    }

    /*
    ACTIVITY / FRAGMENT INTERACTION
     */

    /**
     * Sometimes the UI-related callbacks are called even though the activity is already dead.
     * This handles checking if it is safe to do so and avoids app crashes.
     * A cross-thread runnable is run accordingly.
     *
     * @param runnable the code to run on the UI thread if possible
     */
    private void safeRunOnUiThread(Runnable runnable) {
        // When the fragment is detached, getActivity is null and the runnable is dropped silently
        // rather than queued.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public void onControllerConnect() {
        getRCDetails();
    }

    @Override
    public void onRobotConnect() {
        //Not used here
    }

    @Override
    public void onHandshakeComplete() {
        // The protocol check must happen before getStatsData for the same reason as in
        // updateDisplayFirstTime.
        checkProtocolVersion();
        startGettingRobotDetails();
        getStatsData();
    }

    @Override
    public void onHandshakeReset() {
        clearRobotDetails();
        clearStatsData();
    }

    @Override
    public void onRobotDisconnect() {
        //Not used here
    }

    @Override
    public void onControllerDisconnect() {
        clearRCDetails();
    }

}
