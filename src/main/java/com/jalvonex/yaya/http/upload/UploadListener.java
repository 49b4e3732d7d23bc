package com.jalvonex.yaya.http.upload;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hears an upload of UploadHelper; every call comes on OkHttp's thread.
 */
public interface UploadListener {

    void update(long bytesWritten, long contentLength);

    void onSuccess(Call call, Response response);

    void onFailure(Call call, IOException e);
}
