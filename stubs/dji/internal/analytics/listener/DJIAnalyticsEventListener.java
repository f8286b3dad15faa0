// Stand-in for the vendor SDK's missing DJIAnalyticsEventListener: hears about analytics events.
package dji.internal.analytics.listener;

import dji.internal.network.DJIAnalyticsEvent;

import java.util.List;

public interface DJIAnalyticsEventListener {
    void onEventGenerated(String packageKey, String eventKey, DJIAnalyticsEvent event);

    void onEventSent(List<String> eventKeyList, String status);
}
