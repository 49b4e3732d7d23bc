package com.jalvonex.yaya.http.rxjava.observable;

import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.result.HttpResponseResult;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request off the main thread and unwraps its envelope: a success hands on data (a reply
 * without data only completes), any other code fails with an HttpResponseException, and so does a request
 * that got no usable reply (BaseObserver.failure).
 */
public class ResultTransformer {

    public static <T> ObservableTransformer<HttpResponseResult<T>, T> transformer() {
        return new ObservableTransformer<HttpResponseResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResponseResult<T>> upstream) {
                // a request cut off by the screen's end (bindLifecycle before this) is no reply: it does not complete
                return upstream.switchIfEmpty(Observable.<HttpResponseResult<T>>never()).subscribeOn(Schedulers.io())
                        .flatMap(new Function<HttpResponseResult<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(HttpResponseResult<T> result) {
                                if (!result.isSuccess()) {
                                    return Observable.error(new HttpResponseException(result.getCode(), result.getMsg()));
                                }
                                return result.getData() == null ? Observable.<T>empty() : Observable.just(result.getData());
                            }
                        })
                        // a failure reaches the screen's own onError (which shows its message) as BaseObserver reads it
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(Throwable e) {
                                return Observable.error(BaseObserver.failure(e));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
