// Stand-in for the vendor SDK's bundled RxJava copy: hands on to the served io.reactivex rxjava 1.3.8.
package dji.thirdparty.rx;

import java.util.concurrent.TimeUnit;

import dji.thirdparty.rx.functions.Action0;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.functions.Func1;
import rx.Scheduler;

/**
 * Wraps an rx.Observable: every operator is the library's, and its result is wrapped again so
 * chains keep this type.
 */
public class Observable<T> {
    private final rx.Observable<T> source;

    /**
     * Unlike RxJava's Observable, whose protected constructor takes an OnSubscribe and allows
     * subclasses, the only constructor here is private and wraps a library Observable, so
     * instances come only from the static factories and the operators below.
     */
    private Observable(rx.Observable<T> source) {
        this.source = source;
    }

    public interface OnSubscribe<T> extends Action1<Subscriber<? super T>> {
    }

    public static <T> Observable<T> create(final OnSubscribe<T> onSubscribe) {
        return new Observable<T>(rx.Observable.unsafeCreate(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                onSubscribe.call(new ForwardingSubscriber<T>(subscriber));
            }
        }));
    }

    public static <T> Observable<T> just(T value) {
        return new Observable<T>(rx.Observable.just(value));
    }

    public static <T> Observable<T> from(Iterable<? extends T> iterable) {
        return new Observable<T>(rx.Observable.<T>from(iterable));
    }

    public static <T> Observable<T> from(T[] array) {
        return new Observable<T>(rx.Observable.from(array));
    }

    public static Observable<Long> timer(long delay, TimeUnit unit, Scheduler scheduler) {
        return new Observable<Long>(rx.Observable.timer(delay, unit, scheduler));
    }

    public final <R> Observable<R> flatMap(final Func1<? super T, ? extends Observable<? extends R>> func) {
        return new Observable<R>(source.flatMap(new rx.functions.Func1<T, rx.Observable<? extends R>>() {
            @Override
            public rx.Observable<? extends R> call(T value) {
                Observable<? extends R> inner = func.call(value);
                return inner.source;
            }
        }));
    }

    public final <R> Observable<R> map(Func1<? super T, ? extends R> func) {
        return new Observable<R>(source.map(func));
    }

    public final Observable<T> filter(Func1<? super T, Boolean> predicate) {
        return new Observable<T>(source.filter(predicate));
    }

    public final Observable<T> doOnCompleted(Action0 onCompleted) {
        return new Observable<T>(source.doOnCompleted(onCompleted));
    }

    public final Observable<T> doOnError(Action1<Throwable> onError) {
        return new Observable<T>(source.doOnError(onError));
    }

    public final Observable<T> repeat() {
        return new Observable<T>(source.repeat());
    }

    public final Observable<T> take(int count) {
        return new Observable<T>(source.take(count));
    }

    public final Observable<T> onBackpressureDrop() {
        return new Observable<T>(source.onBackpressureDrop());
    }

    public final Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<T>(source.subscribeOn(scheduler));
    }

    public final Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<T>(source.observeOn(scheduler));
    }

    public final Subscription subscribe() {
        return wrap(source.subscribe());
    }

    public final Subscription subscribe(Action1<? super T> onNext) {
        return wrap(source.subscribe(onNext));
    }

    public final Subscription subscribe(Observer<? super T> observer) {
        return wrap(source.subscribe(observer));
    }

    private static Subscription wrap(final rx.Subscription subscription) {
        return new Subscription() {
            @Override
            public void unsubscribe() {
                subscription.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
                return subscription.isUnsubscribed();
            }
        };
    }

    /**
     * Hands the library's subscriber to an OnSubscribe as this package's Subscriber type.
     */
    private static final class ForwardingSubscriber<T> extends Subscriber<T> {
        private final rx.Subscriber<? super T> actual;

        ForwardingSubscriber(rx.Subscriber<? super T> actual) {
            super(actual);
            this.actual = actual;
        }

        @Override
        public void onNext(T value) {
            actual.onNext(value);
        }

        @Override
        public void onError(Throwable error) {
            actual.onError(error);
        }

        @Override
        public void onCompleted() {
            actual.onCompleted();
        }
    }
}
