/*
 * Converts each camera state push into ten fault flags covering firmware upgrade, sensor, heat,
 * encryption and SD card conditions, and calls the listener when any flag differs from the
 * previous push. The constructor registers the handler on the default EventBus, so pushes arrive
 * on a background thread. getDiagnostics reads the stored flags and emits one entry per set flag
 * in a fixed order, using localized reason and solution strings.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetStateInfo;
import dji.sdk.base.DJIDiagnostics;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * DiagnosticsHandler that checks the information of camera state
 * according to the push command event dataCameraGetPushStateInfo.
 *
 */

public class CameraDiagnosticsHandler extends DiagnosticsHandler {
    /**
     * Current flags; every push rewrites all ten.
     */
    private boolean firmUpgradeError = false;
    private boolean sensorError = false;
    private boolean overHeat = false;
    private boolean encryptionError = false;
    private boolean noSdCard = false;
    private boolean sdCardNoSpace = false;
    private boolean sdCardError = false;
    private boolean sdCardFull = false;
    private boolean sdCardReadOnly = false;
    private boolean sdCardNotFormatted = false;

    /**
     * Flags from the previous push; all start false, so the first push notifies only if some fault
     * is present.
     */
    private boolean lastFirmUpgradeError = false;
    private boolean lastSensorError = false;
    private boolean lastOverHeat = false;
    private boolean lastEncryptionError = false;
    private boolean lastNoSdCard = false;
    private boolean lastSdCardNoSpace = false;
    private boolean lastSdCardError = false;
    private boolean lastSdCardFull = false;
    private boolean lastSdCardReadOnly = false;
    private boolean lastSdCardNotFormatted = false;

    public CameraDiagnosticsHandler(DiagnosisListener listener) {
        super(listener);
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        ArrayList<DJIDiagnostics> diagnosticses;
        // Without resources the texts cannot be resolved, so null is returned instead of a list;
        // DiagnosticsManager skips a null result.
        if(Util.getResouce() == null) {
            diagnosticses = null;
        } else {
            diagnosticses = new ArrayList<>();
            // Entries are appended in this fixed order, so a camera that is overheated and has a
            // full card yields the CameraOverHeat entry before the CameraSDCardFull entry.
            if (firmUpgradeError) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraUpgradeError.getCode(),
                        Util.getString("dji_check_camera_upgrade_reason"),
                        Util.getString("dji_check_camera_upgrade_solution")));
            }

            if (sensorError) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraSensorError.getCode(),
                        Util.getString("dji_check_camera_sensor_reason"),
                        Util.getString("dji_check_camera_sensor_solution")));
            }

            if (overHeat) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraOverHeat.getCode(),
                        Util.getString("dji_check_camera_over_heat_reason"),
                        Util.getString("dji_check_camera_over_heat_solution")));
            }

            if (encryptionError) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraEncryptionError.getCode(),
                        Util.getString("dji_check_camera_encrypt_error_reason"),
                        Util.getString("dji_check_camera_encrypt_error_solution")));
            }

            if (noSdCard) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraNoSDCard.getCode(),
                        Util.getString("dji_check_camera_no_sd_card_reason"),
                        Util.getString("dji_check_camera_no_sd_card_solution")));
            }

            if (sdCardError) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraSDCardError.getCode(),
                        Util.getString("dji_check_camera_sd_card_error_reason"),
                        Util.getString("dji_check_camera_sd_card_error_solution")));
            }

            if (sdCardNoSpace) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraSDCardNoSpace.getCode(),
                        Util.getString("dji_check_camera_sd_card_no_space_reason"),
                        Util.getString("dji_check_camera_sd_card_no_space_solution")));
            }

            if (sdCardFull) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraSDCardFull.getCode(),
                        Util.getString("dji_check_camera_sd_card_full_reason"),
                        Util.getString("dji_check_camera_sd_card_full_solution")));
            }

            if (sdCardReadOnly) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraSDCardReadOnly.getCode(),
                        Util.getString("dji_check_camera_sd_card_read_only_reason"),
                        Util.getString("dji_check_camera_sd_card_read_only_solution")));
            }

            if (sdCardNotFormatted) {
                diagnosticses.add(new DJIDiagnostics(ErrorCode.CameraSDCardNotFormatted.getCode(),
                        Util.getString("dji_check_camera_sd_card_not_format_reason"),
                        Util.getString("dji_check_camera_sd_card_not_format_solution")));
            }
        }
        return diagnosticses;
    }

    /**
     * Every push sets every flag, so a condition that clears on the device clears here too. A
     * firmware error means any state other than NO, and an encryption error means any status other
     * than CHECK_SUCCESS.
     */
    @SuppressWarnings("unused")
    public void onEventBackgroundThread(DataCameraGetPushStateInfo event) {
        //Firm upgrade error
        firmUpgradeError = event.getFirmUpgradeErrorState() != DataCameraGetStateInfo.FirmErrorType.NO;
        //sensor error
        sensorError = event.getSensorState();
        //over heat
        overHeat = event.getHotState();
        //encrypt error
        encryptionError = event.getEncryptStatus() != DataCameraGetPushStateInfo.EncryptStatus.CHECK_SUCCESS;
        //no sd card
        noSdCard = !event.getSDCardInsertState();

        // The card-state flags are only evaluated when a card is inserted. Each compares the one
        // SDCardState value, so at most one of the five is set per push. No-space needs state
        // Normal and free size below 200: Normal with 150 sets it, while Full with 150 sets only
        // sdCardFull.
        if (event.getSDCardInsertState()) {
            //no spaces left
            sdCardNoSpace = event.getSDCardState() == DataCameraGetStateInfo.SDCardState.Normal && event.getSDCardFreeSize() < 200;
            //sd error
            sdCardError = event.getSDCardState() == DataCameraGetStateInfo.SDCardState.Invalid
                    || event.getSDCardState() == DataCameraGetStateInfo.SDCardState.Illegal
                    || event.getSDCardState() == DataCameraGetStateInfo.SDCardState.Unknow;
            //sd full
            sdCardFull = event.getSDCardState() == DataCameraGetStateInfo.SDCardState.Full;
            //readonly
            sdCardReadOnly = event.getSDCardState() == DataCameraGetStateInfo.SDCardState.WriteProtection;
            sdCardNotFormatted = event.getSDCardState() == DataCameraGetStateInfo.SDCardState.Unformat;
        } else {
            // Without a card all five card-state flags are forced false, so only noSdCard is
            // reported.
            sdCardNoSpace = false;
            sdCardError = false;
            sdCardFull = false;
            sdCardReadOnly = false;
            sdCardNotFormatted = false;
        }

        // Both arrays list the ten flags in the same order. A new flag must go into both arrays
        // and into the copy-back below, or changes to it will not trigger a notification.
        boolean[] current = {firmUpgradeError, sensorError, overHeat, encryptionError,
                noSdCard, sdCardNoSpace, sdCardError, sdCardFull, sdCardReadOnly, sdCardNotFormatted};
        boolean[] last = {lastFirmUpgradeError, lastSensorError, lastOverHeat, lastEncryptionError,
                lastNoSdCard, lastSdCardNoSpace, lastSdCardError, lastSdCardFull, lastSdCardReadOnly, lastSdCardNotFormatted};
        if(!areFlagsEqual(current, last)) {
            notifyListener();
        }
        // The copies are updated after the comparison whether or not the listener fired, so the
        // next push is compared with this one.
        lastFirmUpgradeError = firmUpgradeError;
        lastSensorError = sensorError;
        lastOverHeat = overHeat;
        lastEncryptionError = encryptionError;
        lastNoSdCard = noSdCard;
        lastSdCardNoSpace = sdCardNoSpace;
        lastSdCardError = sdCardError;
        lastSdCardFull =sdCardFull;
        lastSdCardReadOnly = sdCardReadOnly;
        lastSdCardNotFormatted = sdCardNotFormatted;
    }
}
