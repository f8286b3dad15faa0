// Stand-in for the vendor SDK's missing RegistrationController: the licence check, which cannot pass here.
package dji.internal.registration;

import android.content.Context;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;

public class RegistrationController {

    private Context context;
    private OnRegistrationResultListener listener;

    public interface OnRegistrationResultListener {
        void onResult(DJIError djiError);
    }

    public RegistrationController() {
    }

    public void init(Context context, OnRegistrationResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Registration needs the licence server, which cannot be reached here, so every attempt is
     * reported as failed with COULD_NOT_CONNECT_TO_INTERNET; it never reports success.
     */
    public void startRegistration() {
        if (listener != null) {
            listener.onResult(DJISDKError.COULD_NOT_CONNECT_TO_INTERNET);
        }
    }
}
