/*
 * Binds the views of the MainActivity layout to the activity's fields and later clears them. The
 * one-argument constructor uses the window's decor view as the root; the two-argument constructor
 * looks up each field by resource id under that root. Required lookups throw when a view is
 * missing or of the wrong type, while the altitude gauge and the camera angle gauge are optional
 * and may be left null. unbind nulls every field, and a second call throws IllegalStateException.
 */
package com.fenvara.GroundStation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvara.GroundStation.views.CompassView;
import com.fenvara.GroundStation.views.LinearGaugeView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import io.karim.MaterialTabs;

public class MainActivity_ViewBinding implements Unbinder {
/**
 * Non-null from construction until unbind; null marks bindings that have already been cleared.
 */
private MainActivity target;

/**
 * Roots the lookups at the whole window, so the activity's content view must already be set, or
 * the first required lookup throws.
 */
@UiThread
public MainActivity_ViewBinding(MainActivity target) {
this(target, target.getWindow().getDecorView());
}

@UiThread
public MainActivity_ViewBinding(MainActivity target, View source) {
this.target = target;

// Looks up the id under source and casts to the given class; the quoted text names the field in
// the exception thrown when the view is absent or of another type.
target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.video_previewer_surface, "field 'mVideoSurface'", TextureView.class);
// Plain findRequiredView returns a View without a cast, used for fields declared as View.
target.mNoSignalOverlay = Utils.findRequiredView(source, R.id.video_no_signal_overlay, "field 'mNoSignalOverlay'");
target.mIRCameraTarget = Utils.findRequiredView(source, R.id.camera_ir_target, "field 'mIRCameraTarget'");
target.mSimulativeImage = Utils.findRequiredViewAsType(source, R.id.simulative_image, "field 'mSimulativeImage'", ImageView.class);
// Connection chain indicators, from tablet through controller to robot, each bound to its own
// ImageView id.
target.mConnectionProgressBar = Utils.findRequiredView(source, R.id.connection_progress_bar, "field 'mConnectionProgressBar'");
target.mConnectionIconTablet = Utils.findRequiredViewAsType(source, R.id.connection_icon_tablet, "field 'mConnectionIconTablet'", ImageView.class);
target.mConnectionIconLineToController = Utils.findRequiredViewAsType(source, R.id.connection_icon_line_to_controller, "field 'mConnectionIconLineToController'", ImageView.class);
target.mConnectionIconController = Utils.findRequiredViewAsType(source, R.id.connection_icon_controller, "field 'mConnectionIconController'", ImageView.class);
target.mConnectionIconLineToRobot = Utils.findRequiredViewAsType(source, R.id.connection_icon_line_to_robot, "field 'mConnectionIconLineToRobot'", ImageView.class);
target.mConnectionIconRobot = Utils.findRequiredViewAsType(source, R.id.connection_icon_robot, "field 'mConnectionIconRobot'", ImageView.class);
// Ids and field names need not match: mTxtRobotBattery is read from drone_batt_percent, so
// renaming a field does not change which view is looked up.
target.mTxtControllerBattery = Utils.findRequiredViewAsType(source, R.id.txt_controller_battery, "field 'mTxtControllerBattery'", TextView.class);
target.mTxtRobotBattery = Utils.findRequiredViewAsType(source, R.id.drone_batt_percent, "field 'mTxtRobotBattery'", TextView.class);
target.mTxtRobotVoltage = Utils.findRequiredViewAsType(source, R.id.drone_batt_voltage, "field 'mTxtRobotVoltage'", TextView.class);
target.mTxtRobotUptime = Utils.findRequiredViewAsType(source, R.id.drone_batt_uptime, "field 'mTxtRobotUptime'", TextView.class);
target.mTxtRobotFlightTime = Utils.findRequiredViewAsType(source, R.id.drone_batt_flight_time, "field 'mTxtRobotFlightTime'", TextView.class);
// Signal gauges and their icons are separate ImageViews, three of each, bound in matching order.
target.mAircraftSignalGauge = Utils.findRequiredViewAsType(source, R.id.aircraft_signal_gauge, "field 'mAircraftSignalGauge'", ImageView.class);
target.mControllerSignalGauge = Utils.findRequiredViewAsType(source, R.id.rc_signal_gauge, "field 'mControllerSignalGauge'", ImageView.class);
target.mDownlinkSignalGauge = Utils.findRequiredViewAsType(source, R.id.downlink_signal_gauge, "field 'mDownlinkSignalGauge'", ImageView.class);
target.mAircraftSignalGaugeIcon = Utils.findRequiredViewAsType(source, R.id.aircraft_signal_gauge_icon, "field 'mAircraftSignalGaugeIcon'", ImageView.class);
target.mControllerSignalGaugeIcon = Utils.findRequiredViewAsType(source, R.id.rc_signal_gauge_icon, "field 'mControllerSignalGaugeIcon'", ImageView.class);
target.mDownlinkSignalGaugeIcon = Utils.findRequiredViewAsType(source, R.id.downlink_signal_gauge_icon, "field 'mDownlinkSignalGaugeIcon'", ImageView.class);
target.mTxtArmingStatus = Utils.findRequiredViewAsType(source, R.id.drone_arming_status_text, "field 'mTxtArmingStatus'", TextView.class);
// findOptionalViewAsType leaves the field null when the layout has no such id, so code using
// mAltitudeGaugeView must handle null.
target.mAltitudeGaugeView = Utils.findOptionalViewAsType(source, R.id.altitude_gauge, "field 'mAltitudeGaugeView'", LinearGaugeView.class);
target.mDroneAltitudeText = Utils.findRequiredViewAsType(source, R.id.drone_altitude_text, "field 'mDroneAltitudeText'", TextView.class);
target.mDroneAltitudeModeText = Utils.findRequiredViewAsType(source, R.id.drone_altitude_mode_text, "field 'mDroneAltitudeModeText'", TextView.class);
// The heading compass and the camera angle dial both use CompassView.
target.mHeadingView = Utils.findRequiredViewAsType(source, R.id.compass, "field 'mHeadingView'", CompassView.class);
// Optional like the altitude gauge: null in a layout without camera_angle_gauge.
target.mCameraAngleView = Utils.findOptionalViewAsType(source, R.id.camera_angle_gauge, "field 'mCameraAngleView'", LinearGaugeView.class);
target.mCameraAngleDialView = Utils.findRequiredViewAsType(source, R.id.camera_angle_dial, "field 'mCameraAngleDialView'", CompassView.class);
target.mCameraAngleDialText = Utils.findRequiredViewAsType(source, R.id.camera_angle_dial_value, "field 'mCameraAngleDialText'", TextView.class);
target.mCameraStatusText = Utils.findRequiredViewAsType(source, R.id.camera_status_text, "field 'mCameraStatusText'", TextView.class);
target.mCameraModeText = Utils.findRequiredViewAsType(source, R.id.camera_status_mode, "field 'mCameraModeText'", TextView.class);
target.mRecordingIndicator = Utils.findRequiredViewAsType(source, R.id.camera_status_rec, "field 'mRecordingIndicator'", TextView.class);
target.mRecordingTimeText = Utils.findRequiredViewAsType(source, R.id.camera_status_rec_time, "field 'mRecordingTimeText'", TextView.class);
target.mLEDStatusText = Utils.findRequiredViewAsType(source, R.id.lights_status_text, "field 'mLEDStatusText'", TextView.class);
// The three widget containers are bound as plain Views, with no cast.
target.mCenterWidgetsContainer = Utils.findRequiredView(source, R.id.center_widgets_container, "field 'mCenterWidgetsContainer'");
target.mTopWidgetsContainer = Utils.findRequiredView(source, R.id.top_toolbar, "field 'mTopWidgetsContainer'");
target.mBottomWidgetsContainer = Utils.findRequiredView(source, R.id.bottom_toolbar, "field 'mBottomWidgetsContainer'");
target.mUserManualButton = Utils.findRequiredViewAsType(source, R.id.manual_button, "field 'mUserManualButton'", Button.class);
target.mResetButton = Utils.findRequiredViewAsType(source, R.id.reset_button, "field 'mResetButton'", Button.class);
// Settings tab bar and pager are bound separately; linking the tabs to the pager is left to the
// activity.
target.mSettingsTabs = Utils.findRequiredViewAsType(source, R.id.settings_tab_bar, "field 'mSettingsTabs'", MaterialTabs.class);
target.mSettingsPager = Utils.findRequiredViewAsType(source, R.id.settings_pager, "field 'mSettingsPager'", ViewPager.class);
target.mSettingsShowButton = Utils.findRequiredViewAsType(source, R.id.settings_button, "field 'mSettingsShowButton'", Button.class);
target.mSettingsCloseButton = Utils.findRequiredViewAsType(source, R.id.settings_close, "field 'mSettingsCloseButton'", ImageButton.class);
target.mNotificationArea = Utils.findRequiredViewAsType(source, R.id.notification_area, "field 'mNotificationArea'", LinearLayout.class);
// Overlay views for arming delay, POI record, battery warning and compass animation; all are
// required.
target.mArmingDelayFlashView = Utils.findRequiredView(source, R.id.arming_delay_overlay, "field 'mArmingDelayFlashView'");
target.mArmingDelayText = Utils.findRequiredViewAsType(source, R.id.arming_delay_overlay_text, "field 'mArmingDelayText'", TextView.class);
target.mArmingDelayCounterText = Utils.findRequiredViewAsType(source, R.id.arming_delay_overlay_counter, "field 'mArmingDelayCounterText'", TextView.class);
target.mArmingDelayProgressBar = Utils.findRequiredViewAsType(source, R.id.arming_delay_progress_bar, "field 'mArmingDelayProgressBar'", CircularProgressBar.class);
target.mPOIRecordEventView = Utils.findRequiredView(source, R.id.poi_taken_overlay, "field 'mPOIRecordEventView'");
target.mBatteryWarningFlashView = Utils.findRequiredView(source, R.id.battery_warning_overlay, "field 'mBatteryWarningFlashView'");
target.mCompassRecenterEventView = Utils.findRequiredView(source, R.id.compass_anim, "field 'mCompassRecenterEventView'");
}

/**
 * Subclasses that override unbind must call super, or these fields stay bound.
 */
@CallSuper
@Override
public void unbind() {
MainActivity target = this.target;
// The local copy is taken and target cleared before the fields, so a second call finds null and
// throws instead of clearing again.
if (target == null) throw new IllegalStateException("Bindings already cleared.");
this.target = null;

// Every field assigned in the constructor is nulled here, optional ones included; a new binding
// needs a matching line in both places so the activity does not keep views after teardown.
target.mVideoSurface = null;
target.mNoSignalOverlay = null;
target.mIRCameraTarget = null;
target.mSimulativeImage = null;
target.mConnectionProgressBar = null;
target.mConnectionIconTablet = null;
target.mConnectionIconLineToController = null;
target.mConnectionIconController = null;
target.mConnectionIconLineToRobot = null;
target.mConnectionIconRobot = null;
target.mTxtControllerBattery = null;
target.mTxtRobotBattery = null;
target.mTxtRobotVoltage = null;
target.mTxtRobotUptime = null;
target.mTxtRobotFlightTime = null;
target.mAircraftSignalGauge = null;
target.mControllerSignalGauge = null;
target.mDownlinkSignalGauge = null;
target.mAircraftSignalGaugeIcon = null;
target.mControllerSignalGaugeIcon = null;
target.mDownlinkSignalGaugeIcon = null;
target.mTxtArmingStatus = null;
target.mAltitudeGaugeView = null;
target.mDroneAltitudeText = null;
target.mDroneAltitudeModeText = null;
target.mHeadingView = null;
target.mCameraAngleView = null;
target.mCameraAngleDialView = null;
target.mCameraAngleDialText = null;
target.mCameraStatusText = null;
target.mCameraModeText = null;
target.mRecordingIndicator = null;
target.mRecordingTimeText = null;
target.mLEDStatusText = null;
target.mCenterWidgetsContainer = null;
target.mTopWidgetsContainer = null;
target.mBottomWidgetsContainer = null;
target.mUserManualButton = null;
target.mResetButton = null;
target.mSettingsTabs = null;
target.mSettingsPager = null;
target.mSettingsShowButton = null;
target.mSettingsCloseButton = null;
target.mNotificationArea = null;
target.mArmingDelayFlashView = null;
target.mArmingDelayText = null;
target.mArmingDelayCounterText = null;
target.mArmingDelayProgressBar = null;
target.mPOIRecordEventView = null;
target.mBatteryWarningFlashView = null;
target.mCompassRecenterEventView = null;
}
}
