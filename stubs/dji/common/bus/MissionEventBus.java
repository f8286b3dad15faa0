// Stand-in for the vendor SDK's missing MissionEventBus: the bus the mission state machines post their actions on.
package dji.common.bus;

import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Every posted event goes to the subscribers registered for its class (or a superclass) at the
 * time of posting.
 */
public class MissionEventBus {
    private static final MissionEventBus INSTANCE = new MissionEventBus();

    private final Subject<Object, Object> bus = new SerializedSubject<Object, Object>(PublishSubject.create());

    private MissionEventBus() {
    }

    public static MissionEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> register(final Class<T> eventType) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                bus.ofType(eventType).subscribe(subscriber);
            }
        });
    }
}
