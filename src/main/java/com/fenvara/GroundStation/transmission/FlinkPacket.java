package com.fenvara.GroundStation.transmission;

/**
 * In-memory form of one link frame: a 5-byte header plus up to 96 payload bytes.
 */
public class FlinkPacket {

    //================================================================================
    // Definition of useful constants
    //================================================================================
    public static final int ACTION_EXEC = 0;
    public static final int ACTION_GET = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_LISTEN = 3;
    public static final int ACTION_UNLISTEN = 4;
    public static final int ACTION_BCAST = 5;
    public static final int ACTION_ACK = 6;
    public static final int ACTION_ERROR = 7;
    public static final int ACTION_MAX = 8;//One above the highest value

    /**
     * Values the codec maps received error codes onto; they differ from the ERROR_CODE_ wire
     * values below.
     */
    public static final int RESULT_OK = 0; // Not an error

    public static final int UNKNOWN_ERROR = 1; // "Unknown error. Anything that cannot really be explained by
                                        // the other problems listed below
    public static final int ERROR_UNKNOWN_OPCODE = 2; // "This opcode is unknown"
    public static final int ERROR_UNSUPPORTED_ACTION = 3; // "This opcode is known but was given with a non-supported action"
    public static final int ERROR_INVALID_ARGUMENTS = 4; // "The arguments sent with the command were incorrect"
    public static final int ERROR_CANNOT_EXECUTE = 5; // "The command could not be executed. Typical context
                                            // issue when drone is landing and one send e.g. a Take-off action"
    public static final int ERROR_TIMEOUT = 6; // "The given command timed out for whatever reason"

    /**
     * Wire values found in the first payload byte of an ACTION_ERROR packet.
     */
    public static final byte ERROR_CODE_UKNOWN_OPCODE = 1;
    public static final byte ERROR_CODE_UNSUPPORTED_ACTION = 2;
    public static final byte ERROR_CODE_INVALID_ARGUMENTS = 3;
    public static final byte ERROR_CODE_CANNOT_EXECUTE = 4;
    //================================================================================

    private static final int MAX_PAYLOAD_SIZE = 96;

    private boolean mIsAboutMaster;
    private boolean mIsAboutSlave;
    private int mAction;
    private int mIdentifier;
    private int mOpcode;
    private int mFrameCount;
    private byte[] mPayload = new byte[0];

    public boolean isAboutMaster() {
        return mIsAboutMaster;
    }

    public void setIsAboutMaster(boolean isAboutMaster) {
        this.mIsAboutMaster = isAboutMaster;
    }

    public boolean isAboutSlave() {
        return mIsAboutSlave;
    }

    public void setIsAboutSlave(boolean isAboutSlave) {
        this.mIsAboutSlave = isAboutSlave;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        // Rejects values 8 and above, so a decoded low nibble of 8 to 15 throws here.
        if (action < 0 || action >= ACTION_MAX) throw new IllegalArgumentException("Provided action is unknown");
        this.mAction = action;
    }

    public int getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(int identifier) {
        // Range matches the single header byte it is encoded into.
        if (identifier > 255 || identifier < 0) throw new IllegalArgumentException("Identifier must be between 0 and 255");
        this.mIdentifier = identifier;
    }

    public int getOpcode() {
        return mOpcode;
    }

    public void setOpcode(int opcode) {
        // Range matches the 2-byte big-endian header field.
        if (opcode > 65535 || opcode < 0) throw new IllegalArgumentException("Opcode must be a 2-byte value, between 0 and 65535");
        this.mOpcode = opcode;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    public void setFrameCount(int frameCount) {
        if (frameCount > 255 || frameCount < 0) throw new IllegalArgumentException("Frame count must be between 0 and 255");
        this.mFrameCount = frameCount;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    public void setPayload(byte[] payload) {
        // The array is stored, not copied; later changes by the caller alter this packet.
        if (payload == null) throw new IllegalArgumentException("Payload cannot be null");
        if (payload.length > MAX_PAYLOAD_SIZE) throw new IllegalArgumentException("Payload exceeds maximum length of "+MAX_PAYLOAD_SIZE+" bytes");
        this.mPayload = payload;
    }

}
