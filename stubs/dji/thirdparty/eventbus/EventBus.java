// Stand-in for the vendor SDK's bundled event bus copy: hands on to de.greenrobot EventBus 2.4.0.
package dji.thirdparty.eventbus;

/**
 * Registration, the onEvent/onEventMainThread/onEventBackgroundThread/onEventAsync lookup and the
 * delivery are those of the library; this type only keeps its own default instance.
 */
public class EventBus extends de.greenrobot.event.EventBus {
    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
