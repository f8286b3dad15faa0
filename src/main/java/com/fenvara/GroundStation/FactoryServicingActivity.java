/*
 * Factory service screen that sends three kinds of command through the application's shared
 * command transmitter: notify that servicing is done, read the camera pitch factory calibration,
 * and write it. The pitch is held as an integer, mCamCalibrationPitch, equal to ten times the
 * value shown in the edit text. Parsing and display convert between the two forms. Plus and minus
 * change the stored value by 10 and write it at once. Each command first reports progress and then
 * its result in the events text view. Every callback posts its view update through runOnUiThread,
 * and a result of 0 counts as success.
 */
package com.fenvara.GroundStation;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.FlinkPacketCodec;

public class FactoryServicingActivity extends AppCompatActivity {
    // UI elements
    private TextView mTitleView;
    /**
     * Single status line that every command overwrites, first with progress and then with its
     * outcome.
     */
    private TextView mEventsView;

    private Button mResetServiceTimerButton;
    private Button mReadCamPitchCalibrationButton;
    private ImageButton mMinusCamPitchCalibrationButton;
    private ImageButton mPlusCamPitchCalibrationButton;
    private Button mSetCamPitchCalibrationButton;
    private EditText mCamPitchCalibrationEditText;

    // Local values
    private int mCamCalibrationPitch;

    // Command callbacks
    private FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback mServiceDoneCallback = new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
        @Override
        public void onCommandResult(int result) {
            // The update is posted with runOnUiThread because the callback touches views; if the
            // callback is already on the UI thread, runOnUiThread runs it immediately.
            FactoryServicingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FactoryServicingActivity.this);
                    // Zero means success; any other code is shown through FlinkPacketCodec as a
                    // readable error name.
                    if (result == 0) {
                        FactoryServicingActivity.this.mEventsView.setText("Service done : Successful command");
                    } else {
                        FactoryServicingActivity.this.mEventsView.setText("Service done : Error during command : " + FlinkPacketCodec.getHumanReadableErrorName(result));
                    }
                }
            });
        }
    };

    private FlinkCommandTransmitter.OnGetCameraPitchFactoryCalibrationCommandResultCallback mGetCamPitchCallback = new FlinkCommandTransmitter.OnGetCameraPitchFactoryCalibrationCommandResultCallback() {
        @Override
        public void onGetCameraPitchCommandResult(final int result, final int pitch_dd) {
            FactoryServicingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result == 0) {
                        FactoryServicingActivity.this.mEventsView.setText("Cam pitch read : Success");
                        // The value read is stored as is, then shown divided by 10, so 125 appears
                        // as "12.5".
                        FactoryServicingActivity.this.mCamCalibrationPitch = pitch_dd;
                        FactoryServicingActivity.this.updateValues();
                    } else {
                        FactoryServicingActivity.this.mEventsView.setText("Cam pitch read : Error during command : " + FlinkPacketCodec.getHumanReadableErrorName(result));
                    }
                }
            });
        }
    };

    /**
     * A successful write is only reported; the value is not read back from the device.
     */
    private FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback mSetCamPitchCallback = new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback() {
        @Override
        public void onCommandResult(int result) {
            FactoryServicingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result == 0) {
                        FactoryServicingActivity.this.mEventsView.setText("Cam pitch set : Success");
                    } else {
                        FactoryServicingActivity.this.mEventsView.setText("Cam pitch set : Error during command : " + FlinkPacketCodec.getHumanReadableErrorName(result));
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_factory_service);

        mTitleView = (TextView) findViewById(R.id.fwtest_title);
        mEventsView = (TextView) findViewById(R.id.service_output);

        mReadCamPitchCalibrationButton = (Button) findViewById(R.id.service_button_get_camera_pitch);
        mSetCamPitchCalibrationButton = (Button) findViewById(R.id.service_button_set_camera_pitch);
        mPlusCamPitchCalibrationButton = (ImageButton) findViewById(R.id.service_button_plus_camera_pitch);
        mMinusCamPitchCalibrationButton = (ImageButton) findViewById(R.id.service_button_minus_camera_pitch);
        mCamPitchCalibrationEditText  = (EditText) findViewById(R.id.service_textedit_camera_pitch);

        mResetServiceTimerButton = (Button) findViewById(R.id.service_button_reset_service_timer);

        bindCommands();
    }

    private void bindCommands() {
        // Each button sends its command directly; the result is reported asynchronously through
        // the matching callback field.
        mResetServiceTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroundStationApplication.getCommandTransmitterInstance().sendExecNotifyServiceDoneCommand(mServiceDoneCallback);
            }
        });

        mReadCamPitchCalibrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readCamPitch();
            }
        });

        mSetCamPitchCalibrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty or non-numeric text throws NumberFormatException, which is caught
                    // below to show "Invalid input" without sending anything.
                    float fCamPitchCalibrationPitch = Float.parseFloat(FactoryServicingActivity.this.mCamPitchCalibrationEditText.getText().toString());
                    // Scaling by 10 and casting truncates toward zero, so "12.57" gives 125 and
                    // "-3.25" gives -32; float rounding can shift a value that sits just on a
                    // boundary.
                    int iCamPitchCalibrationPitch = (int) (10f * fCamPitchCalibrationPitch);

                    // The set button does not call updateValues, so the edit text keeps exactly
                    // what the user typed.
                    FactoryServicingActivity.this.mCamCalibrationPitch = iCamPitchCalibrationPitch;
                    writeCamPitch();
                } catch (NumberFormatException ex) {
                    FactoryServicingActivity.this.mEventsView.setText("Invalid input");
                }
            }
        });

        mPlusCamPitchCalibrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    float fCamPitchCalibrationPitch = Float.parseFloat(FactoryServicingActivity.this.mCamPitchCalibrationEditText.getText().toString());
                    int iCamPitchCalibrationPitch = (int) (10f * fCamPitchCalibrationPitch);

                    // The step starts from the edit text, not from the last value read. For
                    // example, "12.5" gives 125, plus 10 gives 135, and the field then shows
                    // "13.5" before 135 is sent.
                    FactoryServicingActivity.this.mCamCalibrationPitch = iCamPitchCalibrationPitch + 10;
                    FactoryServicingActivity.this.updateValues();
                    writeCamPitch();
                } catch (NumberFormatException ex) {
                    FactoryServicingActivity.this.mEventsView.setText("Invalid input");
                }
            }
        });

        mMinusCamPitchCalibrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    float fCamPitchCalibrationPitch = Float.parseFloat(FactoryServicingActivity.this.mCamPitchCalibrationEditText.getText().toString());
                    int iCamPitchCalibrationPitch = (int) (10f * fCamPitchCalibrationPitch);

                    // Same as plus but one unit down: "12.5" becomes 115 and is displayed as
                    // "11.5".
                    FactoryServicingActivity.this.mCamCalibrationPitch = iCamPitchCalibrationPitch - 10;
                    FactoryServicingActivity.this.updateValues();
                    writeCamPitch();
                } catch (NumberFormatException ex) {
                    FactoryServicingActivity.this.mEventsView.setText("Invalid input");
                }
            }
        });
    }

    /**
     * Shows the reading status, then sends the request; the value arrives later through
     * mGetCamPitchCallback.
     */
    private void readCamPitch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FactoryServicingActivity.this.mEventsView.setText("Cam pitch : reading...");
            }
        });
        GroundStationApplication.getCommandTransmitterInstance().sendGetCameraPitchFactoryCalibrationCommand(mGetCamPitchCallback);
    }

    private void writeCamPitch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FactoryServicingActivity.this.mEventsView.setText("Cam pitch : writing " + mCamCalibrationPitch);
            }
        });
        // Sends the integer form, ten times the displayed value.
        GroundStationApplication.getCommandTransmitterInstance().sendSetCameraPitchFactoryCalibrationCommand(mCamCalibrationPitch, mSetCamPitchCallback);
    }

    private void updateValues() {
        // Float.toString always prints a decimal part, so 130 appears as "13.0".
        mCamPitchCalibrationEditText.setText(Float.toString(((float)mCamCalibrationPitch) / 10f));
    }
}
