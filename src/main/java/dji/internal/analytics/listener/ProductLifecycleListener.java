/*
 * Relays product lifecycle notifications (flight controller state changes and connection
 * refreshes) to the analytics engine and the SDK log engine. Each relay is wrapped in a Runnable
 * and handed to CallbackDispatcher.execute rather than run inline. Two static flags decide which
 * engines receive work, and the setters on the singleton change those flags for every caller.
 */
package dji.internal.analytics.listener;

import dji.common.flightcontroller.FlightControllerState;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.callback.CallbackDispatcher;
import dji.internal.sdklogs.SDKLogsEngine;

public class ProductLifecycleListener {
    private static ProductLifecycleListener ourInstance = new ProductLifecycleListener();
    /**
     * Static and defaulting to true, so tracking is on until setIsAnalyticsEnable(false) is
     * called. The instance setters change the value globally.
     */
    private static boolean isAnalyticsEnabled = true;
    private static boolean isSDKLogEnabled = true;

    public static ProductLifecycleListener getInstance() {
        return ourInstance;
    }

    private ProductLifecycleListener() {
    }

    public void flightControllerStateChanged(final FlightControllerState currentState) {
        if (isAnalyticsEnabled) {
            // currentState is captured by the Runnable, so the engine receives the same object the
            // caller passed in, whenever the dispatcher runs the task.
            CallbackDispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    DJIAnalyticsEngine.getInstance().trackFlightControllerStateChanged(currentState);
                }
            });
        }
    }

    public void refreshProductConnectionStatus(final boolean isConnected) {
        if (isAnalyticsEnabled) {
            CallbackDispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    DJIAnalyticsEngine.getInstance().trackRefreshProductConnectionStatus(isConnected);
                }
            });
        }

        // This is gated separately from the analytics task, so either engine can be switched off
        // alone. The log update does not use isConnected.
        if (isSDKLogEnabled) {
            CallbackDispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    SDKLogsEngine.getInstance().updateProduct();
                }
            });
        }
    }

    public void setIsAnalyticsEnable(boolean isEnable) {
        isAnalyticsEnabled = isEnable;
    }

    public void setIsSDKLogEnabled(boolean isEnable) {
        isSDKLogEnabled = isEnable;
    }
}
