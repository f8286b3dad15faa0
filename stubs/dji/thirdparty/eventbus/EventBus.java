// Stand-in for the vendor SDK's bundled event bus copy: hands on to de.greenrobot EventBus 2.4.0.
package dji.thirdparty.eventbus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Registration, the onEvent/onEventMainThread/onEventBackgroundThread/onEventAsync lookup and the
 * delivery are those of the library; this type keeps its own default instance, and lets the
 * library reach handlers declared in private classes, which the SDK registers too.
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

    @Override
    public void register(Object subscriber) {
        super.register(subscriber);
        // Throws IllegalStateException when the library's internals differ from 2.4.0's;
        // greenrobot's register has no such failure.
        allowDelivery(subscriber.getClass());
    }

    /**
     * The library keeps the handler methods it found per class name; each is made accessible, so
     * that a public handler of a private class can be invoked.
     */
    private static void allowDelivery(Class<?> subscriberClass) {
        try {
            Field cacheField = Class.forName("de.greenrobot.event.SubscriberMethodFinder").getDeclaredField("methodCache");
            cacheField.setAccessible(true);
            Map<?, ?> cache = (Map<?, ?>) cacheField.get(null);
            List<?> handlers;
            synchronized (cache) {
                handlers = (List<?>) cache.get(subscriberClass.getName());
            }
            if (handlers == null) return;
            for (Object handler : handlers) {
                Field methodField = handler.getClass().getDeclaredField("method");
                methodField.setAccessible(true);
                ((Method) methodField.get(handler)).setAccessible(true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Event bus library not as expected", e);
        }
    }
}
