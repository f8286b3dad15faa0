/*
 * Test pane for sending raw packets typed in hex through the app's CustomPacketManager and for
 * viewing a log of sent and received ones. A hex keypad edits the text field. The send button
 * converts the text to bytes and, when an aircraft with a flight controller is connected, hands
 * them to the packet manager. Availability is rechecked on resume and whenever a connection-change
 * broadcast arrives, and that check also registers the received-packet listener. Every sent or
 * received packet becomes a LogMessage in a capped queue. refreshLog redraws the newest visible
 * entries according to the broadcast filter and readable-format toggles.
 */
package com.fenvara.GroundStation.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvara.GroundStation.FirmwareTestActivity;
import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.transmission.CustomPacketManager;
import com.fenvara.GroundStation.transmission.CustomPacketManagerDelegate;
import com.fenvara.GroundStation.utils.DisplayUtils;
import com.fenvara.GroundStation.utils.LogMessage;
import com.fenvara.GroundStation.utils.LogMessageTextViewFormatter;
import com.fenvara.GroundStation.utils.LogMessageTextViewHumanFormatter;

import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class PacketTestFragment extends Fragment {

    private static final String TAG = PacketTestFragment.class.getSimpleName();
    
    /**
     * Compared with the full field text when the clear key is pressed; a match opens
     * FirmwareTestActivity.
     */
    private static final String MAGIC_STRING = "F1AB1C1820C";

    private View mTestSettingsPane;

    private Button mSendPacketButton;
    private EditText mSendPacketField;
    private ToggleButton mHideBcastsButton;
    private ToggleButton mHumanReadableButton;
    private TextView mCustomPacketsReceiveLog;

    /**
     * Parallel to mTestKeypadChars: the button at index i types the char at index i. The last two
     * ids map to 'x' (delete) and 'z' (clear).
     */
    private final int[] mTestKeypadButtonIds = new int[] {
            R.id.test_keypad_0,
            R.id.test_keypad_1,
            R.id.test_keypad_2,
            R.id.test_keypad_3,
            R.id.test_keypad_4,
            R.id.test_keypad_5,
            R.id.test_keypad_6,
            R.id.test_keypad_7,
            R.id.test_keypad_8,
            R.id.test_keypad_9,
            R.id.test_keypad_A,
            R.id.test_keypad_B,
            R.id.test_keypad_C,
            R.id.test_keypad_D,
            R.id.test_keypad_E,
            R.id.test_keypad_F,
            R.id.test_keypad_del,
            R.id.test_keypad_clr,
    };
    /**
     * 18 chars matching the 18 ids above. 'x' and 'z' are control codes handled in
     * processTestKeypadChar, not typed text.
     */
    private final char[] mTestKeypadChars = "0123456789ABCDEFxz".toCharArray();

    private Button[] mTestKeypadButtons = new Button[mTestKeypadButtonIds.length];

    /**
     * Oldest entry first; logMessage appends to it and trims it to 500 entries.
     */
    private List<LogMessage> mCustomPacketReceiveLogQueue;

    private int mCustomPacketSendingStatus;
    private boolean mIsSendingCustomPacket = false;
    private byte[] mCustomPacketBeingSent;

    private boolean mBroadcastsHidden = false;
    private boolean mHumanReadablePackets = false;

    /**
     * Set by initCustomPacketData; sendCustomPacket does nothing while it is false.
     */
    private boolean mFlightControllerAvailable = false;

    public PacketTestFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.test_pane, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        // Views and listeners must exist before the receiver can fire onProductChange, which
        // touches mSendPacketButton.
        initTestPane(view);

        // The receiver to monitor connections
        IntentFilter filter = new IntentFilter();
        filter.addAction("fpv_tutorial_connection_change");
        // Paired with unregisterReceiver in onDestroyView; both go through the host activity.
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-evaluates whether packets can be sent each time the pane resumes.
        initCustomPacketData();
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mReceiver);

        // Detaches the listener added in initCustomPacketData, so the manager stops calling into
        // this fragment once its views are gone.
        getPacketManager().removeOnRawPacketReceivedListener(mReceivedCustomPacketCallback);
        super.onDestroyView();
    }

    private void initTestPane(View view) {
        // Created here, so it must exist before anything is logged.
        mCustomPacketReceiveLogQueue = new LinkedList<>();
        mSendPacketButton = (Button) view.findViewById(R.id.send_packet_button);
        mSendPacketField = (EditText) view.findViewById(R.id.send_packet_field);
        mHideBcastsButton = (ToggleButton) view.findViewById(R.id.filter_packet_button);
        mHumanReadableButton = (ToggleButton) view.findViewById(R.id.human_readable_button);
        mCustomPacketsReceiveLog = (TextView) view.findViewById(R.id.received_packets_log);

        for (int i = 0; i < mTestKeypadButtons.length; i++) {
            mTestKeypadButtons[i] = (Button) view.findViewById(mTestKeypadButtonIds[i]);
            // All keypad buttons share one listener, which looks up the clicked id.
            mTestKeypadButtons[i].setOnClickListener(mKeypadClickListener);
        }


        mSendPacketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field text is passed unchanged to DisplayUtils.hexStringToByteArray.
                String hex = mSendPacketField.getText().toString();
                sendHexStringCustomPacket(hex);
            }
        });
        mHideBcastsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                setBroadcastsHidden(isChecked);
            }
        });
        mHumanReadableButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                setDisplayHumanReadablePackets(isChecked);
            }
        });
    }

    // Start the firmware test activity after the magic number has been entered
    private void checkForMagicNumber() {
        // Runs before the clear key empties the field, so the text entered so far is what gets
        // compared.
        if (mSendPacketField.getText().toString().equals(MAGIC_STRING)) {
            Intent intent = new Intent(getActivity(), FirmwareTestActivity.class);
            startActivity(intent);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            // Any broadcast matching the filter's action triggers a recheck; the intent's contents
            // are not read.
            onProductChange();
        }
    };

    private void runTestScreen() {
    }

    protected void onProductChange() {
        initCustomPacketData();
    }


    /**
     * Keypad callback
     */
    private void processTestKeypadChar(char c) {
        // 'z' (clear key) first checks the magic string, then empties the field.
        if (c == 'z') {
            checkForMagicNumber();
            mSendPacketField.getText().clear();
        } else if (c == 'x') {
            // 'x' deletes the one char left of the cursor; at position 0 nothing happens. Only the
            // selection start is used, so a selected range is not removed as a whole.
            int start = mSendPacketField.getSelectionStart();
            if (start > 0) {
                mSendPacketField.getText().delete(start - 1, start);
            }
        } else {
            int start = mSendPacketField.getSelectionStart();
            // Any other char is inserted at the cursor; e.g. pressing A with the cursor after "0F"
            // gives "0FA".
            mSendPacketField.getText().insert(start, "" + c);
        }
    }

    private View.OnClickListener mKeypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Loops over every id without breaking; because the ids are distinct, at most one char
            // is processed per click.
            for (int i = 0; i < mTestKeypadButtonIds.length; i++) {
                if (mTestKeypadButtonIds[i] == view.getId()) {
                    processTestKeypadChar(mTestKeypadChars[i]);
                }
            }
        }
    };

    private void logOutgoingCustomPacket(byte[] bytes) {
        // Packets are logged as their hex text; the direction is set to 1 for outgoing entries and
        // 0 for incoming ones.
        LogMessage logMessage = new LogMessage(DisplayUtils.bytesToHex(bytes));
        logMessage.setDirection(1);
        logMessage(logMessage);
    }

    private void logIncomingCustomPacket(byte[] bytes) {
        LogMessage logMessage = new LogMessage(DisplayUtils.bytesToHex(bytes));
        logMessage.setDirection(0);
        logMessage(logMessage);
    }

    private void logOutgoingStatus(String message,
                                   int status) {
        LogMessage logMessage = new LogMessage(message);
        // Status 2 and 1 map to the same LogMessage type values; any other status leaves the type
        // at its default.
        if (status == 2) {
            logMessage.setType(2);
        } else if (status == 1) {
            logMessage.setType(1);
        }
        logMessage.setDirection(1);
        logMessage(logMessage);
    }

    private void logMessage(LogMessage logMessage) {
        mCustomPacketReceiveLogQueue.add(logMessage);
        // Once a 501st entry is added the oldest is dropped, so the queue never holds more than
        // 500.
        if (mCustomPacketReceiveLogQueue.size() > 500) {
            mCustomPacketReceiveLogQueue.remove(0);
        }
        refreshLog();
    }

    /**
     * Refresh the log text view
     */
    private void refreshLog() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Shows at most 20 lines: the newest entries that are not filtered out, oldest of them first.
        int logSizeOnScreen = Math.min(20, mCustomPacketReceiveLogQueue.size());
        int currentLinesShown = 0;
        // Scans backwards from the end until logSizeOnScreen unfiltered entries are counted,
        // leaving first at the oldest of them. E.g. with 30 entries and indices 25–29 hidden, the
        // scan stops at first = 5 after counting the 20 visible ones in 5–24.
        int first = mCustomPacketReceiveLogQueue.size();
        for (int found = 0; first > 0 && found < logSizeOnScreen; ) {
            if (!isMessageFilteredOut(mCustomPacketReceiveLogQueue.get(--first))) found++;
        }
        for (int i = first; i < mCustomPacketReceiveLogQueue.size(); i++) {
            LogMessage msg = mCustomPacketReceiveLogQueue.get(i);
            // The forward pass applies the same filter, so it prints exactly the entries counted
            // above, oldest first.
            if (!isMessageFilteredOut(msg) && currentLinesShown < logSizeOnScreen) {
                // mHumanReadablePackets picks which formatter renders each entry into the
                // spannable text.
                if (mHumanReadablePackets) {
                    LogMessageTextViewHumanFormatter.formatMessage(sb, mCustomPacketReceiveLogQueue.get(i));
                } else {
                    LogMessageTextViewFormatter.formatMessage(sb, mCustomPacketReceiveLogQueue.get(i));
                }
                sb.append('\n');
                currentLinesShown++;
            }
        }
        mCustomPacketsReceiveLog.setText(sb);
    }

    private boolean isMessageFilteredOut(LogMessage msg) {
        // An entry is hidden only when the toggle is on, its type is 0, and the second char of its
        // text is '5'.
        return mBroadcastsHidden && msg.getType() == 0 &&
                msg.getMessage().length() >= 2 && msg.getMessage().charAt(1) == '5';
    }

    private void setBroadcastsHidden(boolean hide) {
        // Toggling redraws from the stored queue, so filtering never removes entries, only hides
        // them.
        mBroadcastsHidden = hide;
        refreshLog();
    }

    private void setDisplayHumanReadablePackets(boolean expand) {
        mHumanReadablePackets = expand;
        refreshLog();
    }

    private void sendCustomPacket(final byte[] bytes) {
        if (mFlightControllerAvailable) {
            // The packet is recorded and logged before it is sent; nothing is logged when no
            // flight controller is available.
            mCustomPacketBeingSent = bytes;
            logOutgoingCustomPacket(bytes);
            Timber.tag(TAG).v("Sending custom packet " + bytes.length + "b : " + DisplayUtils.bytesToHex(bytes));
            mIsSendingCustomPacket = true;

            getPacketManager().sendRawPacket(bytes);
        }
    }

    private void sendHexStringCustomPacket(String hexRepresentation) {
        byte[] bytes = DisplayUtils.hexStringToByteArray(hexRepresentation);
        sendCustomPacket(bytes);
    }


    private void initCustomPacketData() {
        Timber.tag(TAG).i("Update custom packet sendability status");
        // Called from onResume and onProductChange. The send button is enabled only when an
        // aircraft with a flight controller is connected.
        if (isFlightControllerAvailable()) {
            Timber.tag(TAG).i("Enable");
            mFlightControllerAvailable = true;

            mSendPacketButton.setEnabled(true);
            // Incoming packets reach the log only after this registration.
            getPacketManager().addOnRawPacketReceivedListener(mReceivedCustomPacketCallback);
        } else {
            Timber.tag(TAG).i("Disable");
            mFlightControllerAvailable = false;

            // On loss the button is disabled and the flag cleared, but the listener stays
            // registered until onDestroyView.
            mSendPacketButton.setEnabled(false);
        }
    }

    private void uninitCustomPacketData() {
    }

    private CustomPacketManagerDelegate.OnRawPacketReceivedListener mReceivedCustomPacketCallback = new CustomPacketManagerDelegate.OnRawPacketReceivedListener() {
        @Override
        public void onRawPacketReceived(final byte[] payload) {
            Timber.tag(TAG).v("Receiving custom packet " + payload.length + "b : " + DisplayUtils.bytesToHex(payload));
            // Logging updates the TextView, so the work is posted to the UI thread through the
            // host activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Timber.tag(TAG).v("Receiving custom packet uiThread " + payload.length + "b : " + DisplayUtils.bytesToHex(payload));
                    logIncomingCustomPacket(payload);
                }
            });
        }

        @Override
        public void onAircraftChanged(boolean aircraftAvailable) {
            // Ignored
        }
    };

    private boolean isFlightControllerAvailable() {
        // Checks, in order, that a product exists, that it is an Aircraft, and that it has a
        // flight controller. && stops at the first failure, so the cast is reached only for an
        // Aircraft.
        return GroundStationApplication.getProductInstance() != null &&
                GroundStationApplication.getProductInstance() instanceof Aircraft &&
                ((Aircraft) GroundStationApplication.getProductInstance()).getFlightController() != null;
    }

    private FlightController getFlightController() {
        // Casts without checking, so callers must first confirm isFlightControllerAvailable.
        return ((Aircraft) GroundStationApplication.getProductInstance()).getFlightController();
    }

    private CustomPacketManager getPacketManager() {
        // Application-wide manager used both for sending and for listener registration.
        return GroundStationApplication.getCustomPacketManagerInstance();
    }
}
