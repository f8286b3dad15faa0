/*
 * Holds six composite callbacks and installs them on the DJI remote controller and Lightbridge and
 * air link objects once those are reachable. Installation runs at construction for whatever the
 * current connection state already allows, and again on each controller or robot connect event.
 * Disconnect and handshake events are ignored, so the callbacks stay assigned on the SDK objects
 * and are simply reinstalled on the next connect. The getters let other code reach the same
 * composite instances that the SDK calls.
 */
package com.fenvara.GroundStation.transmission;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.transmission.connection.ConnectionStateManager;
import com.fenvara.GroundStation.utils.DJIProductUtils;
import com.fenvara.GroundStation.utils.listeners.CompositeAircraftAntennaRSSICallback;
import com.fenvara.GroundStation.utils.listeners.CompositeRCBatteryStateCallback;
import com.fenvara.GroundStation.utils.listeners.CompositeRCHardwareStateCallback;
import com.fenvara.GroundStation.utils.listeners.CompositeRemoteControllerAntennaRSSICallback;
import com.fenvara.GroundStation.utils.listeners.CompositeSignalQualityCallback;

import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdk.remotecontroller.RemoteController;

public class CompositeDJICallbacksManager implements ConnectionStateManager.ConnectionStateChangeListener {

    private CompositeRCHardwareStateCallback mCompositeRCHardwareStateCallbacks;
    private CompositeRCBatteryStateCallback mCompositeRCBatteryStateCallbacks;
    private CompositeAircraftAntennaRSSICallback mCompositeAircraftAntennaRSSICallbacks;
    private CompositeRemoteControllerAntennaRSSICallback mCompositeRemoteControllerAntennaRSSICallbacks;
    private CompositeSignalQualityCallback mCompositeUplinkQualityCallbacks;
    /**
     * Uplink and downlink use separate instances of one type so the two directions stay apart.
     */
    private CompositeSignalQualityCallback mCompositeDownlinkQualityCallbacks;

    public CompositeDJICallbacksManager() {
        super();
        mCompositeRCHardwareStateCallbacks = new CompositeRCHardwareStateCallback();
        mCompositeRCBatteryStateCallbacks = new CompositeRCBatteryStateCallback();
        mCompositeAircraftAntennaRSSICallbacks = new CompositeAircraftAntennaRSSICallback();
        mCompositeRemoteControllerAntennaRSSICallbacks = new CompositeRemoteControllerAntennaRSSICallback();
        mCompositeUplinkQualityCallbacks = new CompositeSignalQualityCallback();
        mCompositeDownlinkQualityCallbacks = new CompositeSignalQualityCallback();

        // Run here so callbacks are installed even if the controller or robot connected before
        // this manager existed.
        catchUpWithConnectionState();
    }

    public CompositeRCHardwareStateCallback getRCHardwareStateCallbacks() {
        return mCompositeRCHardwareStateCallbacks;
    }

    public CompositeRCBatteryStateCallback getRCBatteryStateCallbacks() {
        return mCompositeRCBatteryStateCallbacks;
    }

    public CompositeAircraftAntennaRSSICallback getAircraftAntennaRSSICallbacks() {
        return mCompositeAircraftAntennaRSSICallbacks;
    }

    public CompositeRemoteControllerAntennaRSSICallback getRemoteControllerAntennaRSSICallbacks() {
        return mCompositeRemoteControllerAntennaRSSICallbacks;
    }

    public CompositeSignalQualityCallback getUplinkSignalQualityCallbacks() {
        return mCompositeUplinkQualityCallbacks;
    }

    public CompositeSignalQualityCallback getDownlinkSignalQualityCallbacks() {
        return mCompositeDownlinkQualityCallbacks;
    }

    /**
     * Given that ordering, a state at robot level also passes the first check, so both callback
     * sets are installed.
     */
    public void catchUpWithConnectionState() {
        // 1: controller connected, 2: robot connected
        if (GroundStationApplication.getConnectionStateManagerInstance().getConnectionState() >= ConnectionStateManager.STATE_CONTROLLER_PRESENT_ONLY) {
            assignAllRCCallbacks();
        }
        if (GroundStationApplication.getConnectionStateManagerInstance().getConnectionState() >= ConnectionStateManager.STATE_ROBOT_PRESENT) {
            assignAllLBCallbacks();
        }
    }

    /**
     * Does nothing when no remote controller is available.
     */
    private void assignAllRCCallbacks() {
        if (DJIProductUtils.isRemoteControllerAvailable()) {
            RemoteController remoteController = DJIProductUtils.getRemoteController();
            remoteController.setHardwareStateCallback(mCompositeRCHardwareStateCallbacks);
            remoteController.setChargeRemainingCallback(mCompositeRCBatteryStateCallbacks);
        }
    }

    /**
     * Lightbridge availability gates both the Lightbridge RSSI callbacks and the air link quality
     * callbacks.
     */
    private void assignAllLBCallbacks() {
        if (DJIProductUtils.isLightbridgeAirLinkAvailable()) {
            LightbridgeLink lightbridgeLink = DJIProductUtils.getLightbridgeAirLink();
            lightbridgeLink.setAircraftAntennaRSSICallback(mCompositeAircraftAntennaRSSICallbacks);
            lightbridgeLink.setRemoteControllerAntennaRSSICallback(mCompositeRemoteControllerAntennaRSSICallbacks);

            AirLink airLink = DJIProductUtils.getAirLink();
            airLink.setUplinkSignalQualityCallback(mCompositeUplinkQualityCallbacks);
            airLink.setDownlinkSignalQualityCallback(mCompositeDownlinkQualityCallbacks);
        }
    }

    /**
     * Each connect installs the same composite instances on the current SDK object.
     */
    @Override
    public void onControllerConnect() {
        assignAllRCCallbacks();
    }

    /**
     * Nothing is undone on disconnect; the composites remain owned here.
     */
    @Override
    public void onControllerDisconnect() {
    }

    @Override
    public void onRobotConnect() {
        assignAllLBCallbacks();
    }

    @Override
    public void onRobotDisconnect() {
    }

    @Override
    public void onHandshakeComplete() {
    }

    @Override
    public void onHandshakeReset() {
    }

}
