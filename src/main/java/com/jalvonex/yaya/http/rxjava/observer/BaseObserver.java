package com.jalvonex.yaya.http.rxjava.observer;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.jalvonex.yaya.http.result.HttpResponseException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of an unwrapped request: data goes to onSuccess, every failure reaches onFailed as an
 * HttpResponseException (network, HTTP and parse errors get the local codes of that class).
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailed(failure(e));
    }

    /** The failure as an HttpResponseException: the server's refusal as it is, any other with a local code and message. */
    public static HttpResponseException failure(Throwable e) {
        HttpResponseException error;
        if (e instanceof HttpResponseException) {
            error = (HttpResponseException) e;
        } else if (e instanceof HttpException) {
            error = new HttpResponseException(HttpResponseException.HTTP_ERROR, "服务器错误 " + ((HttpException) e).code());
        } else if (e instanceof IOException) {
            error = new HttpResponseException(HttpResponseException.NETWORK_ERROR, "网络连接失败");
        } else if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            error = new HttpResponseException(HttpResponseException.PARSE_ERROR, "数据解析错误");
        } else {
            error = new HttpResponseException(HttpResponseException.PARSE_ERROR, e.getMessage());
        }
        return error;
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected void onFailed(HttpResponseException error) {
        Log.w(TAG, error.getStatus() + " " + error.getMessage());
    }
}
