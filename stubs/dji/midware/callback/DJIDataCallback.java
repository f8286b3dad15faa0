// Stand-in for the vendor SDK's missing DJIDataCallback: the answer to a data packet sent to the aircraft.
package dji.midware.callback;

/** Answered as a ResponseCallback: failures reach onFailure(ResultCode). */
public interface DJIDataCallback extends ResponseCallback {
}
