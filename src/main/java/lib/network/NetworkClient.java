/*
 * HTTP and WebSocket client whose instances carry a tag and a default callback, while the context,
 * configuration and transport provider are static and shared by all instances. init must run
 * before any request, cancel or WebSocket call, because provider is only assigned there. Each
 * request goes to the provider together with the instance's tag and a request code. The tag and
 * code together let cancel target one request, and the tag alone lets cancelAll drop every request
 * made through that tag.
 */
package lib.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import lib.network.model.NetworkReq;
import lib.network.model.handler.ResponseCallback;
import lib.network.provider.HttpProvider;
import lib.network.provider.ok.OkHttpProvider;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class NetworkClient {

    /**
     * Static, so a second init call replaces the context, config and provider for every existing
     * instance.
     */
    private static Context context;
    private static NetworkConfig config;
    private static HttpProvider provider;

    private Object tag;
    private ResponseCallback callback;

    /**
     * The tag groups this instance's requests for cancel and cancelAll. The callback is only the
     * fallback used when request gets no callback of its own.
     */
    public NetworkClient(Object tag, ResponseCallback callback) {
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * 发起http请求
     *
     * @param requestCode 请求码
     * @param request     请求对象
     * @param callback    响应数据回调
     */
    public void request(int requestCode, @NonNull NetworkReq request, @Nullable ResponseCallback callback) {
        // A callback passed to this call wins over the constructor's. If both are null, null is
        // handed to the provider.
        ResponseCallback responseCallback = (callback != null) ? callback : this.callback;
        provider.request(request, tag, requestCode, responseCallback);
    }

    /**
     * 进行WebSocket连接
     *
     * @param request  请求对象
     * @param listener WebSocketListener
     * @return WebSocket
     */
    public WebSocket connectWebSocket(@NonNull NetworkReq request, @NonNull WebSocketListener listener) {
        return provider.connectWebSocket(request, listener);
    }

    /**
     * 取消某个请求
     *
     * @param requestCode 请求码
     */
    public void cancel(int requestCode) {
        provider.cancel(tag, requestCode);
    }

    /**
     * 取消全部请求
     */
    public void cancelAll() {
        provider.cancelAll(tag);
    }

    /**
     * 初始化
     *
     * @param context Context
     * @param config  配置
     */
    public static void init(Context context, NetworkConfig config) {
        NetworkClient.context = context;
        NetworkClient.config = config;
        // A new OkHttpProvider is created on each init call, and the earlier one is not released
        // here.
        provider = new OkHttpProvider();
    }

    public static Context getContext() {
        return context;
    }

    public static NetworkConfig getConfig() {
        // This falls back to a default configuration when init was never called or was given null.
        // The default is built lazily and then kept for later calls.
        if (config == null) {
            config = NetworkConfigBuilder.create().build();
        }
        return config;
    }

    /**
     * 释放
     */
    public static void release() {
        // The guard makes release a no-op before init. The provider reference is kept after
        // release.
        if (provider != null) {
            provider.release();
        }
    }

}
