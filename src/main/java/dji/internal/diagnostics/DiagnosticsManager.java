/*
 * Singleton that gathers diagnostics from a list of handlers and delivers the combined list to a
 * callback through CallbackDispatcher.
 */
package dji.internal.diagnostics;

import dji.internal.callback.CallbackDispatcher;
import dji.log.DJILogHelper;
import dji.sdk.base.DJIDiagnostics;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticsManager {
    private static DiagnosticsManager instance = null;
    private static String TAG = "DJIDiagnosticsManager";

    private DiagnosticsManager() {}

    /**
     * The instance is created lazily on the first call.
     */
    public static DiagnosticsManager getInstance() {
        if (instance == null) {
            instance = new DiagnosticsManager();
        }

        return instance;
    }

    public void reportDiagnostics(List<DiagnosticsHandler> handlers, final DJIDiagnostics.DiagnosticsInformationCallback callback) {
        // Nothing is dispatched when the callback is null or the handler list is null or empty, so
        // the caller then receives no update at all.
        if (callback != null && handlers != null && handlers.size() > 0) {
            final List<DJIDiagnostics> diagnostics = new ArrayList<DJIDiagnostics>();

            for (DiagnosticsHandler handler : handlers) {
                DJILogHelper.getInstance().LOGD("DJI", "diagnostics handler index: " + handlers.indexOf(handler), true, true);
                // Null handlers and handlers that return null are skipped; entries are
                // concatenated in handler order.
                if (handler != null) {
                    List<DJIDiagnostics> handlerList = handler.getDiagnostics();
                    if (handlerList != null) {
                        diagnostics.addAll(handlerList);
                    }
                }
            }
            DJILogHelper.getInstance().LOGD("DJI", "diagnostics list size: " + diagnostics.size(), true, true);
            // The list is built on the calling thread, and only the onUpdate call is handed to
            // CallbackDispatcher.
            CallbackDispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    callback.onUpdate(diagnostics);
                }
            });
        }
    }
}
