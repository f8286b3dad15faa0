// Stand-in for the vendor SDK's bundled RxJava copy: hands on to the served io.reactivex rxjava 1.3.8.
package dji.thirdparty.rx.functions;

public interface Func1<T, R> extends rx.functions.Func1<T, R> {
}
