/*
 * Base for started, unbound background services. Each start with a non-null intent first injects
 * fields from that intent, then passes it to handleIntent. Requests go through one
 * NetworkSocketManager, created on the first request, that reports back to this same object. The
 * interface callbacks are narrowed by casting to overloads that use the result-package RequestInfo
 * and RequestParams types, and subclasses override those overloads. onError is routed to
 * onNetworkError, and onDestroy releases the manager if one was created.
 */
package lib.ys.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import lib.app.util.InjectUtils;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkReq;
import lib.network.model.NetworkResponse;
import lib.network.model.RequestParams;
import lib.network.model.interfaces.ResponseCallback;
import lib.network.model.result.RequestInfo;
import lib.ys.ui.interfaces.impl.NetworkSocketManager;

/**
 * 后台服务的基类: 每次启动注入参数后交handleIntent; 发出的请求在工作线程经onNetworkResponse解析,
 * 结果在主线程交onNetworkSuccess, 失败交onNetworkError
 */
public abstract class BaseService extends Service implements ResponseCallback {

    protected final String TAG = getClass().getSimpleName();

    private NetworkSocketManager network;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so clients can only start this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is nothing to inject from or handle, so the start is ignored.
        if (intent != null) {
            InjectUtils.injectService(this, intent);
            handleIntent(intent);
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until another explicit start.
        return START_NOT_STICKY;
    }

    protected abstract void handleIntent(Intent intent);

    public void exeNetworkReq(NetworkReq req) {
        // Id 0 is the default request id, passed back unchanged to every callback for this
        // request.
        exeNetworkReq(0, req);
    }

    public void exeNetworkReq(int id, NetworkReq req) {
        // Created on the first request and reused afterwards; onDestroy releases it only if it was
        // ever made.
        if (network == null) {
            network = new NetworkSocketManager(this, this);
        }
        network.sendWithId(id, req);
    }

    @Override
    public lib.network.model.interfaces.RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        // The response is cast to RequestParams so subclasses override the overload below instead.
        return onNetworkResponse(id, (RequestParams) response);
    }

    public RequestInfo onNetworkResponse(int id, RequestParams params) throws Exception {
        // Default parses nothing and returns null.
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, lib.network.model.interfaces.RequestInfo result) {
        onNetworkSuccess(id, (RequestInfo) result);
    }

    public void onNetworkSuccess(int id, RequestInfo result) {
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
    }

    @Override
    public void onError(int id, ErrorResponse error) {
        // General errors get the same handling as network errors.
        onNetworkError(id, error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (network != null) {
            network.release();
        }
    }
}
