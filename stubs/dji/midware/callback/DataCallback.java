// Stand-in for the vendor SDK's missing DataCallback: the answer to a data packet sent to the aircraft.
package dji.midware.callback;

import dji.midware.data.config.P3.Ccode;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.config.P3.MidwareError;
import dji.midware.data.config.P3.ProtocolError;
import dji.midware.data.config.P3.ResponseErrorCode;
import dji.midware.data.config.P3.ResultCode;

/**
 * Failures arrive through onFailure(MidwareError), which hands the error on to
 * onFailure(ErrorCode). The Ccode, ResponseErrorCode, ResultCode and ProtocolError overloads are there for the
 * callers that override them; they are called only when the device reports through them.
 */
public abstract class DataCallback implements MidwareCallback {
    public abstract void onSuccess(Object model);

    public void onFailure(MidwareError error) {
        onFailure((ErrorCode) error);
    }

    public void onFailure(ErrorCode error) {
    }

    public void onFailure(Ccode error) {
    }

    public void onFailure(ResponseErrorCode error) {
    }

    public void onFailure(ResultCode error) {
    }

    public void onFailure(ProtocolError error) {
    }
}
