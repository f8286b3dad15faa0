package com.fenvara.GroundStation.testing;

import dji.midware.callback.MidwareCallback;
import android.util.SparseArray;

import dji.midware.data.model.P3.DataRcGetMaster;
import dji.midware.data.model.P3.DataRcGetSearchMasters;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.midware.data.model.P3.DataRcGetToggle;
import dji.midware.data.model.P3.DataRcSetPairing;
import dji.midware.data.model.P3.DataRcSetSearchMode;
import dji.midware.data.model.P3.DataRcSetToggle;
import dji.common.remotecontroller.PairingState;
import dji.midware.data.model.P3.DataRcSetWorkMode;
import dji.midware.data.model.base.BaseData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.common.airlink.ChannelSelectionMode;
import dji.common.airlink.LightbridgeAntennaRSSI;
import dji.common.product.Model;
import dji.common.remotecontroller.RCMode;
import dji.internal.camera.CameraVideoFeeder;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.product.ProductManager;
import dji.sdk.camera.VideoFeeder;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;

/**
 * Plays the remote controller and the radio link the aircraft is reached through, by what they
 * give the SDK: the controller's presence, mode and pushes, and the link's state, published as the
 * abstractions would publish them.
 */
public class Controller {

    private static final String[] LINK_KEYS = {"ChannelSelectionMode", "RemoteControllerAntennaRSSI",
            "AircraftAntennaRSSI", "UplinkSignalQuality", "DownlinkSignalQuality"};

    private static volatile RCMode sMode;
    private static volatile PairingState sPairing = PairingState.UNPAIRED;
    /** The actions the controller was told (pairing "Enter", "Cancel"; "Search"), in order. */
    public static final List<String> told = new CopyOnWriteArrayList<>();
    /** The masters its search finds and the slaves linked to it, by ID. */
    public static final SparseArray<DataRcGetSlaveList.RcModel> masters = new SparseArray<>();
    public static final SparseArray<DataRcGetSlaveList.RcModel> slaves = new SparseArray<>();

    /**
     * A remote controller in this mode, present before the aircraft is built; in UNKNOWN, one that
     * refuses its mode queries.
     */
    public static void attach(RCMode mode) {
        setMode(mode);
        ProductManager.getInstance().setRemoteControllerType(ProductManager.RemoteControllerType.Inspire2);
        DJISDKCache.getInstance().notifyValueChange(mode, KeyHelper.getRemoteControllerKey("Mode"));
    }

    /** The pairing state the controller answers its pairing queries with. */
    static void setPairing(PairingState pairing) {
        sPairing = pairing;
    }

    /** The mode the controller answers its mode queries with; null for no controller. */
    static void setMode(RCMode mode) {
        sMode = mode;
    }

    /**
     * Answers the controller's mode, pairing and master/slave queries and takes its mode, pairing
     * and search actions as the attached controller; false for any other packet or when no controller is
     * attached.
     */
    static boolean answer(BaseData packet, MidwareCallback callback) {
        RCMode mode = sMode;
        if (mode == null || callback == null) return false;
        if (packet instanceof DataRcGetToggle && mode == RCMode.UNKNOWN) {
            // The controller's abstraction takes its packets' failures as result codes.
            ((DataCallback) callback).onFailure(ResultCode.TIMEOUT);
            return true;
        } else if (packet instanceof DataRcGetToggle) {
            ((DataRcGetToggle) packet).setIsOpen(mode != RCMode.NORMAL);
        } else if (packet instanceof DataRcGetMaster) {
            ((DataRcGetMaster) packet).setMode(DataRcSetWorkMode.WorkModeType.find(mode.value()));
        } else if (packet instanceof DataRcSetToggle) {
            if (!((DataRcSetToggle) packet).isOpen()) sMode = RCMode.NORMAL;
        } else if (packet instanceof DataRcSetWorkMode) {
            sMode = RCMode.find(((DataRcSetWorkMode) packet).getMode().getValue());
        } else if (packet instanceof DataRcSetSearchMode) {
            if (((DataRcSetSearchMode) packet).isSearching()) told.add("Search");
        } else if (packet instanceof DataRcGetSearchMasters) {
            ((DataRcGetSearchMasters) packet).setList(masters.clone());
        } else if (packet instanceof DataRcGetSlaveList) {
            ((DataRcGetSlaveList) packet).setList(slaves.clone());
        } else if (packet instanceof DataRcSetPairing) {
            DataRcSetPairing.PairingAction action = ((DataRcSetPairing) packet).getAction();
            if (action != DataRcSetPairing.PairingAction.Current) told.add(action.name());
            // Asked with the Current action, the controller answers its pairing state's code.
            packet.setRecData(new byte[]{(byte) sPairing.ordinal()});
        } else {
            return false;
        }
        callback.onSuccess(null);
        return true;
    }

    /** The aircraft is on the link and names its model, as the robot does. */
    public static void aircraftOnline() {
        DJISDKCache.getInstance().notifyValueChange(true, KeyHelper.getProductKey("Connection"));
        DJISDKCache.getInstance().notifyValueChange(Model.UNKNOWN_AIRCRAFT, KeyHelper.getProductKey("ModelName"));
    }

    /** The radio link's channel selection, read by the master controller. */
    public static void channelSelection(ChannelSelectionMode mode) {
        DJISDKCache.getInstance().notifyValueChange(mode, KeyHelper.getLightbridgeLinkKey("ChannelSelectionMode"));
    }

    /** The controller's battery push. */
    public static void battery(int percent) throws InterruptedException {
        DataRcGetPushBatteryInfo push = DataRcGetPushBatteryInfo.getInstance();
        push.setBattery(percent);
        push.setRecData(new byte[]{(byte) percent});
        Robot.post(push);
        Robot.idleFor(100);
    }

    /** The controller's sticks and switches push: the transformation switch and the C1 button. */
    public static void switches(boolean altitudeHold, boolean c1Pressed) throws InterruptedException {
        DataRcGetPushParams push = DataRcGetPushParams.getInstance();
        push.setAileron(1024);
        push.setElevator(1024);
        push.setRudder(1024);
        push.setThrottle(1024);
        push.setGyroValue(1024);
        push.setFootStool(altitudeHold);
        push.setCustom1(c1Pressed ? 1 : 0);
        push.setRecData(new byte[1]);
        Robot.post(push);
        Robot.idleFor(100);
    }

    /** The link's antenna strengths (dBm) at the controller and at the robot, and its qualities. */
    public static void signal(int controllerDbm, int robotDbm, int uplinkPercent, int downlinkPercent) throws InterruptedException {
        DJISDKCache cache = DJISDKCache.getInstance();
        cache.notifyValueChange(new LightbridgeAntennaRSSI(controllerDbm, controllerDbm), KeyHelper.getLightbridgeLinkKey("RemoteControllerAntennaRSSI"));
        cache.notifyValueChange(new LightbridgeAntennaRSSI(robotDbm, robotDbm), KeyHelper.getLightbridgeLinkKey("AircraftAntennaRSSI"));
        cache.notifyValueChange(uplinkPercent, KeyHelper.getLightbridgeLinkKey("UplinkSignalQuality"));
        cache.notifyValueChange(downlinkPercent, KeyHelper.getLightbridgeLinkKey("DownlinkSignalQuality"));
        Robot.idleFor(100);
    }

    /** The link's video feed as it reaches the SDK's feeder; send() hands a frame to its listener. */
    public static class VideoLink implements VideoFeeder.VideoFeed {
        private volatile VideoFeeder.VideoDataCallback mCallback;

        @Override
        public int getVideoSource() {
            return VideoFeeder.LB;
        }

        @Override
        public void setCallback(VideoFeeder.VideoDataCallback callback) {
            mCallback = callback;
        }

        public boolean isListened() {
            return mCallback != null;
        }

        public void send(byte[] frame) {
            mCallback.onReceive(frame, frame.length);
        }
    }

    private static VideoLink sVideoLink;

    /** The link brings its video feed. */
    public static VideoLink videoLink() {
        sVideoLink = new VideoLink();
        ((CameraVideoFeeder) VideoFeeder.getInstance()).addVideoFeed(sVideoLink);
        return sVideoLink;
    }

    /** Detaches the controller: no mode, unpaired, told nothing, no masters or slaves. */
    static void forget() {
        setMode(null);
        setPairing(PairingState.UNPAIRED);
        told.clear();
        masters.clear();
        slaves.clear();
    }

    /** Drops what was published; call after each test. */
    public static void release() {
        forget();
        ProductManager.getInstance().setRemoteControllerType(ProductManager.RemoteControllerType.None);
        DJISDKCache cache = DJISDKCache.getInstance();
        cache.notifyValueChange(null, KeyHelper.getRemoteControllerKey("Mode"));
        cache.notifyValueChange(null, KeyHelper.getProductKey("Connection"));
        cache.notifyValueChange(null, KeyHelper.getProductKey("ModelName"));
        for (String key : LINK_KEYS) {
            cache.notifyValueChange(null, KeyHelper.getLightbridgeLinkKey(key));
        }
        DataRcGetPushBatteryInfo.getInstance().setRecData(null);
        DataRcGetPushParams.getInstance().setRecData(null);
        ((CameraVideoFeeder) VideoFeeder.getInstance()).removeVideoFeed(sVideoLink);
    }
}
