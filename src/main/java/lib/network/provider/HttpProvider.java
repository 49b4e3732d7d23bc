/*
 * Runs requests. request sends one under a tag and id so that cancel or cancelAll can stop it
 * later. connectWebSocket opens a socket, and release stops every call.
 */
package lib.network.provider;

import lib.network.model.NetworkReq;
import lib.network.model.handler.ResponseCallback;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 执行网络请求的实现
 */
public interface HttpProvider {

    void request(NetworkReq request, Object tag, int id, ResponseCallback callback);

    WebSocket connectWebSocket(NetworkReq request, WebSocketListener listener);

    void cancel(Object tag, int id);

    void cancelAll(Object tag);

    void release();
}
