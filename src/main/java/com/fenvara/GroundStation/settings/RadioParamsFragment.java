/*
 * Shows and changes the Lightbridge radio link settings of a connected aircraft: the video channel
 * (manual or automatic), the transmission mode, the data rate, per-channel interference, and the
 * antenna and link quality readings. Setup runs from onResume and from each product-change
 * broadcast through initLinkData. It checks for a connected Lightbridge link and remote
 * controller, reads the controller mode, then registers the RSSI and quality callbacks and reads
 * every setting back from the link. Each SDK read answers on a callback and hands its value to the
 * UI thread, where an update method sets the buttons. A per-control flag keeps the change
 * listeners from writing that value back to the aircraft. A Handler re-reads the data rate every
 * two seconds, and in automatic channel mode also the channel, until onDestroyView stops both
 * loops and unregisters the callbacks and the broadcast receiver.
 */
package com.fenvara.GroundStation.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.MainActivity;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.transmission.connection.ConnectionStateManager;
import com.fenvara.GroundStation.views.BarGaugeView;

import dji.common.airlink.ChannelInterference;
import dji.common.airlink.ChannelSelectionMode;
import dji.common.airlink.LightbridgeAntennaRSSI;
import dji.common.airlink.LightbridgeDataRate;
import dji.common.airlink.LightbridgeTransmissionMode;
import dji.common.airlink.SignalQualityCallback;
import dji.common.error.DJIError;
import dji.common.remotecontroller.RCMode;
import dji.common.util.CommonCallbacks;
import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

import java.util.LinkedList;

import timber.log.Timber;

public class RadioParamsFragment extends Fragment implements ConnectionStateManager.ConnectionStateChangeListener {

    private static final String TAG = RadioParamsFragment.class.getSimpleName();

    /**
     * Matches the eight channel buttons, statuses and gauges that initUI fills;
     * updateRadioChannelDisplay also hard-codes the same 1..8 range, so the two must change
     * together.
     */
    private static final int RADIO_CHANNELS_COUNT = 8;
    /**
     * Delay in milliseconds both before the first poll and between later polls of the channel and
     * the data rate.
     */
    private static final int POLL_INTERVAL = 2000;
    /**
     * Window length of the running average per channel, so the average gauge reflects at most the
     * last ten interference readings.
     */
    private static final int AVERAGE_NUM_SAMPLES = 10;

    private View mRadioSettingsPane;

    private TextView mStatusView;
    private ToggleButton mRadioChannelAutoButton;
    private ToggleButton[] mRadioChannelButtons = new ToggleButton[RADIO_CHANNELS_COUNT];
    private TextView[] mRadioChannelStatuses = new TextView[RADIO_CHANNELS_COUNT];
    private BarGaugeView[] mRadioChannelGauges = new BarGaugeView[RADIO_CHANNELS_COUNT];
    private BarGaugeView[] mRadioChannelAvgGauges = new BarGaugeView[RADIO_CHANNELS_COUNT];
    /**
     * One sliding window per channel, newest reading first; updateRadioChannelStrengthDisplay adds
     * at the head and trims from the tail.
     */
    private LinkedList<Integer>[] mAverages = new LinkedList[RADIO_CHANNELS_COUNT];

    private TextView mSignalStrengthView;
    private RadioGroup mBandwidthRadioGroup;
    private ToggleButton mBandwidthHighQualityButton;
    private ToggleButton mBandwidthLowLatencyButton;
    private RadioGroup mDataRateRadioGroup;
    private ToggleButton mDataRate2Button;
    private ToggleButton mDataRate4Button;
    private ToggleButton mDataRate6Button;
    private ToggleButton mDataRate8Button;
    private ToggleButton mDataRate10Button;
    private Handler mHandler;
    private View mMainSettingsView;
    private View mSlaveCoverView;

    /**
     * Each flag is raised while an update method sets a control from a value read off the link, so
     * the matching change listener shows that value without sending it back as a new setting.
     */
    private boolean mRadioChannelAutoButtonProgrammaticallyChanging = false;
    private boolean mBandwidthSettingButtonProgrammaticallyChanging = false;
    private boolean mDataRateSettingButtonProgrammaticallyChanging = false;
    private boolean mRadioChannelAuto = false;
    /**
     * Holds a 1-based channel (1..8) once one has been shown; -1 means no channel has been
     * displayed yet.
     */
    private int mCurrentRadioChannel = -1;
    private LightbridgeDataRate mDataRate = LightbridgeDataRate.UNKNOWN;

    /**
     * Set on the UI thread when the controller reports SLAVE mode; enableDisplay then hides the
     * settings behind the slave warning view.
     */
    private boolean mIsSlave = false;
    private LightbridgeTransmissionMode mLatencyMode = LightbridgeTransmissionMode.UNKNOWN;
    /**
     * Latest readings from the RSSI and signal-quality callbacks. Each callback overwrites its own
     * pair or value and redraws the whole summary line; values not yet reported stay at 0.
     */
    private int mControllerAntenna0;
    private int mControllerAntenna1;
    private int mLBAntenna0;
    private int mLBAntenna1;
    private int mUplinkQuality;
    private int mDownlinkQuality;

    /**
     * Guard flags so the enable and disable methods post or remove each poll runnable at most
     * once; a second enable without them would start a second loop on the same Handler.
     */
    private boolean mIsPollingChannel = false;
    private boolean mIsPollingDataRate = false;
    private ConnectionStateManager mConnectionStateManager;

    /**
     * Any broadcast with the action registered in onViewCreated reruns link setup, so a product
     * that appears or goes away refreshes the pane.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            onProductChange();
        }
    };


    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it (attachToRoot false); the fragment manager
        // adds it to the container.
        View rootView = inflater.inflate(R.layout.radio_pane,container,false);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Handler binds to the thread running onViewCreated, the UI thread, so the poll
        // runnables posted to it run there.
        mHandler = new Handler();
        initUI(view);

        mConnectionStateManager = GroundStationApplication.getConnectionStateManagerInstance();

        IntentFilter filter = new IntentFilter();
        filter.addAction("fpv_tutorial_connection_change");

        // Registered on the activity with this receiver object; onDestroyView unregisters the same
        // object.
        getActivity().registerReceiver(mReceiver, filter);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs link setup on every resume, which registers the link callbacks again and re-reads
        // every setting from the link.
        initLinkData();
    }


    @Override
    public void onDestroyView() {
        // Stops both poll loops first, so no queued runnable fires against views that are about to
        // be released.
        disableChannelPolling();
        disableDataRatePolling();

        // The link callbacks that initLinkData registers for this view go with it; the next view
        // registers them again when the pane resumes.
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getAircraftAntennaRSSICallbacks().unregisterCallback(mAircraftAntennaRSSICallback);
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getRemoteControllerAntennaRSSICallbacks().unregisterCallback(mControllerAntennaRSSICallback);
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getUplinkSignalQualityCallbacks().unregisterCallback(mUplinkQualityCallback);
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getDownlinkSignalQualityCallbacks().unregisterCallback(mDownlinkQualityCallback);
        if (isLightbridgeAirLinkAvailable()) {
            getLightbridgeAirLink().setChannelInterferenceCallback(null);
        }

        // Pairs with the registerReceiver call in onViewCreated; without it the activity would
        // keep delivering broadcasts to a fragment whose view is gone.
        getActivity().unregisterReceiver(mReceiver);

        super.onDestroyView();
    }



    /**
     * The connection-state events are accepted and ignored; none of these six methods touches the
     * pane.
     */
    @Override
    public void onRobotConnect() {

    }

    @Override
    public void onHandshakeComplete() {

    }

    @Override
    public void onHandshakeReset() {

    }


    @Override
    public void onRobotDisconnect() {

    }

    @Override
    public void onControllerConnect() {


    }

    @Override
    public void onControllerDisconnect() {

    }


    /**
     * Called for each broadcast that mReceiver gets; it only logs and reruns initLinkData, so
     * setup runs again on every broadcast.
     */
    protected void onProductChange()
    {
        Timber.tag(TAG).v("onProductChange");
        initLinkData();
    }


    //Tie fields to UI, initialize values
    private void initUI(View view) {

        //Get views
        mStatusView = (TextView) view.findViewById(R.id.status_view);
        // The setup calls below assume each of these ids exists in the inflated radio_pane layout
        // and has the type it is cast to.
        mSignalStrengthView = (TextView) view.findViewById(R.id.signal_strength_view);
        mBandwidthRadioGroup = (RadioGroup) view.findViewById(R.id.bandwidth_mode_radio_group);
        mBandwidthHighQualityButton = (ToggleButton) view.findViewById(R.id.btn_bandwidth_high_quality);
        mBandwidthLowLatencyButton = (ToggleButton) view.findViewById(R.id.btn_bandwidth_low_latency);
        mDataRateRadioGroup = (RadioGroup) view.findViewById(R.id.data_rate_radio_group);
        mDataRate2Button = (ToggleButton) view.findViewById(R.id.btn_data_rate_2);
        mDataRate4Button = (ToggleButton) view.findViewById(R.id.btn_data_rate_4);
        mDataRate6Button = (ToggleButton) view.findViewById(R.id.btn_data_rate_6);
        mDataRate8Button = (ToggleButton) view.findViewById(R.id.btn_data_rate_8);
        mDataRate10Button = (ToggleButton) view.findViewById(R.id.btn_data_rate_10);
        mSlaveCoverView = (View) view.findViewById(R.id.slave_controller_warning);

        mMainSettingsView = view.findViewById(R.id.settings_pane_layout);
        mRadioChannelAutoButton = (ToggleButton) view.findViewById(R.id.btn_channel_auto);
        // Array slot i holds the button, status, gauge and average gauge for channel i+1; the
        // later loops rely on all four arrays sharing that index.
        mRadioChannelButtons[0] = (ToggleButton) view.findViewById(R.id.btn_channel_1);
        mRadioChannelButtons[1] = (ToggleButton) view.findViewById(R.id.btn_channel_2);
        mRadioChannelButtons[2] = (ToggleButton) view.findViewById(R.id.btn_channel_3);
        mRadioChannelButtons[3] = (ToggleButton) view.findViewById(R.id.btn_channel_4);
        mRadioChannelButtons[4] = (ToggleButton) view.findViewById(R.id.btn_channel_5);
        mRadioChannelButtons[5] = (ToggleButton) view.findViewById(R.id.btn_channel_6);
        mRadioChannelButtons[6] = (ToggleButton) view.findViewById(R.id.btn_channel_7);
        mRadioChannelButtons[7] = (ToggleButton) view.findViewById(R.id.btn_channel_8);
        mRadioChannelStatuses[0] = (TextView) view.findViewById(R.id.info_channel_1);
        mRadioChannelStatuses[1] = (TextView) view.findViewById(R.id.info_channel_2);
        mRadioChannelStatuses[2] = (TextView) view.findViewById(R.id.info_channel_3);
        mRadioChannelStatuses[3] = (TextView) view.findViewById(R.id.info_channel_4);
        mRadioChannelStatuses[4] = (TextView) view.findViewById(R.id.info_channel_5);
        mRadioChannelStatuses[5] = (TextView) view.findViewById(R.id.info_channel_6);
        mRadioChannelStatuses[6] = (TextView) view.findViewById(R.id.info_channel_7);
        mRadioChannelStatuses[7] = (TextView) view.findViewById(R.id.info_channel_8);
        mRadioChannelGauges[0] = (BarGaugeView) view.findViewById(R.id.bar_channel_1);
        mRadioChannelGauges[1] = (BarGaugeView) view.findViewById(R.id.bar_channel_2);
        mRadioChannelGauges[2] = (BarGaugeView) view.findViewById(R.id.bar_channel_3);
        mRadioChannelGauges[3] = (BarGaugeView) view.findViewById(R.id.bar_channel_4);
        mRadioChannelGauges[4] = (BarGaugeView) view.findViewById(R.id.bar_channel_5);
        mRadioChannelGauges[5] = (BarGaugeView) view.findViewById(R.id.bar_channel_6);
        mRadioChannelGauges[6] = (BarGaugeView) view.findViewById(R.id.bar_channel_7);
        mRadioChannelGauges[7] = (BarGaugeView) view.findViewById(R.id.bar_channel_8);
        mRadioChannelAvgGauges[0] = (BarGaugeView) view.findViewById(R.id.bar_channel_1_avg);
        mRadioChannelAvgGauges[1] = (BarGaugeView) view.findViewById(R.id.bar_channel_2_avg);
        mRadioChannelAvgGauges[2] = (BarGaugeView) view.findViewById(R.id.bar_channel_3_avg);
        mRadioChannelAvgGauges[3] = (BarGaugeView) view.findViewById(R.id.bar_channel_4_avg);
        mRadioChannelAvgGauges[4] = (BarGaugeView) view.findViewById(R.id.bar_channel_5_avg);
        mRadioChannelAvgGauges[5] = (BarGaugeView) view.findViewById(R.id.bar_channel_6_avg);
        mRadioChannelAvgGauges[6] = (BarGaugeView) view.findViewById(R.id.bar_channel_7_avg);
        mRadioChannelAvgGauges[7] = (BarGaugeView) view.findViewById(R.id.bar_channel_8_avg);

        //Initialize views with current state

        mSlaveCoverView.setVisibility(View.GONE);

        // Each average window is created here, so mAverages is usable only after initUI has run.
        // Both gauges of a channel span -100 to -60 dBm.
        for (int i = 0; i < mRadioChannelGauges.length; i++) {
            mAverages[i] = new LinkedList<>();

            mRadioChannelGauges[i].setMin(-100f);
            mRadioChannelGauges[i].setMax(-60f);
            // A stepped start pattern: channel 1 shows -60, channel 2 shows -55, up to channel 8
            // at -25. enableDisplay overwrites it with -100 once a link is found.
            mRadioChannelGauges[i].setValue(-60 + 5*i);

            mRadioChannelAvgGauges[i].setMin(-100f);
            mRadioChannelAvgGauges[i].setMax(-60f);
            mRadioChannelAvgGauges[i].setValue(-60 + 5*i);
        }

        //Add event listeners
        for (int i = 0; i < mRadioChannelButtons.length; i++) {
            // Buttons are numbered from 1, so slot 0 sends channel 1; the final copy gives each
            // listener its own value.
            final int channel = i + 1;
            mRadioChannelButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Timber.tag(TAG).v("Button click " + channel);
                    radioChannelButtonClick(channel);
                }
            });
        }

        // Unlike the channel buttons, the auto toggle uses a checked-change listener, which also
        // fires when code calls setChecked; radioAutoButtonCheckedChanged filters those calls out
        // with the programmatic flag.
        mRadioChannelAutoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                radioAutoButtonCheckedChanged(b);
            }
        });

        // The group listener keeps the ToggleButtons exclusive and, for user changes, writes the
        // new mode to the link.
        mBandwidthRadioGroup.setOnCheckedChangeListener(mBandwidthRadioGroupCheckedChangedListener);

        //Click listeners that actually trigger change
        mBandwidthHighQualityButton.setOnClickListener(mBandwidthButtonClickListener);
        mBandwidthLowLatencyButton.setOnClickListener(mBandwidthButtonClickListener);

        //Change listener that acts on change event (for programmatic changes, clicks, etc)
        mDataRateRadioGroup.setOnCheckedChangeListener(mDataRateRadioGroupCheckedChangeListener);

        mDataRate4Button.setOnClickListener(mDataRateButtonClickListener);
        mDataRate6Button.setOnClickListener(mDataRateButtonClickListener);
        mDataRate8Button.setOnClickListener(mDataRateButtonClickListener);
        mDataRate10Button.setOnClickListener(mDataRateButtonClickListener);
    }


    /**
     * Handles a tap on the button for a channel (1..8). The display update comes first because a
     * ToggleButton flips itself on click, and updateRadioChannelDisplay resets the group so
     * exactly that one button is checked.
     */
    private void radioChannelButtonClick(int channel) {
        //First make the button behave as a toggleable
        updateRadioChannelDisplay(channel, false);

        //Then send the value to the robot
        setRadioChannel(channel);
        // After the write, the selection mode is read back so the auto toggle matches what the
        // link reports. The write's completion is not awaited, so this read may run before the
        // write lands.
        getRadioChannelAutoStatusAndDisplay();
    }


    /**
     * Only user changes reach the link: when updateRadioChannelAutoDisplay sets the toggle, the
     * flag is up and nothing is sent. After sending, the current channel is read back to refresh
     * the buttons.
     */
    private void radioAutoButtonCheckedChanged(boolean value) {

        if (!mRadioChannelAutoButtonProgrammaticallyChanging) {
            //Then send the value to the platform
            setRadioChannelAutoMode(value);
            getCurrentRadioChannelAndDisplay();
        }
    }


    /**
     * Only a MainActivity host is told; any other host is skipped. It passes mRadioChannelAuto,
     * which setRadioChannelAutoMode sets before the SDK call, so the reported mode is the
     * requested one even when the call returns an error.
     */
    private void notifyActivityOfNewMode()
    {
        Activity activity = getActivity();
        if (activity instanceof MainActivity)
        {
            MainActivity mainActivity = (MainActivity)activity;
            mainActivity.notifyRadioChannelModeChanged(mRadioChannelAuto);
        }
    }


    /**
     * Writes a 1-based channel from the button handler. If there is no connected product with a
     * Lightbridge link, the request is dropped with no log. Errors are only logged, so the buttons
     * keep the tapped channel until a later read replaces it.
     */
    private void setRadioChannel(final int channel) {
        BaseProduct product = GroundStationApplication.getProductInstance();
        if (product != null && product.isConnected()) {
            AirLink airLink = product.getAirLink();
            if (airLink != null) {
                if (airLink.isLightbridgeLinkSupported()) {
                    LightbridgeLink lightbridgeLink = airLink.getLightbridgeLink();

                    lightbridgeLink.setChannelNumber(channel, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {

                            if (djiError != null) {
                                Log.e(TAG, djiError.getDescription());
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Updates the local mode and polling before the link confirms: choosing AUTO starts channel
     * polling at once, and MANUAL stops it. The activity is notified in the completion callback
     * whether or not an error came back.
     */
    private void setRadioChannelAutoMode(final boolean auto) {
        BaseProduct product = GroundStationApplication.getProductInstance();
        if (product != null && product.isConnected()) {
            AirLink airLink = product.getAirLink();
            if (airLink != null) {
                if (airLink.isLightbridgeLinkSupported()) {
                    LightbridgeLink lightbridgeLink = airLink.getLightbridgeLink();

                    mRadioChannelAuto = auto;
                    updateRadioChannelChangePolling();

                    lightbridgeLink.setChannelSelectionMode(auto ? ChannelSelectionMode.AUTO : ChannelSelectionMode.MANUAL, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {

                            if (djiError != null) {
                                Log.e(TAG, djiError.getDescription());
                            }

                            notifyActivityOfNewMode();
                        }
                    });
                }
            }
        }
    }


    /**
     * Reads the channel and shows it on the UI thread, because the SDK callback may run on another
     * thread. A null activity means the fragment is detached, and the update is skipped. The reply
     * is treated as 0-based, so a reply of 3 checks the button for channel 4.
     */
    private void getCurrentRadioChannelAndDisplay() {
        BaseProduct product = GroundStationApplication.getProductInstance();

        if (product != null && product.isConnected()) {
            AirLink airLink = product.getAirLink();
            if (airLink != null) {
                if (airLink.isLightbridgeLinkSupported()) {
                    LightbridgeLink lightbridgeLink = airLink.getLightbridgeLink();

                    lightbridgeLink.getChannelNumber(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                        @Override
                        public void onSuccess(final Integer integer) {
                            Timber.tag(TAG).i("Channel " + integer);
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateRadioChannelDisplay(integer, true);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            Timber.tag(TAG).w("Failed getting channel... " + djiError.getDescription());
                        }
                    });
                }
            }
        }
    }


    /**
     * Reads whether the link picks channels itself and passes that to
     * updateRadioChannelAutoDisplay, which also starts or stops channel polling. After setup,
     * channel polling starts from this read or from a user switching to AUTO.
     */
    private void getRadioChannelAutoStatusAndDisplay() {
        BaseProduct product = GroundStationApplication.getProductInstance();

        if (product != null && product.isConnected()) {
            AirLink airLink = product.getAirLink();
            if (airLink != null && airLink.isLightbridgeLinkSupported()) {
                LightbridgeLink lightbridgeLink = airLink.getLightbridgeLink();

                lightbridgeLink.getChannelSelectionMode(new CommonCallbacks.CompletionCallbackWith<ChannelSelectionMode>() {
                    @Override
                    public void onSuccess(ChannelSelectionMode lbAirLinkChannelSelectionMode) {
                        Timber.tag(TAG).i("Channel mode " + lbAirLinkChannelSelectionMode.name());
                        // Any mode other than AUTO, including MANUAL, shows the toggle as off.
                        final boolean auto = lbAirLinkChannelSelectionMode == ChannelSelectionMode.AUTO;
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateRadioChannelAutoDisplay(auto);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        Timber.tag(TAG).w("Failed getting channel mode... " + djiError.getDescription());
                    }
                });
            } else {
                // Only this getter logs a missing Lightbridge link; a disconnected product is
                // still skipped with no log.
                Timber.tag(TAG).e("Lightbridge not supported");
            }
        }
    }


    /** Show which radio channel is currently in use
     *
     * @param channel
     * @param zeroIndex if true, then channel ranges 0..7 (valid range +1)
     */
    private void updateRadioChannelDisplay(int channel, boolean zeroIndex) {
        // Example: a link reply of 0 with zeroIndex set becomes channel 1, while a button tap
        // passes 1 directly. A value outside 1..8 after the shift leaves the buttons and
        // mCurrentRadioChannel untouched.
        if (zeroIndex) {
            channel++;
        }

        if (channel >= 1 && channel <= 8) {
            mCurrentRadioChannel = channel;

            //Set buttons to selected or unselected
            for (int i = 0; i < mRadioChannelButtons.length; i++) {
                // Exactly one button ends up checked, which undoes the self-toggle of a tapped
                // button.
                if (i == mCurrentRadioChannel - 1) {
                    mRadioChannelButtons[i].setChecked(true);
                } else {
                    mRadioChannelButtons[i].setChecked(false);
                }
            }

        }
    }


    /**
     * Applies a mode read from the link to both the polling state and the toggle; the flag pair
     * around setChecked keeps radioAutoButtonCheckedChanged from echoing the value back to the
     * link.
     */
    private void updateRadioChannelAutoDisplay(boolean auto) {
        mRadioChannelAuto = auto;
        updateRadioChannelChangePolling();

        //Update the programmatic changing state of the auto button so we don't get called again through the setOnChange callback
        mRadioChannelAutoButtonProgrammaticallyChanging = true;
        mRadioChannelAutoButton.setChecked(auto);
        mRadioChannelAutoButtonProgrammaticallyChanging = false;
    }


    /**
     * Runs on the UI thread for each interference report. It expects rssi to hold at least eight
     * entries, one per channel slot in order. Entry i feeds slot i, and the label shows the
     * channel number carried in that entry.
     */
    private void updateRadioChannelStrengthDisplay(ChannelInterference[] rssi)
    {
        for (int i = 0; i < mRadioChannelStatuses.length; i++) {
            mAverages[i].addFirst(rssi[i].getPower());

            // Keeps the window at ten: the eleventh reading pushes out the oldest one at the tail.
            if (mAverages[i].size() > AVERAGE_NUM_SAMPLES) {
                mAverages[i].removeLast();
            }

            int value = rssi[i].getPower();
            int chNum = rssi[i].getChannel();
            mRadioChannelStatuses[i].setText("CH " + chNum + "\n" + value + " dBm");
            mRadioChannelGauges[i].setValue(value);
            // The reading is added before averaging, so the window is never empty here.
            float valueAvg = average(mAverages[i]);
            mRadioChannelAvgGauges[i].setValue(valueAvg);
        }
    }


    /**
     * Sums as an int and divides as an int, so the fraction drops before the result becomes a
     * float. For example, readings -71 and -72 sum to -143, and -143 / 2 gives -71, shown as
     * -71.0. An empty list would divide by zero; the only caller adds a reading first.
     */
    private float average(LinkedList<Integer> l) {
        int counter = 0;
        float result;

        for (int i = 0; i < l.size(); i++) {
            counter += l.get(i);
        }
        result = counter / l.size();

        return result;
    }


    /** Update if we should be polling channel while on auto mode. Call this whenever the auto mode status has changed */
    private void updateRadioChannelChangePolling() {
        // Channel polling runs only in AUTO mode; in MANUAL the channel buttons change only by a
        // tap or a one-off read.
        if (mRadioChannelAuto) {
            enableChannelPolling();
        } else {
            disableChannelPolling();
        }
    }


    /**
     * removeCallbacks drops the pending run. Because each run reposts itself, clearing the queued
     * one ends the loop.
     */
    private void disableChannelPolling() {
        if (mIsPollingChannel) {
            mHandler.removeCallbacks(mChannelPollCallback);
            mIsPollingChannel = false;
        }
    }


    /**
     * The first poll comes POLL_INTERVAL (2000 ms) after enabling, not at once; the reads made
     * during setup cover the first value.
     */
    private void enableChannelPolling() {
        if (!mIsPollingChannel) {
            mHandler.postDelayed(mChannelPollCallback, POLL_INTERVAL);
            mIsPollingChannel = true;
        }
    }


    private void disableDataRatePolling() {
        if (mIsPollingDataRate) {
            mHandler.removeCallbacks(mDataRatePollCallback);
            mIsPollingDataRate = false;
        }
    }


    /**
     * Started once per setup in initLinkDataStartCallbacks and kept running in either channel
     * mode; only onDestroyView or a lost link stops it.
     */
    private void enableDataRatePolling() {
        if (!mIsPollingDataRate) {
            mHandler.postDelayed(mDataRatePollCallback, POLL_INTERVAL);
            mIsPollingDataRate = true;
        }
    }


    /**
     * Writes the transmission mode to the link. The buttons are not rolled back on error, which is
     * only logged.
     */
    private void setBandwidthMode(LightbridgeTransmissionMode setting) {
        Timber.tag(TAG).v("Set bandwidth mode to " + setting.name());

        BaseProduct product = GroundStationApplication.getProductInstance();
        if (product != null && product.isConnected()) {
            AirLink airLink = product.getAirLink();

            if (airLink != null) {
                if (airLink.isLightbridgeLinkSupported()) {
                    LightbridgeLink lightbridgeLink = airLink.getLightbridgeLink();

                    lightbridgeLink.setTransmissionMode(setting, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                Log.e(TAG, djiError.getDescription());
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Reads the mode once per setup, without polling, and shows it through
     * updateBandwithModeDisplay on the UI thread.
     */
    private void getBandwidthModeAndDisplay() {
        BaseProduct product = GroundStationApplication.getProductInstance();
        if (product != null && product.isConnected()) {
            AirLink airLink = product.getAirLink();

            if (airLink != null) {
                if (airLink.isLightbridgeLinkSupported()) {
                    LightbridgeLink lightbridgeLink = airLink.getLightbridgeLink();

                    lightbridgeLink.getTransmissionMode(new CommonCallbacks.CompletionCallbackWith<LightbridgeTransmissionMode>() {
                        @Override
                        public void onSuccess(final LightbridgeTransmissionMode transmissionMode) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateBandwithModeDisplay(transmissionMode);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            if (djiError != null) {
                                Log.e(TAG, djiError.getDescription());
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * HIGH_QUALITY and LOW_LATENCY select their button, and any other mode clears the group,
     * leaving both unchecked. The flag is held across the check so the group listener shows the
     * change without writing it to the link.
     */
    private void updateBandwithModeDisplay(LightbridgeTransmissionMode lbAirLinkFPVVideoQualityLatency) {
        Timber.tag(TAG).v("Change bandwidth mode display to " + lbAirLinkFPVVideoQualityLatency.name());

        mBandwidthSettingButtonProgrammaticallyChanging = true;

        switch (lbAirLinkFPVVideoQualityLatency) {
            case HIGH_QUALITY:
                mBandwidthRadioGroup.check(mBandwidthHighQualityButton.getId());
                break;
            case LOW_LATENCY:
                mBandwidthRadioGroup.check(mBandwidthLowLatencyButton.getId());
                break;
            default:
                mBandwidthRadioGroup.clearCheck();
                break;
        }

        mBandwidthSettingButtonProgrammaticallyChanging = false;
    }


    /**
     * Fires for user clicks and also for check or clearCheck calls made from code.
     */
    private RadioGroup.OnCheckedChangeListener mBandwidthRadioGroupCheckedChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // RadioGroup only checks and unchecks RadioButton children, so this loop sets each
            // ToggleButton itself, and every child must be a ToggleButton for the cast. After
            // clearCheck the id is -1, which matches no child, so all buttons end unchecked.
            for (int j = 0; j < radioGroup.getChildCount(); j++ ) {
                ToggleButton view = (ToggleButton) radioGroup.getChildAt(j);
                view.setChecked( view.getId() == i);
                if (view.getId() == i) {
                    view.getId();
                }
            }

            if (!mBandwidthSettingButtonProgrammaticallyChanging) {
                LightbridgeTransmissionMode s;
                // Any id other than the high-quality button maps to LOW_LATENCY. The -1 from
                // clearCheck comes only from updateBandwithModeDisplay, where the flag blocks this
                // branch.
                if (i == mBandwidthHighQualityButton.getId()) {
                    s = LightbridgeTransmissionMode.HIGH_QUALITY;
                } else {
                    s = LightbridgeTransmissionMode.LOW_LATENCY;
                }

                //Set the value on the drone
                setBandwidthMode(s);
            }
        }
    };


    /**
     * Records the requested rate in mDataRate before the link answers, then writes it; an error is
     * only logged.
     */
    private void setDataRate(final LightbridgeDataRate dataRate) {
        BaseProduct product = GroundStationApplication.getProductInstance();
        if (product != null && product.isConnected()) {
            AirLink airLink = product.getAirLink();
            if (airLink != null) {
                if (airLink.isLightbridgeLinkSupported()) {
                    LightbridgeLink lightbridgeLink = airLink.getLightbridgeLink();
                    mDataRate = dataRate;
                    lightbridgeLink.setDataRate(dataRate, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                Log.e(TAG, djiError.getDescription());
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Called once at setup and then every poll interval by mDataRatePollCallback, so the buttons
     * follow a rate changed elsewhere within about two seconds.
     */
    private void getDataRateAndDisplay() {
        BaseProduct product = GroundStationApplication.getProductInstance();
        if (product != null && product.isConnected()) {
            AirLink airLink = product.getAirLink();
            if (airLink != null) {
                if (airLink.isLightbridgeLinkSupported()) {
                    LightbridgeLink lightbridgeLink = airLink.getLightbridgeLink();

                    lightbridgeLink.getDataRate(new CommonCallbacks.CompletionCallbackWith<LightbridgeDataRate>() {
                        @Override
                        public void onSuccess(final LightbridgeDataRate lbAirLinkDataRate) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateDataRateDisplay(lbAirLinkDataRate);
                                        Log.v(TAG, "Data rate update: " + String.valueOf(lbAirLinkDataRate));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(DJIError djiError) {
                            if (djiError != null) {
                                Log.e(TAG, djiError.getDescription());
                            }
                        }
                    });
                }
            }
        }
    }


    private void updateDataRateDisplay(LightbridgeDataRate dataRate) {
        Log.v(TAG, "Change data rate display to " + dataRate.name());

        mDataRateSettingButtonProgrammaticallyChanging = true;

        // Each case pairs a rate with the same button that the group listener maps back to that
        // rate; a rate without a case clears the group.
        switch (dataRate) {
            case UNKNOWN:
                mDataRateRadioGroup.check(mDataRate2Button.getId());
                break;
            case BANDWIDTH_4_MBPS:
                mDataRateRadioGroup.check(mDataRate4Button.getId());
                break;
            case BANDWIDTH_6_MBPS:
                mDataRateRadioGroup.check(mDataRate6Button.getId());
                break;
            case BANDWIDTH_8_MBPS:
                mDataRateRadioGroup.check(mDataRate8Button.getId());
                break;
            case BANDWIDTH_10_MBPS:
                mDataRateRadioGroup.check(mDataRate10Button.getId());
                break;
            default:
                mDataRateRadioGroup.clearCheck();
                break;
        }

        mDataRateSettingButtonProgrammaticallyChanging = false;
    }


    private RadioGroup.OnCheckedChangeListener mDataRateRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            // Same exclusive-check loop as the bandwidth group, for the same reason: RadioGroup
            // does not toggle ToggleButton children itself.
            for (int j = 0; j < radioGroup.getChildCount(); j++ ) {
                ToggleButton view = (ToggleButton) radioGroup.getChildAt(j);
                view.setChecked( view.getId() == i);
                if (view.getId() == i) {
                    view.getId();
                }
            }

            if (!mDataRateSettingButtonProgrammaticallyChanging) {
                LightbridgeDataRate s;
                if (i == mDataRate2Button.getId()) {
                    s = LightbridgeDataRate.UNKNOWN;
                } else if (i == mDataRate4Button.getId()) {
                    s = LightbridgeDataRate.BANDWIDTH_4_MBPS;
                } else if (i == mDataRate6Button.getId()) {
                    s = LightbridgeDataRate.BANDWIDTH_6_MBPS;
                } else if (i == mDataRate8Button.getId()) {
                    s = LightbridgeDataRate.BANDWIDTH_8_MBPS;
                } else {
                    s = LightbridgeDataRate.BANDWIDTH_10_MBPS;
                }

                setDataRate(s);
            }
        }
    };


    /**
     * A ToggleButton flips its own state before this runs. Tapping the already checked button
     * would leave it unchecked, since check with the current id does nothing and fires no
     * listener, so it is checked again. Tapping another button makes check fire the group
     * listener, which sends the new mode.
     */
    private View.OnClickListener mBandwidthButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mBandwidthRadioGroup.check(view.getId());
            if (!((ToggleButton)view).isChecked()) {
                ((ToggleButton)view).setChecked(true);
            }
        }
    };


    /**
     * Same as the bandwidth click handler, applied to the data rate group.
     */
    private View.OnClickListener mDataRateButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mDataRateRadioGroup.check(view.getId());
            if (!((ToggleButton)view).isChecked()) {
                ((ToggleButton) view).setChecked(true);
            }
        }
    };


    /**
     * Each run asks for the channel and then reposts itself, giving one read every 2000 ms until
     * disableChannelPolling removes the pending post.
     */
    private Runnable mChannelPollCallback = new Runnable() {
        @Override
        public void run() {
            getCurrentRadioChannelAndDisplay();
            mHandler.postDelayed(this, POLL_INTERVAL);
        }
    };


    /**
     * Each run asks for the data rate and then reposts itself every 2000 ms until
     * disableDataRatePolling removes the pending post.
     */
    private Runnable mDataRatePollCallback = new Runnable() {
        @Override
        public void run() {
            getDataRateAndDisplay();
            mHandler.postDelayed(this, POLL_INTERVAL);
        }
    };


    /**
     * Installed only when the controller is not a SLAVE. Reports arrive on an SDK thread and are
     * drawn on the UI thread, and they are skipped if the fragment is detached.
     */
    private LightbridgeLink.ChannelInterferenceCallback mAirLinkChannelSignalStrengthsCallback =
        new LightbridgeLink.ChannelInterferenceCallback() {
        @Override
        public void onResult(final ChannelInterference[] rssi) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateRadioChannelStrengthDisplay(rssi);
                    }
                });
            }
        }
    };


    /**
     * getAntenna1 and getAntenna2 land in the 0 and 1 fields. Each update redraws the summary with
     * the latest of all six values.
     */
    private LightbridgeLink.AntennaRSSICallback mControllerAntennaRSSICallback = new LightbridgeLink.AntennaRSSICallback() {
        @Override
        public void onUpdate(LightbridgeAntennaRSSI lightbridgeAntennaRSSI) {
            mControllerAntenna0 = lightbridgeAntennaRSSI.getAntenna1();
            mControllerAntenna1 = lightbridgeAntennaRSSI.getAntenna2();

            updateLinkDataDisplay();
        }
    };


    private LightbridgeLink.AntennaRSSICallback mAircraftAntennaRSSICallback = new LightbridgeLink.AntennaRSSICallback() {
        @Override
        public void onUpdate(LightbridgeAntennaRSSI lightbridgeAntennaRSSI) {
            mLBAntenna0 = lightbridgeAntennaRSSI.getAntenna1();
            mLBAntenna1 = lightbridgeAntennaRSSI.getAntenna2();

            updateLinkDataDisplay();
        }
    };


    /**
     * Quality values are stored and shown as received, with no scaling.
     */
    private SignalQualityCallback mUplinkQualityCallback = new SignalQualityCallback() {
        @Override
        public void onUpdate(int i) {
            mUplinkQuality = i;

            updateLinkDataDisplay();
        }
    };

    private SignalQualityCallback mDownlinkQualityCallback = new SignalQualityCallback() {
        @Override
        public void onUpdate(int i) {
            mDownlinkQuality = i;

            updateLinkDataDisplay();
        }
    };


    /**
     * The "% 4d" format pads each value to four characters with a sign slot: 85 becomes "  85", -7
     * becomes "  -7", and -100 stays "-100", which keeps the columns aligned. The text is built on
     * the calling thread and set on the UI thread.
     */
    private void updateLinkDataDisplay() {
        final String lant0 = String.format("% 4d", mLBAntenna0) + "   ";
        final String lant1 = String.format("% 4d", mLBAntenna1) + "   ";
        final String cant0 = String.format("% 4d", mControllerAntenna0) + "   ";
        final String cant1 = String.format("% 4d", mControllerAntenna1) + "   ";
        final String ulink = String.format("% 4d", mUplinkQuality) + "   ";
        final String dlink = String.format("% 4d", mDownlinkQuality) + "   ";

        final String display = "LB 1         : " + lant0 + "LB 2         : " + lant1 + "Q Uplink   : " + ulink
                + "\nController 1 : " + cant0 + "Controller 2 : " + cant1 + "Q Downlink : " + dlink;

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSignalStrengthView.setText(display);
                }
            });
        }
    }


    /**
     * Starts as UNKNOWN and is replaced only by a successful getMode; a failed read keeps the
     * previous value, so slave detection then uses the last known mode.
     */
    private RCMode mControllerMode = RCMode.UNKNOWN;

    /**
     * When a Lightbridge link exists but the remote controller is missing or disconnected, nothing
     * happens: no callbacks are registered and the display is left as it was. Success and failure
     * of getMode both continue to initLinkDataStartCallbacks, so setup does not depend on reading
     * the mode.
     */
    private void initLinkData()
    {
        if (isLightbridgeAirLinkAvailable())
        {
            if (isRemoteControllerAvailable() && getRemoteController().isConnected())
            {
                getRemoteController().getMode(new CommonCallbacks.CompletionCallbackWith<RCMode>() {
                    @Override
                    public void onSuccess(RCMode RCMode) {
                        mControllerMode = RCMode;
                        initLinkDataStartCallbacks();
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        initLinkDataStartCallbacks();
                    }
                });
            }
        }
        else
        {
            // With no Lightbridge link, the polls stop and the controls are disabled. The disable
            // step runs through runOnUiThread, while the two text views below are cleared
            // directly.
            disableChannelPolling();
            disableDataRatePolling();

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disableDisplay();
                    }
                });
            }

            mStatusView.setText("");
            mSignalStrengthView.setText("");
        }
    }

    /**
     * Runs from the getMode callback, some time after initLinkData checked the link. The four RSSI
     * and quality registrations happen even if the link check below fails.
     */
    private void initLinkDataStartCallbacks() {
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getAircraftAntennaRSSICallbacks().registerCallback(mAircraftAntennaRSSICallback);
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getRemoteControllerAntennaRSSICallbacks().registerCallback(mControllerAntennaRSSICallback);
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getUplinkSignalQualityCallbacks().registerCallback(mUplinkQualityCallback);
        GroundStationApplication.getCompositeDJICallbacksManagerInstance().getDownlinkSignalQualityCallbacks().registerCallback(mDownlinkQualityCallback);

        if (isLightbridgeAirLinkAvailable())
        {
            LightbridgeLink lightbridgeLink = getLightbridgeAirLink();

            // Reset first so a controller that is no longer a SLAVE shows the settings again. Both
            // UI posts go through runOnUiThread in order, so mIsSlave is set before enableDisplay
            // reads it.
            mIsSlave = false;

            if (mControllerMode != RCMode.SLAVE) {
                lightbridgeLink.setChannelInterferenceCallback(mAirLinkChannelSignalStrengthsCallback);
            } else if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsSlave = true;
                    }
                });
            }

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enableDisplay();
                    }
                });
            }

            // These four reads answer independently and in no set order; each one updates only its
            // own controls.
            getCurrentRadioChannelAndDisplay();
            getRadioChannelAutoStatusAndDisplay();
            getBandwidthModeAndDisplay();
            getDataRateAndDisplay();

            // Data rate polling starts here in either channel mode; channel polling waits for the
            // mode read to report AUTO.
            enableDataRatePolling();
        }

    }

    /**
     * Leaves the settings visible but inert: the gauges and labels are hidden, every control is
     * disabled, and the slave warning is hidden.
     */
    private void disableDisplay() {
        for (int i = 0; i < mRadioChannelButtons.length; i++) {
            mRadioChannelGauges[i].setVisibility(View.INVISIBLE);
            mRadioChannelAvgGauges[i].setVisibility(View.INVISIBLE);
            mRadioChannelStatuses[i].setVisibility(View.INVISIBLE);
            mRadioChannelButtons[i].setEnabled(false);
        }
        mRadioChannelAutoButton.setEnabled(false);
        mBandwidthRadioGroup.setEnabled(false);
        mBandwidthLowLatencyButton.setEnabled(false);
        mBandwidthHighQualityButton.setEnabled(false);
        mDataRateRadioGroup.setEnabled(false);
        mDataRate2Button.setEnabled(false);
        mDataRate4Button.setEnabled(false);
        mDataRate6Button.setEnabled(false);
        mDataRate8Button.setEnabled(false);
        mDataRate10Button.setEnabled(false);

        mMainSettingsView.setVisibility(View.VISIBLE);
        mSlaveCoverView.setVisibility(View.GONE);
    }

    /**
     * A slave controller sees only the warning view. Otherwise the gauges restart at -100 dBm, the
     * bottom of their range, and blank labels wait for the first interference report.
     */
    private void enableDisplay() {
        if (mIsSlave) {
            mMainSettingsView.setVisibility(View.INVISIBLE);
            mSlaveCoverView.setVisibility(View.VISIBLE);
        } else {
            mMainSettingsView.setVisibility(View.VISIBLE);
            mSlaveCoverView.setVisibility(View.GONE);

            for (int i = 0; i < mRadioChannelButtons.length; i++) {
                mRadioChannelGauges[i].setVisibility(View.VISIBLE);
                mRadioChannelAvgGauges[i].setVisibility(View.VISIBLE);
                mRadioChannelStatuses[i].setVisibility(View.VISIBLE);
                mRadioChannelGauges[i].setValue(-100);
                mRadioChannelAvgGauges[i].setValue(-100);
                mRadioChannelStatuses[i].setText("");
                mRadioChannelButtons[i].setEnabled(true);
            }
            mRadioChannelAutoButton.setEnabled(true);
            mBandwidthRadioGroup.setEnabled(true);
            mBandwidthLowLatencyButton.setEnabled(true);
            mBandwidthHighQualityButton.setEnabled(true);
            mDataRateRadioGroup.setEnabled(true);
            mDataRate2Button.setEnabled(true);
            mDataRate4Button.setEnabled(true);
            mDataRate6Button.setEnabled(true);
            mDataRate8Button.setEnabled(true);
            mDataRate10Button.setEnabled(true);
        }
    }

    /**
     * True only for a non-null, connected product with a non-null air link that supports
     * Lightbridge; the set and get methods above repeat this same chain inline.
     */
    private boolean isLightbridgeAirLinkAvailable()
    {
        boolean isSupported = false;
        BaseProduct product = GroundStationApplication.getProductInstance();
        if (product != null && product.isConnected())
        {
            AirLink airlink = product.getAirLink();
            if (airlink != null)
            {
                if (airlink.isLightbridgeLinkSupported())
                {
                    isSupported = true;
                }
            }
        }
        return isSupported;
    }

    /**
     * Makes no null checks, so call it only after isLightbridgeAirLinkAvailable returned true, as
     * both callers do.
     */
    private LightbridgeLink getLightbridgeAirLink() {
        return GroundStationApplication.getProductInstance().getAirLink().getLightbridgeLink();
    }

    /**
     * Only Aircraft products count; any other product type reports no remote controller.
     */
    private boolean isRemoteControllerAvailable()
    {
        boolean available = false;

        if (GroundStationApplication.getProductInstance() != null &&
                GroundStationApplication.getProductInstance() instanceof Aircraft) {

            Aircraft aircraft = (Aircraft)GroundStationApplication.getProductInstance();
            if (aircraft.getRemoteController() != null) {
                available = true;
            }
        }

        return available;
    }

    /**
     * Casts without checking, so call it only after isRemoteControllerAvailable returned true, as
     * initLinkData does.
     */
    private RemoteController getRemoteController() {
        return ((Aircraft)GroundStationApplication.getProductInstance()).getRemoteController();
    }
}
