/*
 * Holds a page's listener and a NetworkSocketManager, and turns the contract's send, dispatch,
 * open and close calls into calls on that manager. The presenter is both the response callback and
 * the error callback of the manager, so results come back here. Responses are not parsed by
 * default, successes reach an empty hook, and errors send onStopRefresh to the listener. onDestroy
 * releases the manager.
 */
package lib.jx.mvp;

import android.support.annotation.CallSuper;

import lib.app.socket.SocketContract;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkReq;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.network.model.interfaces.ResponseCallback;
import lib.ys.ui.interfaces.impl.NetworkSocketManager;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 页面的presenter: 替页面发请求与连WebSocket, 请求的结果回调到自身
 */
public abstract class BasePresenterImpl<V extends SocketContract.Listener> implements SocketContract.Connection<V>,
        ResponseCallback {

    private final V listener;
    private final NetworkSocketManager network;

    public BasePresenterImpl(V listener) {
        this.listener = listener;
        // Passes itself twice, so both responses and errors arrive on this object.
        this.network = new NetworkSocketManager(this, this);
    }

    @Override
    public V getListener() {
        return listener;
    }

    @Override
    public void send(NetworkReq req) {
        network.send(req);
    }

    @Override
    public void dispatch(int status, NetworkReq req) {
        network.sendWithId(status, req);
    }

    @Override
    public WebSocket open(NetworkReq req, WebSocketListener socketListener) {
        return network.openSocket(req, socketListener);
    }

    public WebSocket connectWebSocket(NetworkReq req, WebSocketListener socketListener) {
        return open(req, socketListener);
    }

    @Override
    public void close() {
        // Cancels the manager's requests through cancelAll, while onDestroy releases the manager
        // itself.
        network.cancelAll();
    }

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        // Returns null, so a subclass has to override this to parse anything.
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        onNetworkSuccess(id, (lib.network.model.result.RequestInfo) result);
    }

    public void onNetworkSuccess(int id, lib.network.model.result.RequestInfo result) {
    }

    @CallSuper
    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        // A subclass that overrides this must call super, or the listener never gets onStopRefresh
        // for a failed request.
        listener.onStopRefresh();
    }

    @Override
    public void onError(int id, ErrorResponse error) {
        // Errors reported through onError take the same path as network errors.
        onNetworkError(id, error);
    }

    @CallSuper
    public void onDestroy() {
        network.release();
    }
}
