// Stand-in for the vendor SDK's missing CommandCallback: the answer to a data packet sent to the aircraft.
package dji.midware.callback;

import dji.midware.data.config.P3.CommandErrorCode;
import dji.midware.data.config.P3.DataError;
import dji.midware.data.config.P3.MidwareError;
import dji.midware.data.config.P3.ResultCode;

/**
 * Failures arrive through onFailure(MidwareError), which hands the error on to
 * onFailure(CommandErrorCode). The DataError and ResultCode overloads are there for the callers
 * that override them; they are called only when the device reports through them.
 */
public interface CommandCallback extends MidwareCallback {
    default void onFailure(MidwareError error) {
        onFailure((CommandErrorCode) error);
    }

    default void onFailure(CommandErrorCode error) {
    }

    default void onFailure(DataError error) {
    }

    default void onFailure(ResultCode error) {
    }
}
