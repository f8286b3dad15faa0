package com.fenvara.GroundStation.testing;

import dji.common.airlink.ChannelSelectionMode;
import dji.common.product.Model;
import dji.common.remotecontroller.RCMode;
import dji.midware.product.ProductManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;

/**
 * Plays the remote controller and the radio link the aircraft is reached through, by what they
 * give the SDK: the controller's presence and mode, and the link's state, published as the
 * abstractions would publish them.
 */
public class Controller {

    /** A remote controller in this mode, present before the aircraft is built. */
    public static void attach(RCMode mode) {
        ProductManager.getInstance().setRemoteControllerType(ProductManager.RemoteControllerType.Inspire2);
        DJISDKCache.getInstance().notifyValueChange(mode, KeyHelper.getRemoteControllerKey("Mode"));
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

    /** Drops what was published; call after each test. */
    public static void release() {
        ProductManager.getInstance().setRemoteControllerType(ProductManager.RemoteControllerType.None);
        DJISDKCache.getInstance().notifyValueChange(null, KeyHelper.getRemoteControllerKey("Mode"));
        DJISDKCache.getInstance().notifyValueChange(null, KeyHelper.getProductKey("Connection"));
        DJISDKCache.getInstance().notifyValueChange(null, KeyHelper.getProductKey("ModelName"));
        DJISDKCache.getInstance().notifyValueChange(null, KeyHelper.getLightbridgeLinkKey("ChannelSelectionMode"));
    }
}
