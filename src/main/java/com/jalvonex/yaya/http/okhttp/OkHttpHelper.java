package com.jalvonex.yaya.http.okhttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttpClient of the yaya requests; it sends the signed-in user's token as the header
 * "token" with every request.
 */
public class OkHttpHelper {

    private static volatile String sToken = "";
    private static OkHttpClient sClient;

    public static void setToken(String token) {
        sToken = token == null ? "" : token;
    }

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            if (sToken.isEmpty()) {
                                return chain.proceed(request);
                            }
                            return chain.proceed(request.newBuilder().header("token", sToken).build());
                        }
                    })
                    .build();
        }
        return sClient;
    }
}
