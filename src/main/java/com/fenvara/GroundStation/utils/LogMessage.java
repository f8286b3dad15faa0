package com.fenvara.GroundStation.utils;

/**
 * Direction values and type values are separate scales that both start at 0, so don't mix them up.
 */
public class LogMessage {
    public static final int INBOUND = 0;
    public static final int OUTBOUND = 1;

    public static final int DEFAULT = 0;
    public static final int INFO = 1;
    public static final int ERROR = 2;

    private int mType;
    private int mDirection;
    private long mTimestamp; // UTC timestamp in milliseconds.
    private String mMessage;

    /**
     * Constructor for a new log message that will be timestamped with current time.
     * @param message the string that will be in the log.
     */
    public LogMessage(String message) {
        // Timestamp is wall-clock time in milliseconds.
        this(System.currentTimeMillis(), DEFAULT, message);
    }

    /**
     * Constructor for a new log message.
     * @param timeStamp the timestamp that will be used.
     * @param message the string that will be in the log.
     */
    public LogMessage(long timeStamp, String message) {
        this(timeStamp, DEFAULT, message);
    }

    /**
     * Constructor for a new log message.
     * @param timeStamp the timestamp that will be used.
     * @param message the string that will be in the log.
     * @param type the kind of message that is kept, defines color for example.
     */
    public LogMessage(long timeStamp, int type, String message) {
        mMessage = message;
        mTimestamp = timeStamp;
        mType = type;
        // Every new message starts inbound; outbound messages need setDirection after
        // construction.
        mDirection = INBOUND;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public int getDirection() {
        return mDirection;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }
}
