/*
 * Contract for sending network requests by id with a default or per-call callback, cancelling them
 * singly or all at once, and opening WebSocket connections.
 */
package lib.ys.ui.interfaces.page;

import lib.network.model.NetworkReq;
import lib.network.model.interfaces.ResponseCallback;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 网络管理器
 */
public interface SocketManager {

    /**
     * Id given to requests sent through send, so every such request shares the value -1.
     */
    int INVALID_ID = -1;

    /**
     * 发送无Id请求（ID为{@link #INVALID_ID}）
     */
    void send(NetworkReq networkReq);

    /**
     * 使用默认回调发送请求
     */
    void sendWithId(int id, NetworkReq networkReq);

    /**
     * 发送带回调的请求
     */
    void sendWithCallback(int id, NetworkReq networkReq, ResponseCallback callback);

    /**
     * 取消全部请求
     */
    void cancelAll();

    /**
     * 取消指定Id请求
     */
    void cancelById(int requestId);

    /**
     * 开启WebSocket连接
     */
    WebSocket openSocket(NetworkReq networkReq, WebSocketListener listener);
}
