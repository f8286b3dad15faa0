// Stand-in for the vendor SDK's bundled RxJava copy: hands on to the served io.reactivex rxjava 1.3.8.
package dji.thirdparty.rx;

public abstract class Subscriber<T> extends rx.Subscriber<T> {
    /**
     * Shares the given subscriber's subscription list (and so its unsubscribed state).
     */
    protected Subscriber(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }
}
