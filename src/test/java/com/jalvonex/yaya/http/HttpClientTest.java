package com.jalvonex.yaya.http;

import static org.junit.Assert.assertEquals;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a request's reply reaches the screens: data, completion without data, and each kind of failure. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Yaya.signIn();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    private <T> void send(Observable<com.jalvonex.yaya.http.result.HttpResponseResult<T>> request) {
        request.compose(ResultTransformer.<T>transformer()).subscribe(new BaseObserver<T>() {
            @Override
            protected void onSuccess(T data) {
                heard.add(data);
            }

            @Override
            protected void onFailed(HttpResponseException error) {
                heard.add(error);
            }

            @Override
            public void onComplete() {
                heard.add("complete");
            }
        });
        Yaya.idle();
    }

    @Test
    public void serverRefusalArrivesWithItsCodeAndMessage() {
        send(HttpClient.getApiService().login("13800000001", "wrong", null));

        HttpResponseException error = (HttpResponseException) heard.get(0);
        assertEquals(1102, error.getStatus());
        assertEquals("密码错误", error.getMessage());
    }

    @Test
    public void replyWithoutDataOnlyCompletes() {
        send(HttpClient.getApiService().logout());

        assertEquals("complete", heard.get(0));
        assertEquals(1, heard.size());
    }

    @Test
    public void requestWithoutTheTokenIsAskedToSignInAgain() {
        com.jalvonex.yaya.http.okhttp.OkHttpHelper.setToken("");
        send(HttpClient.getApiService().tradeInfo());

        assertEquals(1001, ((HttpResponseException) heard.get(0)).getStatus());
    }
}
