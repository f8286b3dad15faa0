/*
 * Shows the piloting screen and turns the pilot's input into calls on a PilotingPresenter, which
 * is created in onCreate only after every bound view has been set up. The presenter pushes state
 * in through the public setters: sessions, warnings, alarms, signal steps and the connection
 * level. Each setter stores what later redraws need and then refreshes the affected widgets
 * through the private show* methods. Button clicks, warning close buttons, compass taps, dialog
 * answers and checklist results go back to the presenter, most of them after a beep from the
 * shared SoundSignalsManager. That manager is initialised in onStart and released in onStop, and
 * the video codec manager lives only while the TextureView has a surface.
 */
package com.fenvara.GroundStation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvara.GroundStation.session.ControllerSessionState;
import com.fenvara.GroundStation.session.DroneSessionState;
import com.fenvara.GroundStation.settings.SettingsPagerAdapter;
import com.fenvara.GroundStation.sound.SoundSignalsManager;
import com.fenvara.GroundStation.transmission.data.FullTelemetryData;
import com.fenvara.GroundStation.utils.DisplayUtils;
import com.fenvara.GroundStation.views.CompassView;
import com.fenvara.GroundStation.views.LinearGaugeView;
import com.fenvara.GroundStation.views.NotificationItemView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import butterknife.ButterKnife;
import dji.sdk.codec.DJICodecManager;
import io.karim.MaterialTabs;
import timber.log.Timber;

/**
 * Piloting screen: the video feed with the robot's and the controller's data over it, the
 * warnings, the settings panel and the buttons. PilotingPresenter decides what to show; this
 * activity only displays it and hands the user's actions back to the presenter.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Width over height of the video box, about 1.778; applyVideoAspectRatio fits the video and
     * simulated image to it.
     */
    private static final float VIDEO_ASPECT_RATIO = 16.0f / 9.0f;
    /**
     * Applied to the altitude when the unit system is 1, so 100 m shows as about 328.1 ft.
     */
    private static final float FEET_PER_METRE = 3.28084f;
    /**
     * Milliseconds for a flash overlay to fade from FLASH_ALPHA down to 0 before it is hidden.
     */
    private static final int FLASH_DURATION = 400;
    private static final float FLASH_ALPHA = 0.6f;
    /**
     * Milliseconds of one fade of the alarm blink; with REVERSE repeating, one full pulse up and
     * down takes 1200 ms.
     */
    private static final int BATTERY_FLASH_PERIOD = 600;
    /**
     * Highest signal quality step; showSignal clamps larger steps to this.
     */
    private static final int SIGNAL_STEP_MAX = 5;
    /**
     * Top of the 0..10000 Drawable level range; showSignal maps quality steps onto it.
     */
    private static final int IMAGE_LEVEL_MAX = 10000;

    // Warning numbers used by PilotingPresenter
    private static final int WARNING_BATTERY_LEVEL = 1;
    private static final int WARNING_UNKNOWN_BATTERY_LEVEL = 2;
    private static final int WARNING_CONTROLLER_BATTERY = 3;
    private static final int WARNING_BAD_BATTERY = 4;
    private static final int WARNING_LOG_SD_CARD = 5;
    private static final int WARNING_CAMERA_SD_CARD = 6;
    private static final int WARNING_THRUST_MODE = 7;
    private static final int WARNING_SERVICE_DUE = 8;
    private static final int WARNING_THERMAL_CAMERA = 9;
    private static final int WARNING_MANUAL_RADIO_CHANNEL = 10;
    private static final int WARNING_SLOW_LOG_SD_CARD = 11;
    private static final int WARNING_PROPULSION = 12;
    private static final int WARNING_CAMERA = 13;
    private static final int WARNING_POSSIBLE_BAD_VIDEO = 14;
    private static final int WARNING_HOT_DEVICE = 15;
    /**
     * Equal to the highest warning number, so the warning arrays and mWarningViews are sized
     * WARNING_COUNT + 1 and indexed directly by number; a new warning needs a new entry in all
     * three arrays.
     */
    private static final int WARNING_COUNT = 15;

    // Indexed by warning number; index 0 is unused
    private static final int[] WARNING_VIEW_IDS = {0,
            R.id.warning_battery_level,
            R.id.warning_unknown_battery_level,
            R.id.warning_controller_battery,
            R.id.warning_bad_battery,
            R.id.warning_log_sd_card,
            R.id.warning_camera_sd_card,
            R.id.warning_thrust_mode,
            R.id.warning_service_due,
            R.id.warning_thermal_camera,
            R.id.warning_manual_radio_channel,
            R.id.warning_slow_log_sd_card,
            R.id.warning_propulsion,
            R.id.warning_camera,
            R.id.warning_possible_bad_video,
            R.id.warning_hot_device};

    /**
     * Text of the warnings whose text the presenter does not set; 0 where it does.
     */
    private static final int[] WARNING_DEFAULT_TEXTS = {0,
            0,
            R.string.main_warning_unknown_battery_level,
            R.string.main_warning_controller_battery_low,
            R.string.main_warning_bad_battery,
            0,
            0,
            R.string.main_warning_thrust_mode,
            0,
            R.string.main_warning_thermal_camera,
            R.string.main_warning_manual_radio_channel,
            R.string.main_warning_slow_log_sd_card,
            R.string.main_warning_propulsion,
            R.string.main_warning_camera,
            R.string.main_warning_possible_bad_video,
            0};

    /**
     * Severity (0 information, 1 warning, 2 critical) of each warning until the presenter sets
     * one.
     */
    private static final int[] WARNING_DEFAULT_SEVERITIES = {0, 1, 1, 1, 2, 1, 1, 1, 0, 1, 1, 1, 2, 2, 1, 1};

    // Views bound by MainActivity_ViewBinding
    TextureView mVideoSurface;
    View mNoSignalOverlay;
    View mIRCameraTarget;
    ImageView mSimulativeImage;
    View mConnectionProgressBar;
    ImageView mConnectionIconTablet;
    ImageView mConnectionIconLineToController;
    ImageView mConnectionIconController;
    ImageView mConnectionIconLineToRobot;
    ImageView mConnectionIconRobot;
    TextView mTxtControllerBattery;
    TextView mTxtRobotBattery;
    TextView mTxtRobotVoltage;
    TextView mTxtRobotUptime;
    TextView mTxtRobotFlightTime;
    /**
     * Gauges whose image level and tint come from showSignal; each icon is tinted off while its
     * step is unknown.
     */
    ImageView mAircraftSignalGauge;
    ImageView mControllerSignalGauge;
    ImageView mDownlinkSignalGauge;
    ImageView mAircraftSignalGaugeIcon;
    ImageView mControllerSignalGaugeIcon;
    ImageView mDownlinkSignalGaugeIcon;
    TextView mTxtArmingStatus;
    /**
     * May be null, as may mCameraAngleView, and every use checks for that, so layouts without
     * these two gauges still work.
     */
    LinearGaugeView mAltitudeGaugeView;
    TextView mDroneAltitudeText;
    TextView mDroneAltitudeModeText;
    CompassView mHeadingView;
    LinearGaugeView mCameraAngleView;
    CompassView mCameraAngleDialView;
    TextView mCameraAngleDialText;
    TextView mCameraStatusText;
    TextView mCameraModeText;
    TextView mRecordingIndicator;
    TextView mRecordingTimeText;
    TextView mLEDStatusText;
    View mCenterWidgetsContainer;
    View mTopWidgetsContainer;
    View mBottomWidgetsContainer;
    Button mUserManualButton;
    Button mResetButton;
    MaterialTabs mSettingsTabs;
    ViewPager mSettingsPager;
    Button mSettingsShowButton;
    ImageButton mSettingsCloseButton;
    LinearLayout mNotificationArea;
    View mArmingDelayFlashView;
    TextView mArmingDelayText;
    TextView mArmingDelayCounterText;
    CircularProgressBar mArmingDelayProgressBar;
    View mPOIRecordEventView;
    /**
     * Holds the infinite alarm blink started in setAlarm; onDestroy clears it.
     */
    View mBatteryWarningFlashView;
    View mCompassRecenterEventView;

    private PilotingPresenter mPresenter;
    /**
     * Application-wide instance; it is initialised in onStart and released in onStop, and settings
     * fragments reach it through getSoundManager.
     */
    private SoundSignalsManager mSoundManager;
    private SettingsPagerAdapter mPagerAdapter;
    /**
     * Its visibility is mirrored in mSettingsVisible, which the settings fragments read.
     */
    private View mSettingsPanel;
    /**
     * Slot 0 stays null; slots 1..WARNING_COUNT are filled in initWarnings.
     */
    private final NotificationItemView[] mWarningViews = new NotificationItemView[WARNING_COUNT + 1];

    /**
     * Read by the presenter's video thread.
     */
    private volatile DJICodecManager mCodecManager;

    /**
     * Null until the presenter hands a session; the show* methods copy it to a local and treat
     * null as no data.
     */
    private DroneSessionState mDroneData;
    private ControllerSessionState mControllerData;
    private boolean mSettingsVisible = false;
    /**
     * False means the video fills its parent; toggleAspectRatio flips it.
     */
    private boolean mKeepVideoAspectRatio = false;
    private boolean mIRTargetVisible = false;
    /**
     * Defaults to the full-frame target; showIRTarget reads it together with mIRTargetVisible.
     */
    private int mIRTargetType = 2;
    private int mUnitSystem = 0;
    /**
     * 0 shows the log camera's ISO, exposure and mode; 1 shows only the thermal label.
     */
    private int mCameraDataShown = 0;
    /**
     * Compared in setUIHighlight so that an unchanged value does not redraw.
     */
    private int mUIHighlight = 0;
    /**
     * Kept across onStop so onStart can restart the alarm sound that release stopped.
     */
    private int mAlarm = 0;
    /**
     * Type of the checklist started for a result, -1 when none is out.
     */
    private int mPendingChecklistType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the view fields; every init* call below dereferences them, so binding must come
        // first.
        ButterKnife.bind(this);

        mSoundManager = GroundStationApplication.getSoundManager();
        mSettingsPanel = findViewById(R.id.settings_panel);

        initVideoSurface();
        initSettingsPager();
        initButtons();
        initWarnings();
        // Last because it calls the show* methods, which read views that the earlier steps
        // configure; with no sessions yet they show placeholders.
        initGauges();

        // The presenter calls back into the views from init(), so they must be ready before
        mPresenter = new PilotingPresenter(this);
        mPresenter.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with release in onStop, so the manager is re-created on each return to the
        // foreground.
        mSoundManager.init();
        // The alarm stops when the sound manager is released in onStop
        if (mAlarm != 0 && !mSoundManager.isAlarmPlaying()) {
            // Restarts the alarm chosen before the stop; for example, mAlarm 2 restarts the
            // critical clip.
            startAlarmSound(mAlarm);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.viewGoesInForeground();
    }

    @Override
    protected void onPause() {
        // Called before super.onPause, mirroring onResume where the presenter is told after
        // super.onResume.
        mPresenter.viewNoMoreInForeground();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops any alarm sound too, but mAlarm is left set so onStart can resume it.
        mSoundManager.release();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter reads its view without a null check on connection changes, so it must stop
        // listening before this activity goes away.
        GroundStationApplication.getConnectionStateManagerInstance().removeConnectionStateChangeListener(mPresenter);
        // Stops any running pre-arming sequence so its timers do not reach views of a finished
        // activity.
        mPresenter.stopPreArmingSequence();
        // Ends the infinite battery blink animation.
        mBatteryWarningFlashView.clearAnimation();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // True means there was no settings panel to close
        if (mPresenter.backKeyPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are only passed to super.
        if (requestCode != GroundStationApplication.REQUEST_CODE_DRONE_CHECKLIST) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            // Falls back to the checklist this activity opened when the result carries no type.
            int checklistType = data.getIntExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, mPendingChecklistType);
            // A result without a choice counts as continue.
            int choice = data.getIntExtra(ChecklistActivity.ARGUMENT_NEXT_STEP_CHOICE, ChecklistActivity.NEXT_STEP_CHOICE_CONTINUE);
            Timber.tag(TAG).i("Back from checklist %d, choice %d", checklistType, choice);
            // Cleared before the presenter call, because backFromChecklist may open the next
            // checklist through showChecklist, which sets the pending type again; clearing
            // afterwards would lose it.
            mPendingChecklistType = -1;
            mPresenter.backFromChecklist(checklistType, choice);
        } else if (mPendingChecklistType >= 0) {
            // Left with the back key: the presenter still waits for this checklist
            showChecklist(mPendingChecklistType);
        }
    }

    private void initVideoSurface() {
        mVideoSurface.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Guards against a second codec while one already exists for the surface.
                if (mCodecManager == null) {
                    mCodecManager = new DJICodecManager(MainActivity.this, surface, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Copied to a local and nulled first, so readers of getCodecManager see null
                // before the codec is cleaned and destroyed.
                DJICodecManager codecManager = mCodecManager;
                mCodecManager = null;
                if (codecManager != null) {
                    codecManager.cleanSurface();
                    codecManager.destroyCodec();
                }
                // True lets the TextureView release the SurfaceTexture itself once this returns.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // Keeps the 16:9 box fitted to the screen when its size changes
        View videoParent = (View) mVideoSurface.getParent();
        videoParent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reacts only in 16:9 mode and only when width or height actually changed;
                // otherwise the parameter changes would keep firing this listener.
                if (mKeepVideoAspectRatio && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
                    // Posted so the new layout parameters are applied after the current layout
                    // pass rather than inside it.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            applyVideoAspectRatio();
                        }
                    });
                }
            }
        });
    }

    private void initSettingsPager() {
        mPagerAdapter = new SettingsPagerAdapter(getSupportFragmentManager());
        mSettingsPager.setAdapter(mPagerAdapter);
        // The adapter is set on the pager before the tabs are attached to it.
        mSettingsTabs.setViewPager(mSettingsPager);
    }

    private void initButtons() {
        mSettingsShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundManager.playSimpleBeep();
                mPresenter.settingsButtonPressed();
            }
        });
        mSettingsShowButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mPresenter.settingsButtonLongPressed();
                // Returning true consumes the long press, so no click and no beep follow it.
                return true;
            }
        });
        mSettingsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundManager.playSimpleBeep();
                mPresenter.settingsCloseButtonPressed();
            }
        });
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundManager.playSimpleBeep();
                mPresenter.resetButtonPressed();
            }
        });
        mUserManualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundManager.playSimpleBeep();
                mPresenter.userManualButtonPressed();
            }
        });
        mHeadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter re-centres on the heading of the current robot session, so it needs
                // one with a heading.
                if (mDroneData != null && mDroneData.headingAvailable) {
                    mSoundManager.playSimpleBeep();
                    mPresenter.compassPressed();
                    // The recentre overlay flashes, and the heading is redrawn at once so any new
                    // offset shows without waiting for the next session update.
                    flash(mCompassRecenterEventView);
                    showHeading();
                }
            }
        });
    }

    private void initWarnings() {
        // Runs over warnings 1..WARNING_COUNT; index 0 of each table is a filler.
        for (int warning = 1; warning <= WARNING_COUNT; warning++) {
            NotificationItemView item = (NotificationItemView) findViewById(WARNING_VIEW_IDS[warning]);
            mWarningViews[warning] = item;
            // A zero entry leaves the text to the presenter's setWarningText.
            if (WARNING_DEFAULT_TEXTS[warning] != 0) {
                item.setText(getString(WARNING_DEFAULT_TEXTS[warning]));
            }
            setWarningSeverity(warning, WARNING_DEFAULT_SEVERITIES[warning]);
            // For example, warning 5 (log SD card) has no default text and severity 1, and it is
            // acknowledgeable, so its close button beeps and calls acknowledgeLogSDCard.
            boolean closeable = isAcknowledgeable(warning);
            setWarningCloseable(warning, closeable);
            if (closeable) {
                // Final copy of the loop counter for the listener below to capture.
                final int which = warning;
                item.setOnCloseButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSoundManager.playSimpleBeep();
                        acknowledgeWarning(which);
                    }
                });
            }
        }
    }

    private void initGauges() {
        // Pixels per dp, so the 72 and 56 dp offsets become 144 and 112 px at density 2.
        float density = getResources().getDisplayMetrics().density;
        if (mAltitudeGaugeView != null) {
            // Altitude scale from -10 to 300 in the current unit, with small marks every 1 and
            // large marks every 5.
            mAltitudeGaugeView.setMin(-10);
            mAltitudeGaugeView.setMax(300);
            mAltitudeGaugeView.setSmallDivisionValue(1);
            mAltitudeGaugeView.setBigDivisionValue(5);
            mAltitudeGaugeView.setSmallDivisionOffset(Math.round(72 * density));
            mAltitudeGaugeView.setBigDivisionOffset(Math.round(56 * density));
        }
        if (mCameraAngleView != null) {
            // Camera pitch scale from -90 to 90, marked every 5 and every 15, drawn on the
            // reversed side.
            mCameraAngleView.setMin(-90);
            mCameraAngleView.setMax(90);
            mCameraAngleView.setSmallDivisionValue(5);
            mCameraAngleView.setBigDivisionValue(15);
            mCameraAngleView.setSmallDivisionOffset(Math.round(72 * density));
            mCameraAngleView.setBigDivisionOffset(Math.round(56 * density));
            mCameraAngleView.setIsReverseSide(true);
        }
        mHeadingView.setRimDrawn(true);
        // The camera dial points right at 0 degrees and down at -90
        mCameraAngleDialView.setZeroAngle(90);
        mCameraAngleDialView.setContinuousMarks(false);
        mCameraAngleDialView.setMinMark(-90);
        mCameraAngleDialView.setMaxMark(90);
        mCameraAngleDialView.setMarkSpacing(30);
        mCameraAngleDialView.setRimDrawn(true);

        // Initial state: only the tablet icon on, all three signal gauges unknown, and placeholder
        // texts for both sessions.
        setConnectionProgressBarLevel(0);
        setSignalStrengthDisplay(-1, -1, -1, -1);
        // Sets the altitude suffix for the stored unit system, metric by default.
        setUnitSystem(mUnitSystem);
        showDroneData();
        showControllerData();
    }

    // ---- Called by the settings fragments ----

    public SoundSignalsManager getSoundManager() {
        return mSoundManager;
    }

    public SettingsPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    public boolean getSettingsVisibility() {
        return mSettingsVisible;
    }

    /**
     * Switches the video between filling the screen and keeping its 16:9 shape.
     */
    public void toggleAspectRatio() {
        mKeepVideoAspectRatio = !mKeepVideoAspectRatio;
        // Applied at once; from then on the layout listener in initVideoSurface keeps the box
        // fitted while 16:9 mode is on.
        applyVideoAspectRatio();
    }

    public void notifyDisplaySettingsUpdate() {
        mPresenter.notifySettingsChanged();
    }

    public void notifyRadioChannelModeChanged(boolean auto) {
        mPresenter.notifyRadioChannelModeChanged(auto);
    }

    // ---- Called by PilotingPresenter ----

    public DJICodecManager getCodecManager() {
        // Null while no surface texture exists or after it was destroyed.
        return mCodecManager;
    }

    public void showFirmwareUpgradeReminderDialog() {
        final CheckBox doNotShowAgain = new CheckBox(this);
        doNotShowAgain.setText(R.string.main_fw_reminder_do_not_show_again);
        FrameLayout container = new FrameLayout(this);
        // 20 dp side padding and 8 dp top padding around the checkbox.
        int padding = dp(20);
        container.setPadding(padding, dp(8), padding, 0);
        container.addView(doNotShowAgain);

        new AlertDialog.Builder(this)
                .setTitle(R.string.main_fw_reminder_title)
                .setMessage(R.string.main_fw_reminder_message)
                .setView(container)
                // The checklists wait for this answer, so the dialog cannot be dismissed otherwise
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checkbox is read when OK is pressed, so the presenter gets its final
                        // state.
                        mPresenter.notifyFwUpdateCheckReminderAcknowledged(doNotShowAgain.isChecked());
                    }
                })
                .show();
    }

    public void showRestartConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_restart_title)
                .setMessage(R.string.main_restart_message)
                .setPositiveButton(R.string.main_reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.restartConfirmationAcknowledged();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens ChecklistActivity for checklist type 0..4; onActivityResult hands the answer to the
     * presenter.
     */
    public void showChecklist(int checklistType) {
        Timber.tag(TAG).i("Show checklist %d", checklistType);
        // Recorded so onActivityResult can supply the type when the result lacks one, and can
        // reopen this checklist when it is left without a result.
        mPendingChecklistType = checklistType;
        Intent intent = new Intent(this, ChecklistActivity.class);
        intent.putExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, checklistType);
        startActivityForResult(intent, GroundStationApplication.REQUEST_CODE_DRONE_CHECKLIST);
    }

    public void setSimulativeImageVisibility(boolean visible) {
        mSimulativeImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSimulativeImageBitmap(Bitmap bitmap) {
        mSimulativeImage.setImageBitmap(bitmap);
    }

    public void setNoImageOverlayVisibility(boolean visible) {
        mNoSignalOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIRTargetVisibility(boolean visible) {
        mIRTargetVisible = visible;
        // Shown only while visible is true and the type is non-zero; both setters redraw through
        // showIRTarget.
        showIRTarget();
    }

    /**
     * 0 no target, 1 corners, 2 full frame.
     */
    public void setIRTargetType(int type) {
        mIRTargetType = type;
        showIRTarget();
    }

    public void setSettingsVisibility(boolean visible) {
        mSettingsVisible = visible;
        mSettingsPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void playConnectionSound() {
        mSoundManager.playOneShotSound(SoundSignalsManager.SOUND_CLIP_CONNECT);
    }

    public void playDisconnectionSound() {
        mSoundManager.playOneShotSound(SoundSignalsManager.SOUND_CLIP_DISCONNECT);
    }

    public void setConnectionProgressBarVisibility(boolean visible) {
        mConnectionProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 0 nothing connected, 1 controller, 2 robot (handshake pending), 3 handshake done.
     */
    public void setConnectionProgressBarLevel(int level) {
        // Level 0 lights only the tablet icon. Level 1 adds the line to the controller and the
        // controller. Level 2 adds the line to the robot and shows the robot as pending. Level 3
        // or more shows the robot as on.
        int on = color(R.color.main_state_on);
        int off = color(R.color.main_state_off);
        int robot = level >= 3 ? on : (level == 2 ? color(R.color.main_state_pending) : off);
        tint(mConnectionIconTablet, on);
        tint(mConnectionIconLineToController, level >= 1 ? on : off);
        tint(mConnectionIconController, level >= 1 ? on : off);
        tint(mConnectionIconLineToRobot, level >= 2 ? on : off);
        tint(mConnectionIconRobot, robot);
    }

    /**
     * The presenter hands its current session, or null when no robot is connected.
     */
    public void setDroneData(DroneSessionState droneData) {
        mDroneData = droneData;
        // Redraws every robot widget; null shows placeholders and dims the gauges.
        showDroneData();
    }

    public void setControllerData(ControllerSessionState controllerData) {
        mControllerData = controllerData;
        // Redraws the controller battery and the altitude mode; null shows placeholders.
        showControllerData();
    }

    /**
     * The altitude mode is read on the master controller only.
     */
    public void setAltitudeModeVisibility(boolean visible) {
        mDroneAltitudeModeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 0 none, 1 video, 2 photo, 3 C1 button pressed, 4 thermal feed: the widget the pilot's
     * controls act on is highlighted.
     */
    public void setUIHighlight(int highlight) {
        // The numbering is given in the comment on showHighlight; out-of-range values clear every
        // highlight.
        if (highlight != mUIHighlight) {
            mUIHighlight = highlight;
            showHighlight();
        }
    }

    /**
     * 0 log camera, 1 thermal camera.
     */
    public void setCameraDataShown(int camera) {
        // Changing cameras redraws the camera texts through showCameraData.
        if (camera != mCameraDataShown) {
            mCameraDataShown = camera;
            showCameraData();
        }
    }

    public void setResetButtonHighlighted(boolean highlighted) {
        // Wrapped in a single-state ColorStateList, so the button keeps one tint whatever state it
        // is in.
        ViewCompat.setBackgroundTintList(mResetButton, ColorStateList.valueOf(
                color(highlighted ? R.color.main_button_highlighted : R.color.main_button)));
    }

    public void setWarningVisibility(int warning, boolean visible) {
        // Out-of-range warning numbers are logged by getWarningView and then ignored, as in the
        // other warning setters.
        NotificationItemView item = getWarningView(warning);
        if (item != null) {
            item.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setWarningText(int warning, String text) {
        NotificationItemView item = getWarningView(warning);
        if (item != null) {
            item.setText(text);
        }
    }

    /**
     * 0 information, 1 warning, 2 critical, shown as the background colour.
     */
    public void setWarningSeverity(int warning, int severity) {
        NotificationItemView item = getWarningView(warning);
        if (item != null) {
            int colorRes;
            // Values above 2 count as critical and values below 1 as information.
            if (severity >= 2) {
                colorRes = R.color.main_notification_critical;
            } else if (severity == 1) {
                colorRes = R.color.main_notification_warning;
            } else {
                colorRes = R.color.main_notification_info;
            }
            item.setBackgroundColor(color(colorRes));
        }
    }

    /**
     * Icons 4..6 are the camera SD card (missing, full, corrupt), 7..9 the log SD card; any other
     * value shows none. A missing card shows as an outline, a full or corrupt one as a solid card.
     */
    public void setWarningIcon(int warning, int icon) {
        NotificationItemView item = getWarningView(warning);
        if (item == null) {
            return;
        }
        // The icon is drawn as a left compound drawable of the item's inner text view; without
        // that view nothing changes.
        TextView textView = (TextView) item.findViewById(R.id.text);
        if (textView == null) {
            return;
        }
        GradientDrawable card = null;
        // For example, icon 5 gives a solid 12 x 16 dp card in the camera-card colour, and icon 7
        // gives a 2 dp outline in the log-card colour. Other values leave card null, which clears
        // an earlier icon.
        if (icon >= 4 && icon <= 9) {
            int cardColor = color(icon <= 6 ? R.color.main_icon_camera_card : R.color.main_icon_log_card);
            boolean missing = icon == 4 || icon == 7;
            card = new GradientDrawable();
            card.setCornerRadius(dp(2));
            card.setSize(dp(12), dp(16));
            if (missing) {
                card.setStroke(dp(2), cardColor);
            } else {
                card.setColor(cardColor);
            }
        }
        textView.setCompoundDrawablePadding(dp(6));
        textView.setCompoundDrawablesWithIntrinsicBounds(card, null, null, null);
    }

    public void setWarningCloseable(int warning, boolean closeable) {
        NotificationItemView item = getWarningView(warning);
        if (item != null) {
            View closeButton = item.findViewById(R.id.close_button);
            if (closeButton != null) {
                // Only the button's visibility changes here; initWarnings attaches close listeners
                // only to acknowledgeable warnings.
                closeButton.setVisibility(closeable ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 0 none, 1 low battery, 2 critical battery: a repeating sound and a blinking screen.
     */
    public void setAlarm(int alarmType) {
        // Setting the same type again returns early, so the blink and sound are not restarted.
        if (alarmType == mAlarm) {
            return;
        }
        mAlarm = alarmType;
        // Clears the previous blink, so switching from 1 to 2 restarts the animation in the
        // critical colour and the sound with the critical clip.
        mBatteryWarningFlashView.clearAnimation();
        if (alarmType == 0) {
            mSoundManager.stopAlarm();
            mBatteryWarningFlashView.setVisibility(View.INVISIBLE);
        } else {
            startAlarmSound(alarmType);
            mBatteryWarningFlashView.setBackgroundColor(color(alarmType == 2 ? R.color.main_flash_battery_critical : R.color.main_flash_battery_low));
            mBatteryWarningFlashView.setVisibility(View.VISIBLE);
            // Fades between transparent and 35 % opacity over the flash colour, back and forth
            // without end, until cleared.
            AlphaAnimation blink = new AlphaAnimation(0.0f, 0.35f);
            blink.setDuration(BATTERY_FLASH_PERIOD);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            mBatteryWarningFlashView.startAnimation(blink);
        }
    }

    /**
     * Quality steps 0..5, -1 when unknown: ground and air are the RSSI at the controller and at
     * the robot, uplink and downlink the link qualities. The robot gauge shows the worse of air and
     * uplink.
     */
    public void setSignalStrengthDisplay(int qualityStepGround, int qualityStepAir, int qualityStepUplink, int qualityStepDownlink) {
        // For example, air 4 and uplink 2 show 2; air -1 and uplink 3 show 3; both -1 leave the
        // gauge unknown.
        showSignal(mAircraftSignalGauge, mAircraftSignalGaugeIcon, worstKnownStep(qualityStepAir, qualityStepUplink));
        showSignal(mControllerSignalGauge, mControllerSignalGaugeIcon, qualityStepGround);
        showSignal(mDownlinkSignalGauge, mDownlinkSignalGaugeIcon, qualityStepDownlink);
    }

    public void setPreArmingProgress(int progress) {
        mArmingDelayProgressBar.setProgress(progress);
    }

    public void animatePreArmingProgressTo(int progress, int durationMs) {
        // Lets the progress bar animate to the value over durationMs, unlike setPreArmingProgress,
        // which jumps.
        mArmingDelayProgressBar.setProgressWithAnimation(progress, durationMs);
    }

    public void setPreArmingTextVisibility(boolean visible) {
        // The label, the counter and the ring are shown or hidden together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        mArmingDelayText.setVisibility(visibility);
        mArmingDelayCounterText.setVisibility(visibility);
        mArmingDelayProgressBar.setVisibility(visibility);
    }

    public void setPreArmingCounter(String counter) {
        mArmingDelayCounterText.setText(counter);
    }

    /**
     * 0 metric, 1 imperial.
     */
    public void setUnitSystem(int unitSystem) {
        mUnitSystem = unitSystem;
        if (mAltitudeGaugeView != null) {
            // The gauge keeps its -10..300 range; only its suffix changes, and showAltitude
            // converts the value it receives.
            mAltitudeGaugeView.setSuffix(unitSystem == 1 ? " ft" : " m");
        }
        showAltitude();
    }

    public void showPOIRecordFeedback() {
        mSoundManager.playOneShotSound(SoundSignalsManager.SOUND_CLIP_SHUTTER);
        // The shutter sound plays with a brief fading overlay; showArmingTimerFeedback below works
        // the same way with the timer beep.
        flash(mPOIRecordEventView);
    }

    public void showArmingTimerFeedback() {
        mSoundManager.playOneShotSound(SoundSignalsManager.SOUND_CLIP_TIMER_BEEP);
        flash(mArmingDelayFlashView);
    }

    // ---- Display ----

    private void showDroneData() {
        // Each part checks its own availability flag, so one session can show some values and
        // placeholders for others.
        showBattery();
        showAltitude();
        showHeading();
        showCameraData();
        showLights();
        showFlightState();
    }

    private void showBattery() {
        DroneSessionState data = mDroneData;
        if (data != null && data.batteryDataAvailable) {
            if (data.isBatteryIndeterminate) {
                mTxtRobotBattery.setText(R.string.main_robot_battery_unknown);
            } else {
                // Rounded to whole percent, so 47.6 shows as 48.
                mTxtRobotBattery.setText(getString(R.string.main_robot_battery, Math.round(data.batteryPercent)));
            }
            int levelColor = R.color.main_text;
            // Warning level 2 is critical and 1 is warning; any other value keeps the normal
            // colour.
            if (data.batteryLevelWarning == 2) {
                levelColor = R.color.main_text_critical;
            } else if (data.batteryLevelWarning == 1) {
                levelColor = R.color.main_text_warning;
            }
            mTxtRobotBattery.setTextColor(color(levelColor));
            // Divided by 1000 before formatting, so 15800 shows as 15.8.
            mTxtRobotVoltage.setText(getString(R.string.main_robot_voltage, data.batteryVoltage / 1000.0f));
            mTxtRobotUptime.setText(getString(R.string.main_robot_uptime, DisplayUtils.secondsToHHMMSS(data.batteryUptime)));
            mTxtRobotFlightTime.setText(getString(R.string.main_robot_flight_time, DisplayUtils.secondsToHHMMSS(data.batteryFlightTime)));
        } else {
            mTxtRobotBattery.setText(R.string.main_robot_battery_unknown);
            // The colour is reset as well, so a warning colour from an earlier session does not
            // remain.
            mTxtRobotBattery.setTextColor(color(R.color.main_text));
            mTxtRobotVoltage.setText(R.string.main_no_value);
            mTxtRobotUptime.setText(R.string.main_no_value);
            mTxtRobotFlightTime.setText(R.string.main_no_value);
        }
    }

    private void showAltitude() {
        DroneSessionState data = mDroneData;
        if (data != null && data.altitudeAvailable) {
            float altitude = data.altitude;
            if (mUnitSystem == 1) {
                // Converted before display, so the gauge also receives feet; for example, 50 m
                // sets the gauge to about 164.0.
                altitude = altitude * FEET_PER_METRE;
                mDroneAltitudeText.setText(getString(R.string.main_altitude_imperial, altitude));
            } else {
                mDroneAltitudeText.setText(getString(R.string.main_altitude_metric, altitude));
            }
            if (mAltitudeGaugeView != null) {
                mAltitudeGaugeView.setValue(altitude);
                mAltitudeGaugeView.setAlpha(1.0f);
            }
        } else {
            mDroneAltitudeText.setText(R.string.main_no_value);
            if (mAltitudeGaugeView != null) {
                // Only dimmed: the gauge keeps its last value, faded to 30 %.
                mAltitudeGaugeView.setAlpha(0.3f);
            }
        }
    }

    private void showHeading() {
        DroneSessionState data = mDroneData;
        if (data != null && data.headingAvailable) {
            // Heading in radians, relative to the heading taken as straight ahead
            mHeadingView.setValue((float) Math.toDegrees(data.heading - data.localHeadingOffset));
            mHeadingView.setAlpha(1.0f);
        } else {
            mHeadingView.setAlpha(0.3f);
        }
    }

    private void showCameraData() {
        DroneSessionState data = mDroneData;
        if (data != null && data.cameraDataAvailable) {
            // The dial takes the negated pitch while the text and the linear gauge show it as
            // reported, so a pitch of -30 turns the dial to 30.
            mCameraAngleDialView.setValue(-data.cameraPitch);
            mCameraAngleDialView.setAlpha(1.0f);
            mCameraAngleDialText.setText(getString(R.string.main_camera_pitch, data.cameraPitch));
            if (mCameraAngleView != null) {
                mCameraAngleView.setValue(data.cameraPitch);
                mCameraAngleView.setAlpha(1.0f);
            }
            // In thermal mode the status reads only as the thermal label and the log camera's mode
            // line is hidden.
            if (mCameraDataShown == 1) {
                mCameraStatusText.setText(R.string.main_camera_thermal);
                mCameraModeText.setVisibility(View.GONE);
            } else {
                mCameraStatusText.setText(getString(R.string.main_camera_status, data.cameraIso, data.cameraExp, data.cameraEvCorrection));
                mCameraModeText.setText(cameraModeText(data.cameraMode));
                mCameraModeText.setVisibility(View.VISIBLE);
            }
            // The timer text is updated even while hidden, so it is current when recording starts.
            boolean recording = data.cameraRecordingMode == FullTelemetryData.CAMERA_REC_RECORDING;
            mRecordingIndicator.setVisibility(recording ? View.VISIBLE : View.GONE);
            mRecordingTimeText.setVisibility(recording ? View.VISIBLE : View.GONE);
            mRecordingTimeText.setText(DisplayUtils.secondsToHHMMSS(data.cameraRecordingTime));
        } else {
            mCameraAngleDialView.setAlpha(0.3f);
            mCameraAngleDialText.setText(R.string.main_no_value);
            if (mCameraAngleView != null) {
                mCameraAngleView.setAlpha(0.3f);
            }
            mCameraStatusText.setText(R.string.main_no_value);
            mCameraModeText.setVisibility(View.GONE);
            mRecordingIndicator.setVisibility(View.GONE);
            mRecordingTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Any mode other than the two manual ones reads as auto.
     */
    private int cameraModeText(int cameraMode) {
        if (cameraMode == FullTelemetryData.CAMERA_MODE_MAN_L_ISO) {
            return R.string.main_camera_mode_manual_low_iso;
        } else if (cameraMode == FullTelemetryData.CAMERA_MODE_MAN_H_ISO) {
            return R.string.main_camera_mode_manual_high_iso;
        }
        return R.string.main_camera_mode_auto;
    }

    private void showLights() {
        DroneSessionState data = mDroneData;
        if (data != null && data.ledDataAvailable) {
            mLEDStatusText.setText(getString(R.string.main_led_power, data.ledPower));
        } else {
            mLEDStatusText.setText(R.string.main_led_power_unknown);
        }
    }

    /**
     * Only full telemetry reports the flight state; legacy robots show none.
     */
    private void showFlightState() {
        DroneSessionState data = mDroneData;
        // Hidden without a session, without general warnings, with legacy telemetry, or with a
        // negative state.
        if (data == null || !data.generalWarningsAvailable || data.useLegacyTelemetry || data.flightState < 0) {
            mTxtArmingStatus.setVisibility(View.GONE);
            return;
        }
        int text;
        int textColor = R.color.main_text;
        switch (data.flightState) {
            case FullTelemetryData.AIRCRAFT_STATUS_EMERGENCY_LANDING:
                text = R.string.main_flight_state_emergency_landing;
                textColor = R.color.main_text_critical;
                break;
            case FullTelemetryData.AIRCRAFT_STATUS_RIGHTING_UP:
                text = R.string.main_flight_state_righting_up;
                break;
            case FullTelemetryData.AIRCRAFT_STATUS_FLYING:
                text = R.string.main_flight_state_flying;
                textColor = R.color.main_state_on;
                break;
            case FullTelemetryData.AIRCRAFT_STATUS_ARMING_DELAY:
                text = R.string.main_flight_state_arming;
                textColor = R.color.main_text_warning;
                break;
            case FullTelemetryData.AIRCRAFT_STATUS_DISARMED:
            // Any state not listed reads as disarmed in the normal colour.
            default:
                text = R.string.main_flight_state_disarmed;
                break;
        }
        mTxtArmingStatus.setText(text);
        mTxtArmingStatus.setTextColor(color(textColor));
        mTxtArmingStatus.setVisibility(View.VISIBLE);
    }

    private void showControllerData() {
        ControllerSessionState data = mControllerData;
        // Needs the availability flag and a non-negative percent; otherwise it shows the unknown
        // text.
        if (data != null && data.batteryPercentAvailable && data.batteryPercent >= 0) {
            mTxtControllerBattery.setText(getString(R.string.main_controller_battery, data.batteryPercent));
            mTxtControllerBattery.setTextColor(color(data.batteryLowWarning ? R.color.main_text_warning : R.color.main_text));
        } else {
            mTxtControllerBattery.setText(R.string.main_controller_battery_unknown);
            mTxtControllerBattery.setTextColor(color(R.color.main_text));
        }
        if (data != null && data.altitudeModeAvailable) {
            // Altitude hold shows in the normal colour; thrust mode shows in the warning colour.
            mDroneAltitudeModeText.setText(data.altitudeHold ? R.string.main_altitude_hold : R.string.main_thrust_mode);
            mDroneAltitudeModeText.setTextColor(color(data.altitudeHold ? R.color.main_text : R.color.main_text_warning));
        } else {
            mDroneAltitudeModeText.setText(R.string.main_no_value);
            mDroneAltitudeModeText.setTextColor(color(R.color.main_text));
        }
    }

    /**
     * Video: the recording state; photo: the camera mode; C1: the lights; thermal: the camera
     * status.
     */
    private void showHighlight() {
        // Each widget gets the highlight only for its own number and transparent otherwise, so the
        // previous highlight is always cleared.
        int highlight = color(R.color.main_highlight);
        int none = android.graphics.Color.TRANSPARENT;
        mRecordingIndicator.setBackgroundColor(mUIHighlight == 1 ? highlight : none);
        mRecordingTimeText.setBackgroundColor(mUIHighlight == 1 ? highlight : none);
        mCameraModeText.setBackgroundColor(mUIHighlight == 2 ? highlight : none);
        mLEDStatusText.setBackgroundColor(mUIHighlight == 3 ? highlight : none);
        mCameraStatusText.setBackgroundColor(mUIHighlight == 4 ? highlight : none);
    }

    private void showIRTarget() {
        if (mIRTargetVisible && mIRTargetType != 0) {
            // Type 1 draws corners; any other non-zero type draws the full frame.
            mIRCameraTarget.setBackgroundResource(mIRTargetType == 1 ? R.drawable.main_ir_target_corners : R.drawable.main_ir_target_full);
            mIRCameraTarget.setVisibility(View.VISIBLE);
        } else {
            mIRCameraTarget.setVisibility(View.GONE);
        }
    }

    private void showSignal(ImageView gauge, ImageView icon, int step) {
        if (step < 0) {
            // Unknown: an empty gauge and an icon tinted off.
            gauge.setImageLevel(0);
            tint(icon, color(R.color.main_state_off));
            return;
        }
        int clamped = Math.min(step, SIGNAL_STEP_MAX);
        // Step 0 still shows a sliver, so a poor link looks different from no data
        gauge.setImageLevel((clamped + 1) * IMAGE_LEVEL_MAX / (SIGNAL_STEP_MAX + 1));
        int colorRes;
        // Steps 0 and 1 are poor, 2 and 3 fair, 4 and 5 good.
        if (clamped <= 1) {
            colorRes = R.color.main_signal_poor;
        } else if (clamped <= 3) {
            colorRes = R.color.main_signal_fair;
        } else {
            colorRes = R.color.main_signal_good;
        }
        tint(gauge, color(colorRes));
        tint(icon, color(R.color.main_text));
    }

    private static int worstKnownStep(int first, int second) {
        // An unknown value is ignored when the other is known; both unknown returns -1.
        if (first < 0) {
            return second;
        }
        if (second < 0) {
            return first;
        }
        return Math.min(first, second);
    }

    private void applyVideoAspectRatio() {
        View parent = (View) mVideoSurface.getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A parent not yet measured (zero size), or 16:9 mode off, keeps MATCH_PARENT.
        if (mKeepVideoAspectRatio && parentWidth > 0 && parentHeight > 0) {
            // A parent of 2000 x 1000 is wider than 1778, so the box becomes 1778 x 1000. A parent
            // of 1000 x 1000 gives 1000 x 563.
            if (parentWidth > parentHeight * VIDEO_ASPECT_RATIO) {
                height = parentHeight;
                width = Math.round(parentHeight * VIDEO_ASPECT_RATIO);
            } else {
                width = parentWidth;
                height = Math.round(parentWidth / VIDEO_ASPECT_RATIO);
            }
        }
        // The simulated image gets the same box as the video so the two line up.
        for (View view : new View[] {mVideoSurface, mSimulativeImage}) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Set only on change, which keeps the layout listener from looping on an unchanged
            // box.
            if (params.width != width || params.height != height) {
                params.width = width;
                params.height = height;
                view.setLayoutParams(params);
            }
        }
    }

    private void startAlarmSound(int alarmType) {
        // Type 2 plays the critical clip; any other non-zero type plays the normal alarm.
        mSoundManager.startAlarm(alarmType == 2 ? SoundSignalsManager.SOUND_CLIP_ALARM_CRITICAL : SoundSignalsManager.SOUND_CLIP_ALARM);
    }

    private NotificationItemView getWarningView(int warning) {
        // Rejects 0, negatives and numbers above WARNING_COUNT, so callers never index past the
        // array.
        if (warning < 1 || warning > WARNING_COUNT) {
            Timber.tag(TAG).w("Unknown warning %d", warning);
            return null;
        }
        return mWarningViews[warning];
    }

    private static boolean isAcknowledgeable(int warning) {
        // These four warnings get no close button and cannot be acknowledged from the screen.
        return warning != WARNING_BATTERY_LEVEL
                && warning != WARNING_CONTROLLER_BATTERY
                && warning != WARNING_BAD_BATTERY
                && warning != WARNING_PROPULSION;
    }

    private void acknowledgeWarning(int warning) {
        switch (warning) {
            case WARNING_UNKNOWN_BATTERY_LEVEL:
                mPresenter.acknowledgeIndeterminateBattery();
                break;
            case WARNING_LOG_SD_CARD:
                mPresenter.acknowledgeLogSDCard();
                break;
            case WARNING_CAMERA_SD_CARD:
                mPresenter.acknowledgeCameraSDCard();
                break;
            case WARNING_THRUST_MODE:
                mPresenter.acknowledgeThrustMode();
                break;
            case WARNING_SERVICE_DUE:
                mPresenter.acknowledgeServiceWarning();
                break;
            case WARNING_THERMAL_CAMERA:
                mPresenter.acknowledgeThermalCamIssue();
                break;
            case WARNING_MANUAL_RADIO_CHANNEL:
                mPresenter.acknowledgeManualRadioChannel();
                break;
            case WARNING_SLOW_LOG_SD_CARD:
                mPresenter.acknowledgeSlowLogSDCard();
                break;
            case WARNING_CAMERA:
                mPresenter.acknowledgeCameraIssue();
                break;
            case WARNING_POSSIBLE_BAD_VIDEO:
                mPresenter.acknowledgePossibleBadVideo();
                break;
            case WARNING_HOT_DEVICE:
                mPresenter.acknowledgeDeviceTemperatureWarning();
                break;
            // The non-acknowledgeable numbers fall here and do nothing.
            default:
                break;
        }
    }

    /**
     * Shows the view for a moment, fading out.
     */
    private void flash(final View view) {
        // Cancels a running fade so that a repeated flash restarts from FLASH_ALPHA; a cancelled
        // fade does not run its end action, so it does not hide the view.
        view.animate().cancel();
        view.setAlpha(FLASH_ALPHA);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(0.0f).setDuration(FLASH_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    private static void tint(ImageView view, int color) {
        // SRC_IN paints the colour only where the image is drawn, keeping its shape and
        // transparency.
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    private int dp(int value) {
        // Converts dp to rounded pixels, so 20 dp at density 1.5 gives 30 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
