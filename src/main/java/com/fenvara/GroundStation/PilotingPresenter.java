/*
 * Connects the main piloting screen (MainActivity, held through a weak reference) to the robot
 * connection manager, the DJI remote-controller and air-link callbacks, and the telemetry
 * broadcast dispatchers. Connection events create or drop three state objects: a controller
 * session, a drone session and a mission state that lasts as long as the presenter. Incoming
 * telemetry and controller callbacks write into these objects, and the update methods then rebuild
 * the highlights, the numbered warnings, the alarms and the pre-arming countdown on the UI thread.
 * A Handler drives the timed steps: confirming flight, confirming end of flight, polling for the
 * legacy protocol, and the countdown ticks. Call init() after the constructor, then
 * viewGoesInForeground and viewNoMoreInForeground as the activity gains and loses focus.
 */
package com.fenvara.GroundStation;

import android.content.Intent;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.fenvara.GroundStation.data.demo.SimulativeImageLoader;
import com.fenvara.GroundStation.sensing.TemperatureReader;
import com.fenvara.GroundStation.session.ControllerSessionState;
import com.fenvara.GroundStation.session.DroneSessionState;
import com.fenvara.GroundStation.session.MissionState;
import com.fenvara.GroundStation.transmission.CommandListeningSession;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.connection.ConnectionStateManager;
import com.fenvara.GroundStation.transmission.connection.Handshaker;
import com.fenvara.GroundStation.transmission.data.FullTelemetryData;
import com.fenvara.GroundStation.transmission.listening.BatteryStatusReportCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.CameraStatusReportCommandBroadcastDispatcher;
import com.fenvara.GroundStation.transmission.listening.FullTelemetryCommandBroadcastDispatcher;
import com.fenvara.GroundStation.usecases.FullRestartUseCase;
import com.fenvara.GroundStation.usecases.TemperatureReadingUseCase;
import com.fenvara.GroundStation.usecases.VideoTimingUseCase;
import com.fenvara.GroundStation.utils.DJIProductUtils;
import com.fenvara.GroundStation.utils.DisplayUtils;
import com.fenvara.GroundStation.utils.RobotServiceUtils;
import com.fenvara.GroundStation.utils.VersionUtils;
import com.fenvara.GroundStation.utils.WirelessSignalUtils;
import com.fenvara.GroundStation.utils.listeners.CompositeRCHardwareStateCallback;
import com.github.melrira.appverupdater.AppVerUpdater;
import com.github.melrira.appverupdater.Callback;
import com.github.melrira.appverupdater.enums.UpdateErrors;

import dji.common.airlink.LightbridgeAntennaRSSI;
import dji.common.airlink.SignalQualityCallback;
import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.remotecontroller.ChargeRemaining;
import dji.common.remotecontroller.HardwareState;
import dji.common.remotecontroller.RCMode;
import dji.common.util.CommonCallbacks;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.codec.DJICodecManager;
import dji.sdk.remotecontroller.RemoteController;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class PilotingPresenter implements ConnectionStateManager.ConnectionStateChangeListener, VideoTimingUseCase.VideoTimingListener, TemperatureReadingUseCase.TemperatureListener {
	/**
	 * Milliseconds. After the robot disconnects during a flight, the flight counts as finished
	 * only if no reconnection cancels this timer first. onRobotConnect cancels it, so a link drop
	 * shorter than 20 s does not end the flight.
	 */
	private static final int CONFIRMED_END_OF_FLIGHT_DELAY = 20000;
	/**
	 * Milliseconds the robot must stay handshaken after the takeoff checklist before hasBeenFlying
	 * is set. onHandshakeReset cancels the wait.
	 */
	private static final int CONFIRMED_FLYING_STATE_DELAY = 20000;
	/**
	 * Period in ms of the legacy poll, and also the delay before the first poll.
	 */
	private static final int POLL_INTERVAL = 1000;
	/**
	 * App-side battery thresholds, used when the robot does not supply its own levels. Below 10
	 * gives warning level 2 (critical), below 25 gives level 1 (low). For example, 24 gives 1 and
	 * 9.5 gives 2.
	 */
	private static final int BATT_WARNING_CRITICAL = 10;
	private static final int BATT_WARNING_LOW = 25;
	/**
	 * The controller battery warns strictly below 15. A reading of 15 shows no warning and 14
	 * shows one.
	 */
	private static final int CONTROLLER_BATT_WARNING_LOW = 15;
	/**
	 * Battery percent value that marks the level as unknown. It is not below either threshold, so
	 * under app levels it also produces warning level 0.
	 */
	private static final int BATT_INDETERMINATE = 101;

	private static final String TAG = PilotingPresenter.class.getSimpleName();
	/**
	 * The pre-arming countdown starts at 3 and ticks every PRE_ARMING_TIME_STEP ms, so the dings
	 * fall at 0, 1 and 2 s.
	 */
	private static final int PRE_ARMING_SECS = 3;
	private static final int PRE_ARMING_TIME_STEP = 1000;

	/**
	 * Weak so the presenter does not keep a destroyed activity alive. Most uses check get() for
	 * null and skip the view work when it is gone.
	 */
	private WeakReference<MainActivity> mView;
	private ConnectionStateManager mConnectionStateManager;
	private VideoTimingUseCase mVideoTimingUseCase;
	private TemperatureReadingUseCase mTemperatureReaderUseCase;
	/**
	 * new Handler() binds to the Looper of the constructing thread. The flying, flight-finished,
	 * poll and countdown runnables all run there.
	 */
	private Handler mHandler;

	/**
	 * Non-null only while a robot is connected. It is recreated on each connect, so its
	 * per-session acknowledgements start cleared.
	 */
	private DroneSessionState mDroneSessionState;
	/**
	 * Non-null while a controller is connected. It is recreated on each controller connect, which
	 * clears its thrust-mode acknowledgement.
	 */
	private ControllerSessionState mControllerSessionState;
	/**
	 * Created once in init and kept across reconnections. It holds checklist progress and the
	 * flight flags, plus the bad-video and temperature acknowledgements.
	 */
	private MissionState mMissionState;
	/**
	 * Copied from the connection manager when the handshake completes. The telemetry listener
	 * reads the protocol version from it to decide whether heading is present.
	 */
	private Handshaker.HandshakeData mHandshakeData;
	private State mPresenterState;
	/**
	 * Null when not listening. The null checks in initAfterHandshakeDone stop a second session
	 * from starting, and disableDataDisplay sets them back to null so the next handshake starts
	 * fresh.
	 */
	private CommandListeningSession mCameraListeningSession;
	private CommandListeningSession mBatteryListeningSession;
	private CommandListeningSession mTelemetryListeningSession;
	/**
	 * The presenter's own copy of the connection level. updateProgressBar maps it to a bar level
	 * from 0 to 3.
	 */
	private int mRobotConnectionState = ConnectionStateManager.STATE_ALL_DISCONNECTED;
	private boolean mIsPolling = false;
	/**
	 * True between viewGoesInForeground and viewNoMoreInForeground. Checklists are shown only
	 * while this is set.
	 */
	private boolean mActivityIsInteracting = false;
	/**
	 * Set when a checklist is opened and cleared in backFromChecklist, so only one checklist is
	 * shown at a time.
	 */
	private boolean mChecklistIsInFront = false;
	/**
	 * Set when a flight timer is posted and cleared when it is cancelled, so
	 * relaunchMissionStateDelays does not post a second copy.
	 */
	private boolean mIsFlyingCallPending;
	private boolean mFinishedFlightCallPending;
	/**
	 * True while the firmware reminder or the update check is running. It keeps
	 * viewGoesInForeground from covering that dialog with a checklist until afterUpdateCheckDone.
	 */
	private boolean mRetainChecklists;

	/**
	 * Each flag becomes true on the first matching air-link callback. initFlightData clears all
	 * four when no Lightbridge link exists, and updateSignalStrengthData reports a cleared link as
	 * step -1.
	 */
	private boolean mRCAntennaSignalAvailable = false;
	private boolean mLBAntennaSignalAvailable = false;
	private boolean mUplinkQualityAvailable = false;
	private boolean mDownlinkQualityAvailable = false;
	private int mRCAntenna1;
	private int mRCAntenna2;
	private int mLBAntenna1;
	private int mLBAntenna2;
	private int mUplinkPercent;
	private int mDownlinkPercent;
	/**
	 * Only MASTER enables polling, the takeoff checklist, the altitude-mode indicator and the
	 * transformation-switch reading.
	 */
	private RCMode mControllerMode = RCMode.UNKNOWN;
	private boolean mSettingsVisible = false;
	private boolean mIsThermalCameraUsed = false;
	private int mUnitSystem = 0;

	/**
	 * Only wires up the view, the handler and the countdown state. init() must run before the
	 * other methods, because it creates mMissionState and fetches mConnectionStateManager.
	 */
	public PilotingPresenter(MainActivity view) {
		mView = new WeakReference<MainActivity>(view);
		mHandler = new Handler();
		mPresenterState = new State();
	}

	/**
	 * The mission state is created first because readVideoTimingStatus and the checklist logic
	 * read it. The listener is registered before catchUpWithState, so no connection event falls
	 * between the snapshot and the subscription.
	 */
	public void init() {
		mMissionState = new MissionState();

		showFirstTimeFwUpdateCheckReminder(); // could trigger a check for app updates

		initCrashReporter();
		readHUDSettings();
		initSimulativeImage();

		mConnectionStateManager = GroundStationApplication.getConnectionStateManagerInstance();
		mConnectionStateManager.addConnectionStateChangeListener(this);
		mVideoTimingUseCase = new VideoTimingUseCase();
		mVideoTimingUseCase.setListener(this);
		mTemperatureReaderUseCase = new TemperatureReadingUseCase();
		mTemperatureReaderUseCase.setTemperatureListener(this);
		readVideoTimingStatus();
		// Rebuilds the session objects for a connection that already existed before this presenter
		// subscribed.
		catchUpWithState();
	}

	/**
	 * Each AppVerUpdater outcome ends here. It releases the hold on checklists and shows any
	 * checklist that is now due.
	 */
	public void afterUpdateCheckDone() {
		mRetainChecklists = false;
		catchUpChecklists();
	}

	/**
	 * Called when the firmware reminder dialog closes. Storing the current version makes
	 * showFirstTimeFwUpdateCheckReminder skip the dialog while that version stays the same. The
	 * update check runs either way.
	 */
	public void notifyFwUpdateCheckReminderAcknowledged(boolean doNotShowAgain) {
		if(doNotShowAgain) {
			PreferencesAccessor accessor = GroundStationApplication.getPreferencesAccessor();
			String versionName = "1.0.2";
			accessor.updateVersionForNotShowingFwUpgradeReminder(versionName);
		}
		checkForUpdates();
	}

	/**
	 * Holds checklists back and starts the app update check against a remote JSON description,
	 * comparing versions with VersionUtils.appVersionComparator. Up-to-date results show no
	 * dialog.
	 */
	private void checkForUpdates() {
		mRetainChecklists = true;
		new AppVerUpdater(mView.get())
				.setUpdateJSONUrl("https://downloads.example/app-data/update.json")
				.setShowNotUpdated(false)
				.setViewNotes(true)
				.setComparator(VersionUtils.appVersionComparator)
				.setCallback(new Callback() {
					// Each of the four outcomes, failure included, calls afterUpdateCheckDone, so
					// the checklist hold ends however the check turns out.
					@Override
					public void onFailure(UpdateErrors updateErrors) {
						afterUpdateCheckDone();
					}

					@Override
					public void onDialogNotShown() {
						afterUpdateCheckDone();
					}

					@Override
					public void onDialogDismiss() {
						afterUpdateCheckDone();
					}

					@Override
					public void onComplete() {
						afterUpdateCheckDone();
					}
				})
				.build();
	}

	// can launch update check as well
	private void showFirstTimeFwUpdateCheckReminder() {
		// Holds checklists back in both branches. When the stored acknowledged version differs
		// from the current one, the dialog is shown and the update check waits for
		// notifyFwUpdateCheckReminderAcknowledged. When they match, the check runs straight away.
		mRetainChecklists = true;
		String versionName = "1.0.2";
		PreferencesAccessor accessor = GroundStationApplication.getPreferencesAccessor();
		String lastVersionWhereAcknowledged = accessor.getVersionForNotShowingFwUpgradeReminder();
		if(VersionUtils.appVersionComparator.compare(versionName, lastVersionWhereAcknowledged) != 0) {
			// update info
			final MainActivity actualView = mView.get();
			if(actualView != null) {
				actualView.showFirmwareUpgradeReminderDialog();
			}
		} else {
			checkForUpdates();
		}
	}

	/**
	 * Gives the crash report keys placeholder values at startup. disableDataDisplay puts three of
	 * them back to the same placeholders when data stops.
	 */
	private void initCrashReporter() {
		Crashlytics.setString("product_connected", "None");
		Crashlytics.setString("protocol_version", "N/A");
		Crashlytics.setString("robot_id", "N/A");
		Crashlytics.setString("firmware_version", "N/A");
	}

	/**
	 * Shows a bundled still image on the screen only when the loader finds one present.
	 */
	private void initSimulativeImage() {
		boolean imageAvailable = SimulativeImageLoader.isSimulativeImagePresent();
		if(imageAvailable) {
			MainActivity actualView = mView.get();
			if(actualView != null) {
				actualView.setSimulativeImageVisibility(true);
				actualView.setSimulativeImageBitmap(SimulativeImageLoader.getSimulativeImageBitmap());
			}
		}
	}

	/**
	 * Acts only when a product instance exists. With a robot present or ready, it hides the
	 * no-image overlay and shows the IR target. With only a controller, or nothing connected, it
	 * does the reverse. View changes are posted to the UI thread.
	 */
	private void initPreviewer() {
		BaseProduct product = GroundStationApplication.getProductInstance();
		if(product != null) {
			int connectionState = mConnectionStateManager.getConnectionState();
			if((connectionState != ConnectionStateManager.STATE_ALL_DISCONNECTED) && (connectionState != ConnectionStateManager.STATE_CONTROLLER_PRESENT_ONLY)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MainActivity actualView = mView.get();
						if(actualView != null) {
							actualView.setNoImageOverlayVisibility(false);
							actualView.setIRTargetVisibility(true);
						}
					}
				});
				// Only a model reported as UNKNOWN_AIRCRAFT gets the video callback and starts
				// video timing. Other models just get the overlay hidden.
				if(product.getModel() != null && product.getModel().equals(Model.UNKNOWN_AIRCRAFT)) {
					VideoFeeder.VideoFeed feed = GroundStationApplication.getMainVideoFeed();
					if(feed != null) {
						feed.setCallback(mReceivedVideoDataCallBack);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mVideoTimingUseCase.notifyVideoDecodingStarted();
							}
						});
					}
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MainActivity actualView = mView.get();
						if(actualView != null) {
							actualView.setNoImageOverlayVisibility(true);
							actualView.setIRTargetVisibility(false);
						}
					}
				});
			}
		}
	}

	/**
	 * Reverses initPreviewer without checking state. Clearing the feed callback stops buffers
	 * reaching the codec, and stopping the timing use case ends its elapsed-time count.
	 */
	private void uninitPreviewer() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity actualView = mView.get();
				if(actualView != null) {
					actualView.setNoImageOverlayVisibility(true);
					actualView.setIRTargetVisibility(false);
				}
			}
		});
		VideoFeeder.VideoFeed feed = GroundStationApplication.getMainVideoFeed();
		if(feed != null) {
			feed.setCallback(null);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mVideoTimingUseCase.notifyVideoDecodingStopped();
			}
		});
	}

	@Override
	public void timeElapsed() {
		mMissionState.possibleBadVideo = true;
		updateWarnings();
		updateUIButtons();
	}

	@Override
	public void onTemperatureUpdate(int temperatureCPU, int temperatureBattery, int temperatureStatus) {

		Timber.tag("PilotingPresenter").v("Temperature warning to be displayed");
		if (mDroneSessionState != null) {
			mDroneSessionState.deviceTemperatureStatus = temperatureStatus;
		}
	}

	/**
	 * Toggles the settings panel, and keeps the flag in step so that backKeyPressed knows whether
	 * the panel is open.
	 */
	public void settingsButtonPressed() {
		mSettingsVisible = !mSettingsVisible;
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.setSettingsVisibility(mSettingsVisible);
		}
	}

	public void settingsButtonLongPressed() {
	}

	/**
	 * Unlike the toggle, this closes the panel whatever its current state.
	 */
	public void settingsCloseButtonPressed() {
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.setSettingsVisibility(false);
		}
		mSettingsVisible = false;
	}

	public void resetButtonPressed() {
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.showRestartConfirmDialog();
		}
	}

	public void userManualButtonPressed() {
		MainActivity actualView = mView.get();
		if(actualView != null) {
			Intent i = new Intent(actualView, UserManualActivity.class);
			actualView.startActivity(i);
		}
	}

	public void compassPressed() {
		recenterCompass();
	}

	/**
	 * Runs only after the user confirms the dialog opened by resetButtonPressed.
	 */
	public void restartConfirmationAcknowledged() {
		MainActivity actualView = mView.get();
		if(actualView != null) {
			FullRestartUseCase.fullRestartToActivity(actualView);
		}
	}

	/**
	 * Returns false when the press was used to close the settings panel, and true when the panel
	 * was not visible.
	 */
	public boolean backKeyPressed() {
		boolean handled = false;
		if(mSettingsVisible) {
			MainActivity actualView = mView.get();
			if(actualView != null) {
				actualView.setSettingsVisibility(false);
			}
			mSettingsVisible = false;
		} else {
			handled = true;
		}
		return handled;
	}

	/**
	 * Restores the display in order: video preview, controller and link data, telemetry listeners,
	 * then checklists (unless the update check is still holding them), and finally re-arms any
	 * flight timer the current conditions call for.
	 */
	public void viewGoesInForeground() {
		mActivityIsInteracting = true;
		Timber.tag(TAG).i("Update product info on resume");
		initPreviewer();
		initFlightData();
		initDataDisplayIfPossible();
		if(!mRetainChecklists) {
			catchUpChecklists();
		}
		relaunchMissionStateDelays();
	}

	/**
	 * Stops the preview and detaches the telemetry listeners while the activity is not in front.
	 */
	public void viewNoMoreInForeground() {
		mActivityIsInteracting = false;
		uninitPreviewer();
		disableDataDisplay();
	}

	/**
	 * Re-reads the preferences so the unit system, the IR frame and the thermal-camera warning
	 * follow a settings change.
	 */
	public void notifySettingsChanged() {
		readHUDSettings();
	}

	@Override
	public void onControllerConnect() {
		mControllerSessionState = new ControllerSessionState();
		mRobotConnectionState = ConnectionStateManager.STATE_CONTROLLER_PRESENT_ONLY;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initFlightData();
				updateProgressBar();
			}
		});
	}

	@Override
	public void onRobotConnect() {
		mDroneSessionState = new DroneSessionState();
		mRobotConnectionState = ConnectionStateManager.STATE_ROBOT_PRESENT;
		cancelDelayForFlightFinished();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initFlightData();
				initPreviewer();
				enableDataDisplay();
				updateProgressBar();
			}
		});
	}

	@Override
	public void onHandshakeComplete() {
		if(mDroneSessionState != null) {
			mDroneSessionState.handshakeDone = true;
		}
		mRobotConnectionState = ConnectionStateManager.STATE_ROBOT_READY;
		mHandshakeData = mConnectionStateManager.getHandshakeData();
		initDroneSessionData();
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.playConnectionSound();
		}
		if(mMissionState.takeoffChecklistAcknowledged) {
			startDelayForIsFlying();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				enableDataDisplay();
				updateProgressBar();
			}
		});
	}

	@Override
	public void onHandshakeReset() {
		mDroneSessionState.handshakeDone = false;
		mRobotConnectionState = ConnectionStateManager.STATE_ROBOT_PRESENT;
		cancelDelayForIsFlying();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				disableDataDisplay();
				updateProgressBar();
			}
		});
	}

	@Override
	public void onRobotDisconnect() {
		mRobotConnectionState = ConnectionStateManager.STATE_CONTROLLER_PRESENT_ONLY;
		mDroneSessionState = null;
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.playDisconnectionSound();
		}
		startDelayForFlightFinished();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initFlightData();
				uninitPreviewer();
				disableDataDisplay();
				updateProgressBar();
			}
		});
	}

	@Override
	public void onControllerDisconnect() {
		mControllerSessionState = null;
		mRobotConnectionState = ConnectionStateManager.STATE_ALL_DISCONNECTED;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initFlightData();
				updateProgressBar();
			}
		});
	}

	/**
	 * Runs at init. If the timing use case reports that time has elapsed when asked with 900, bad
	 * video is flagged at once instead of waiting for timeElapsed.
	 */
	private void readVideoTimingStatus() {
		if(mVideoTimingUseCase.hasTimeElapsed(900)) {
			mMissionState.possibleBadVideo = true;
			updateWarnings();
			updateUIButtons();
		}
	}

	/**
	 * Rebuilds the sessions from the manager's current state, because events before registration
	 * were missed. The new sessions start with their acknowledgements cleared. For ROBOT_READY it
	 * also loads the handshake data and session settings, as onHandshakeComplete would.
	 */
	private void catchUpWithState() {
		int state = mConnectionStateManager.getConnectionState();
		// Starts from the disconnected value, so a state matching none of the branches leaves the
		// bar at level 0.
		mRobotConnectionState = ConnectionStateManager.STATE_ALL_DISCONNECTED;
		if(state != ConnectionStateManager.STATE_ALL_DISCONNECTED) {
			Timber.tag(TAG).v("Need to catch up");
			if(state == ConnectionStateManager.STATE_CONTROLLER_PRESENT_ONLY) {
				mControllerSessionState = new ControllerSessionState();
				mDroneSessionState = null;
				mRobotConnectionState = ConnectionStateManager.STATE_CONTROLLER_PRESENT_ONLY;
			} else if(state == ConnectionStateManager.STATE_ROBOT_PRESENT) {
				mControllerSessionState = new ControllerSessionState();
				mDroneSessionState = new DroneSessionState();
				mDroneSessionState.handshakeDone = false;
				mRobotConnectionState = ConnectionStateManager.STATE_ROBOT_PRESENT;
			} else if(state == ConnectionStateManager.STATE_ROBOT_READY) {
				mControllerSessionState = new ControllerSessionState();
				mDroneSessionState = new DroneSessionState();
				mDroneSessionState.handshakeDone = true;
				mHandshakeData = mConnectionStateManager.getHandshakeData();
				initDroneSessionData();
				mRobotConnectionState = ConnectionStateManager.STATE_ROBOT_READY;
			}
			initDataDisplayIfPossible();
			initFlightData();
			initPreviewer();
			updateUIButtons();
		} else {
			mControllerSessionState = null;
		}
		updateProgressBar();
	}

	/**
	 * Chooses the telemetry style from the protocol version. Version 0.0 uses legacy camera and
	 * battery streams plus polling. Versions 0.1 and 0.2 use the full packet with app thresholds.
	 * Version 0.3 and above, or any major above 0, use the full packet with robot-supplied levels.
	 * It then clears the per-session acknowledgements.
	 */
	private void initDroneSessionData() {
		// remote telemetry mode
		if(mHandshakeData.protocolMajorVersion == 0 && mHandshakeData.protocolMinorVersion < 1) {
			mDroneSessionState.useLegacyTelemetry = true;
			Crashlytics.setString("telemetry_style", "Legacy");
		} else {
			mDroneSessionState.useLegacyTelemetry = false;
			Crashlytics.setString("telemetry_style", "Big packet");
		}
		if(mHandshakeData.protocolMajorVersion == 0 && mHandshakeData.protocolMinorVersion < 3) {
			mDroneSessionState.useAppDefinedBatteryWarningLevels = true;
			Crashlytics.setString("battery_warning_levels", "App");
		} else {
			mDroneSessionState.useAppDefinedBatteryWarningLevels = false;
			Crashlytics.setString("battery_warning_levels", "Robot");
		}

		mDroneSessionState.unreliableBatteryLevelAcknowledged = false;
		mDroneSessionState.camSDCardAcknowledged = false;
		mDroneSessionState.logSDCardAcknowledged = false;
		mDroneSessionState.slowLogSDCardWriteSpeedAcknowledged = false;
		mDroneSessionState.thermalCameraProblemAcknowledged = false;
		// -1 marks that no POI counter has been seen yet, so the first telemetry packet records
		// the count without showing feedback.
		mDroneSessionState.currentPOICounter = -1;
		mDroneSessionState.localHeadingOffset = 0;

		mDroneSessionState.serviceDueWarning = false;
		mDroneSessionState.serviceDueWarningAcknowledged = false;
		mDroneSessionState.remainingTimeBeforeService = -1;
		// Remaining time is last service + N×3600 − total, in seconds, where N is
		// FLIGHT_HOURS_TO_SERVICE. With the last service at 0 s and a total of N×3600 + 600 s, the
		// result is −600, which shows as overdue by 600 s.
		if(RobotServiceUtils.shouldRemindNextService(mHandshakeData.robotTotalFlightTime, mHandshakeData.robotLastServiceTime)) {
			mDroneSessionState.serviceDueWarning = true;
			// Flight time left before the next service is due; updateWarnings shows it as overdue
			// when it is zero or below.
			mDroneSessionState.remainingTimeBeforeService = mHandshakeData.robotLastServiceTime + RobotServiceUtils.FLIGHT_HOURS_TO_SERVICE * 3600 - mHandshakeData.robotTotalFlightTime;
		}

		mDroneSessionState.manualRadioChannelWarning = false;
		mDroneSessionState.manualRadioChannelWarningAcknowledged = false;
		// This warning is set only here, from the handshake. notifyRadioChannelModeChanged(true)
		// clears it later.
		if(mHandshakeData.isRadioChannelModeManualOnMaster) {
			// show specific warning if in master
			mDroneSessionState.manualRadioChannelWarning = true;
		}

	}

	/**
	 * Decides from the manager's live state rather than mRobotConnectionState.
	 */
	private void initDataDisplayIfPossible() {
		if(mConnectionStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY) {
			enableDataDisplay();
		} else {
			disableDataDisplay();
		}
	}

	private void enableDataDisplay() {
		initFurtherIfHandshakeDone();
	}

	/**
	 * Continues only once the current drone session has finished its handshake. Before that,
	 * enabling does nothing.
	 */
	private void initFurtherIfHandshakeDone() {
		if(mDroneSessionState.handshakeDone) {
			initAfterHandshakeDone();
		}
	}

	/**
	 * Attaches all three listeners, but starts listening sessions only for the active style:
	 * camera and battery for legacy, full telemetry otherwise. A session that already exists is
	 * kept. It then hides the progress bar, makes the warnings available, refreshes the data and,
	 * while the activity is in front, offers the takeoff checklist.
	 */
	private void initAfterHandshakeDone() {
		BatteryStatusReportCommandBroadcastDispatcher batteryDispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getBatteryStatusReportDispatcher();
		CameraStatusReportCommandBroadcastDispatcher cameraDispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getCameraStatusReportDispatcher();
		FullTelemetryCommandBroadcastDispatcher telemetryDispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getFullTelemetryDispatcher();

		cameraDispatcher.addListener(mCameraUpdateListener);
		batteryDispatcher.addListener(mBatteryUpdateListener);
		telemetryDispatcher.addListener(mTelemetryUpdateListener);
		if(mDroneSessionState.useLegacyTelemetry) {
			if(mCameraListeningSession == null) {
				mCameraListeningSession = cameraDispatcher.startListening();
			}
			if(mBatteryListeningSession == null) {
				mBatteryListeningSession = batteryDispatcher.startListening();
			}
		} else {
			if(mTelemetryListeningSession == null) {
				mTelemetryListeningSession = telemetryDispatcher.startListening();
			}
		}
		// Polling runs only with a MASTER controller. pollData sends requests only for legacy
		// telemetry, so for full-packet robots the timer fires but sends nothing.
		if(mControllerMode == RCMode.MASTER) {
			enablePolling();
		}
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.setConnectionProgressBarVisibility(false);
		}
		mDroneSessionState.generalWarningsAvailable = true;
		updateDroneData();
		if(mActivityIsInteracting) {
			bringTakeoffChecklistIfRequired();
		}
	}

	/**
	 * Read on each call, so a changed preference takes effect at the next checklist check.
	 */
	private boolean areChecklistsEnabled() {
		PreferencesAccessor accessor = GroundStationApplication.getPreferencesAccessor();
		return accessor.getAreChecklistsEnabled();
	}

	/**
	 * Shows checklist 0, or checklist 3 once a flight has finished. With checklists disabled, the
	 * step is marked as acknowledged so the later steps are not blocked.
	 */
	private void bringInitialChecklistIfRequired() {
		if(areChecklistsEnabled()) {
			if (!mMissionState.initialChecklistAcknowledged && !mChecklistIsInFront) {
				mChecklistIsInFront = true;
				MainActivity actualView = mView.get();
				if (actualView != null) {
					actualView.showChecklist(mMissionState.firstFlightFinished ? 3 : 0); // 0 -> initial
				}
			}
		} else {
			// if checklists are not enabled, bypass the matching state flag
			mMissionState.initialChecklistAcknowledged = true;
		}
	}

	/**
	 * Needs a ready robot and a MASTER controller. Shows checklist 1 for the first takeoff and 4
	 * after that. With checklists disabled, takeoff counts as acknowledged, which lets
	 * onHandshakeComplete start the flying timer.
	 */
	private void bringTakeoffChecklistIfRequired() {
		if(mConnectionStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY && mControllerMode == RCMode.MASTER) {
			if (areChecklistsEnabled()) {
				if (!mMissionState.takeoffChecklistAcknowledged && !mChecklistIsInFront) {
					mChecklistIsInFront = true;
					MainActivity actualView = mView.get();
					if (actualView != null) {
						actualView.showChecklist(mMissionState.firstFlightFinished ? 4 : 1); // 1 -> takeoff ; 4 -> subsequent takeoffs
					}
				}
			} else {
				// if checklists are not enabled, bypass the matching state flag
				mMissionState.takeoffChecklistAcknowledged = true;
			}
		}
	}

	/**
	 * Applies only after the flight-finished timer has fired. With checklists disabled, the
	 * mission returns straight to preparation for the next flight.
	 */
	private void bringEndOfFlightChecklistIfRequired() {
		if(mMissionState.flightFinished) {
			if (areChecklistsEnabled()) {
				if (!mMissionState.endOfFlightChecklistAcknowledged && !mChecklistIsInFront) {
					mChecklistIsInFront = true;
					MainActivity actualView = mView.get();
					if (actualView != null) {
						actualView.showChecklist(2); // 2 -> end of flight
					}
				}
			} else {
				// if checklists are not enabled, bypass the matching state flag
				mMissionState.endOfFlightChecklistAcknowledged = true;
				setMissionStateBackToFlightPreparation();
			}
		}
	}

	// Act upon user acknowledgement of the checklist window
	public void backFromChecklist(int whichChecklist, int choice /* 0 to restart, 1 to stop */) {
		mChecklistIsInFront = false;
		if(whichChecklist == 0 || whichChecklist == 3) { // 0 -> initial ; 3 -> initial repeated in-app
			mMissionState.initialChecklistAcknowledged = true;
		}
		if(whichChecklist == 1 || whichChecklist == 4) { // 1 -> takeoff ; 4 -> repeated takeoff in-app
			mMissionState.takeoffChecklistAcknowledged = true;
		}
		if(whichChecklist == 2) { // 2 -> end of flight
			mMissionState.endOfFlightChecklistAcknowledged = true;
			if(choice == 0) {
				setMissionStateBackToFlightPreparation();
			} else {
				MainActivity actualView = mView.get();
				if(actualView != null) {
					actualView.finish();
				}
			}
		}
	}

	/**
	 * Mirrors initAfterHandshakeDone. It detaches the listeners, stops any open sessions and sets
	 * them to null, clears the availability flags so the view stops showing stale values, resets
	 * the crash keys, stops polling and shows the progress bar again.
	 */
	private void disableDataDisplay() {
		CameraStatusReportCommandBroadcastDispatcher cameraDispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getCameraStatusReportDispatcher();
		BatteryStatusReportCommandBroadcastDispatcher batteryDispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getBatteryStatusReportDispatcher();
		FullTelemetryCommandBroadcastDispatcher telemetryDispatcher = GroundStationApplication.getBroadcastDispatchersManagerInstance().getFullTelemetryDispatcher();
		cameraDispatcher.removeListener(mCameraUpdateListener);
		batteryDispatcher.removeListener(mBatteryUpdateListener);
		telemetryDispatcher.removeListener(mTelemetryUpdateListener);
		if(mCameraListeningSession != null) {
			cameraDispatcher.stopListening(mCameraListeningSession);
			mCameraListeningSession = null;
		}
		if(mBatteryListeningSession != null) {
			batteryDispatcher.stopListening(mBatteryListeningSession);
			mBatteryListeningSession = null;
		}
		if(mTelemetryListeningSession != null) {
			telemetryDispatcher.stopListening(mTelemetryListeningSession);
			mTelemetryListeningSession = null;
		}
		if(mDroneSessionState != null) {
			mDroneSessionState.generalWarningsAvailable = false;
			mDroneSessionState.altitudeAvailable = false;
			mDroneSessionState.headingAvailable = false;
			mDroneSessionState.batteryDataAvailable = false;
			mDroneSessionState.cameraDataAvailable = false;
			mDroneSessionState.ledDataAvailable = false;
		}
		Crashlytics.setString("protocol_version", "N/A");
		Crashlytics.setString("robot_id", "N/A");
		Crashlytics.setString("firmware_version", "N/A");
		disablePolling();
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.setConnectionProgressBarVisibility(true);
		}
		updateDroneData();
		Crashlytics.setString("handshake_step", "Not attempted");
	}

	/**
	 * Hands the handshake reset to the connection manager. Any display change then follows from
	 * the listener callbacks.
	 */
	private void resetDataDisplay() {
		mConnectionStateManager.resetHandshakeStatus();
	}

	private void recenterCompass() {
		// Sets the compass offset to the current heading. It needs a drone session, so a press
		// while disconnected does nothing.
		if(mDroneSessionState != null) {
			mDroneSessionState.localHeadingOffset = mDroneSessionState.heading;
		}
	}

	/**
	 * Removing any pending copy before posting restarts the 20 s count from this call instead of
	 * running two timers.
	 */
	private void startDelayForIsFlying() {
		if(mIsFlyingCallPending) {
			mHandler.removeCallbacks(mSetIsFlyingRunnable);
		}
		mHandler.postDelayed(mSetIsFlyingRunnable, CONFIRMED_FLYING_STATE_DELAY);
		mIsFlyingCallPending = true;
	}

	/**
	 * Does nothing unless the mission has been flying. A link lost before the flying timer fired
	 * therefore starts no end-of-flight countdown.
	 */
	private void startDelayForFlightFinished() {
		if(mMissionState.hasBeenFlying) {
			if (mFinishedFlightCallPending) {
				mHandler.removeCallbacks(mSetFlightFinishedRunnable);
			}
			mHandler.postDelayed(mSetFlightFinishedRunnable, CONFIRMED_END_OF_FLIGHT_DELAY);
			mFinishedFlightCallPending = true;
		}
	}

	/**
	 * Clears the pending flag together with the callback, so relaunchMissionStateDelays can post
	 * the timer again.
	 */
	private void cancelDelayForIsFlying() {
		mHandler.removeCallbacks(mSetIsFlyingRunnable);
		mIsFlyingCallPending = false;
	}

	private void cancelDelayForFlightFinished() {
		mHandler.removeCallbacks(mSetFlightFinishedRunnable);
		mFinishedFlightCallPending = false;
	}

	/**
	 * Checks in flight order: initial, takeoff, end of flight. The in-front flag lets only the
	 * first checklist that is due open.
	 */
	private void catchUpChecklists() {
		if(mActivityIsInteracting) {
			bringInitialChecklistIfRequired();
			bringTakeoffChecklistIfRequired();
			bringEndOfFlightChecklistIfRequired();
		}
	}

	/**
	 * Re-posts a timer that the conditions require but that is not pending. The flying timer needs
	 * a ready robot, an acknowledged takeoff checklist and no flight yet. The end-of-flight timer
	 * needs a robot that is not ready and a flight that has happened.
	 */
	private void relaunchMissionStateDelays() {
		if(mConnectionStateManager.getConnectionState() == ConnectionStateManager.STATE_ROBOT_READY && mMissionState.takeoffChecklistAcknowledged && !mMissionState.hasBeenFlying && !mIsFlyingCallPending) {
			startDelayForIsFlying();
		}
		if(mConnectionStateManager.getConnectionState() != ConnectionStateManager.STATE_ROBOT_READY && mMissionState.hasBeenFlying && !mFinishedFlightCallPending) {
			startDelayForFlightFinished();
		}
	}

	/**
	 * Leaves firstFlightFinished set, so later flights get the repeated checklist ids 3 and 4.
	 */
	private void setMissionStateBackToFlightPreparation() {
		mMissionState.initialChecklistAcknowledged = false;
		mMissionState.takeoffChecklistAcknowledged = false;
		mMissionState.hasBeenFlying = false;
		mMissionState.flightFinished = false;
		mMissionState.endOfFlightChecklistAcknowledged = false;
	}

	/**
	 * Sets the acknowledgement on the current drone session, then redraws. Drone-session
	 * acknowledgements last until the next robot connection creates a new session, and
	 * initDroneSessionData clears most of them again.
	 */
	public void acknowledgeIndeterminateBattery() {
		if(mDroneSessionState != null) {
			mDroneSessionState.unreliableBatteryLevelAcknowledged = true;
		}
		updateDroneData();
	}

	public void acknowledgeLogSDCard() {
		if(mDroneSessionState != null) {
			mDroneSessionState.logSDCardAcknowledged = true;
		}
		updateDroneData();
	}

	public void acknowledgeCameraSDCard() {
		if(mDroneSessionState != null) {
			mDroneSessionState.camSDCardAcknowledged = true;
		}
		updateDroneData();
	}

	public void acknowledgeSlowLogSDCard() {
		if(mDroneSessionState != null) {
			mDroneSessionState.slowLogSDCardWriteSpeedAcknowledged = true;
		}
		updateDroneData();
	}

	/**
	 * A controller-session acknowledgement, so it lasts until the controller reconnects.
	 */
	public void acknowledgeThrustMode() {
		if(mControllerSessionState != null) {
			mControllerSessionState.thrustModeAcknowledged = true;
		}
		updateControllerData();
	}

	public void acknowledgeThermalCamIssue() {
		if(mDroneSessionState != null) {
			mDroneSessionState.thermalCameraProblemAcknowledged = true;
		}
		updateDroneData();
	}

	public void acknowledgeServiceWarning() {
		if(mDroneSessionState != null) {
			mDroneSessionState.serviceDueWarningAcknowledged = true;
		}
		updateDroneData();
	}

	public void acknowledgeManualRadioChannel() {
		if(mDroneSessionState != null) {
			mDroneSessionState.manualRadioChannelWarningAcknowledged = true;
		}
		updateDroneData();
	}

	public void acknowledgeCameraIssue() {
		if(mDroneSessionState != null) {
			mDroneSessionState.cameraProblemAcknowledged = true;
		}
		updateDroneData();
	}

	/**
	 * Mission-scope acknowledgement. It outlasts reconnections, and it hides warning 14 without
	 * removing the reset-button highlight.
	 */
	public void acknowledgePossibleBadVideo() {
		if(mMissionState != null) {
			mMissionState.possibleBadVideoAcknowledged = true;
		}
		updateWarnings();
		updateUIButtons();
	}

	/**
	 * Mission-scope as well, but updateWarnings still shows a critical temperature after it.
	 */
	public void acknowledgeDeviceTemperatureWarning() {
		if(mMissionState != null) {
			mMissionState.deviceTemperatureWarningAcknowledged = true;
		}
		updateWarnings();
		updateUIButtons();
	}

	/**
	 * With a connected remote controller, it registers the battery callback and asks for its mode
	 * asynchronously. Without one, it marks controller data unavailable and sets the mode to
	 * UNKNOWN. With a Lightbridge link, it registers the four signal callbacks; without one, it
	 * clears them and shows step -1. It then refreshes both data sets.
	 */
	private void initFlightData() {
		if(DJIProductUtils.isRemoteControllerAvailable() && DJIProductUtils.getRemoteController().isConnected()) {
			final RemoteController controller = DJIProductUtils.getRemoteController();
			GroundStationApplication.getCompositeDJICallbacksManagerInstance().getRCBatteryStateCallbacks().registerCallback(mControllerBatteryStateCallback);
			GroundStationApplication.getCompositeDJICallbacksManagerInstance().catchUpWithConnectionState();
			// The hardware callback is registered only after the mode arrives, because its
			// handling depends on MASTER. On failure the previous mode stays.
			controller.getMode(new CommonCallbacks.CompletionCallbackWith<RCMode>() {
				@Override
				public void onSuccess(RCMode rcMode) {
					mControllerMode = rcMode;
					Crashlytics.setString("controller_mode", mControllerMode.toString());
					initFlightDataWithControllerMode();
				}

				@Override
				public void onFailure(DJIError djiError) {
				}
			});
		} else {
			if(mControllerSessionState != null) {
				mControllerSessionState.batteryPercentAvailable = false;
				mControllerSessionState.altitudeModeAvailable = false;
			}
			mControllerMode = RCMode.UNKNOWN;
			Timber.tag(TAG).v("No remote controller available");
		}
		if(DJIProductUtils.isLightbridgeAirLinkAvailable()) {
			GroundStationApplication.getCompositeDJICallbacksManagerInstance().getAircraftAntennaRSSICallbacks().registerCallback(mAirLinkUpdatedLightbridgeModuleSignalInformationCallback);
			GroundStationApplication.getCompositeDJICallbacksManagerInstance().getRemoteControllerAntennaRSSICallbacks().registerCallback(mAirLinkUpdatedRemoteControllerSignalInformationCallback);
			GroundStationApplication.getCompositeDJICallbacksManagerInstance().getUplinkSignalQualityCallbacks().registerCallback(mUplinkSignalQualityCallback);
			GroundStationApplication.getCompositeDJICallbacksManagerInstance().getDownlinkSignalQualityCallbacks().registerCallback(mDownlinkSignalQualityCallback);
		} else {
			mRCAntennaSignalAvailable = false;
			mLBAntennaSignalAvailable = false;
			mUplinkQualityAvailable = false;
			mDownlinkQualityAvailable = false;
			updateSignalStrengthData();
		}
		updateDroneData();
		updateControllerData();
	}

	/**
	 * Registers the transformation-switch and C1 callback once the controller mode is known.
	 */
	private void initFlightDataWithControllerMode() {
		CompositeRCHardwareStateCallback callbacks = GroundStationApplication.getCompositeDJICallbacksManagerInstance().getRCHardwareStateCallbacks();
		callbacks.registerCallback(mControllerHardwareStateCallback);
	}

	/**
	 * Connection levels 0 to 3 map to bar levels 0 to 3. Any other value leaves the bar as it is.
	 */
	private void updateProgressBar() {
		final MainActivity view = mView.get();
		switch(mRobotConnectionState) {
			case ConnectionStateManager.STATE_ALL_DISCONNECTED: // Start up
				view.setConnectionProgressBarLevel(0);
				break;
			case ConnectionStateManager.STATE_CONTROLLER_PRESENT_ONLY: // Controller paired
				view.setConnectionProgressBarLevel(1);
				break;
			case ConnectionStateManager.STATE_ROBOT_PRESENT: // Robot paired
				view.setConnectionProgressBarLevel(2);
				break;
			case ConnectionStateManager.STATE_ROBOT_READY: // Handshake ok. Ready to takeoff
				view.setConnectionProgressBarLevel(3);
				break;
			default:
				break;
		}
	}

	/**
	 * Posted to the UI thread. It recomputes the highlight, warnings, alarm and countdown before
	 * passing the session, possibly null, to the view.
	 */
	private void updateDroneData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateUISelection();
				updateWarnings();
				updateAlarms();
				updatePreArmingSequence();
				MainActivity actualView = mView.get();
				if (actualView != null) {
					actualView.setDroneData(mDroneSessionState);
				}
			}
		});
	}

	/**
	 * Like updateDroneData, but without alarms or the countdown. The altitude-mode indicator is
	 * shown only for MASTER.
	 */
	private void updateControllerData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateUISelection();
				updateWarnings();
				MainActivity actualView = mView.get();
				if (actualView != null) {
					actualView.setAltitudeModeVisibility(mControllerMode == RCMode.MASTER);
					actualView.setControllerData(mControllerSessionState);
				}
			}
		});
	}

	/**
	 * Needs both sessions, or nothing is highlighted. A pressed C1 button wins with 3. A
	 * log-camera feed gives 2 in photo mode (0) and 1 otherwise, and the thermal feed gives 4. For
	 * example, feed 0 in mode 1 with C1 released gives 1.
	 */
	private void updateUISelection() {

		int newSelection = 0;  // None
		int newCameraData = 0; // Log cam
		if(mDroneSessionState != null && mControllerSessionState != null) {
			if(mDroneSessionState.cameraFeed == 1) {
				newCameraData = 1; // Thermal cam (camera 2) is the active feed
			}
			if(mControllerSessionState.c1ButtonPressed) {
				newSelection = 3;
			} else if(mDroneSessionState.cameraFeed == 0) {
				// log cam is sending the feed
				if(mDroneSessionState.cameraMode == 0) {
					// photo mode
					newSelection = 2;
				} else {
					// video mode
					newSelection = 1;
				}
			} else if(mDroneSessionState.cameraFeed == 1) {
				newSelection = 4;
			}
		}
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.setUIHighlight(newSelection);
			actualView.setCameraDataShown(newCameraData);
		}
	}

	/**
	 * The highlight follows possibleBadVideo alone and ignores its acknowledgement.
	 */
	private void updateUIButtons() {
		boolean highlighted = mMissionState != null && mMissionState.possibleBadVideo;
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.setResetButtonHighlighted(highlighted);
		}
	}

	// NOTICE controller and robot warnings are shown regardless of master/slave mode
	private void updateWarnings() {
		boolean visible;
		String text = "";

		final MainActivity view = mView.get();

		if(view == null) {
			return;
		}

		// battery level warning, critical or low
		visible = mDroneSessionState != null && (mDroneSessionState.batteryLevelWarning == 1 || mDroneSessionState.batteryLevelWarning == 2);
		// Slot 1: level 1 shows the low text with severity 1, level 2 the critical text with
		// severity 2, and level 0 hides it. The user cannot acknowledge it.
		view.setWarningVisibility(1, visible);
		if(visible) {
			if(mDroneSessionState.batteryLevelWarning == 2) {
				text = view.getString(R.string.warning_battery_level_critical);
			} else {
				text = view.getString(R.string.warning_battery_level_low);
			}
			final String finalText = text;
			int actualSeverity;
			if(mDroneSessionState.batteryLevelWarning == 2) {
				actualSeverity = 2;
			} else {
				actualSeverity = 1;
			}
			final int finalSeverity = actualSeverity;
			view.setWarningText(1, finalText);
			view.setWarningSeverity(1, finalSeverity);
		}

		// unknown battery level warning
		visible = mDroneSessionState != null && mDroneSessionState.batteryPercent == BATT_INDETERMINATE && !mDroneSessionState.unreliableBatteryLevelAcknowledged;
		// Slot 2 stays until the user acknowledges it for this session.
		view.setWarningVisibility(2, visible);

		// remote controller battery level warning
		visible = mControllerSessionState != null && mControllerSessionState.batteryPercentAvailable && mControllerSessionState.batteryLowWarning && mControllerSessionState.batteryPercent != -1;
		// Slot 3 needs a real reading: percent -1 hides it even when the warning flag is set.
		view.setWarningVisibility(3, visible);

		// battery issue
		visible = mDroneSessionState != null && mDroneSessionState.isBatteryBad;
		view.setWarningVisibility(4, visible);

		// drone SD card
		visible = mDroneSessionState != null && mDroneSessionState.cameraDataAvailable && mDroneSessionState.droneCardStatus != 1 &&  !mDroneSessionState.logSDCardAcknowledged;
		// Slot 5, the log card, stays hidden for status 1. Status 0 (missing) uses icon 7 with
		// severity 2 and cannot be closed. Status 2 (full) uses icon 8 with severity 1. Status 3
		// (corrupt) uses icon 9 with severity 2.
		view.setWarningVisibility(5, visible);
		if(visible) {
			int icon = 0;
			int severity = 1;
			if(mDroneSessionState.droneCardStatus == 0) {
				text = view.getString(R.string.warning_log_sd_card_missing);
				icon = 7;
				severity = 2;
			} else if(mDroneSessionState.droneCardStatus == 2) {
				text = view.getString(R.string.warning_log_sd_card_full);
				icon = 8;
			} else if(mDroneSessionState.droneCardStatus == 3) {
				text = view.getString(R.string.warning_log_sd_card_corrupt);
				icon = 9;
				severity = 2;
			}
			final String finalText = text;
			view.setWarningText(5, finalText);
			view.setWarningIcon(5, icon);
			view.setWarningSeverity(5, severity);
			view.setWarningCloseable(5, mDroneSessionState.droneCardStatus != 0); // cannot dismiss when SD card is missing
		}

		// camera SD card
		visible = mDroneSessionState != null && mDroneSessionState.cameraDataAvailable && mDroneSessionState.cameraCardStatus != 1 && !mDroneSessionState.camSDCardAcknowledged;
		// Slot 6, the camera card: missing, full and corrupt map to icons 4, 5 and 6. Its severity
		// is not changed here.
		view.setWarningVisibility(6, visible);
		if(visible) {
			int icon = 0;
			if(mDroneSessionState.cameraCardStatus == 0) {
				text = view.getString(R.string.warning_camera_sd_card_missing);
				icon = 4;
			} else if(mDroneSessionState.cameraCardStatus == 2) {
				text = view.getString(R.string.warning_camera_sd_card_full);
				icon = 5;
			} else if(mDroneSessionState.cameraCardStatus == 3) {
				text = view.getString(R.string.warning_camera_sd_card_corrupt);
				icon = 6;
			}
			final String finalText = text;
			view.setWarningText(6, finalText);
			view.setWarningIcon(6, icon);
		}

		// thrust mode warning
		visible = mControllerSessionState != null && !mControllerSessionState.altitudeHold && !mControllerSessionState.thrustModeAcknowledged;
		// Slot 7 shows while altitude hold is off. altitudeHold is written only by the MASTER
		// hardware callback.
		view.setWarningVisibility(7, visible);

		// service due warning
		visible = mDroneSessionState != null && mDroneSessionState.serviceDueWarning && !mDroneSessionState.serviceDueWarningAcknowledged;
		// Slot 8: a positive remaining time shows the soon text with severity 0. Zero or below
		// shows the overdue text with the negated time, so −7200 s is formatted from 7200.
		view.setWarningVisibility(8, visible);
		if(visible) {
			int severity;
			if(mDroneSessionState.remainingTimeBeforeService > 0) {
				text = view.getString(R.string.next_service_soon_instructions, DisplayUtils.secondsToHHMMEx2(mDroneSessionState.remainingTimeBeforeService));
				severity = 0;
			} else {
				long remainingTimeBeyondService = -mDroneSessionState.remainingTimeBeforeService;
				text = view.getString(R.string.next_service_overdue_instructions, DisplayUtils.secondsToHHMMEx2(remainingTimeBeyondService));
				severity = 1;
			}
			final String finalText = text;
			view.setWarningText(8, finalText);
			view.setWarningSeverity(8, severity);
		}

		// thermal cam issue
		visible = mDroneSessionState != null && mIsThermalCameraUsed && mDroneSessionState.isThermalCamNotWorking && !mDroneSessionState.thermalCameraProblemAcknowledged;
		// Slot 9 applies only when the settings say the thermal camera is in use.
		view.setWarningVisibility(9, visible);

		// manual radio channel selection
		visible = mDroneSessionState != null && mDroneSessionState.manualRadioChannelWarning && !mDroneSessionState.manualRadioChannelWarningAcknowledged;
		view.setWarningVisibility(10, visible);

		// slow log SD card write speed
		visible = mDroneSessionState != null && mDroneSessionState.isLogSDCardTooSlow && !mDroneSessionState.slowLogSDCardWriteSpeedAcknowledged;
		view.setWarningVisibility(11, visible);

		// propulsion system failing
		visible = mDroneSessionState != null && mDroneSessionState.isPropulsionFailing;
		// Slot 12 has no acknowledgement and stays while the flag is set.
		view.setWarningVisibility(12, visible);

		// camera issue
		visible = mDroneSessionState != null && mDroneSessionState.isCameraNotWorking && !mDroneSessionState.cameraProblemAcknowledged;
		view.setWarningVisibility(13, visible);

		// possible bad video
		visible = mMissionState != null && mMissionState.possibleBadVideo && !mMissionState.possibleBadVideoAcknowledged;
		view.setWarningVisibility(14, visible);

		// device overheating
		visible = mDroneSessionState != null && mDroneSessionState.deviceTemperatureStatus != TemperatureReader.TABLET_TEMPERATURE_OK && (!mMissionState.deviceTemperatureWarningAcknowledged || mDroneSessionState.deviceTemperatureStatus == TemperatureReader.TABLET_TEMPERATURE_CRITICAL);
		// Slot 15 shows for any status other than OK. Acknowledging hides the high status, but a
		// critical status shows regardless.
		view.setWarningVisibility(15, visible);
		if(visible) {
			int severity = 1;
			if(mDroneSessionState.deviceTemperatureStatus == TemperatureReader.TABLET_TEMPERATURE_HIGH) {
				text = view.getString(R.string.warning_hot_device);
				severity = 1;
			} else if(mDroneSessionState.deviceTemperatureStatus == TemperatureReader.TABLET_TEMPERATURE_CRITICAL) {
				text = view.getString(R.string.warning_hot_device_critical);
				severity = 2;
			}
			final String finalText = text;
			view.setWarningText(15, finalText);
			view.setWarningSeverity(15, severity);
		}
	}

	/**
	 * An alarm is raised only from the battery warning level, 1 giving a low alarm and 2 a
	 * critical one. flightState 1 mutes it.
	 */
	private void updateAlarms() {
		int alarmType = 0; // no alarms
		if(mDroneSessionState != null && mDroneSessionState.flightState != 1) {
			if(mDroneSessionState.batteryLevelWarning == 1) {
				alarmType = 1; // low battery warning
			} else if(mDroneSessionState.batteryLevelWarning == 2) {
				alarmType = 2; // critical battery warning
			}
		}
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.setAlarm(alarmType);
		}
	}

	/**
	 * Averages the two antenna dBm readings with integer division before mapping them to a step.
	 * For example, −60 and −71 sum to −131, which gives −65. An unavailable link gives step −1.
	 */
	private void updateSignalStrengthData() {
		int rcStep = -1;
		int lbStep = -1;
		int uplinkStep = -1;
		int downlinkStep = -1;
		if(mRCAntennaSignalAvailable) {
			rcStep = WirelessSignalUtils.dbmToQualityStep((mRCAntenna1 + mRCAntenna2) / 2);
		}
		if(mLBAntennaSignalAvailable) {
			lbStep = WirelessSignalUtils.dbmToQualityStep((mLBAntenna1 + mLBAntenna2) / 2);
		}
		if(mUplinkQualityAvailable) {
			uplinkStep = WirelessSignalUtils.qualityPercentToQualityStep(mUplinkPercent);
		}
		if(mDownlinkQualityAvailable) {
			downlinkStep = WirelessSignalUtils.qualityPercentToQualityStep(mDownlinkPercent);
		}
		final int qualityStepGround = rcStep;
		final int qualityStepAir = lbStep;
		final int qualityStepUplink = uplinkStep;
		final int qualityStepDownlink = downlinkStep;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity actualView = mView.get();
				if (actualView != null) {
					actualView.setSignalStrengthDisplay(qualityStepGround, qualityStepAir, qualityStepUplink, qualityStepDownlink);
				}
			}
		});
	}

	/**
	 * flightState 4 starts the countdown once, leaving that state stops it, and losing the drone
	 * session stops it too.
	 */
	private void updatePreArmingSequence() {
		if(mDroneSessionState != null) {
			if(mDroneSessionState.flightState == 4 && !mPresenterState.armingDelaySequenceOn) {
				startPreArmingSequence();
			} else if(mDroneSessionState.flightState != 4 && mPresenterState.armingDelaySequenceOn) {
				stopPreArmingSequence();
			}
		} else {
			if(mPresenterState.armingDelaySequenceOn) {
				stopPreArmingSequence();
			}
		}
	}

	/**
	 * Sets the counter to 3, animates the progress from 0 to 100 over 3000 ms and posts the first
	 * ding at once. Each ding shows the counter and then decrements it, so the view shows 3, 2 and
	 * 1 at 0, 1 and 2 s before rescheduling stops.
	 */
	public void startPreArmingSequence() {
		if(!mPresenterState.armingDelaySequenceOn) {
			mPresenterState.armingDelaySequenceOn = true;
			mPresenterState.armingDelayCounter = PRE_ARMING_SECS;
			mView.get().setPreArmingProgress(0);
			mView.get().animatePreArmingProgressTo(100, 3000);
			mHandler.post(mPreArmingDingRunnable);
		}
		updatePreArmingSequenceView();
	}

	/**
	 * Removes any pending ding, and updates the view only if the sequence was running.
	 */
	public void stopPreArmingSequence() {
		mHandler.removeCallbacks(mPreArmingDingRunnable);
		if(mPresenterState.armingDelaySequenceOn) {
			mPresenterState.armingDelaySequenceOn = false;
			updatePreArmingSequenceView();
		}
	}

	/**
	 * Shows the countdown text while the sequence is on, and always refreshes the counter shown.
	 */
	private void updatePreArmingSequenceView() {
		MainActivity activity = mView.get();
		if(activity != null) {
			activity.setPreArmingTextVisibility(mPresenterState.armingDelaySequenceOn);
			activity.setPreArmingCounter(Integer.toString(mPresenterState.armingDelayCounter));
		}
	}

	/**
	 * Reads the preferences on the calling thread and posts the view updates. updateWarnings
	 * reruns because the thermal-camera setting gates slot 9.
	 */
	private void readHUDSettings() {
		PreferencesAccessor accessor = GroundStationApplication.getPreferencesAccessor();
		final int irFrameSetting = accessor.getIrFrameSetting();
		mIsThermalCameraUsed = accessor.getIsThermalCameraUsed();
		mUnitSystem = accessor.getUnitSystemSetting();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity actualView = mView.get();
				if(actualView != null) {
					actualView.setUnitSystem(mUnitSystem);
					actualView.setIRTargetType(irFrameSetting);
				}
				updateWarnings();
			}
		});
	}

	/**
	 * Only a switch to automatic clears the warning. Switching back to manual does not raise it
	 * again; only a handshake does.
	 */
	public void notifyRadioChannelModeChanged(boolean auto) {
		if(auto && mDroneSessionState.manualRadioChannelWarning) {
			mDroneSessionState.manualRadioChannelWarning = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateWarnings();
				}
			});
		}
	}

	/**
	 * Legacy protocol only. Altitude arrives in centimetres, so 1234 becomes 12.34 m. Each reply
	 * updates the session only when its result is 0.
	 */
	private void pollData() {
		if(mDroneSessionState != null && mDroneSessionState.useLegacyTelemetry) {
			FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
			transmitter.sendGetAltitudeCommand(new FlinkCommandTransmitter.OnGetAltitudeCommandResultCallback() {
				@Override
				public void onGetAltitudeCommandResult(int result, int altitudeCentimeters) {
					if(result == 0) {
						mDroneSessionState.altitude = altitudeCentimeters / 100.0f;
						mDroneSessionState.altitudeAvailable = true;
						updateDroneData();
					}
				}
			});
			transmitter.sendGetLEDLightsPowerCommand(new FlinkCommandTransmitter.OnGetLEDLightsPowerCommandResultCallback() {
				@Override
				public void onGetLEDLightsPowerCommandResult(int result, int percentage) {
					if(result == 0) {
						mDroneSessionState.ledPower = percentage;
						mDroneSessionState.ledDataAvailable = true;
						updateDroneData();
					}
				}
			});
		}
	}

	/**
	 * The guard flag keeps a second chain from being posted, which would double the poll rate.
	 */
	private void disablePolling() {
		if(mIsPolling) {
			mHandler.removeCallbacks(mChannelPollCallback);
			mIsPolling = false;
		}
	}

	private void enablePolling() {
		if(!mIsPolling) {
			mHandler.postDelayed(mChannelPollCallback, POLL_INTERVAL);
			mIsPolling = true;
		}
	}

	/**
	 * Drops the action when the activity is gone. Activity.runOnUiThread runs it at once on the UI
	 * thread, or posts it from any other thread.
	 */
	private void runOnUiThread(Runnable action) {
		MainActivity actualView = mView.get();
		if(actualView != null) {
			actualView.runOnUiThread(action);
		}
	}

	/**
	 * Fills the battery, error, camera, altitude, heading and LED fields from one full packet,
	 * then redraws. POI counter example: from −1, a value of 5 is stored silently; a later 6 shows
	 * the POI feedback and is stored.
	 */
	private FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback mTelemetryUpdateListener = new FlinkCommandTransmitter.OnGetFullTelemetryCommandResultCallback() {
		@Override
		public void onGetFullTelemetryCommandResult(int result, FullTelemetryData fullTelemetryData) {
			if(mDroneSessionState == null) {
				return;
			}
			mDroneSessionState.batteryDataAvailable = true;
			mDroneSessionState.batteryCurrent = fullTelemetryData.current;
			mDroneSessionState.batteryPercent = fullTelemetryData.batteryPercent;
			mDroneSessionState.batteryVoltage = fullTelemetryData.voltage;
			mDroneSessionState.batteryFlightTime = fullTelemetryData.timeSinceLastTakeoff;
			mDroneSessionState.batteryUptime = fullTelemetryData.timeSinceBatteryChange;
			mDroneSessionState.isBatteryIndeterminate = fullTelemetryData.batteryPercent == BATT_INDETERMINATE;
			// Either the app thresholds on the percentage or the robot's error bits decide the
			// level, depending on the protocol version chosen in initDroneSessionData.
			if(mDroneSessionState.useAppDefinedBatteryWarningLevels) {
				if(fullTelemetryData.batteryPercent < BATT_WARNING_CRITICAL) {
					mDroneSessionState.batteryLevelWarning = 2;
				} else if(fullTelemetryData.batteryPercent < BATT_WARNING_LOW) {
					mDroneSessionState.batteryLevelWarning = 1;
				} else {
					mDroneSessionState.batteryLevelWarning = 0;
				}
			} else {
				// Bit 0x2000 gives critical and is checked before the low bit 0x4000, so when both
				// are set the result is 2.
				if((fullTelemetryData.errorFlags & 0x2000) != 0) {
					mDroneSessionState.batteryLevelWarning = 2;
				} else if((fullTelemetryData.errorFlags & 0x4000) != 0) {
					mDroneSessionState.batteryLevelWarning = 1;
				} else {
					mDroneSessionState.batteryLevelWarning = 0;
				}
			}
			mDroneSessionState.flightState = fullTelemetryData.flightState;
			mDroneSessionState.isBatteryBad = (fullTelemetryData.errorFlags & 0x00400000) != 0; // 1 << 22
			mDroneSessionState.isThermalCamNotWorking = (fullTelemetryData.errorFlags & 0x08000000) != 0; // 1 << 27
			mDroneSessionState.isCameraNotWorking = (fullTelemetryData.errorFlags & 0x10000000) != 0; // 1 << 28
			mDroneSessionState.isLogSDCardTooSlow = (fullTelemetryData.errorFlags & 0x20000000) != 0; // 1 << 29
			mDroneSessionState.isPropulsionFailing = (fullTelemetryData.errorFlags & 0x40000000) != 0; // 1 << 30
			mDroneSessionState.cameraDataAvailable = true;
			mDroneSessionState.cameraIso = fullTelemetryData.cameraIso;
			mDroneSessionState.cameraExp = fullTelemetryData.cameraExposureTime;
			mDroneSessionState.cameraMode = fullTelemetryData.cameraMode;
			mDroneSessionState.cameraPitch = fullTelemetryData.cameraPitch;
			mDroneSessionState.cameraWBMode = fullTelemetryData.cameraWhiteBalanceMode;
			mDroneSessionState.cameraEvCorrection = fullTelemetryData.cameraEVCorrection;
			mDroneSessionState.cameraRecordingMode = fullTelemetryData.cameraRecordingStatus;
			mDroneSessionState.cameraRecordingTime = fullTelemetryData.cameraRecordingTime;
			mDroneSessionState.droneCardStatus = fullTelemetryData.logSDCardStatus;
			mDroneSessionState.cameraCardStatus = fullTelemetryData.cameraSDCardStatus;
			// 1 selects the thermal feed and 0 the log camera. updateUISelection reads this value.
			mDroneSessionState.cameraFeed = (fullTelemetryData.cameraSourceFeedIsThermal) ? 1 : 0;
			mDroneSessionState.altitudeAvailable = true;
			mDroneSessionState.altitude = fullTelemetryData.altitude / 100.0f;
			// Heading is read for protocol 0.2 and above. A raw value of 1800000 becomes 180.0.
			if(mHandshakeData.protocolMajorVersion > 0 || mHandshakeData.protocolMinorVersion >= 2) {
				mDroneSessionState.headingAvailable = true;
				mDroneSessionState.heading = fullTelemetryData.heading / 10000.0f;
			}
			mDroneSessionState.ledDataAvailable = true;
			mDroneSessionState.ledPower = fullTelemetryData.ledPower;
			updateDroneData();
			if(mDroneSessionState.currentPOICounter != fullTelemetryData.poiEventsCounter) {
				if(mDroneSessionState.currentPOICounter != -1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((MainActivity)mView.get()).showPOIRecordFeedback();
						}
					});
				}
				mDroneSessionState.currentPOICounter = fullTelemetryData.poiEventsCounter;
			}
		}
	};

	/**
	 * The legacy battery stream uses the app thresholds whatever the session setting. Its percent
	 * is a float, so 9.9 counts as critical. It does not touch error flags or flight state.
	 */
	private FlinkCommandTransmitter.OnGetBatteryStatusReportCommandResultCallback mBatteryUpdateListener = new FlinkCommandTransmitter.OnGetBatteryStatusReportCommandResultCallback() {
		@Override
		public void onGetBatteryStatusReportCommandResult(int result, float batteryPercent, int batteryVoltage, int batteryCurrent, int batteryRemainingFlightTime, int batteryTimeSinceLastShutdown, int batteryTimeSinceTakeoff) {
			if(mDroneSessionState == null) {
				return;
			}
			mDroneSessionState.batteryDataAvailable = true;
			mDroneSessionState.batteryCurrent = batteryCurrent;
			mDroneSessionState.batteryPercent = batteryPercent;
			mDroneSessionState.batteryVoltage = batteryVoltage;
			mDroneSessionState.batteryFlightTime = batteryTimeSinceTakeoff;
			mDroneSessionState.batteryUptime = batteryTimeSinceLastShutdown;
			mDroneSessionState.isBatteryIndeterminate = batteryPercent == BATT_INDETERMINATE;
			if(batteryPercent < BATT_WARNING_CRITICAL) {
				mDroneSessionState.batteryLevelWarning = 2;
			} else if(batteryPercent < BATT_WARNING_LOW) {
				mDroneSessionState.batteryLevelWarning = 1;
			} else {
				mDroneSessionState.batteryLevelWarning = 0;
			}
			updateDroneData();
		}
	};

	/**
	 * Copies only the camera fields that the display uses. The feed id and the thermal settings
	 * are ignored, so cameraFeed keeps its previous value under legacy telemetry.
	 */
	private FlinkCommandTransmitter.OnGetCameraStatusReportCommandResultCallback mCameraUpdateListener = new FlinkCommandTransmitter.OnGetCameraStatusReportCommandResultCallback() {
		@Override
		public void onGetCameraStatusReportCommandResult(int result, int iso, int exp, int mode, int pitch, boolean evLocked, int whiteBalanceMode, int whiteBalanceRedGain, int whiteBalanceGreenGain, int whiteBalanceBlueGain, int evCorrection, int cameraSourceFeedId, int thermalPaletteId, int thermalSpan, int thermalMin, int recording, int recordingTime, int logStorageStatus, int cameraStorageStatus) {
			if(mDroneSessionState == null) {
				return;
			}
			mDroneSessionState.cameraDataAvailable = true;
			mDroneSessionState.cameraIso = iso;
			mDroneSessionState.cameraExp = exp;
			mDroneSessionState.cameraMode = mode;
			mDroneSessionState.cameraPitch = pitch;
			mDroneSessionState.cameraWBMode = whiteBalanceMode;
			mDroneSessionState.cameraEvCorrection = evCorrection;
			mDroneSessionState.cameraRecordingMode = recording;
			mDroneSessionState.cameraRecordingTime = recordingTime;
			mDroneSessionState.droneCardStatus = logStorageStatus;
			mDroneSessionState.cameraCardStatus = cameraStorageStatus;
			updateDroneData();
		}
	};

	/**
	 * The transformation switch sets altitude hold only in MASTER mode, where DEPLOY means hold.
	 * The C1 state redraws only when it changes, not on every hardware tick.
	 */
	private HardwareState.HardwareStateCallback mControllerHardwareStateCallback = new HardwareState.HardwareStateCallback() {
		@Override
		public void onUpdate(HardwareState djircHardwareState) {
			if(mControllerMode == RCMode.MASTER) {
				HardwareState.TransformationSwitch.State transformationSwitchPosition = djircHardwareState.getTransformationSwitch().getState();
				mControllerSessionState.altitudeModeAvailable = true;
				mControllerSessionState.altitudeHold = transformationSwitchPosition == HardwareState.TransformationSwitch.State.DEPLOY;
				updateControllerData();
			}

			boolean c1ButtonPressed = djircHardwareState.getC1Button().isClicked();
			if(mControllerSessionState.c1ButtonPressed != c1ButtonPressed) {
				mControllerSessionState.c1ButtonPressed = c1ButtonPressed;
				updateControllerData();
			}
		}
	};

	/**
	 * Remote-controller antennas. Each update recomputes and posts all four link steps.
	 */
	private LightbridgeLink.AntennaRSSICallback mAirLinkUpdatedRemoteControllerSignalInformationCallback = new LightbridgeLink.AntennaRSSICallback() {
		@Override
		public void onUpdate(LightbridgeAntennaRSSI lightbridgeAntennaRSSI) {
			mRCAntennaSignalAvailable = true;
			mRCAntenna1 = lightbridgeAntennaRSSI.getAntenna1();
			mRCAntenna2 = lightbridgeAntennaRSSI.getAntenna2();
			updateSignalStrengthData();
		}
	};

	/**
	 * Air-side Lightbridge module antennas, averaged in the same way as the ground side.
	 */
	private LightbridgeLink.AntennaRSSICallback mAirLinkUpdatedLightbridgeModuleSignalInformationCallback = new LightbridgeLink.AntennaRSSICallback() {
		@Override
		public void onUpdate(LightbridgeAntennaRSSI lightbridgeAntennaRSSI) {
			mLBAntennaSignalAvailable = true;
			mLBAntenna1 = lightbridgeAntennaRSSI.getAntenna1();
			mLBAntenna2 = lightbridgeAntennaRSSI.getAntenna2();
			updateSignalStrengthData();
		}
	};

	/**
	 * Uplink quality percent, mapped to a step by WirelessSignalUtils.
	 */
	private SignalQualityCallback mUplinkSignalQualityCallback = new SignalQualityCallback() {
		@Override
		public void onUpdate(int quality) {
			mUplinkQualityAvailable = true;
			mUplinkPercent = quality;
			updateSignalStrengthData();
		}
	};

	/**
	 * Downlink quality percent, mapped in the same way as the uplink.
	 */
	private SignalQualityCallback mDownlinkSignalQualityCallback = new SignalQualityCallback() {
		@Override
		public void onUpdate(int quality) {
			mDownlinkQualityAvailable = true;
			mDownlinkPercent = quality;
			updateSignalStrengthData();
		}
	};

	/**
	 * Marks the mission as having flown, which is what lets a later disconnection start the
	 * flight-finished timer.
	 */
	private Runnable mSetIsFlyingRunnable = new Runnable() {
		@Override
		public void run() {
			mMissionState.hasBeenFlying = true;
		}
	};

	/**
	 * firstFlightFinished switches later checklists to the repeated ids. catchUpChecklists then
	 * offers the end-of-flight checklist if the activity is in front.
	 */
	private Runnable mSetFlightFinishedRunnable = new Runnable() {
		@Override
		public void run() {
			mMissionState.flightFinished = true;
			mMissionState.firstFlightFinished = true;
			catchUpChecklists();
		}
	};

	// period for polling: variables required for the legacy protocol (v. 0.0) are taken care of by this poll and updated in the internal data set
	private Runnable mChannelPollCallback = new Runnable() {
		@Override
		public void run() {
			pollData();
			mHandler.postDelayed(this, POLL_INTERVAL);
		}
	};

	/**
	 * One countdown tick. It shows the counter before decrementing and reschedules while the
	 * counter is above zero.
	 */
	private Runnable mPreArmingDingRunnable = new Runnable() {
		@Override
		public void run() {
			MainActivity activity = mView.get();
			if(activity != null) {
				activity.showArmingTimerFeedback();
			}
			updatePreArmingSequenceView();
			mPresenterState.armingDelayCounter--;
			if(mPresenterState.armingDelayCounter > 0) {
				mHandler.postDelayed(this, PRE_ARMING_TIME_STEP);
			}
		}
	};

	/**
	 * Reads the remaining controller charge. The refresh runs even without a controller session,
	 * and then simply shows no controller data.
	 */
	private ChargeRemaining.Callback mControllerBatteryStateCallback = new ChargeRemaining.Callback() {
		@Override
		public void onUpdate(ChargeRemaining chargeRemaining) {
			int percent = chargeRemaining.getRemainingChargeInPercent();
			Timber.tag(TAG).v("Battery update " + percent + "%");
			if(mControllerSessionState != null) {
				mControllerSessionState.batteryPercentAvailable = true;
				mControllerSessionState.batteryPercent = percent;
				mControllerSessionState.batteryLowWarning = !(percent >= CONTROLLER_BATT_WARNING_LOW);
			}
			updateControllerData();
		}
	};

	// received video decoding
	VideoFeeder.VideoDataCallback mReceivedVideoDataCallBack = new VideoFeeder.VideoDataCallback() {
		// Forwards each raw video buffer to the activity's codec manager for decoding, and logs an
		// error instead when no codec manager exists.
		@Override
		public void onReceive(byte[] videoBuffer, int size) {
			DJICodecManager codecManager = ((MainActivity)mView.get()).getCodecManager();
			if (codecManager != null) {
				// Send the raw H264 video data to codec manager for decoding
				codecManager.sendDataToDecoder(videoBuffer, size);
			} else {
				Timber.tag(TAG).e("Codec manager is null");
			}
		}
	};

	/**
	 * Countdown state: whether the sequence is running, and the number the view should show next.
	 */
	private class State {
		boolean armingDelaySequenceOn = false;
		int armingDelayCounter = 0;
	}

}
