// Stand-in for the vendor SDK's missing RegistrationController: the licence check, which cannot pass here.
package dji.internal.registration;

import android.content.Context;

import dji.common.error.DJIError;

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
     * Hands on to the SDK's RegistrationManager, whose checks end in the native licence check,
     * which cannot pass here; it never reports success. The result reaches the listener from the
     * manager's worker thread.
     */
    public void startRegistration() {
        RegistrationManager manager = new RegistrationManager();
        manager.initialize(context, new RegistrationManager.RegistrationCallback() {
            @Override
            public void onResult(DJIError result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
        manager.start2();
    }
}
