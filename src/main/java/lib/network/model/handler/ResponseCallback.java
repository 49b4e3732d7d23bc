/*
 * Callback contract used by OkHttpProvider. Parsing runs off the main thread, and exactly one of
 * success or error is posted back unless the call was cancelled.
 */
package lib.network.model.handler;

import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;

/**
 * 请求的回调: onNetworkResponse在工作线程解析响应, 其结果经onNetworkSuccess, 失败经onNetworkError交回主线程
 */
public interface ResponseCallback {

    /**
     * Whatever this returns is handed to onNetworkSuccess. A thrown exception becomes
     * onNetworkError.
     */
    RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception;

    void onNetworkSuccess(int id, RequestInfo result);

    void onNetworkError(int id, ErrorResponse error);
}
