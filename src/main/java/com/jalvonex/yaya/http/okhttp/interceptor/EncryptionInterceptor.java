/*
 * Replaces each request's body with AES-encrypted JSON and adds sign and nonce headers. intercept
 * turns FormBody fields into a map and serializes the map with Gson. It encrypts that JSON with
 * AESUtils.getKey() and signs the plaintext, nonce and key with an uppercase MD5. It then passes
 * the rebuilt request on through chain.proceed.
 */
package com.jalvonex.yaya.http.okhttp.interceptor;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jalvonex.yaya.utils.AESUtils;
import com.jalvonex.yaya.utils.Md5Tool;
import com.jalvonex.yaya.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EncryptionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Stays empty unless the body is a FormBody, and in that case the empty string is what
        // gets signed and encrypted.
        String requestParams = "";
        Request request = chain.request();
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody oldFormBody = (FormBody) body;
            Map<String, Object> params = new HashMap<>();
            for (int i = 0; i < oldFormBody.size(); i++) {
                String name;
                Object value;
                // Values that Utils.isJson accepts are parsed with fastjson, so they nest as JSON
                // structures in the output rather than as quoted strings.
                if (Utils.isJson(oldFormBody.value(i))) {
                    name = oldFormBody.name(i);
                    value = JSON.parse(oldFormBody.value(i));
                } else {
                    name = oldFormBody.name(i);
                    value = oldFormBody.value(i);
                }
                params.put(name, value);
            }
            // Every backslash is stripped from the Gson text, including escapes written inside
            // string values.
            requestParams = new Gson().toJson(params).replace("\\", "");
        }

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        String uuid = UUID.randomUUID().toString();

        // The sign header is the uppercase MD5 of the plaintext JSON followed by the nonce and
        // then the key, and the nonce header carries the same UUID.
        String sourceString = requestParams + uuid + AESUtils.getKey();

        String newStr = AESUtils.encrypt(requestParams, AESUtils.getKey());

        RequestBody requestBody = RequestBody.create(mediaType, newStr);
        Request newRequest = request.newBuilder()
                .header("Content-Type", requestBody.contentType().toString())
                .header("Content-Length", String.valueOf(requestBody.contentLength()))
                .header("sign", Md5Tool.getMD5(sourceString).toUpperCase())
                .header("nonce", uuid)
                .method(request.method(), requestBody).build();
        return chain.proceed(newRequest);
    }
}
