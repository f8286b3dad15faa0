/*
 * Builds command packets for a device link, sends them through a FlinkRequestTransmitter and
 * routes each reply or broadcast to a typed callback. Every public send method picks an opcode and
 * goes through one of the generic senders; these set the action code and the master/slave address
 * bit and pack any arguments. Each reply then reaches either a shared acknowledgement parser or a
 * response processor that unpacks the payload. Broadcast packets come into the class's own
 * onResponseReceived, which builds a processor from the opcode and the broadcast callback field
 * stored for it. setRequestTransmitter must run before any send, and the stored protocol version
 * is copied into every processor used.
 */
package com.fenvara.GroundStation.transmission;

import com.fenvara.GroundStation.transmission.data.FullTelemetryData;
import com.fenvara.GroundStation.transmission.serializers.AltitudeResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.BatteryStatusReportResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraExposureTimeResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraHighExposureWarningStatusResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraIDResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraIsoResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraModeResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraPitchFactoryCalibrationResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraPitchResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraSourceResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraStatusReportResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraWhiteBalanceCustomValuesCommandProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraWhiteBalanceCustomValuesResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CameraWhiteBalanceModeResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.CommandProcessor;
import com.fenvara.GroundStation.transmission.serializers.DroneBatteryInternalResistanceResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.DroneBatteryPercentageResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.ErrorsResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.ExposureValueCorrectionResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.FlightStateResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.FlightStatsResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.FlightTimeResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.FullTelemetryResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.HMIValueSelectionResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.LEDLightsModeResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.LEDLightsPowerResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.LEDLightsStatusReportResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.LightbridgeStatusResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.RawBatteryDataResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.RecordingSpaceLeftResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.RecordingStatusResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.RecordingTimeResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.RemainingFlightTimeResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.ResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.RobotIDResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.SDCardsStatusResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.SimpleByteArgumentCommandProcessor;
import com.fenvara.GroundStation.transmission.serializers.SimpleResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.SimpleShortArgumentCommandProcessor;
import com.fenvara.GroundStation.transmission.serializers.SimpleSignedShortArgumentCommandProcessor;
import com.fenvara.GroundStation.transmission.serializers.SystemClockCommandProcessor;
import com.fenvara.GroundStation.transmission.serializers.SystemClockResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.TemperaturesResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.ThermalCameraStatusResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.ThermalCameraTemperaturesResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.TrimCommandProcessor;
import com.fenvara.GroundStation.transmission.serializers.TrimResponseProcessor;
import com.fenvara.GroundStation.transmission.serializers.VersionCommandProcessor;
import com.fenvara.GroundStation.transmission.serializers.VersionResponseProcessor;

import java.nio.ByteBuffer;

/**
 * Acts as the transmitter's broadcast listener for unsolicited packets. Each request instead gets
 * its own anonymous listener, so replies to requests and broadcasts never pass through the same
 * listener object.
 */
public class FlinkCommandTransmitter implements FlinkRequestTransmitter.OnPacketReceivedListener
{
    /**
     * The protocol version triple starts at 0.0.0 and changes only through
     * setLocalProtocolVersion. It is copied into every command and response processor just before
     * that processor packs or unpacks. Nothing here reads the version back from the device, even
     * after sendExecVersionCommand.
     */
    private int mProtocolMajorVersion = 0;
    private int mProtocolMinorVersion = 0;
    private int mProtocolRevisionVersion = 0;

    /**
     * Defaults to true, so every packet is marked as about the master until setIsMaster(false) is
     * called.
     */
    private boolean mIsMasterController = true;

    /**
     * Stays null until setRequestTransmitter is called. Every send method calls sendRequest on it
     * without a null check, so sending first throws a NullPointerException.
     */
    private FlinkRequestTransmitter mRequestTransmitter;

    private int mSessionStatus;



    /**
     * Swaps the transmitter used for every later request and moves the broadcast registration onto
     * it. Requests already sent on the old transmitter keep their own per-request listeners.
     */
    public void setRequestTransmitter(FlinkRequestTransmitter pRequestTransmitter)
    {
        // The old transmitter is detached first so it stops delivering broadcasts to this object
        // once it is replaced.
        if (mRequestTransmitter != null)
        {
            mRequestTransmitter.setBroadcastPacketListener(null);
        }

        mRequestTransmitter = pRequestTransmitter;

        // Passing null is allowed: the old transmitter is detached and nothing is attached, so
        // broadcasts stop until a new transmitter is set.
        if (mRequestTransmitter != null)
        {
            mRequestTransmitter.setBroadcastPacketListener(this);
        }
    }



    /**
     * Receives broadcast packets, not replies to requests. The opcode picks a freshly built
     * processor, and that processor unpacks the payload and calls whichever broadcast callback is
     * stored when the packet arrives.
     */
    @Override
    public void onResponseReceived(FlinkPacket pReponse)
    {
        ResponseProcessor waProcessor = getBroadcastResponseProcessor(pReponse.getOpcode());

        // An opcode with no case in getBroadcastResponseProcessor yields null, and the packet is
        // dropped without notice.
        if (waProcessor != null)
        {
            // The version is copied at arrival time, so a broadcast unpacks under whatever version
            // is current, not the one in effect when the listen request was sent.
            waProcessor.setProtocolVersion(mProtocolMajorVersion, mProtocolMinorVersion, mProtocolRevisionVersion);

            parseGenericBroadcastCommand(pReponse, waProcessor);
        }
    }



    /**
     * Left empty: an abort on the broadcast channel is not forwarded to any broadcast callback.
     */
    @Override
    public void onAbort()
    {
    }



    /**
     * Maps a broadcast opcode to a new processor bound to the current value of the matching
     * broadcast callback field. The field is read on each call, so a setBroadcast...Listener call
     * takes effect from the next broadcast on. Example: opcode 262 gives an
     * AltitudeResponseProcessor wrapping mBroadcastAltitudeResponseCallback.
     */
    private ResponseProcessor getBroadcastResponseProcessor(int pOpcode)
    {
        ResponseProcessor waProcessor = null;

        // The nine cases match the nine opcodes that have a sendListen method (2, 17, 18, 258,
        // 262, 529, 578, 770, 1024). A new listen command needs a case here as well, or its
        // broadcasts are silently ignored.
        switch (pOpcode)
        {
            // Error broadcasts share opcode 2 with sendGetErrorsCommand, so one processor type
            // parses both the reply and the broadcast form.
            case 2: waProcessor = new ErrorsResponseProcessor(mBroadcastErrorsResponseCallback); break;

            // Opcodes 17 and 18 are parsed by the same processor classes used for their get
            // replies, so the broadcast payload layout here is the one those processors expect for
            // a get.
            case 17: waProcessor = new BatteryStatusReportResponseProcessor(mBroadcastBatteryStatusReportResponseCallback); break;
            case 18: waProcessor = new FullTelemetryResponseProcessor(mBroadcastFullTelemetryResponseCallback); break;

            // Opcode 258 is shared with sendGetFlightStateCommand. Its broadcast has no exec
            // counterpart, unlike the take-off and landing opcodes that follow it.
            case 258: waProcessor = new FlightStateResponseProcessor(mBroadcastFlightStateResponseCallback); break;
            case 262: waProcessor = new AltitudeResponseProcessor(mBroadcastAltitudeResponseCallback); break;

            case 529: waProcessor = new CameraStatusReportResponseProcessor(mBroadcastCameraStatusReportResponseCallback); break;

            // Unlike the other cases, opcode 578 has no data-bearing callback interface. Its
            // broadcasts are handed to a DefaultCommandAcknowledgementCallback through
            // SimpleResponseProcessor.
            case 578: waProcessor = new SimpleResponseProcessor(mBroadcastRecordPOIResponseCallback); break;

            case 770: waProcessor = new LEDLightsStatusReportResponseProcessor(mBroadcastLEDLightsStatusReportResponseCallback); break;

            case 1024: waProcessor = new HMIValueSelectionResponseProcessor(mBroadcastHMIValueSelectionResponseCallback); break;
        }

        // The result is null for any opcode not listed, which onResponseReceived treats as
        // "ignore".
        return waProcessor;
    }





    /**
     * Affects only packets built after the call, because setAddressBits reads the flag as each
     * packet is built. Requests already sent keep the bit they were built with.
     */
    public void setIsMaster(boolean pIsMaster)
    {
        mIsMasterController = pIsMaster;
    }



    /**
     * Stores the version that every later processor receives. Processors already handed to a
     * pending request keep the values copied into them at send time.
     */
    public void setLocalProtocolVersion(int pMajor, int pMinor, int pRevision)
    {
        mProtocolMajorVersion = pMajor;
        mProtocolMinorVersion = pMinor;
        mProtocolRevisionVersion = pRevision;
    }





    /**
     * Sets exactly one of the two address flags per packet, chosen by mIsMasterController. The
     * other flag is left at whatever the new FlinkPacket holds by default.
     */
    private void setAddressBits(FlinkPacket pPacket)
    {
        if (mIsMasterController)
        {
            pPacket.setIsAboutMaster(true);
        }
        else
        {
            // With mIsMasterController false, the packet is marked as about the slave instead.
            pPacket.setIsAboutSlave(true);
        }
    }



    /**
     * Sends an opcode with action 0 and no payload. The reply is reduced to an error code for
     * pCallback, and an abort reports 6.
     */
    private void sendGenericExecCommand(int pOpcode, final DefaultCommandAcknowledgementCallback pCallback)
    {
        FlinkPacket waPacket = new FlinkPacket();

        waPacket.setOpcode(pOpcode);
        waPacket.setAction(0); // exec

        // The address bits must be set before sendRequest, since the packet is handed over in that
        // call.
        setAddressBits(waPacket);

        // A new listener is created per request, so each reply or abort reaches only the callback
        // of the request that caused it.
        mRequestTransmitter.sendRequest(waPacket, new FlinkRequestTransmitter.OnPacketReceivedListener()
        {
            @Override
            public void onResponseReceived(FlinkPacket pReponse)
            {
                parseGenericAcknowledgement(pReponse, pCallback);
            }

            @Override
            public void onAbort()
            {
                parseGenericAcknowledgementOnAbort(pCallback);
            }
        });
    }



    /**
     * Exec form that both sends arguments and expects data back; only sendExecVersionCommand uses
     * it. Unlike the acknowledgement-only senders, the reply goes to a ResponseProcessor, which
     * either unpacks the payload or is told the error code.
     */
    private void sendGenericExecCommandWithArgumentsAndResponseData(int pOpcode, CommandProcessor pCommandProcessor, final ResponseProcessor pResponseProcessor)
    {
        FlinkPacket waPacket = new FlinkPacket();

        waPacket.setOpcode(pOpcode);
        waPacket.setAction(0); // exec

        setAddressBits(waPacket);

        // The response processor gets the version before the request leaves, so the reply is
        // unpacked under the version that applied at send time.
        pResponseProcessor.setProtocolVersion(mProtocolMajorVersion, mProtocolMinorVersion, mProtocolRevisionVersion);

        // A null command processor is accepted and sends the packet with no payload set.
        if (pCommandProcessor != null)
        {
            pCommandProcessor.setProtocolVersion(mProtocolMajorVersion, mProtocolMinorVersion, mProtocolRevisionVersion);

            int waCommandPayloadSize = pCommandProcessor.getPayloadSize();

            // A payload size of zero also skips setPayload, so the packet keeps whatever payload a
            // new FlinkPacket starts with.
            if (waCommandPayloadSize > 0)
            {
                // ByteBuffer.allocate gives a zero-filled, big-endian heap buffer of exactly the
                // reported size. Any bytes packArguments does not write stay zero in the array
                // sent.
                ByteBuffer waCommandPayload = ByteBuffer.allocate(pCommandProcessor.getPayloadSize());
                pCommandProcessor.packArguments(waCommandPayload);
                // array() returns the whole backing array, not just the part up to the buffer's
                // position. The payload length is therefore always the reported size, whatever
                // packArguments wrote.
                waPacket.setPayload(waCommandPayload.array());
            }
        }

        mRequestTransmitter.sendRequest(waPacket, new FlinkRequestTransmitter.OnPacketReceivedListener()
        {
            @Override
            public void onResponseReceived(FlinkPacket pReponse)
            {
                // The error code is decoded from the reply packet itself. Only 0 leads to
                // unpacking; any other value skips the payload entirely.
                int waError = FlinkPacketCodec.decodeError(pReponse);

                if (waError == 0)
                {
                    // ByteBuffer.wrap starts at position 0 with a limit equal to the array length,
                    // and that same length is passed so the processor knows how many bytes the
                    // reply holds.
                    byte[] waPayload = pReponse.getPayload();
                    ByteBuffer waBuffer = ByteBuffer.wrap(pReponse.getPayload());

                    pResponseProcessor.unpackResponse(waBuffer, waPayload.length);
                }
                else
                {
                    // A non-zero error is handed to the processor rather than to the caller's
                    // callback directly; the processor decides how to report it.
                    pResponseProcessor.onErrorResponse(waError);
                }
            }

            @Override
            public void onAbort()
            {
                // error code reported when the request was aborted
                pResponseProcessor.onErrorResponse(6);
            }
        });
    }



    /**
     * Sends action 1 with no payload and hands the reply to pResponseProcessor. Every public
     * sendGet... method goes through here, and they differ only in opcode and processor class.
     */
    private void sendGenericGetCommandWithResponseData(int pOpcode, final ResponseProcessor pResponseProcessor)
    {
        FlinkPacket waPacket = new FlinkPacket();

        waPacket.setOpcode(pOpcode);
        waPacket.setAction(1); // get

        setAddressBits(waPacket);

        // The version is copied before sending so the processor can pick the payload layout
        // matching the local protocol version.
        pResponseProcessor.setProtocolVersion(mProtocolMajorVersion, mProtocolMinorVersion, mProtocolRevisionVersion);

        mRequestTransmitter.sendRequest(waPacket, new FlinkRequestTransmitter.OnPacketReceivedListener()
        {
            @Override
            public void onResponseReceived(FlinkPacket pReponse)
            {
                // Same decision as in the exec-with-response path: 0 unpacks the payload, anything
                // else calls onErrorResponse with that code.
                int waError = FlinkPacketCodec.decodeError(pReponse);

                if (waError == 0)
                {
                    byte[] waPayload = pReponse.getPayload();
                    ByteBuffer waBuffer = ByteBuffer.wrap(pReponse.getPayload());

                    pResponseProcessor.unpackResponse(waBuffer, waPayload.length);
                }
                else
                {
                    pResponseProcessor.onErrorResponse(waError);
                }
            }

            @Override
            public void onAbort()
            {
                // error code reported when the request was aborted
                pResponseProcessor.onErrorResponse(6);
            }
        });
    }



    /**
     * Sends action 2 with arguments packed by pCommandProcessor and reports only the
     * acknowledgement's error code. The set does not echo back a value, so a caller must issue the
     * matching get to read the new state.
     */
    private void sendGenericSetCommandWithArguments(int pOpcode, CommandProcessor pCommandProcessor, final DefaultCommandAcknowledgementCallback pCallback)
    {
        FlinkPacket waPacket = new FlinkPacket();

        waPacket.setOpcode(pOpcode);
        waPacket.setAction(2); // set

        setAddressBits(waPacket);

        // Only the command side has a processor here; no response processor exists, so no version
        // is needed for the reply.
        if (pCommandProcessor != null)
        {
            pCommandProcessor.setProtocolVersion(mProtocolMajorVersion, mProtocolMinorVersion, mProtocolRevisionVersion);

            int waCommandPayloadSize = pCommandProcessor.getPayloadSize();

            if (waCommandPayloadSize > 0)
            {
                ByteBuffer waCommandPayload = ByteBuffer.allocate(pCommandProcessor.getPayloadSize());
                pCommandProcessor.packArguments(waCommandPayload);
                // As in the exec path, the whole allocated array becomes the payload. Example: a
                // reported size of 2 always sends 2 bytes.
                waPacket.setPayload(waCommandPayload.array());
            }
        }

        // Acknowledgement and abort go through the same two helpers as exec, listen and unlisten,
        // so all acknowledgement-only commands report errors the same way.
        mRequestTransmitter.sendRequest(waPacket, new FlinkRequestTransmitter.OnPacketReceivedListener()
        {
            @Override
            public void onResponseReceived(FlinkPacket pReponse)
            {
                parseGenericAcknowledgement(pReponse, pCallback);
            }

            @Override
            public void onAbort()
            {
                parseGenericAcknowledgementOnAbort(pCallback);
            }
        });
    }



    /**
     * Sends action 3 for an opcode and reports only the acknowledgement. Data packets that follow
     * are decoded in onResponseReceived when they reach this object as the broadcast listener, not
     * by this request's listener.
     */
    private void sendGenericListenCommand(int pOpcode, final DefaultCommandAcknowledgementCallback pCallback)
    {
        FlinkPacket waPacket = new FlinkPacket();

        waPacket.setOpcode(pOpcode);
        waPacket.setAction(3); // listen

        setAddressBits(waPacket);

        mRequestTransmitter.sendRequest(waPacket, new FlinkRequestTransmitter.OnPacketReceivedListener()
        {
            @Override
            public void onResponseReceived(FlinkPacket pReponse)
            {
                parseGenericAcknowledgement(pReponse, pCallback);
            }

            @Override
            public void onAbort()
            {
                parseGenericAcknowledgementOnAbort(pCallback);
            }
        });
    }



    /**
     * Sends action 4 to undo a listen. The reply is only an error code, and the broadcast callback
     * field stays set until it is replaced through its setter.
     */
    private void sendGenericUnlistenCommand(int pOpcode, final DefaultCommandAcknowledgementCallback pCallback)
    {
        FlinkPacket waPacket = new FlinkPacket();

        waPacket.setOpcode(pOpcode);
        waPacket.setAction(4); // unlisten

        setAddressBits(waPacket);

        mRequestTransmitter.sendRequest(waPacket, new FlinkRequestTransmitter.OnPacketReceivedListener()
        {
            @Override
            public void onResponseReceived(FlinkPacket pReponse)
            {
                parseGenericAcknowledgement(pReponse, pCallback);
            }

            @Override
            public void onAbort()
            {
                parseGenericAcknowledgementOnAbort(pCallback);
            }
        });
    }



    /**
     * Turns any acknowledgement packet into one error code. 0 is passed through unchanged, so
     * callbacks treat 0 as success. A null callback is allowed: the request is still sent and its
     * result is dropped.
     */
    private void parseGenericAcknowledgement(FlinkPacket pAcknowledgment, DefaultCommandAcknowledgementCallback pCallback)
    {
        if (pCallback != null)
        {
            // Only the error field is decoded; any payload carried by the acknowledgement is
            // ignored.
            int waError = FlinkPacketCodec.decodeError(pAcknowledgment);
            pCallback.onCommandResult(waError);
        }
    }



    /**
     * An abort produces 6, the same value a device-reported error of 6 would produce, so callbacks
     * see both cases identically.
     */
    private void parseGenericAcknowledgementOnAbort(DefaultCommandAcknowledgementCallback pCallback)
    {
        if (pCallback != null)
        {
            // error code reported when the request was aborted
            int waError = 6;
            pCallback.onCommandResult(waError);
        }
    }



    /**
     * The broadcast path unpacks the payload without decoding an error code first, unlike the
     * request paths, so the processor gets every broadcast payload as data.
     */
    private void parseGenericBroadcastCommand(final FlinkPacket pReponse, ResponseProcessor pResponseProcessor)
    {
        byte[] waPayload = pReponse.getPayload();
        // The array is fetched a second time for wrapping, while the length comes from the first
        // fetch. Both refer to the packet's payload, so the limit and the length passed agree.
        ByteBuffer waBuffer = ByteBuffer.wrap(pReponse.getPayload());

        pResponseProcessor.unpackResponse(waBuffer, waPayload.length);
    }






    /**
     * Callback for every command whose reply carries only an error code: exec, set, listen and
     * unlisten requests, plus RecordPOI broadcasts.
     */
    public static interface DefaultCommandAcknowledgementCallback
    {
        /**
         * pError is the code decoded from the acknowledgement, or 6 if the request was aborted.
         */
        public void onCommandResult(int pError);
    }





    /**
     * The only exec that expects data back: the three numbers are packed by
     * VersionCommandProcessor and the reply is parsed by VersionResponseProcessor. This call does
     * not change mProtocol*; the caller must use setLocalProtocolVersion to change the version
     * given to processors.
     */
    public void sendExecVersionCommand(int pMajor, int pMinor, int pRevision, OnGetVersionCommandResultCallback pCallback)
    {
        sendGenericExecCommandWithArgumentsAndResponseData(1,
                                                           new VersionCommandProcessor(pMajor, pMinor, pRevision),
                                                           new VersionResponseProcessor(pCallback));
    }

    /**
     * Reads the version with a get on the same opcode 1 and sends no arguments.
     */
    public void sendGetVersionCommand(OnGetVersionCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(1,
                                              new VersionResponseProcessor(pCallback));
    }

    /**
     * This class never calls this interface itself; it hands the callback to
     * VersionResponseProcessor, which decides when it is invoked, and the same holds for every
     * OnGet... interface below.
     */
    public static interface OnGetVersionCommandResultCallback
    {
        public void onGetVersionCommandResult(int pError,
                                              int pMajor,
                                              int pMinor,
                                              int pRevision);
    }



    /**
     * Get on opcode 2. The same ErrorsResponseProcessor type also handles error broadcasts in
     * getBroadcastResponseProcessor.
     */
    public void sendGetErrorsCommand(OnGetErrorsCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(2,
                                              new ErrorsResponseProcessor(pCallback));
    }

    /**
     * Serves both the get reply and the error broadcast, since both are parsed by
     * ErrorsResponseProcessor.
     */
    public static interface OnGetErrorsCommandResultCallback
    {
        public void onGetErrorsCommandResult(int pError,
                                             int[] pErrors);
    }

    /**
     * Starts error broadcasts on opcode 2. They are delivered to mBroadcastErrorsResponseCallback,
     * not to pCallback.
     */
    public void sendListenErrorsCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericListenCommand(2, pCallback);
    }

    /**
     * Only the acknowledgement goes to pCallback; the broadcast listener stays registered locally.
     */
    public void sendUnlistenErrorsCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericUnlistenCommand(2, pCallback);
    }

    /**
     * Null by default. Read each time an opcode 2 broadcast arrives, so it can be set before or
     * after the listen request.
     */
    private OnGetErrorsCommandResultCallback mBroadcastErrorsResponseCallback = null;

    /**
     * Replaces the callback for later error broadcasts; passing null clears it.
     */
    public void setBroadcastErrorsResponseListener(OnGetErrorsCommandResultCallback pCallback)
    {
        mBroadcastErrorsResponseCallback = pCallback;
    }



    /**
     * Get on opcode 3; the reply is unpacked by SystemClockResponseProcessor into a long.
     */
    public void sendGetSystemClockCommand(OnGetSystemClockCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(3,
                                              new SystemClockResponseProcessor(pCallback));
    }

    public static interface OnGetSystemClockCommandResultCallback
    {
        public void onGetSystemClockCommandResult(int pError,
                                                  long pSeconds);
    }

    /**
     * Set on opcode 3. Shares the opcode with the get and differs only in action code and in
     * having a payload.
     */
    public void sendSetSystemClockCommand(long pSeconds, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(3,
                                           new SystemClockCommandProcessor(pSeconds),
                                           pCallback);
    }



    /**
     * Get on opcode 4, with the reply parsed by DroneBatteryPercentageResponseProcessor.
     */
    public void sendGetDroneBatteryPercentageCommand(OnGetDroneBatteryPercentageCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(4,
                                              new DroneBatteryPercentageResponseProcessor(pCallback));
    }

    public static interface OnGetDroneBatteryPercentageCommandResultCallback
    {
        public void onGetDroneBatteryPercentageCommandResult(int pError,
                                                             int pPercentage);
    }



    /**
     * Get on opcode 5. This value also appears among the battery status report fields of opcode
     * 17.
     */
    public void sendGetRemainingFlightTimeCommand(OnGetRemainingFlightTimeCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(5,
                                              new RemainingFlightTimeResponseProcessor(pCallback));
    }

    public static interface OnGetRemainingFlightTimeCommandResultCallback
    {
        public void onGetRemainingFlightTimeCommandResult(int pError,
                                                          int pRemainingFlightTime);
    }



    /**
     * Get on opcode 6, returning two ints through RawBatteryDataResponseProcessor.
     */
    public void sendGetRawBatteryDataCommand(OnGetRawBatteryDataCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(6,
                                              new RawBatteryDataResponseProcessor(pCallback));
    }

    public static interface OnGetRawBatteryDataCommandResultCallback
    {
        public void onGetRawBatteryDataCommandResult(int pError,
                                                     int pBatteryVoltage,
                                                     int pBatteryCurrent);
    }



    /**
     * Get on opcode 7. TemperaturesResponseProcessor turns the payload into the eight float values
     * of the callback.
     */
    public void sendGetTemperaturesCommand(OnGetTemperaturesCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(7,
                                              new TemperaturesResponseProcessor(pCallback));
    }

    public static interface OnGetTemperaturesCommandResultCallback
    {
        public void onGetTemperaturesCommandResult(int pError,
                                                   float pBatteryTemperature1,
                                                   float pBatteryTemperature2,
                                                   float pBatteryTemperature3,
                                                   float pBatteryTemperature4,
                                                   float pBatteryTemperature5,
                                                   float pBatteryTemperature6,
                                                   float pElectronicsTemperature1,
                                                   float pElectronicsTemperature2);
    }



    /**
     * Get on opcode 9, reporting one status value for the master card and one for the slave card.
     */
    public void sendGetSDCardsStatusCommand(OnGetSDCardsStatusCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(9,
                                              new SDCardsStatusResponseProcessor(pCallback));
    }

    public static interface OnGetSDCardsStatusCommandResultCallback
    {
        public void onGetSDCardsStatusCommandResult(int pError,
                                                    int pMasterCardStatus,
                                                    int pSlaveCardStatus);
    }



    /**
     * Get on opcode 10. The callback receives strings for both master and slave, whatever
     * setIsMaster selected for the request.
     */
    public void sendGetRobotIDCommand(OnGetRobotIDCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(10,
                                              new RobotIDResponseProcessor(pCallback));
    }

    public static interface OnGetRobotIDCommandResultCallback
    {
        public void onGetRobotIDCommandResult(int pError,
                                              String pMasterSerialNumber,
                                              String pMasterName,
                                              String pSlaveSerialNumber,
                                              String pSlaveName);
    }



    /**
     * Get on opcode 11, parsed by CameraIDResponseProcessor into two strings.
     */
    public void sendGetCameraIDCommand(OnGetCameraIDCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(11,
                                              new CameraIDResponseProcessor(pCallback));
    }

    public static interface OnGetCameraIDCommandResultCallback
    {
        public void onGetCameraIDCommandResult(int pError,
                                               String pCameraName,
                                               String pCameraVersion);
    }



    /**
     * Get on opcode 13. All nine values arrive in one reply through
     * LightbridgeStatusResponseProcessor.
     */
    public void sendGetLightbridgeStatusCommand(OnGetLightbridgeStatusCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(13,
                                              new LightbridgeStatusResponseProcessor(pCallback));
    }

    public static interface OnGetLightbridgeStatusCommandResultCallback
    {
        public void onGetLightbridgeStatusCommandResult(int pError,
                                                        int pType,
                                                        int pIsConnected,
                                                        int pHasDamagedPropeller,
                                                        int pWifiStrength,
                                                        int pWifiQuality,
                                                        int pTransmitterBatteryPercentage,
                                                        int pTransmitterBatteryVoltage,
                                                        int pTransmitterSerialNumber,
                                                        int pTransmitterRate);
    }



    /**
     * Get on opcode 256; the reply carries two trims.
     */
    public void sendGetTrimCommand(OnGetTrimCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(256,
                                              new TrimResponseProcessor(pCallback));
    }

    public static interface OnGetTrimCommandResultCallback
    {
        public void onGetTrimCommandResult(int pError, int pPitchTrim, int pRollTrim);
    }



    /**
     * Set on opcode 256. Both trims travel together in one TrimCommandProcessor payload, so one
     * cannot be set without sending the other.
     */
    public void sendSetTrimCommand(int pPitchTrim, int pRollTrim, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(256,
                                           new TrimCommandProcessor(pPitchTrim, pRollTrim),
                                           pCallback);
    }



    /**
     * Get on opcode 257, reporting separate master and slave values.
     */
    public void sendGetFlightTimeCommand(OnGetFlightTimeCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(257,
                                              new FlightTimeResponseProcessor(pCallback));
    }

    public static interface OnGetFlightTimeCommandResultCallback
    {
        public void onGetFlightTimeCommandResult(int pError,
                                                 int pMasterFlightTime,
                                                 int pSlaveFlightTime);
    }



    /**
     * Get on opcode 258, the same opcode that is broadcast after sendListenFlightStateCommand.
     */
    public void sendGetFlightStateCommand(OnGetFlightStateCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(258,
                                              new FlightStateResponseProcessor(pCallback));
    }

    /**
     * Serves both the get reply and flight state broadcasts.
     */
    public static interface OnGetFlightStateCommandResultCallback
    {
        public void onGetFlightStateCommandResult(int pError,
                                                  int pFlightState);
    }

    /**
     * Starts flight state broadcasts, which reach mBroadcastFlightStateResponseCallback.
     */
    public void sendListenFlightStateCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericListenCommand(258, pCallback);
    }

    public void sendUnlistenFlightStateCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericUnlistenCommand(258, pCallback);
    }

    /**
     * Null by default; read at each opcode 258 broadcast.
     */
    private OnGetFlightStateCommandResultCallback mBroadcastFlightStateResponseCallback = null;

    public void setBroadcastFlightStateResponseListener(OnGetFlightStateCommandResultCallback pCallback)
    {
        mBroadcastFlightStateResponseCallback = pCallback;
    }



    /**
     * Exec on opcode 259 with no arguments. The acknowledgement only reports whether the command
     * was accepted, not any later flight state.
     */
    public void sendExecTakeOffCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericExecCommand(259, pCallback);
    }



    /**
     * Exec on opcode 260, built the same way as take-off.
     */
    public void sendExecLandCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericExecCommand(260, pCallback);
    }



    /**
     * Exec on opcode 261. It goes through the same generic path, with no special priority or
     * retry.
     */
    public void sendExecEmergencyLandCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericExecCommand(261, pCallback);
    }



    /**
     * Get on opcode 262, which is also broadcast after sendListenAltitudeCommand.
     */
    public void sendGetAltitudeCommand(OnGetAltitudeCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(262,
                                              new AltitudeResponseProcessor(pCallback));
    }

    public static interface OnGetAltitudeCommandResultCallback
    {
        public void onGetAltitudeCommandResult(int pError,
                                               int pAltitude);
    }

    /**
     * Broadcasts that follow go to mBroadcastAltitudeResponseCallback.
     */
    public void sendListenAltitudeCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericListenCommand(262, pCallback);
    }

    public void sendUnlistenAltitudeCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericUnlistenCommand(262, pCallback);
    }

    /**
     * Null by default; read each time an opcode 262 broadcast is parsed.
     */
    private OnGetAltitudeCommandResultCallback mBroadcastAltitudeResponseCallback = null;

    public void setBroadcastAltitudeResponseListener(OnGetAltitudeCommandResultCallback pCallback)
    {
        mBroadcastAltitudeResponseCallback = pCallback;
    }



    /**
     * Get on opcode 320. FlightStatsResponseProcessor yields four long values.
     */
    public void sendGetFlightStatsCommand(OnGetFlightStatsCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(320,
                                              new FlightStatsResponseProcessor(pCallback));
    }

    public static interface OnGetFlightStatsCommandResultCallback
    {
        public void onGetFlightStatsCommandResult(int pError,
                                                  long pTotalFlightTime,
                                                  long pLastFlightTime,
                                                  long pTotalFlightCount,
                                                  long pMasterInitializationCount);
    }



    /**
     * Get on opcode 17, one of the opcodes that can also be broadcast.
     */
    public void sendGetBatteryStatusReportCommand(OnGetBatteryStatusReportCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(17,
                                              new BatteryStatusReportResponseProcessor(pCallback));
    }

    /**
     * The voltage is a float and the other fields are ints; the conversion happens inside
     * BatteryStatusReportResponseProcessor.
     */
    public static interface OnGetBatteryStatusReportCommandResultCallback
    {
        public void onGetBatteryStatusReportCommandResult(int pError,
                                                          float pVoltage,
                                                          int pCurrent,
                                                          int pPercentage,
                                                          int pRemainingFlightTime,
                                                          int pChargeCycleCount,
                                                          int pCapacity);
    }

    /**
     * Starts opcode 17 broadcasts, parsed with the same processor type as the get reply.
     */
    public void sendListenBatteryStatusReportCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericListenCommand(17, pCallback);
    }

    public void sendUnlistenBatteryStatusReportCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericUnlistenCommand(17, pCallback);
    }

    /**
     * Null by default; read at each opcode 17 broadcast.
     */
    private OnGetBatteryStatusReportCommandResultCallback mBroadcastBatteryStatusReportResponseCallback = null;

    public void setBroadcastBatteryStatusReportResponseListener(OnGetBatteryStatusReportCommandResultCallback pCallback)
    {
        mBroadcastBatteryStatusReportResponseCallback = pCallback;
    }



    /**
     * Get on opcode 18. The reply becomes a single FullTelemetryData object.
     */
    public void sendGetFullTelemetryCommand(OnGetFullTelemetryCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(18,
                                              new FullTelemetryResponseProcessor(pCallback));
    }

    public static interface OnGetFullTelemetryCommandResultCallback
    {
        public void onGetFullTelemetryCommandResult(int pError, FullTelemetryData pFullTelemetry);
    }

    /**
     * Starts opcode 18 broadcasts, which go to mBroadcastFullTelemetryResponseCallback.
     */
    public void sendListenFullTelemetryCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericListenCommand(18, pCallback);
    }

    public void sendUnlistenFullTelemetryCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericUnlistenCommand(18, pCallback);
    }

    /**
     * Null by default; read at each opcode 18 broadcast.
     */
    private OnGetFullTelemetryCommandResultCallback mBroadcastFullTelemetryResponseCallback = null;

    public void setBroadcastFullTelemetryResponseListener(OnGetFullTelemetryCommandResultCallback pCallback)
    {
        mBroadcastFullTelemetryResponseCallback = pCallback;
    }



    /**
     * Get on opcode 19 with a single int result.
     */
    public void sendGetDroneBatteryInternalResistanceCommand(OnGetDroneBatteryInternalResistanceCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(19,
                                              new DroneBatteryInternalResistanceResponseProcessor(pCallback));
    }

    public static interface OnGetDroneBatteryInternalResistanceCommandResultCallback
    {
        public void onGetDroneBatteryInternalResistanceCommandResult(int pError,
                                                                     int pResistance);
    }



    /**
     * Get on opcode 512; the reply is parsed by CameraIsoResponseProcessor.
     */
    public void sendGetCameraIsoCommand(OnGetCameraIsoCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(512,
                                              new CameraIsoResponseProcessor(pCallback));
    }

    public static interface OnGetCameraIsoCommandResultCallback
    {
        public void onGetCameraIsoCommandResult(int pError,
                                                int pIso);
    }

    /**
     * Set on opcode 512. The int argument is packed by SimpleShortArgumentCommandProcessor, so the
     * encoded range is whatever that processor writes, not the full int range.
     */
    public void sendSetCameraIsoCommand(int pIso, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(512,
                                           new SimpleShortArgumentCommandProcessor(pIso),
                                           pCallback);
    }



    /**
     * Get on opcode 513 with a single int result.
     */
    public void sendGetCameraExposureTimeCommand(OnGetCameraExposureTimeCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(513,
                                              new CameraExposureTimeResponseProcessor(pCallback));
    }

    public static interface OnGetCameraExposureTimeCommandResultCallback
    {
        public void onGetCameraExposureTimeCommandResult(int pError,
                                                         int pExposureTime);
    }

    /**
     * Set on opcode 513, packed the same way as ISO.
     */
    public void sendSetCameraExposureTimeCommand(int pExposureTime, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(513,
                                           new SimpleShortArgumentCommandProcessor(pExposureTime),
                                           pCallback);
    }



    /**
     * Get on opcode 514.
     */
    public void sendGetCameraModeCommand(OnGetCameraModeCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(514,
                                              new CameraModeResponseProcessor(pCallback));
    }

    public static interface OnGetCameraModeCommandResultCallback
    {
        public void onGetCameraModeCommandResult(int pError,
                                                 int pCameraMode);
    }

    /**
     * Set on opcode 514. The mode is packed by SimpleByteArgumentCommandProcessor rather than the
     * short processor used for ISO and exposure time.
     */
    public void sendSetCameraModeCommand(int pCameraMode, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(514,
                                           new SimpleByteArgumentCommandProcessor(pCameraMode),
                                           pCallback);
    }



    /**
     * Get on opcode 515.
     */
    public void sendGetCameraPitchCommand(OnGetCameraPitchCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(515,
                                              new CameraPitchResponseProcessor(pCallback));
    }

    public static interface OnGetCameraPitchCommandResultCallback
    {
        public void onGetCameraPitchCommandResult(int pError,
                                                  int pPitch);
    }

    /**
     * Set on opcode 515 through SimpleShortArgumentCommandProcessor, unlike the factory
     * calibration setter on opcode 1283, which uses the signed variant.
     */
    public void sendSetCameraPitchCommand(int pPitch, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(515,
                                           new SimpleShortArgumentCommandProcessor(pPitch),
                                           pCallback);
    }



    /**
     * Get on opcode 516; the response processor turns the reply into a boolean.
     */
    public void sendGetCameraHighExposureWarningStatusCommand(OnGetCameraHighExposureWarningStatusCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(516,
                                              new CameraHighExposureWarningStatusResponseProcessor(pCallback));
    }

    public static interface OnGetCameraHighExposureWarningStatusCommandResultCallback
    {
        public void onGetCameraHighExposureWarningStatusCommandResult(int pError,
                                                                      boolean pWarningStatus);
    }



    /**
     * Get on opcode 517.
     */
    public void sendGetCameraWhiteBalanceModeCommand(OnGetCameraWhiteBalanceModeCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(517,
                                              new CameraWhiteBalanceModeResponseProcessor(pCallback));
    }

    public static interface OnGetCameraWhiteBalanceModeCommandResultCallback
    {
        public void onGetCameraWhiteBalanceModeCommandResult(int pError,
                                                             int pWhiteBalanceMode);
    }

    /**
     * Set on opcode 517, packed by the byte-argument processor.
     */
    public void sendSetCameraWhiteBalanceModeCommand(int pWhiteBalanceMode, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(517,
                                           new SimpleByteArgumentCommandProcessor(pWhiteBalanceMode),
                                           pCallback);
    }



    /**
     * Get on opcode 518, which reports three gains in one reply.
     */
    public void sendGetCameraWhiteBalanceCustomValuesCommand(OnGetCameraWhiteBalanceCustomValuesCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(518,
                                              new CameraWhiteBalanceCustomValuesResponseProcessor(pCallback));
    }

    public static interface OnGetCameraWhiteBalanceCustomValuesCommandResultCallback
    {
        public void onGetCameraWhiteBalanceCustomValuesCommandResult(int pError,
                                                                     int pRedGain,
                                                                     int pGreenGain,
                                                                     int pBlueGain);
    }

    /**
     * Set on opcode 518. All three gains are packed together by
     * CameraWhiteBalanceCustomValuesCommandProcessor into one payload.
     */
    public void sendSetCameraWhiteBalanceCustomValuesCommand(int pRedGain, int pGreenGain, int pBlueGain, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(518,
                                           new CameraWhiteBalanceCustomValuesCommandProcessor(pRedGain, pGreenGain, pBlueGain),
                                           pCallback);
    }



    /**
     * Get on opcode 519 with a single status value.
     */
    public void sendGetThermalCameraStatusCommand(OnGetThermalCameraStatusCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(519,
                                              new ThermalCameraStatusResponseProcessor(pCallback));
    }

    public static interface OnGetThermalCameraStatusCommandResultCallback
    {
        public void onGetThermalCameraStatusCommandResult(int pError,
                                                          int pStatus);
    }



    /**
     * Get on opcode 520, which reports two temperatures.
     */
    public void sendGetThermalCameraTemperaturesCommand(OnGetThermalCameraTemperaturesCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(520,
                                              new ThermalCameraTemperaturesResponseProcessor(pCallback));
    }

    public static interface OnGetThermalCameraTemperaturesCommandResultCallback
    {
        public void onGetThermalCameraTemperaturesCommandResult(int pError,
                                                                int pSensorTemperature,
                                                                int pLensTemperature);
    }



    /**
     * Get on opcode 521. No setter for this opcode exists here.
     */
    public void sendGetExposureValueCorrectionCommand(OnGetExposureValueCorrectionCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(521,
                                              new ExposureValueCorrectionResponseProcessor(pCallback));
    }

    public static interface OnGetExposureValueCorrectionCommandResultCallback
    {
        public void onGetExposureValueCorrectionCommandResult(int pError,
                                                              int pCorrection);
    }



    /**
     * Get on opcode 528.
     */
    public void sendGetCameraSourceCommand(OnGetCameraSourceCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(528,
                                              new CameraSourceResponseProcessor(pCallback));
    }

    public static interface OnGetCameraSourceCommandResultCallback
    {
        public void onGetCameraSourceCommandResult(int pError,
                                                   int pSource);
    }

    /**
     * Set on opcode 528, packed by the byte-argument processor.
     */
    public void sendSetCameraSourceCommand(int pSource, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(528,
                                           new SimpleByteArgumentCommandProcessor(pSource),
                                           pCallback);
    }



    /**
     * Get on opcode 576 with a single int result.
     */
    public void sendGetRecordingStatusCommand(OnGetRecordingStatusCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(576,
                                              new RecordingStatusResponseProcessor(pCallback));
    }

    public static interface OnGetRecordingStatusCommandResultCallback
    {
        public void onGetRecordingStatusCommandResult(int pError,
                                                      int pRecordingStatus);
    }



    /**
     * Get on opcode 577.
     */
    public void sendGetRecordingTimeCommand(OnGetRecordingTimeCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(577,
                                              new RecordingTimeResponseProcessor(pCallback));
    }

    public static interface OnGetRecordingTimeCommandResultCallback
    {
        public void onGetRecordingTimeCommandResult(int pError,
                                                    int pRecordingTime);
    }



    /**
     * Exec on opcode 578 with no arguments, acknowledged through pCallback.
     */
    public void sendExecRecordPOICommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericExecCommand(578, pCallback);
    }

    /**
     * After this is acknowledged, opcode 578 broadcasts are parsed by SimpleResponseProcessor and
     * go to mBroadcastRecordPOIResponseCallback.
     */
    public void sendListenRecordPOICommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericListenCommand(578, pCallback);
    }

    public void sendUnlistenRecordPOICommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericUnlistenCommand(578, pCallback);
    }

    /**
     * Typed as the plain acknowledgement callback because opcode 578 broadcasts are parsed by
     * SimpleResponseProcessor; null by default.
     */
    private DefaultCommandAcknowledgementCallback mBroadcastRecordPOIResponseCallback = null;

    public void setBroadcastRecordPOIResponseListener(DefaultCommandAcknowledgementCallback pCallback)
    {
        mBroadcastRecordPOIResponseCallback = pCallback;
    }



    /**
     * Get on opcode 579. RecordingSpaceLeftResponseProcessor fills six values that mix int and
     * long.
     */
    public void sendGetRecordingSpaceLeftCommand(OnGetRecordingSpaceLeftCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(579,
                                              new RecordingSpaceLeftResponseProcessor(pCallback));
    }

    public static interface OnGetRecordingSpaceLeftCommandResultCallback
    {
        public void onGetRecordingSpaceLeftCommandResult(int pError,
                                                         int pEstimatedSpaceLeft,
                                                         long pPhotoAISpaceLeft,
                                                         long pPhotoSpaceLeft,
                                                         int pEstimatedVideoSpaceLeft,
                                                         long pVideoSpaceLeft,
                                                         long pTotalVideoSpaceLeft);
    }



    /**
     * Get on opcode 529. One reply bundles many camera values that otherwise need separate gets.
     */
    public void sendGetCameraStatusReportCommand(OnGetCameraStatusReportCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(529,
                                              new CameraStatusReportResponseProcessor(pCallback));
    }

    /**
     * Serves both the get reply and opcode 529 broadcasts, both parsed by
     * CameraStatusReportResponseProcessor.
     */
    public static interface OnGetCameraStatusReportCommandResultCallback
    {
        public void onGetCameraStatusReportCommandResult(int pError,
                                                         int pCameraMode,
                                                         int pRecordingStatus,
                                                         int pEstimatedSpaceLeft,
                                                         int pEstimatedVideoSpaceLeft,
                                                         boolean pShowHighExposureWarning,
                                                         int pExposureCorrection,
                                                         int pIso,
                                                         int pExposureTime,
                                                         int pWhiteBalanceMode,
                                                         int pCameraPitch,
                                                         int pBatteryPercentage,
                                                         int pElapsedRecordingTime,
                                                         int pFlightTime,
                                                         int pTemperature1,
                                                         int pTemperature2,
                                                         int pTemperature3,
                                                         int pTemperature4,
                                                         int pTemperature5);
    }

    /**
     * Starts opcode 529 broadcasts, which go to mBroadcastCameraStatusReportResponseCallback.
     */
    public void sendListenCameraStatusReportCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericListenCommand(529, pCallback);
    }

    public void sendUnlistenCameraStatusReportCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericUnlistenCommand(529, pCallback);
    }

    /**
     * Null by default; read each time an opcode 529 broadcast arrives.
     */
    private OnGetCameraStatusReportCommandResultCallback mBroadcastCameraStatusReportResponseCallback = null;

    public void setBroadcastCameraStatusReportResponseListener(OnGetCameraStatusReportCommandResultCallback pCallback)
    {
        mBroadcastCameraStatusReportResponseCallback = pCallback;
    }



    /**
     * Get on opcode 768.
     */
    public void sendGetLEDLightsModeCommand(OnGetLEDLightsModeCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(768,
                                              new LEDLightsModeResponseProcessor(pCallback));
    }

    public static interface OnGetLEDLightsModeCommandResultCallback
    {
        public void onGetLEDLightsModeCommandResult(int pError,
                                                    int pLightsMode);
    }

    /**
     * Set on opcode 768, packed by the byte-argument processor.
     */
    public void sendSetLEDLightsModeCommand(int pLightsMode, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(768,
                                           new SimpleByteArgumentCommandProcessor(pLightsMode),
                                           pCallback);
    }



    /**
     * Get on opcode 769.
     */
    public void sendGetLEDLightsPowerCommand(OnGetLEDLightsPowerCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(769,
                                              new LEDLightsPowerResponseProcessor(pCallback));
    }

    public static interface OnGetLEDLightsPowerCommandResultCallback
    {
        public void onGetLEDLightsPowerCommandResult(int pError,
                                                     int pLightsPower);
    }

    /**
     * Set on opcode 769, packed by the byte-argument processor.
     */
    public void sendSetLEDLightsPowerCommand(int pLightsPower, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(769,
                                           new SimpleByteArgumentCommandProcessor(pLightsPower),
                                           pCallback);
    }



    /**
     * Get on opcode 770, which returns both the mode and the power in one reply.
     */
    public void sendGetLEDLightsStatusReportCommand(OnGetLEDLightsStatusReportCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(770,
                                              new LEDLightsStatusReportResponseProcessor(pCallback));
    }

    public static interface OnGetLEDLightsStatusReportCommandResultCallback
    {
        public void onGetLEDLightsStatusReportCommandResult(int pError,
                                                            int pLightsMode,
                                                            int pLightsPower);
    }

    /**
     * Starts opcode 770 broadcasts, which go to mBroadcastLEDLightsStatusReportResponseCallback.
     */
    public void sendListenLEDLightsStatusReportCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericListenCommand(770, pCallback);
    }

    public void sendUnlistenLEDLightsStatusReportCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericUnlistenCommand(770, pCallback);
    }

    /**
     * Null by default; read at each opcode 770 broadcast.
     */
    private OnGetLEDLightsStatusReportCommandResultCallback mBroadcastLEDLightsStatusReportResponseCallback = null;

    public void setBroadcastLEDLightsStatusReportResponseListener(OnGetLEDLightsStatusReportCommandResultCallback pCallback)
    {
        mBroadcastLEDLightsStatusReportResponseCallback = pCallback;
    }



    /**
     * Get on opcode 1024.
     */
    public void sendGetHMIValueSelectionCommand(OnGetHMIValueSelectionCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(1024,
                                              new HMIValueSelectionResponseProcessor(pCallback));
    }

    public static interface OnGetHMIValueSelectionCommandResultCallback
    {
        public void onGetHMIValueSelectionCommandResult(int pError,
                                                        int pActiveParameter);
    }

    /**
     * Set on opcode 1024, packed by the byte-argument processor.
     */
    public void sendSetHMIValueSelectionCommand(int pActiveParameter, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(1024,
                                           new SimpleByteArgumentCommandProcessor(pActiveParameter),
                                           pCallback);
    }

    /**
     * Opcode 1024 supports get, set, listen and unlisten, the widest set of actions of any opcode
     * here.
     */
    public void sendListenHMIValueSelectionCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericListenCommand(1024, pCallback);
    }

    public void sendUnlistenHMIValueSelectionCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericUnlistenCommand(1024, pCallback);
    }

    /**
     * Null by default; read at each opcode 1024 broadcast.
     */
    private OnGetHMIValueSelectionCommandResultCallback mBroadcastHMIValueSelectionResponseCallback = null;

    public void setBroadcastHMIValueSelectionResponseListener(OnGetHMIValueSelectionCommandResultCallback pCallback)
    {
        mBroadcastHMIValueSelectionResponseCallback = pCallback;
    }



    /**
     * Exec on opcode 1282 with no arguments; only the acknowledgement comes back.
     */
    public void sendExecNotifyServiceDoneCommand(DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericExecCommand(1282, pCallback);
    }



    /**
     * Get on opcode 1283, parsed by CameraPitchFactoryCalibrationResponseProcessor.
     */
    public void sendGetCameraPitchFactoryCalibrationCommand(OnGetCameraPitchFactoryCalibrationCommandResultCallback pCallback)
    {
        sendGenericGetCommandWithResponseData(1283,
                                              new CameraPitchFactoryCalibrationResponseProcessor(pCallback));
    }

    /**
     * Declares a method with the same name and parameters as
     * OnGetCameraPitchCommandResultCallback, so a class implementing both interfaces gets both
     * results through that one method.
     */
    public static interface OnGetCameraPitchFactoryCalibrationCommandResultCallback
    {
        public void onGetCameraPitchCommandResult(int pError,
                                                  int pPitch);
    }

    /**
     * Set on opcode 1283. The argument is packed by SimpleSignedShortArgumentCommandProcessor, the
     * only setter here that uses the signed variant.
     */
    public void sendSetCameraPitchFactoryCalibrationCommand(int pPitch, DefaultCommandAcknowledgementCallback pCallback)
    {
        sendGenericSetCommandWithArguments(1283,
                                           new SimpleSignedShortArgumentCommandProcessor(pPitch),
                                           pCallback);
    }
}
