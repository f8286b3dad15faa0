// Stand-in for the vendor SDK's missing ResponseCallback: the answer to a data packet sent to the aircraft.
package dji.midware.callback;

import dji.midware.data.config.P3.MidwareError;
import dji.midware.data.config.P3.ResultCode;

/**
 * Failures arrive through onFailure(MidwareError), which hands them on to onFailure(ResultCode)
 * as the result code of the same name, or UNDEFINED when there is none.
 */
public interface ResponseCallback extends MidwareCallback {
    default void onFailure(MidwareError error) {
        ResultCode code = ResultCode.UNDEFINED;
        for (ResultCode candidate : ResultCode.values()) {
            if (error != null && candidate.name().equals(error.name())) {
                code = candidate;
            }
        }
        onFailure(code);
    }

    default void onFailure(ResultCode error) {
    }
}
