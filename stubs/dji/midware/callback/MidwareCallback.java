// Stand-in for the vendor SDK's missing MidwareCallback: the answer to a data packet sent to the aircraft.
package dji.midware.callback;

import dji.midware.data.config.P3.MidwareError;

public interface MidwareCallback {
    void onSuccess(Object model);

    void onFailure(MidwareError error);
}
