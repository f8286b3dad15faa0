/*
 * Exposes the geo login state as a three-value account status and forwards changes to one
 * listener. The lazily created singleton registers itself with GeoLoginController when constructed
 * and copies that controller's current status. Each later status change is mapped and, if a
 * listener is set, reported through CallbackDispatcher.
 */
package dji.sdk.geo;

import android.content.Context;

import dji.internal.callback.CallbackDispatcher;
import dji.internal.geo.login.GeoLoginController;

public class GeoAccountManager implements GeoLoginController.OnStatusChangeListener {
    private static GeoAccountManager instance = null;
    private OnUserAccountStatusListener listener;
    private UserAccountStatus status = UserAccountStatus.NOT_SIGNED;

    public enum UserAccountStatus {
        NOT_SIGNED,
        NOT_VERIFIED,
        VERIFIED
    }

    public interface OnUserAccountStatusListener {
        void onChange(UserAccountStatus userAccountStatus);
    }

    public static synchronized GeoAccountManager getInstance() {
        GeoAccountManager geoAccountManager;
        synchronized (GeoAccountManager.class) {
            if (instance == null) {
                instance = new GeoAccountManager();
            }
            geoAccountManager = instance;
        }
        return geoAccountManager;
    }

    public GeoAccountManager() {
        GeoLoginController.getInstance().setOnStatusChangeListener(this);
        // Syncs the starting status; no listener is set yet, so nothing is posted.
        onStatusChange(GeoLoginController.getInstance().getStatus());
    }

    public void destroy() {
        // With the reference cleared, the next getInstance builds a new manager, which registers
        // itself with GeoLoginController again.
        instance = null;
    }

    public UserAccountStatus getUserAccountStatus() {
        return this.status;
    }

    public void startLoginVerify(Context context) {
        GeoLoginController.getInstance().startLoginVerify(context);
    }

    @Override
    public void onStatusChange(GeoLoginController.Status newStatus) {
        // A null status is ignored; a status outside the listed cases keeps the previous value but
        // still notifies the listener.
        if (newStatus != null) {
            switch (newStatus) {
                case INITIALIZING:
                case NOT_LOGGED_IN:
                    this.status = UserAccountStatus.NOT_SIGNED;
                    break;
                case VERIFIED:
                    this.status = UserAccountStatus.VERIFIED;
                    break;
                case UNVERIFIED:
                    this.status = UserAccountStatus.NOT_VERIFIED;
                    break;
            }
            final OnUserAccountStatusListener currentListener = this.listener;
            if (currentListener != null) {
                CallbackDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads status when the runnable runs, so the listener sees any newer
                        // change made before then.
                        currentListener.onChange(GeoAccountManager.this.status);
                    }
                });
            }
        }
    }

    public void setOnUserAccountStatusListener(OnUserAccountStatusListener listener) {
        this.listener = listener;
    }
}
