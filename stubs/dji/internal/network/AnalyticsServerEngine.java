// Stand-in for the vendor SDK's missing AnalyticsServerEngine: there is no network here, so every upload fails through its callback.
package dji.internal.network;

import android.content.Context;

import java.util.List;

public class AnalyticsServerEngine {

    private static final AnalyticsServerEngine instance = new AnalyticsServerEngine();

    private Context context;

    private AnalyticsServerEngine() {
    }

    public static AnalyticsServerEngine getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void destroy() {
        this.context = null;
    }

    /**
     * No server can be reached, so the upload fails at once and the events stay queued.
     */
    public void uploadEvents(List<DJIAnalyticsEvent> events, ServerRequest.Callback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
