/*
 * A test panel that sends single query and set commands through the shared FlinkCommandTransmitter
 * and shows each reply in a status text view. Each ask method sends one request with an anonymous
 * callback. On error code 0 the callback formats the reply fields; on any other code it shows the
 * codec's error name, and either way it writes through setTextOnUiThread. Altitude also has a push
 * path: a long-lived callback is registered with the altitude broadcast dispatcher in initUI and
 * removed in onDestroyView, and the Listen and Unlisten buttons open and close a dispatcher
 * session tracked by a flag. Set commands parse the text fields and report only failures. The
 * system time can be typed as seconds, or built with a date dialog followed by a time dialog whose
 * picks are combined in GMT and written back into the field.
 */
package com.fenvara.GroundStation.settings;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.transmission.CommandListeningSession;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.FlinkPacketCodec;
import com.fenvara.GroundStation.transmission.listening.AltitudeCommandBroadcastDispatcher;
import com.fenvara.GroundStation.utils.DisplayUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * View fields are reassigned in initUI each time the view is created. Callbacks that arrive later
 * reach the views only through the posting helpers, which recheck getActivity() before touching
 * them.
 */
public class CommandTestFragment extends Fragment {

    /**
     * Query buttons. Each click sends exactly one request; nothing is polled or repeated.
     */
    private Button mAskAltitudeButton;
    private Button mListenAltitudeButton;
    private Button mUnlistenAltitudeButton;
    private Button mAskBatteryButton;
    private Button mAskTrimButton;
    private Button mAskCameraButton;
    private Button mAskCameraPitchButton;
    private Button mAskCameraIsoButton;

    private Button mAskLedPowerButton;
    private Button mAskTemperaturesButton;
    private Button mAskBattResistanceButton;
    private Button mAskVersionButton;
    private Button mAskRobotIDButton;
    private Button mAskCameraIDButton;

    private Button mAskLBStatusButton;
    private Button mAskFlightStatsButton;
    private Button mAskSystemTimeButton;
    private Button mAskCameraSpaceButton;
    
    /**
     * Set buttons. Each one reads its matching EditText below when clicked, not when the text
     * changes.
     */
    private Button mSetTrimButton;
    private Button mSetLedPowerButton;
    private Button mSetSystemTimeButton;

    /**
     * Free text inputs parsed as decimal numbers on click. The system time field holds whole
     * seconds, either typed or filled in by the picker chain.
     */
    private EditText mWriteTrimPitchInput;
    private EditText mWriteTrimRollInput;
    private EditText mWriteLedPowerInput;
    private EditText mWriteSystemTimeInput;
    /**
     * Starts the date dialog, then the time dialog; the result only fills mWriteSystemTimeInput
     * and is sent when the set button is pressed.
     */
    private Button mAdvancedSystemTimeInputButton;
    
    /**
     * Each view shows the latest reply of its query and, for settable values, also any error from
     * the matching set command, so the two overwrite each other.
     */
    private TextView mReadAltitudeView;
    private TextView mReadBatteryView;
    private TextView mReadTrimView;
    private TextView mReadCameraView;
    private TextView mReadCameraPitchView;
    private TextView mReadCameraIsoView;
    
    private TextView mReadLedPowerView;
    private TextView mReadTemperaturesView;
    private TextView mReadBattResistanceView;
    private TextView mReadVersionView;
    private TextView mReadRobotIDView;
    private TextView mReadCameraIDView;
    
    private TextView mReadLBStatusView;
    private TextView mReadFlightStatsView;
    private TextView mReadSystemTimeView;
    private TextView mReadCameraSpaceView;
    
    /**
     * Handle returned by the altitude dispatcher's startListening and passed back to
     * stopListening. It stays null until Listen has been pressed once and is replaced on each
     * further Listen.
     */
    private CommandListeningSession mAltitudeListeningSession;
    /**
     * Receives altitude values pushed by the dispatcher for as long as it is registered (initUI to
     * onDestroyView). It ignores errorCode and uses the theme-coloured helper, so pushed values
     * look different from white one-shot replies in the same view.
     */
    private FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback mAltitudeCallback = new FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback() {
        @Override
        public void onGetAltitudeCommandResult(int errorCode, int altitude) {
            String str = altitude + " cm";
            setBroadcastTextOnUiThread(mReadAltitudeView, str);
        }
    };
    /**
     * True after Listen and false after Unlisten; onDestroyView reads it to decide whether the
     * session still has to be stopped.
     */
    private boolean mIsListeningAltitude = false;
    /**
     * Date and time picked in the two dialogs, kept between the steps. The month is stored as the
     * date dialog delivers it and is later given to Calendar.MONTH, which counts January as 0.
     */
    private int mInputSystemTimeYear;
    private int mInputSystemTimeMonth;
    private int mInputSystemTimeDay;
    private int mInputSystemTimeHour;
    private int mInputSystemTimeMinute;
    private int mInputSystemTimeSecond;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View newView = inflater.inflate(R.layout.command_test_pane, container, false);
        return newView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initUI runs here because findViewById needs the inflated hierarchy passed in as view.
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    /**
     * Binds every widget by id, registers the altitude push callback and attaches click handlers.
     * It runs once per view creation, and the listener it adds is paired with the removal in
     * onDestroyView.
     */
    private void initUI(View view) {
        mAskAltitudeButton = (Button) view.findViewById(R.id.btn_ask_altitude);
        mListenAltitudeButton = (Button) view.findViewById(R.id.btn_listen_altitude);
        mUnlistenAltitudeButton = (Button) view.findViewById(R.id.btn_unlisten_altitude);
        mAskBatteryButton = (Button) view.findViewById(R.id.btn_ask_battery);
        mAskTrimButton = (Button) view.findViewById(R.id.btn_ask_trim);
        mAskCameraButton = (Button) view.findViewById(R.id.btn_ask_camera);
        mAskCameraPitchButton = (Button) view.findViewById(R.id.btn_ask_camera_angle);
        mAskCameraIsoButton = (Button) view.findViewById(R.id.btn_ask_camera_iso);
        mAskLedPowerButton = (Button) view.findViewById(R.id.btn_ask_led_power);
        mAskTemperaturesButton = (Button) view.findViewById(R.id.btn_ask_temperatures);
        mAskVersionButton = (Button) view.findViewById(R.id.btn_ask_version);
        mAskRobotIDButton = (Button) view.findViewById(R.id.btn_ask_robot_id);
        mAskCameraIDButton = (Button) view.findViewById(R.id.btn_ask_camera_id);
        mAskLBStatusButton = (Button) view.findViewById(R.id.btn_ask_lb_status);
        mAskFlightStatsButton = (Button) view.findViewById(R.id.btn_ask_flight_stats);
        mAskSystemTimeButton = (Button) view.findViewById(R.id.btn_ask_system_time);
        mAskCameraSpaceButton = (Button) view.findViewById(R.id.btn_ask_camera_space);
        mAskBattResistanceButton = (Button) view.findViewById(R.id.btn_ask_batt_resistance);

        mReadAltitudeView = (TextView) view.findViewById(R.id.status_altitude);
        mReadBatteryView = (TextView) view.findViewById(R.id.status_battery);
        mReadTrimView = (TextView) view.findViewById(R.id.status_trim);
        mReadCameraView = (TextView) view.findViewById(R.id.status_camera);
        mReadCameraPitchView = (TextView) view.findViewById(R.id.status_camera_angle);
        mReadCameraIsoView = (TextView) view.findViewById(R.id.status_camera_iso);
        mReadLedPowerView = (TextView) view.findViewById(R.id.status_led_power);
        mReadTemperaturesView = (TextView) view.findViewById(R.id.status_temperatures);
        mReadVersionView = (TextView) view.findViewById(R.id.status_version);
        mReadRobotIDView = (TextView) view.findViewById(R.id.status_robot_id);
        mReadCameraIDView = (TextView) view.findViewById(R.id.status_camera_id);
        mReadLBStatusView = (TextView) view.findViewById(R.id.status_lb_status);
        mReadFlightStatsView = (TextView) view.findViewById(R.id.status_flight_stats);
        mReadSystemTimeView = (TextView) view.findViewById(R.id.status_system_time);
        mReadCameraSpaceView = (TextView) view.findViewById(R.id.status_camera_space);
        mReadBattResistanceView = (TextView) view.findViewById(R.id.status_batt_resistance);

        mSetTrimButton = (Button) view.findViewById(R.id.btn_set_trim);
        mWriteTrimPitchInput = (EditText) view.findViewById(R.id.input_trim_p);
        mWriteTrimRollInput = (EditText) view.findViewById(R.id.input_trim_r);
        mSetLedPowerButton = (Button) view.findViewById(R.id.btn_set_led_power);
        mWriteLedPowerInput = (EditText) view.findViewById(R.id.input_led_power);
        mSetSystemTimeButton = (Button) view.findViewById(R.id.btn_set_system_time);
        mWriteSystemTimeInput = (EditText) view.findViewById(R.id.input_system_time);
        mAdvancedSystemTimeInputButton = (Button) view.findViewById(R.id.btn_input_system_time);

        // Registering only the callback does not start any pushes; that needs a listening session
        // opened by the Listen button through askAltitude(1).
        AltitudeCommandBroadcastDispatcher altitudeDispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getAltitudeDispatcher();
        altitudeDispatcher.addListener(mAltitudeCallback);

        // Add handlers for each button
        mAskAltitudeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askAltitude(0); }
        });

        // Listen and Unlisten share askAltitude with the one-shot query and pick their branch with
        // the integer argument.
        mListenAltitudeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askAltitude(1); }
        });

        mUnlistenAltitudeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askAltitude(2); }
        });

        mAskBatteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askBattery(); }
        });

        mAskTrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askTrim(); }
        });

        // Sends both trim values from the two inputs in one command.
        mSetTrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { setTrim(); }
        });

        mAskTemperaturesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askTemperatures(); }
        });

        mAskCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askCamera(); }
        });

        mAskLedPowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askLedPower(); }
        });

        mSetLedPowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { setLedPower(); }
        });

        mAskVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askVersion(); }
        });

        mAskRobotIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askRobotID(); }
        });

        mAskCameraIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askCameraID(); }
        });

        mAskLBStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askLBStatus(); }
        });

        mAskFlightStatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askFlightStats(); }
        });

        mAskCameraPitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askCameraPitch(); }
        });

        mAskCameraIsoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askCameraIso(); }
        });

        mAskSystemTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { askSystemTime(); }
        });

        // Sends whatever is in the system time field, whether it was typed or filled by the picker
        // chain.
        mSetSystemTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { setSystemTime(); }
        });

        // Opens the date dialog; the time dialog follows only after a date has been chosen.
        mAdvancedSystemTimeInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { inputSystemTime(); }
        });

        mAskCameraSpaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askCameraSpace();
            }
        });

        mAskBattResistanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askBattResistance();
            }
        });
    }

    /**
     * Requests a battery report and shows all six values on one line; percentages, voltage,
     * current and second counts are printed unformatted.
     */
    private void askBattery() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetBatteryStatusReportCommand(new FlinkCommandTransmitter.OnGetBatteryStatusReportCommandResultCallback() {
            @Override
            public void onGetBatteryStatusReportCommandResult(int errorCode, float status, int voltage, int current, int timeRemaining,
                                                              int timeSinceBatteryChange, int timeSinceTakeoff) {
                // The callbacks in this class treat 0 as success and hand any other code to
                // FlinkPacketCodec for a readable name.
                if (errorCode == 0) {
                    String str = status + "% " + voltage + "mV " + current + "mA / " + timeRemaining + " secs left / " +
                            timeSinceBatteryChange + " secs since battery change / " + timeSinceTakeoff + " secs since takeoff";
                    setTextOnUiThread(mReadBatteryView, str);
                } else {
                    setTextOnUiThread(mReadBatteryView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    private void askTrim() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetTrimCommand(new FlinkCommandTransmitter.OnGetTrimCommandResultCallback() {
            @Override
            public void onGetTrimCommandResult(int errorCode, int pitch, int roll) {
                if (errorCode == 0) {
                    String str = "Pitch " + pitch + " / Roll " + roll;
                    setTextOnUiThread(mReadTrimView, str);
                } else {
                    setTextOnUiThread(mReadTrimView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Parses pitch and roll, then sends both together. A successful set leaves the trim view
     * unchanged, so the new values appear only after asking again.
     */
    private void setTrim() {
        String inputP = mWriteTrimPitchInput.getText().toString();
        String inputR = mWriteTrimRollInput.getText().toString();
        try {
            // Integer.parseInt throws NumberFormatException on empty text, signs without digits,
            // decimals or values beyond int range. If the first parse fails, the second value is
            // never read and nothing is sent.
            int valueP = Integer.parseInt(inputP);
            int valueR = Integer.parseInt(inputR);
            FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
            transmitter.sendSetTrimCommand(valueP, valueR, new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
                @Override
                public void onCommandResult(int errorCode) {
                    // Only failures are shown; a zero code writes nothing.
                    if (errorCode != 0) {
                        setTextOnUiThread(mReadTrimView, "Set action returned error : " + FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                    }
                }
            });
        } catch (NumberFormatException e) {
            // Both the empty-field case and bad numbers end up here, before any command is sent.
            setTextOnUiThread(mReadTrimView, "Error in input");
        }
    }

    /**
     * Requests the temperature set and shows the three LED readings on the first line and the
     * electronics and thermal camera readings on the second, each followed by a unit sign.
     */
    private void askTemperatures() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetTemperaturesCommand(new FlinkCommandTransmitter.OnGetTemperaturesCommandResultCallback() {
            @Override
            public void onGetTemperaturesCommandResult(int errorCode, float tLedLeft, float tLedRight, float tLedBottom,
                                                       float tElectronicsProc, float tElectronicsEsc, float tElectronicsDynbridge,
                                                       float tThermalCam1, float tThermalCam2) {
                if (errorCode == 0) {
                    String str = "LED left " + tLedLeft + "\u00B0" + " right " + tLedRight + "\u00B0" + " bottom " + tLedBottom + "\u00B0" + "\n" +
                            "Electronics " + tElectronicsProc + "\u00B0" + " " +
                            tElectronicsEsc + "\u00B0" + " " +
                            tElectronicsDynbridge + "\u00B0" + " " +
                            "Thermal " + tThermalCam1 + "\u00B0" + " " + tThermalCam2 + "\u00B0";
                    setTextOnUiThread(mReadTemperaturesView, str);
                } else {
                    setTextOnUiThread(mReadTemperaturesView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Dispatches on memberId: 0 sends a one-shot query, 1 opens a push session and 2 closes it.
     * Any other value does nothing.
     */
    private void askAltitude(int memberId) {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        AltitudeCommandBroadcastDispatcher dispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getAltitudeDispatcher();

        switch (memberId) {
            case 0: // Ask
                // This one-shot reply uses setTextOnUiThread and turns the view white, while
                // pushed values from mAltitudeCallback colour it with the theme colour.
                transmitter.sendGetAltitudeCommand(new FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback() {
                    @Override
                    public void onGetAltitudeCommandResult(int errorCode, int altitude) {
                        if (errorCode == 0) {
                            String str = altitude + " cm";
                            setTextOnUiThread(mReadAltitudeView, str);
                        } else {
                            setTextOnUiThread(mReadAltitudeView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                        }
                    }
                });
                break;
            case 1: // Listen
                // The session must be kept, because stopListening needs the same handle to end it.
                mAltitudeListeningSession = dispatcher.startListening();
                mIsListeningAltitude = true;
                break;
            case 2: // Unlisten
                // Passes the stored handle; after a Unlisten the flag is false, so onDestroyView
                // will not stop it again.
                dispatcher.stopListening(mAltitudeListeningSession);
                mIsListeningAltitude = false;
                break;
        }
    }

    /**
     * Shows the value exactly as received, prefixed by ISO, without mapping it to a sensitivity.
     */
    private void askCameraIso() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetCameraIsoCommand(new FlinkCommandTransmitter.OnGetCameraIsoCommandResultCallback() {
            @Override
            public void onGetCameraIsoCommandResult(int errorCode, int index) {
                if (errorCode == 0) {
                    String str = "ISO " + index;
                    setTextOnUiThread(mReadCameraIsoView, str);
                } else {
                    setTextOnUiThread(mReadCameraIsoView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Shows the camera pitch value followed by a unit sign.
     */
    private void askCameraPitch() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetCameraPitchCommand(new FlinkCommandTransmitter.OnGetCameraPitchCommandResultCallback() {
            @Override
            public void onGetCameraPitchCommandResult(int errorCode, int angle) {
                if (errorCode == 0) {
                    String str = angle + "\u00B0";
                    setTextOnUiThread(mReadCameraPitchView, str);
                } else {
                    setTextOnUiThread(mReadCameraPitchView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Requests the full camera status report and formats all eighteen values into two lines.
     */
    private void askCamera() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetCameraStatusReportCommand(new FlinkCommandTransmitter.OnGetCameraStatusReportCommandResultCallback() {
            @Override
            public void onGetCameraStatusReportCommandResult(int errorCode, int iso, int exposureTime, int fileIndexMode,
                                                             int pitch, boolean hasReachedInfinity,
                                                             int wbMode, int wbRed, int wbGreen, int wbBlue, int evc,
                                                             int videoSource,
                                                             int thermalState, int thermalFrameRate, int thermalQuality,
                                                             int recStatus, int recTime,
                                                             int memoryStatusDrone, int memoryStatusCamera) {
                if (errorCode == 0) {
                    // The 18 placeholders match the 18 arguments in order, and %b is the one for
                    // the boolean. Reordering or dropping an argument makes String.format throw at
                    // runtime (a boolean under %d, or a missing argument). Formatting uses the
                    // default locale.
                    String str = String.format("ISO %d Exp %d Mode %d Pitch %d\u00B0 High exposure %b WBmode %d R %d G %d B %d EVc %d\n Source %d Thermal cam %d %d\u00B0 %d\u00B0 Recording %d %ds Cards: %d %d",
                            iso, exposureTime, fileIndexMode, pitch, hasReachedInfinity, wbMode, wbRed, wbGreen, wbBlue, evc,
                            videoSource, thermalState,  thermalFrameRate, thermalQuality, recStatus, recTime, memoryStatusDrone, memoryStatusCamera);
                    setTextOnUiThread(mReadCameraView, str);
                } else {
                    setTextOnUiThread(mReadCameraView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Shows the LED power value with a percent sign.
     */
    private void askLedPower() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetLEDLightsPowerCommand(new FlinkCommandTransmitter.OnGetLEDLightsPowerCommandResultCallback() {
            @Override
            public void onGetLEDLightsPowerCommandResult(int errorCode, int power) {
                if (errorCode == 0) {
                    String str = power + "%";
                    setTextOnUiThread(mReadLedPowerView, str);
                } else {
                    setTextOnUiThread(mReadLedPowerView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Parses one integer and sends it as the LED power. Only a failed send or a parse error
     * changes the view.
     */
    private void setLedPower() {
        String input = mWriteLedPowerInput.getText().toString();
        try {
            int value = Integer.parseInt(input);
            FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
            transmitter.sendSetLEDLightsPowerCommand(value, new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
                @Override
                public void onCommandResult(int errorCode) {
                    if (errorCode != 0) {
                        setTextOnUiThread(mReadLedPowerView, "Set action returned error : " + FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                    }
                }
            });
        } catch (NumberFormatException e) {
            setTextOnUiThread(mReadLedPowerView, "Error in input");
        }
    }

    /**
     * Shows the reply as major.minor.revision, for example 2, 5, 13 becomes Version 2.5.13.
     */
    private void askVersion() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetVersionCommand(new FlinkCommandTransmitter.OnGetVersionCommandResultCallback() {
            @Override
            public void onGetVersionCommandResult(int errorCode, int major, int minor, int revision) {
                if (errorCode == 0) {
                    final String str = "Version " + major + "." + minor + "." + revision;
                    setTextOnUiThread(mReadVersionView, str);
                } else {
                    setTextOnUiThread(mReadVersionView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Shows the camera id and firmware strings on two lines; null strings would print as the text
     * null.
     */
    private void askCameraID() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetCameraIDCommand(new FlinkCommandTransmitter.OnGetCameraIDCommandResultCallback() {
            @Override
            public void onGetCameraIDCommandResult(int errorCode, String id, String firmwareVersion) {
                if (errorCode == 0) {
                    final String str = "ID: " + id + "\n" + "Firmware: " + firmwareVersion;
                    setTextOnUiThread(mReadCameraIDView, str);
                } else {
                    setTextOnUiThread(mReadCameraIDView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Shows the robot id, the revision string and the build and firmware strings on three lines.
     */
    private void askRobotID() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetRobotIDCommand(new FlinkCommandTransmitter.OnGetRobotIDCommandResultCallback() {
            @Override
            public void onGetRobotIDCommandResult(int errorCode, String id, String revisionSha1, String revisionBuild, String firmwareVersion) {
                if (errorCode == 0) {
                    final String str = "ID: " + id + "\n" + "Revision: " + revisionSha1 + "\n" + "Build " + revisionBuild + ", Firmware " + firmwareVersion;
                    setTextOnUiThread(mReadRobotIDView, str);
                } else {
                    setTextOnUiThread(mReadRobotIDView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Shows the binding status on the first line, then two groups of four numbers joined by dots,
     * labelled Bootloader and Firmware.
     */
    private void askLBStatus() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetLightbridgeStatusCommand(new FlinkCommandTransmitter.OnGetLightbridgeStatusCommandResultCallback() {
            @Override
            public void onGetLightbridgeStatusCommandResult(int errorCode, int lightbridgeBindingStatus,
                                                            int lightbridgeRevisionMajor, int lightbridgeRevisionMinor,
                                                            int lightbridgeRevisionBuild, int lightbridgeFirmwareId,
                                                            int lbGeneration, int lbObjectId, int lbVendorId,
                                                            int lbCapabilities) {
                if (errorCode == 0) {
                    // The four values after Firmware are generation, object id, vendor id and
                    // capabilities, in that order; they are printed as plain decimals.
                    final String str = "Binding: " + lightbridgeBindingStatus + "\n" +
                    "Bootloader " + lightbridgeRevisionMajor + "." + lightbridgeRevisionMinor + "." +
                            lightbridgeRevisionBuild + "." + lightbridgeFirmwareId +
                            " - Firmware " + lbGeneration + "." +
                            lbObjectId + "." + lbVendorId + "." + lbCapabilities;
                    setTextOnUiThread(mReadLBStatusView, str);
                } else {
                    setTextOnUiThread(mReadLBStatusView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Requests lifetime flight counters and shows the two durations as clock strings and the two
     * counts as numbers.
     */
    private void askFlightStats() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetFlightStatsCommand(new FlinkCommandTransmitter.OnGetFlightStatsCommandResultCallback() {
            @Override
            public void onGetFlightStatsCommandResult(int errorCode, long totalFlightTime,
                                                      long timeSinceService, long totalArmings, long totalCollisions) {
                if (errorCode == 0) {
                    // The long-taking DisplayUtils formatter is used here because both durations
                    // arrive as long.
                    String timeStrFlight = DisplayUtils.secondsToHHMMSSEx(totalFlightTime);
                    String timeStrService = DisplayUtils.secondsToHHMMSSEx(timeSinceService);
                    final String str = "Total flight time: " + timeStrFlight + ", Service at: " + timeStrService + "\n" +
                    "Armings: " + totalArmings + ", Collisions: " + totalCollisions;
                    setTextOnUiThread(mReadFlightStatsView, str);
                } else {
                    setTextOnUiThread(mReadFlightStatsView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Requests the robot clock, which is read as whole seconds since the Unix epoch, and shows
     * both the raw value and a date-time string.
     */
    private void askSystemTime() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetSystemClockCommand(new FlinkCommandTransmitter.OnGetSystemClockCommandResultCallback() {
            @Override
            public void onGetSystemClockCommandResult(int errorCode, long timestamp) {
                if (errorCode == 0) {
                    // Date expects milliseconds, so the seconds are multiplied by 1000; for
                    // example, 90 becomes 90000 ms, which is 00:01:30 GMT on the epoch day.
                    java.util.Date time = new java.util.Date(timestamp * 1000);
                    java.text.DateFormat format = SimpleDateFormat.getDateTimeInstance();
                    // The clock is shown in GMT rather than the device's zone, matching the GMT
                    // interpretation used when building timestamps from the pickers.
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    final String date = format.format(time);
                    final String str = "Timestamp: " + timestamp + "\n" + date;
                    setTextOnUiThread(mReadSystemTimeView, str);
                } else {
                    setTextOnUiThread(mReadSystemTimeView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Parses the field as a long count of seconds and sends it unchanged; nothing checks the
     * value's range or sign.
     */
    private void setSystemTime() {
        String input = mWriteSystemTimeInput.getText().toString();
        try {
            // Long.parseLong throws NumberFormatException on empty or non-numeric text, which is
            // caught below before anything is sent.
            long value = Long.parseLong(input);
            FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
            transmitter.sendSetSystemClockCommand(value, new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
                @Override
                public void onCommandResult(int errorCode) {
                    if (errorCode != 0) {
                        setTextOnUiThread(mReadSystemTimeView, "Set action returned error : " + FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                    }
                }
            });
        } catch (NumberFormatException e) {
            setTextOnUiThread(mReadSystemTimeView, "Error in input");
        }
    }

    /**
     * Requests remaining recording space and shows video and log figures on two lines, each with a
     * formatted remaining time and the remaining and total byte counts.
     */
    private void askCameraSpace() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetRecordingSpaceLeftCommand(new FlinkCommandTransmitter.OnGetRecordingSpaceLeftCommandResultCallback() {

            @Override
            public void onGetRecordingSpaceLeftCommandResult(int errorCode, int videoRemainingTime, long videoRemainingSpace,
                                                             long videoTotalSpace, int logRemainingTime, long logRemainingSpace,
                                                             long logTotalSpace) {
                if (errorCode == 0) {
                    // The int-taking DisplayUtils formatter is used because both remaining times
                    // arrive as int.
                    String videoRemainingTimeFormatted = DisplayUtils.secondsToHHMMSS(videoRemainingTime);
                    String logRemainingTimeFormatted = DisplayUtils.secondsToHHMMSS(logRemainingTime);
                    final String str = "Remaining video " + videoRemainingTimeFormatted + ", " + videoRemainingSpace + "b/" + videoTotalSpace + "b\n" +
                             "Remaining log " + logRemainingTimeFormatted + ", " + logRemainingSpace + "b/" + logTotalSpace;
                    setTextOnUiThread(mReadCameraSpaceView, str);
                } else {
                    setTextOnUiThread(mReadCameraSpaceView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Shows the battery internal resistance value followed by a unit suffix.
     */
    private void askBattResistance() {
        FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        transmitter.sendGetDroneBatteryInternalResistanceCommand(new FlinkCommandTransmitter.OnGetDroneBatteryInternalResistanceCommandResultCallback() {
            @Override
            public void onGetDroneBatteryInternalResistanceCommandResult(int errorCode, int resistance) {
                if (errorCode == 0) {
                    String str = resistance + "m\u03A9";
                    setTextOnUiThread(mReadBattResistanceView, str);
                } else {
                    setTextOnUiThread(mReadBattResistanceView, FlinkPacketCodec.getHumanReadableErrorName(errorCode));
                }
            }
        });
    }

    /**
     * Step 1 of the picker chain: opens the date dialog preset to today's date in the device's
     * default zone. The chosen fields are later read as GMT.
     */
    private void inputSystemTime() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(mSystemTimeInputDateListener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The dialog is shown with the activity's framework fragment manager, not this support
        // fragment's own manager. getActivity() must be non-null, so this only runs while the
        // fragment is attached, as it does from a click.
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Step 2, called from the date listener: opens a 24-hour time dialog with seconds, preset to
     * the current local time.
     */
    private void inputSystemTimeStep2() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog dpd = TimePickerDialog.newInstance(mSystemTimeInputTimeListener, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), true);
        dpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Converts the six stored picker fields to seconds since the epoch, reading them as GMT
     * wall-clock time.
     */
    private long getTimestampForSystemTimeInput() {
        // The calendar starts at the current instant, so its millisecond field is left over from
        // now and is not set below.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.set(Calendar.YEAR, mInputSystemTimeYear);
        cal.set(Calendar.MONTH, mInputSystemTimeMonth);
        cal.set(Calendar.DAY_OF_MONTH, mInputSystemTimeDay);
        cal.set(Calendar.HOUR_OF_DAY, mInputSystemTimeHour);
        cal.set(Calendar.MINUTE, mInputSystemTimeMinute);
        cal.set(Calendar.SECOND, mInputSystemTimeSecond);

        // Integer division drops the leftover milliseconds; for example, 90750 ms gives 90
        // seconds, so the result is the same whatever the leftover is.
        long secondsSinceEpoch = cal.getTimeInMillis() / 1000;
        return secondsSinceEpoch;
    }

    /**
     * Step 3: puts the computed timestamp into the system time field so it can be checked or
     * edited before sending.
     */
    private void updateTimestampInField() {
        final long timestamp = getTimestampForSystemTimeInput();
        // Show the picked time as a GMT timestamp in the input field
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rechecked inside the runnable because the fragment can detach between posting
                // and running.
                Activity activity = getActivity();
                if (activity != null) {
                    mWriteSystemTimeInput.setText(Long.toString(timestamp));
                }
            }
        });
    }

    /**
     * Posts a text update to the main thread with the text colour reset to white. Update requests
     * that come in while the fragment has no activity are dropped, so a reply after the screen
     * closes does nothing.
     */
    private void setTextOnUiThread(final TextView textView, final String value) {
        Activity hostActivity = getActivity();
        // Checked before posting because runOnUiThread needs a live activity.
        if (hostActivity == null) {
            return;
        }
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Second check, because the fragment may detach after the post but before the
                // runnable runs.
                Activity activity = getActivity();
                if (activity != null) {
                    // White overwrites any theme colour left by a pushed altitude value in the
                    // same view.
                    textView.setTextColor(Color.WHITE);
                    textView.setText(value);
                }
            }
        });
    }

    /**
     * Same posting path as setTextOnUiThread but with the theme colour, used for dispatcher-pushed
     * altitude values. Unlike that helper, it calls getActivity() without a null check before
     * posting.
     */
    private void setBroadcastTextOnUiThread(final TextView textView, final String value) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    // The colour is resolved from the activity at run time, inside the null check.
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_1));
                    textView.setText(value);
                }
            }
        });
    }

    /**
     * Undoes what initUI and the Listen button set up, so the dispatcher stops holding this
     * fragment's callback once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed before the session is stopped; pushes that arrive afterwards no longer reach the
        // old views.
        GroundStationApplication.getBroadcastDispatchersManagerInstance().getAltitudeDispatcher().removeListener(mAltitudeCallback);

        // A session is stopped only if Listen was the last altitude action, so an already closed
        // session is not stopped a second time.
        if (mIsListeningAltitude) {
            AltitudeCommandBroadcastDispatcher dispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getAltitudeDispatcher();
            dispatcher.stopListening(mAltitudeListeningSession);
        }
    }

    /**
     * Stores the chosen date and moves the chain on to the time dialog.
     */
    private DatePickerDialog.OnDateSetListener mSystemTimeInputDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            mInputSystemTimeYear = year;
            mInputSystemTimeMonth = monthOfYear;
            mInputSystemTimeDay = dayOfMonth;

            // The time dialog opens only after a date is set, so the timestamp always combines a
            // freshly picked date with the time picked next.
            inputSystemTimeStep2();
        }
    };

    /**
     * Stores the chosen time and then writes the combined GMT timestamp into the input field.
     */
    private TimePickerDialog.OnTimeSetListener mSystemTimeInputTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
            mInputSystemTimeHour = hourOfDay;
            mInputSystemTimeMinute = minute;
            mInputSystemTimeSecond = second;

            // Called last, so getTimestampForSystemTimeInput sees all six fields from this round
            // of picking.
            updateTimestampInField();
        }
    };
}
