/*
 * Sends NetworkReq requests through one OkHttpClient and hands results back on the main thread.
 * request runs prepare to merge configured params and headers and apply encryption, then
 * toOkRequest builds the OkHttp request. The call is recorded under its tag and id and enqueued.
 * On OkHttp's thread, read turns the response into a NetworkResponse (writing downloads to a
 * file), then the interceptor and the callback's onNetworkResponse run, and success or error is
 * posted to the main-thread handler. cancel, cancelAll and release act on the calls map, and
 * untrack removes each call once it ends.
 */
package lib.network.provider.ok;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.network.NetworkClient;
import lib.network.NetworkConfig;
import lib.network.NetworkLog;
import lib.network.UrlBuilder;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkReq;
import lib.network.model.NetworkReq.Method;
import lib.network.model.NetworkResponse;
import lib.network.model.handler.Interceptor;
import lib.network.provider.HttpProvider;
import lib.ys.util.res.DrawableUtils;
import lib.network.model.handler.ResponseCallback;
import lib.network.model.interfaces.RequestInfo;
import lib.network.model.param.ParamItem;
import lib.network.model.param.ParamList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 以OkHttp执行请求: 在OkHttp的线程上取回并解析响应, 结果交回主线程
 */
public class OkHttpProvider implements HttpProvider {

    /**
     * Media type used when a POST carries raw text from getBody.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;
    /**
     * Every delivery is posted here, so callbacks run on the main thread. Its queue runs posts in
     * order, so an error or success posted before untrack runs first.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps tag to id to the calls still running, and several calls may share one id. Touch it only
     * inside synchronized(calls), because request runs on the caller's thread and untrack runs on
     * the main thread.
     */
    private final Map<Object, Map<Integer, List<Call>>> calls = new HashMap<>();

    public OkHttpProvider() {
        NetworkConfig config = NetworkClient.getConfig();
        // Built once from the config's timeouts, all in seconds, so later config changes do not
        // reach this client.
        client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void request(NetworkReq request, Object tag, final int id, final ResponseCallback callback) {
        // The prepared copy is what gets sent and logged, so configured params, headers and
        // encryption apply.
        final NetworkReq req = prepare(request);
        final Call call = client.newCall(toOkRequest(req));
        // The call is recorded before enqueue, so a cancel issued right after request finds it.
        synchronized (calls) {
            Map<Integer, List<Call>> map = calls.get(tag);
            if (map == null) {
                map = new HashMap<>();
                calls.put(tag, map);
            }
            map.computeIfAbsent(id, key -> new ArrayList<>()).add(call); // an earlier call under this id is cancelled with it
        }
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call c, IOException e) {
                NetworkLog.error(req.getUrl(), e);
                NetworkConfig config = NetworkClient.getConfig();
                // A timeout picks the config's timeout text, and any other I/O failure picks its
                // disconnect text.
                String message = e instanceof SocketTimeoutException ? config.getTimeoutToast() : config.getDisconnectToast();
                deliverError(call, callback, id, ErrorResponse.builder().message(message).build());
                // Untrack is posted after the error, and the handler runs posts in order, so the
                // call is still tracked while the error is checked and delivered.
                handler.post(() -> untrack(tag, id, call));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // Reads the whole body, or writes the download, here on OkHttp's thread,
                    // before the status is checked.
                    NetworkResponse networkResponse = read(req, response);
                    if (!response.isSuccessful()) { // the pages show the message: the app's words, not the status line's
                        deliverError(call, callback, id, ErrorResponse.builder()
                                .code(response.code()).message(DrawableUtils.getString(lib.app.R.string.server_error)).build());
                        return;
                    }
                    Interceptor interceptor = NetworkClient.getConfig().getInterceptor();
                    // When the interceptor returns true, no callback runs, not even
                    // onNetworkError. The finally block still untracks the call.
                    if (interceptor != null && interceptor.intercept(id, networkResponse)) {
                        return;
                    }
                    // Parsing runs on this worker thread. An exception from it goes to the catch
                    // below and reaches onNetworkError.
                    final RequestInfo result = callback == null ? null : callback.onNetworkResponse(id, networkResponse);
                    handler.post(() -> {
                        // A call cancelled after its response arrived delivers nothing.
                        if (!call.isCanceled() && callback != null) {
                            callback.onNetworkSuccess(id, result);
                        }
                    });
                } catch (Exception e) {
                    NetworkLog.error(req.getUrl(), e);
                    // getMessage may be null, which gives an error without text.
                    deliverError(call, callback, id, ErrorResponse.builder().message(e.getMessage()).build());
                } finally {
                    // Closing the response also closes its body stream, including the one read
                    // opened for a download.
                    response.close();
                    handler.post(() -> untrack(tag, id, call));
                }
            }
        });
    }

    /**
     * Posts the error to the main thread. It is dropped if the call was cancelled in the meantime
     * or if there is no callback.
     */
    private void deliverError(final Call call, final ResponseCallback callback, final int id, final ErrorResponse error) {
        handler.post(() -> {
            if (!call.isCanceled() && callback != null) {
                callback.onNetworkError(id, error);
            }
        });
    }

    /**
     * Removes one ended call. An emptied id list and an emptied tag map are removed too, so calls
     * holds only tags with running calls. If cancel already removed the id, nothing happens.
     */
    private void untrack(Object tag, int id, Call call) {
        synchronized (calls) {
            Map<Integer, List<Call>> map = calls.get(tag);
            List<Call> sameId = map == null ? null : map.get(id);
            // For example, with two calls under id 3, the first to end leaves a list of one, and
            // the second empties it and drops id 3.
            if (sameId != null && sameId.remove(call) && sameId.isEmpty()) {
                map.remove(id);
                if (map.isEmpty()) {
                    calls.remove(tag);
                }
            }
        }
    }

    /**
     * 加上配置中的公共参数与头, 再交给加密
     */
    private NetworkReq prepare(NetworkReq request) {
        // Config params and headers are passed before the request's own. Retry is copied only when
        // set, and dir and file name only for a download.
        NetworkConfig config = NetworkClient.getConfig();
        NetworkReq.Builder builder = NetworkReq.newBuilder(request.getUrl())
                .method(request.getMethod())
                .param(config.getParams())
                .param(request.getParams())
                .header(config.getHeaders())
                .header(request.getHeaders())
                .body(request.getBody());
        if (request.getMethod() == Method.DOWNLOAD) {
            builder.download(request.getDir(), request.getFileName());
        }
        if (request.getRetry() != null) {
            builder.retry(request.getRetry().getCount(), request.getRetry().getDelay());
        }
        // Runs after every param and header is set, so encrypt sees the merged request.
        config.encrypt(builder);
        return builder.build();
    }

    /**
     * POST with text sends JSON and gives the params to UrlBuilder.appendParams with the URL. POST
     * without text sends a form. UPLOAD sends multipart. Any other method, DOWNLOAD included, is a
     * GET whose params go through UrlBuilder.appendParams.
     */
    private static Request toOkRequest(NetworkReq req) {
        Request.Builder builder = new Request.Builder();
        Headers.Builder headers = new Headers.Builder();
        for (ParamItem<String> item : req.getHeaders()) {
            headers.add(item.getKey(), item.getValue());
        }
        builder.headers(headers.build());
        ParamList params = req.getParams();
        switch (req.getMethod()) {
            case Method.POST: {
                if (req.getBody() != null) {
                    builder.url(UrlBuilder.appendParams(req.getUrl(), params)).post(RequestBody.create(JSON, req.getBody()));
                } else {
                    FormBody.Builder form = new FormBody.Builder();
                    for (ParamItem<String> item : params) {
                        form.add(item.getKey(), item.getValue());
                    }
                    builder.url(req.getUrl()).post(form.build());
                }
            }
            break;
            case Method.UPLOAD: {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (ParamItem<String> item : params) {
                    // Each value is tried as a path. An existing regular file becomes a file part
                    // named after the file, and anything else becomes a text field. For example,
                    // an existing "/sdcard/a.jpg" is sent as a.jpg, while "12" is sent as text.
                    File file = new File(item.getValue());
                    if (file.isFile()) {
                        multipart.addFormDataPart(item.getKey(), file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    } else {
                        multipart.addFormDataPart(item.getKey(), item.getValue());
                    }
                }
                // OkHttp's MultipartBody.Builder.build throws when there are no parts, so an
                // upload without params sends one empty field.
                if (params.isEmpty()) {
                    multipart.addFormDataPart("", "");
                }
                builder.url(req.getUrl()).post(multipart.build());
            }
            break;
            default: {
                builder.url(UrlBuilder.appendParams(req.getUrl(), params)).get();
            }
            break;
        }
        return builder.build();
    }

    /**
     * 下载请求写入文件 (先写入一个part文件, 完整后改名), 响应文本为文件路径
     */
    private static NetworkResponse read(NetworkReq req, Response response) throws IOException {
        // Only the last value of a repeated header is kept, because response.header(name) returns
        // the last one. For example, two Set-Cookie headers give one entry.
        Map<String, String> headers = new HashMap<>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        String text;
        // A failed download takes the else branch, so its error body is read as text and no file
        // is made.
        if (req.getMethod() == Method.DOWNLOAD && response.isSuccessful()) {
            File dir = new File(req.getDir());
            // If the directory can't be made, opening the part file throws and the catch below
            // deletes the part file.
            dir.mkdirs();
            File file = new File(dir, req.getFileName());
            // nanoTime keeps two downloads of the same name from sharing one part file.
            File part = new File(dir, req.getFileName() + "." + System.nanoTime() + ".part"); // the file shows only whole
            InputStream in = response.body().byteStream();
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) { // cut short: no part is kept
                part.delete();
                throw e;
            }
            // On a failed rename the part file is removed, and the exception reaches
            // onNetworkError through onResponse's catch.
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("not saved: " + file);
            }
            // The callback receives the saved path as the response text.
            text = file.getAbsolutePath();
        } else {
            // string() reads the whole body into memory.
            text = response.body() == null ? "" : response.body().string();
        }
        NetworkLog.debug(req.getUrl());
        return new NetworkResponse(response.code(), text, headers);
    }

    @Override
    public WebSocket connectWebSocket(NetworkReq request, WebSocketListener listener) {
        // Sockets go through prepare too, so configured params, headers and encryption apply, and
        // params travel with the URL.
        NetworkReq req = prepare(request);
        Request.Builder builder = new Request.Builder().url(UrlBuilder.appendParams(req.getUrl(), req.getParams()));
        for (ParamItem<String> item : req.getHeaders()) {
            builder.addHeader(item.getKey(), item.getValue());
        }
        // The socket is not recorded in calls, so cancel, cancelAll and release do not reach it.
        return client.newWebSocket(builder.build(), listener);
    }

    @Override
    public void cancel(Object tag, int id) {
        synchronized (calls) {
            Map<Integer, List<Call>> map = calls.get(tag);
            if (map != null && map.containsKey(id)) {
                // Removing the id first means each call's later untrack finds nothing to remove.
                // Cancelled calls then skip their callbacks through the isCanceled checks.
                for (Call call : map.remove(id)) {
                    call.cancel();
                }
            }
        }
    }

    @Override
    public void cancelAll(Object tag) {
        synchronized (calls) {
            // Drops the tag and all its ids in one step before cancelling them.
            Map<Integer, List<Call>> map = calls.remove(tag);
            if (map != null) {
                for (Iterator<List<Call>> it = map.values().iterator(); it.hasNext(); ) {
                    for (Call call : it.next()) {
                        call.cancel();
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        synchronized (calls) {
            for (Map<Integer, List<Call>> map : calls.values()) {
                for (List<Call> sameId : map.values()) {
                    for (Call call : sameId) {
                        call.cancel();
                    }
                }
            }
            // Cleared after cancelling, so no tag remains. Nothing here stops new requests from
            // being sent afterwards.
            calls.clear();
        }
    }
}
