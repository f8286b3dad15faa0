/*
 * Keeps one shared link to the connected aircraft's flight controller for exchanging raw byte
 * packets with an onboard SDK device. notifyProductChanged must run whenever the product changes:
 * it stores the product, registers the receive callback on the flight controller when one exists,
 * records availability and tells every listener. Inbound bytes travel from the flight controller
 * callback through triggerRawPacketReceivedListeners to each registered listener. sendRawPacket
 * pushes outbound bytes only after availability was recorded as true.
 */
package com.fenvara.GroundStation.transmission;

import android.util.Log;

import com.fenvara.GroundStation.utils.DisplayUtils;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CustomPacketManager {
    // region Fields
    private static final String TAG = "CustPacketMng";
    /**
     * Created lazily by getInstance on its first call; every later caller gets the same object and
     * therefore shares the same listener list.
     */
    private static CustomPacketManager mInstance;

    private BaseProduct mProduct;
    /**
     * Written only by notifyProductChanged, and sendRawPacket tests this cached flag instead of
     * the product, so sending is refused until the first product notification finds a flight
     * controller.
     */
    private boolean mFlightControllerAvailable;

    private List<CustomPacketManagerDelegate.OnRawPacketReceivedListener> mRawPacketReceivedListeners;
    // endregion

    // region ******* LifeCycle Methods *******
    private CustomPacketManager() {
        mRawPacketReceivedListeners = new ArrayList<>();
    }

    public static CustomPacketManager getInstance() {
        if (mInstance == null) {
            mInstance = new CustomPacketManager();
        }
        return mInstance;
    }
    // endregion

    // region Public Methods
    public void addOnRawPacketReceivedListener(CustomPacketManagerDelegate.OnRawPacketReceivedListener listener) {
        // Registering the same listener twice is ignored, so each listener hears each event once.
        if (!mRawPacketReceivedListeners.contains(listener)) {
            mRawPacketReceivedListeners.add(listener);
        }
    }

    public void removeOnRawPacketReceivedListener(CustomPacketManagerDelegate.OnRawPacketReceivedListener listener) {
        mRawPacketReceivedListeners.remove(listener);
    }
    // endregion

    // region Private Methods
    private void triggerRawPacketReceivedListeners(byte[] packet) {
        // Listeners run in registration order on the thread that calls onReceive.
        for (CustomPacketManagerDelegate.OnRawPacketReceivedListener listener : mRawPacketReceivedListeners) {
            listener.onRawPacketReceived(packet);
        }
    }

    public void notifyProductChanged(BaseProduct newProduct) {
        Timber.tag(TAG).i("Product changed / status changed");
        mProduct = newProduct;

        // Only an Aircraft with a non-null flight controller counts; any other product, or null,
        // leaves the receive callback unregistered and the flag false.
        if (isFlightControllerAvailable()) {
            Timber.tag(TAG).i("Flight controller available");
            mFlightControllerAvailable = true;
            FlightController flightController = getFlightController();
            Timber.tag(TAG).v("Set packet callback : Packet Manager");
            flightController.setOnboardSDKDeviceDataCallback(mReceivedCustomPacketCallback);
        } else {
            Timber.tag(TAG).i("Flight controller not available");
            mFlightControllerAvailable = false;
        }

        // Listeners are told on every call, even when availability did not change.
        for (CustomPacketManagerDelegate.OnRawPacketReceivedListener listener : mRawPacketReceivedListeners) {
            listener.onAircraftChanged(mFlightControllerAvailable);
        }
    }
    // endregion

    // region Getters / Setters
    public boolean isAircraftAvailable() {
        return isFlightControllerAvailable();
    }

    private boolean isFlightControllerAvailable() {
        return mProduct != null &&
                mProduct instanceof Aircraft &&
                ((Aircraft) mProduct).getFlightController() != null;
    }

    private FlightController getFlightController() {
        // Casts without checking, so callers must first confirm isFlightControllerAvailable or the
        // cached flag.
        return ((Aircraft) mProduct).getFlightController();
    }

    public void sendRawPacket(byte[] packet) {
        if (mFlightControllerAvailable) {
            Timber.tag(TAG).v("Sending custom packet " + packet.length + "b : " + DisplayUtils.bytesToHex(packet));
            FlightController fc = getFlightController();
            // The flag can be older than the product state, so the controller is fetched again and
            // a null result ends the send quietly.
            if (fc == null) {
                Timber.tag(TAG).d("Flight controller not available!");
                return;
            }
            fc.sendDataToOnboardSDKDevice(packet, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    // Send failures are only logged; the caller gets no result back.
                    if (djiError != null) {
                        Timber.tag(TAG).i("DJI error: " + djiError.getDescription());
                    }
                }
            });
        } else {
            Log.e(TAG, "Cannot send packet, flight controller not available");
        }
    }
    // endregion

    // region Nested Classes/Interfaces
    private FlightController.OnboardSDKDeviceDataCallback mReceivedCustomPacketCallback = new FlightController.OnboardSDKDeviceDataCallback() {

        @Override
        public void onReceive(byte[] bytes) {
            // Passes the raw bytes to every listener unchanged, leaving decoding to them.
            triggerRawPacketReceivedListeners(bytes);
        }
    };
    // endregion
}
