/*
 * Extends the six-battery M600 setup with two operations on the batteries addressed as index 1 and
 * 2 together: reading whether they are paired, and pairing them. Each operation sends one request
 * per battery as a RequestGroup and reads both responses in the group's success callback. Pairing
 * chains a second group. It reads both bar codes, derives shared pair data from them, writes that
 * data to both batteries, and then publishes PAIRED under the PairingState key for this instance's
 * batteryIndex. Read failures pass on the mapped result code, while write failures report
 * BATTERY_PAIR_FAILED.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.battery.PairingState;
import dji.common.error.DJIBatteryError;
import dji.common.error.DJIError;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataSmartBatteryGetBarCode;
import dji.midware.data.model.P3.DataSmartBatteryGetPair;
import dji.midware.data.model.P3.DataSmartBatterySetPair;
import dji.midware.util.RequestGroup;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.ActionBinding;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.GetterBinding;

public class Inspire2BatteryAbstraction extends M600BatteryAbstraction {
    public final String name2 = "DJISDKCacheInspire2BatteryAbstraction";

    @GetterBinding(value = "PairingState")
    public void getPairingState(final CameraCallbacks.Callback callback) {
        // Indexes 1 and 2 are fixed, so the answer describes those two batteries whatever
        // batteryIndex this instance was initialized with.
        final DataSmartBatteryGetPair pair1 = new DataSmartBatteryGetPair();
        pair1.setIndex(1);
        final DataSmartBatteryGetPair pair2 = new DataSmartBatteryGetPair();
        pair2.setIndex(2);

        new RequestGroup(pair1, pair2).start(new RequestGroup.Listener() {
            @Override
            public void onSuccess() {
                String queryValue1 = pair1.getCheckSum();
                String queryValue2 = pair2.getCheckSum();
                PairingState state;
                // The batteries count as paired only when both checksums came back and match as
                // strings. A missing checksum on either side, or a mismatch such as "A1" against
                // "A2", gives UNPAIRED.
                if (queryValue1 == null || queryValue2 == null || !queryValue1.equals(queryValue2)) {
                    state = PairingState.UNPAIRED;
                } else {
                    state = PairingState.PAIRED;
                }
                if (callback != null) {
                    callback.onSuccess(state);
                }
            }

            @Override
            public void onFailure(int packageIndex, ResultCode errorType) {
                if (callback != null) {
                    // The group failure's result code is converted through DJIError, so the caller
                    // sees the underlying request error rather than a pairing-specific one.
                    callback.onFails(DJIError.getDJIError(errorType));
                }
            }
        });
    }

    @ActionBinding(value = "PairBatteries")
    public void pairBatteries(final CameraCallbacks.Callback callback) {
        final DataSmartBatteryGetBarCode barCode1 = new DataSmartBatteryGetBarCode();
        final DataSmartBatteryGetBarCode barCode2 = new DataSmartBatteryGetBarCode();
        barCode1.setIndex(1);
        barCode2.setIndex(2);
        new RequestGroup(barCode1, barCode2).start(new RequestGroup.Listener() {
            @Override
            public void onSuccess() {
                byte[] barCodeBuffer1 = barCode1.getBarCodeBytes();
                byte[] barCodeBuffer2 = barCode2.getBarCodeBytes();
                barCode1.getBarCode();
                barCode2.getBarCode();
                // Without both bar codes no pair data can be built, so the action ends here with
                // BATTERY_PAIR_FAILED and no write request is sent.
                if (barCodeBuffer1 == null || barCodeBuffer2 == null) {
                    if (callback != null) {
                        callback.onFails(DJIBatteryError.BATTERY_PAIR_FAILED);
                    }
                    return;
                }
                // Both batteries receive the XOR of their bar codes as pairing data
                byte[] xorBuffer = new byte[Math.min(barCodeBuffer2.length, barCodeBuffer1.length)];
                // The buffer takes the shorter length, so with bar codes of 10 and 8 bytes only
                // the first 8 byte pairs are combined. For example, 0x12 against 0x34 gives 0x26.
                for (int i = 0; i < xorBuffer.length; i++) {
                    xorBuffer[i] = (byte) (barCodeBuffer1[i] ^ barCodeBuffer2[i]);
                }
                // Both set requests carry the very same buffer, one addressed to battery 1 and one
                // to battery 2.
                DataSmartBatterySetPair pushPair1 = new DataSmartBatterySetPair();
                pushPair1.setIndex(1);
                pushPair1.setPairData(xorBuffer);
                DataSmartBatterySetPair pushPair2 = new DataSmartBatterySetPair();
                pushPair2.setIndex(2);
                pushPair2.setPairData(xorBuffer);
                new RequestGroup(pushPair1, pushPair2).start(new RequestGroup.Listener() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess(PairingState.PAIRED);
                            // Besides answering the caller, this publishes PAIRED under the
                            // PairingState key built from this instance's batteryIndex.
                            Inspire2BatteryAbstraction.this.notifyValueChange(PairingState.PAIRED, KeyHelper.getBatteryKey(Inspire2BatteryAbstraction.this.batteryIndex, "PairingState"));
                        }
                    }

                    @Override
                    public void onFailure(int packageIndex, ResultCode errorType) {
                        if (callback != null) {
                            // The write failure's result code is dropped, and every write failure
                            // maps to the same pairing error.
                            callback.onFails(DJIBatteryError.BATTERY_PAIR_FAILED);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int packageIndex, ResultCode errorType) {
                if (callback != null) {
                    callback.onFails(DJIError.getDJIError(errorType));
                }
            }
        });
    }
}
