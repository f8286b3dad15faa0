// Stand-in for the vendor SDK's bundled RxJava copy: hands on to the served io.reactivex rxjava 1.3.8.
package dji.thirdparty.rx.functions;

public interface Action1<T> extends rx.functions.Action1<T> {
}
