// Stand-in for the vendor SDK's bundled SqlBrite copy: hands on to the served com.squareup sqlbrite 0.8.0.
package dji.thirdparty.com.squareup.sqlbrite;

import android.database.Cursor;

import java.util.List;

import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Subscriber;
import dji.thirdparty.rx.functions.Func1;

/**
 * A query that emits again each time its table changes.
 */
public final class QueryObservable {
    private final com.squareup.sqlbrite.QueryObservable query;

    QueryObservable(com.squareup.sqlbrite.QueryObservable query) {
        this.query = query;
    }

    /**
     * Each emission is the single row of the query mapped by the mapper.
     */
    public <T> Observable<T> mapToOne(Func1<Cursor, T> mapper) {
        return bridge(query.mapToOne(mapper));
    }

    /**
     * Each emission is every row of the query mapped by the mapper.
     */
    public <T> Observable<List<T>> mapToList(Func1<Cursor, T> mapper) {
        return bridge(query.mapToList(mapper));
    }

    private static <T> Observable<T> bridge(final rx.Observable<T> source) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }
}
