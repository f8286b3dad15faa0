/*
 * Tracks five gimbal self-check bits pushed as DataGimbalGetPushCheckStatus and exposes them as
 * diagnostics. Each push arrives through the default EventBus after constructor registration. It
 * overwrites the current flags, calls notifyListener when they differ from the previous push's
 * values, and then stores them as the previous values. getDiagnostics maps each set flag to a
 * DJIDiagnostics entry with its code and localized reason and solution.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataGimbalGetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GimbalChecker extends DiagnosticsHandler {
    /**
     * Each current flag sits beside its last-push copy. The copies start false, so an all-clear
     * first push causes no notification.
     */
    private boolean gyroscopeError;
    private boolean lastGyroscopeError;
    private boolean pitchError;
    private boolean lastPitchError;
    private boolean rollError;
    private boolean lastRollError;
    private boolean yawError;
    private boolean lastYawError;
    private boolean connectError;
    private boolean lastConnectError;

    public GimbalChecker(DiagnosisListener listener) {
        super(listener);
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        // Returns null rather than an empty list when Util.getResouce() is null, and no flag is
        // read in that case.
        if (Util.getResouce() == null) {
            return null;
        }
        List<DJIDiagnostics> diagnostics = new ArrayList<>();

        if (gyroscopeError) {
            diagnostics.add(new DJIDiagnostics(ErrorCode.GimbalGyroscopeError.getCode(),
                    Util.getString("dji_check_gimbal_gyroscope_reason"),
                    Util.getString("dji_check_gimbal_gyroscope_solution")));
        }

        if (pitchError) {
            diagnostics.add(new DJIDiagnostics(ErrorCode.GimbalPitchError.getCode(),
                    Util.getString("dji_check_gimbal_pitch_reason"),
                    Util.getString("dji_check_gimbal_pitch_solution")));
        }

        if (rollError) {
            diagnostics.add(new DJIDiagnostics(ErrorCode.GimbalRollError.getCode(),
                    Util.getString("dji_check_gimbal_roll_reason"),
                    Util.getString("dji_check_gimbal_roll_solution")));
        }

        if (yawError) {
            diagnostics.add(new DJIDiagnostics(ErrorCode.GimbalYawError.getCode(),
                    Util.getString("dji_check_gimbal_yaw_reason"),
                    Util.getString("dji_check_gimbal_yaw_solution")));
        }

        // connectError comes from the data-receive bit of the push and is reported under the
        // gimbal-to-flight-controller connection code.
        if (connectError) {
            diagnostics.add(new DJIDiagnostics(ErrorCode.GimbalConnectToFCError.getCode(),
                    Util.getString("dji_check_gimbal_mc_conn_reason"),
                    Util.getString("dji_check_gimbal_mc_conn_solution")));
        }

        return diagnostics;
    }

    public void onEventBackgroundThread(DataGimbalGetPushCheckStatus status) {
        gyroscopeError = status.getGyroscopeStatus();
        pitchError = status.getPitchStatus();
        rollError = status.getRollStatus();
        yawError = status.getYawStatus();
        connectError = status.getDataReceiveStatus();

        // Flags and saved copies are listed in matching order, and notification happens only when
        // areFlagsEqual returns false.
        if (!areFlagsEqual(
                new boolean[]{
                        gyroscopeError,
                        pitchError,
                        rollError,
                        yawError,
                        connectError
                },
                new boolean[]{
                        lastGyroscopeError,
                        lastPitchError,
                        lastRollError,
                        lastYawError,
                        lastConnectError
                }
                          )) {
            notifyListener();
        }

        // Updated after the comparison so the next push is compared against this one.
        lastGyroscopeError = gyroscopeError;
        lastPitchError = pitchError;
        lastRollError = rollError;
        lastYawError = yawError;
        lastConnectError = connectError;
    }
}
