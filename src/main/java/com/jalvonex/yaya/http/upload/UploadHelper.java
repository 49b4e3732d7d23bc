/*
 * Uploads one local file plus string form fields as a multipart/form-data POST on OkHttpHelper's
 * shared client, without blocking the caller. uploadFile puts the fields first and the file last,
 * wraps the body in ProgressBody and enqueues the call. OkHttp then writes the body through a
 * counting sink that feeds UploadListener.update, and ends with one of onSuccess or onFailure. The
 * response is closed as soon as onSuccess returns, so a listener must read the body inside that
 * call.
 */
package com.jalvonex.yaya.http.upload;

import android.text.TextUtils;

import com.jalvonex.yaya.http.okhttp.OkHttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Posts one file with form fields as multipart/form-data, reporting the bytes written.
 */
public class UploadHelper {

    private static final String DEFAULT_FILE_KEY = "file";

    /**
     * @param fileKey the form name of the file part; empty means "file"
     */
    public void uploadFile(String url, String filePath, Map<String, String> params, String fileKey,
                           final UploadListener listener) {
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params must not be null; each entry becomes a text part, in the map's iteration order,
        // ahead of the file part.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        // A null or empty fileKey falls back to "file". The file is read only when OkHttp writes
        // the body, so a missing file shows up then, as an IOException in onFailure.
        builder.addFormDataPart(TextUtils.isEmpty(fileKey) ? DEFAULT_FILE_KEY : fileKey, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder()
                .url(url)
                .post(new ProgressBody(builder.build(), listener))
                .build();
        // enqueue runs the call on OkHttp's dispatcher thread, and every listener call below,
        // progress included, happens on that thread.
        OkHttpHelper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    listener.onSuccess(call, response);
                } finally {
                    response.close(); // a body the listener left unread would keep its connection taken
                }
            }
        });
    }

    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final UploadListener listener;

        ProgressBody(RequestBody body, UploadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Taken once per write. It counts boundaries and part headers as well as the file, and
            // is -1 if any part's length is unknown; update then gets -1 as its total.
            final long length = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // Example: a 10000-byte body written in chunks of 8192 and 1808 gives
                    // update(8192, 10000), then update(10000, 10000). A new counter is made for
                    // each writeTo, so a repeated write starts again from 0.
                    written += byteCount;
                    listener.update(written, length);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            // Without this flush, bytes still held in the buffer would never reach the real sink,
            // cutting off the body and the last update.
            buffered.flush();
        }
    }
}
