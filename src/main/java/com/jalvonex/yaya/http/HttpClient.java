/*
 * Hands out one shared ApiService. Its calls go through OkHttpHelper's client, so each one carries
 * the stored token, and they come back as RxJava 2 types with bodies parsed by Gson.
 */
package com.jalvonex.yaya.http;

import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.model.ApiService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService once, on Constants.BASE_URL.
 */
public class HttpClient {

    private static ApiService sApiService;

    /**
     * synchronized so that two threads calling it first still build a single instance; later calls
     * return the cached one.
     */
    public static synchronized ApiService getApiService() {
        if (sApiService == null) {
            sApiService = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(OkHttpHelper.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sApiService;
    }
}
