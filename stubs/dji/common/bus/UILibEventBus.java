// Stand-in for the vendor SDK's missing UILibEventBus: the bus the (absent) UI library posts its events on.
package dji.common.bus;

import java.util.Map;

import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Subscriber;

public class UILibEventBus {
    private static final UILibEventBus INSTANCE = new UILibEventBus();

    private UILibEventBus() {
    }

    public static UILibEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * The events of the given type. The UI library is not part of this build and nothing in it
     * posts on this bus, so subscribers receive no events.
     */
    public Observable<Object> register(Class<?> eventType) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
            }
        });
    }

    public static class UILibEvent {
        private final String eventName;
        private final String categoryName;
        private final Map<String, Object> extras;

        public UILibEvent(String eventName, String categoryName, Map<String, Object> extras) {
            this.eventName = eventName;
            this.categoryName = categoryName;
            this.extras = extras;
        }

        public String getEventName() {
            return eventName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public Map<String, Object> getExtras() {
            return extras;
        }
    }
}
