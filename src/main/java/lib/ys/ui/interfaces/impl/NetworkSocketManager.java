/*
 * Routes network requests for one owning object through a single NetworkClient that is created on
 * first use, and schedules delayed resends for requests that carry retry settings. send and
 * sendWithId both lead into sendWithCallback. That method reports a null request or a missing
 * connection to the shared callback before any client exists, records retryable requests by id,
 * and only then sends. retry looks up a recorded request and, if its retry setting allows, sends
 * it again through sendWithId after the configured delay. release stops pending resends, cancels
 * requests and sets the retry table to null, so retry and retryable sends must run before it.
 */
package lib.ys.ui.interfaces.impl;

import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import lib.network.NetworkClient;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkReq;
import lib.network.model.interfaces.ResponseCallback;
import lib.ys.ui.interfaces.page.SocketManager;
import lib.app.util.DeviceInfo;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 网络管理器
 */
public class NetworkSocketManager implements SocketManager {

    /**
     * 持有者对象
     */
    private Object context;

    /**
     * 网络客户端
     */
    private NetworkClient socket;

    /**
     * 统一的回调
     */
    private ResponseCallback callback;

    /**
     * Requests whose getRetry() was non-null when sent, keyed by id and read by retry. A second
     * request with the same id replaces the first, and every request sent through send shares
     * INVALID_ID (-1), so only the latest of those is kept.
     */
    private SparseArray<NetworkReq> requests;

    /**
     * 待执行的延时重发
     */
    private CompositeDisposable retryTimers = new CompositeDisposable();

    public NetworkSocketManager(Object context, ResponseCallback callback) {
        this.callback = callback;
        this.context = context;
        requests = new SparseArray<>();
    }

    @Override
    public void send(NetworkReq networkReq) {
        sendWithId(SocketManager.INVALID_ID, networkReq);
    }

    @Override
    public void sendWithId(int requestId, NetworkReq networkReq) {
        // The shared callback given to the constructor also serves as this request's callback.
        sendWithCallback(requestId, networkReq, callback);
    }

    @Override
    public WebSocket openSocket(NetworkReq networkReq, WebSocketListener listener) {
        // The client made here is tagged with the owner's class name, while sendWithCallback tags
        // it with the identity hash. Whichever method runs first fixes the tag, because both reuse
        // the existing client afterwards.
        if (socket == null) {
            socket = new NetworkClient(context.getClass().getName(), callback);
        }
        return socket.connectWebSocket(networkReq, listener);
    }

    @Override
    public void sendWithCallback(int requestId, NetworkReq networkReq, ResponseCallback callback) {
        // A null request goes to the shared callback, not the callback passed in, with an empty
        // ErrorResponse, and nothing is recorded.
        if (networkReq == null){
            this.callback.onError(requestId, new ErrorResponse());
            return;
        }

        // Recording happens before the connectivity check, so a request that fails for lack of
        // network can still be resent with retry(id).
        if (networkReq.getRetry() != null) {
            requests.put(requestId, networkReq);
        }

        // 如果没有网络，直接回调
        if (!DeviceInfo.isNetworkConnected()) {
            // When offline, the configured no-network message goes to the shared callback and no
            // client is created.
            this.callback.onError(requestId, ErrorResponse.builder()
                    .message(NetworkClient.getConfig().getNoNetworkMessage())
                    .build());
            return;
        }

        if (socket == null) {
            // 使用对象的散列码作为标签
            String tag = Integer.toHexString(System.identityHashCode(context));
            socket = new NetworkClient(tag, this.callback);
        }
        // The client was built with the shared callback, while this call passes the per-request
        // one for this response.
        socket.request(requestId, networkReq, callback);
    }

    @Override
    public void cancelAll() {
        // With no client created yet there is nothing to cancel, so the call does nothing.
        if (socket != null) {
            socket.cancelAll();
        }
    }

    @Override
    public void cancelById(int requestId) {
        if (socket != null) {
            socket.cancel(requestId);
        }
    }

    /**
     * 按请求的重试设置延时重新发送
     */
    public boolean retry(int id) {
        // Returns false for ids that were never recorded or were removed when retry was disabled.
        NetworkReq req = requests.get(id);
        if (req == null) {
            return false;
        }
        // The entry stays in the table, so the resend records it again and a later retry(id) can
        // schedule another one. The resend goes through sendWithId and therefore uses the shared
        // callback, even if the first send used another one.
        if (req.getRetry().isRetryEnabled()) {
            retryTimers.add(Observable.timer(req.getRetry().getDelay(), TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> sendWithId(id, req)));
            return true;
        } else {
            requests.remove(id);
            return false;
        }
    }

    public void release() {
        // Disposing the timers first keeps any scheduled resend from firing after release.
        retryTimers.clear();
        cancelAll();
        if (requests != null) {
            requests.clear();
            requests = null;
        }
    }
}
