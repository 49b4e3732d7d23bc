package com.jalvonex.yaya.http.okhttp;

import com.jalvonex.yaya.constant.AppDataManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttpClient of the yaya requests; it sends the signed-in user's token as the header
 * "token" with every request. The token is kept with the app's stored values too, so a process
 * the system starts again on a screen past the start (after ending the app in the background)
 * still sends it.
 */
public class OkHttpHelper {

    private static final String KEY_TOKEN = "okhttp_token";

    private static volatile String sToken = "";
    private static OkHttpClient sClient;

    public static void setToken(String token) {
        sToken = token == null ? "" : token;
        AppDataManager.put(KEY_TOKEN, sToken);
    }

    private static String token() {
        if (sToken.isEmpty()) {
            sToken = AppDataManager.get(KEY_TOKEN, "");
        }
        return sToken;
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
                            String token = token();
                            if (token.isEmpty()) {
                                return chain.proceed(request);
                            }
                            return chain.proceed(request.newBuilder().header("token", token).build());
                        }
                    })
                    .build();
        }
        return sClient;
    }
}
