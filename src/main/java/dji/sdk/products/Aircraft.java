/*
 * Represents an aircraft product on top of BaseProduct. Its component getters look up entries in
 * the inherited componentMap by ComponentKey and cast them to the expected type. Name reads and
 * writes run asynchronously as plane-name data requests, and their outcomes reach the caller
 * through CallbackDispatcher. The class keeps no state of its own for these calls.
 */
package dji.sdk.products;

import android.support.annotation.NonNull;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.callback.CallbackDispatcher;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ErrorCode;
import dji.midware.data.model.P3.DataFlycGetPlaneName;
import dji.midware.data.model.P3.DataFlycSetPlaneName;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mobilerc.MobileRemoteController;
import dji.sdk.remotecontroller.RemoteController;

import java.util.List;

public class Aircraft extends BaseProduct
{
    private static final String TAG = Aircraft.class.getSimpleName();
    private List<Battery> batteries = null;

    public void destroy()
    {
        super.destroy();
    }

    /**
     * The cast is checked only at runtime: whatever componentMap holds under FLIGHT_CONTROLLER
     * must be a FlightController, or a ClassCastException follows, while a null entry passes
     * through the cast unchanged; the other getters behave the same way.
     */
    public FlightController getFlightController()
    {
        return (FlightController)componentMap.get(ComponentKey.FLIGHT_CONTROLLER);
    }

    public MobileRemoteController getMobileRemoteController()
    {
        return (MobileRemoteController)componentMap.get(ComponentKey.MOBILE_REMOTE_CONTROLLER);
    }

    public void getName(final CommonCallbacks.CompletionCallbackWith<String> callback)
    {
        // The request object is a shared singleton, and on success the name is read back from that
        // same instance, so the caller gets whatever the singleton holds when onSuccess runs.
        DataFlycGetPlaneName.getInstance().start(new DataCallback() {
            public void onFailure(ErrorCode djiSdkError) {
                CallbackDispatcher.notifyFailure(callback, DJIError.getDJIError(djiSdkError));
            }

            public void onSuccess(Object result) {
                String name = DataFlycGetPlaneName.getInstance().getName();
                CallbackDispatcher.notifySuccess(callback, name);
            }
        });
    }

    public RemoteController getRemoteController()
    {
        return (RemoteController)componentMap.get(ComponentKey.REMOTE_CONTROLLER);
    }

    public void setName(@NonNull final String name, final CommonCallbacks.CompletionCallback callback)
    {
        // Unlike getName, each call builds its own request object, so concurrent renames do not
        // share request state.
        new DataFlycSetPlaneName().setName(name)
                .start(new DataCallback() {
                    public void onFailure(ErrorCode djiSdkError) {
                        CallbackDispatcher.notifyCompletion(callback, DJIError.getDJIError(djiSdkError));
                    }

                    public void onSuccess(Object result) {
                        // A null error tells the completion callback that the write succeeded.
                        CallbackDispatcher.notifyCompletion(callback, null);
                    }
                });
    }
}
