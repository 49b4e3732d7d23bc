/*
 * Routes the parent's network callbacks through overloads that take narrower types, so a subclass
 * can override whichever fits. A response is passed as a Request, then as a ResponseBody, and then
 * back to the parent's parsing. A success goes through handleResponse and the Result overload to
 * an empty hook. An error goes through handleError to the parent's handling.
 */
package lib.jx.base;

import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.Request;
import lib.network.model.ResponseBody;
import lib.network.model.interfaces.RequestInfo;
import lib.network.model.result.Result;

/**
 * 页面基类, 即BaseActivity. 响应依次经onNetworkResponse(Request), onNetworkResponse(ResponseBody)解析
 * (未重写时同BaseActivity); 结果经handleResponse交onNetworkSuccess(result.RequestInfo), 失败交handleError.
 */
public abstract class BaseActivity2 extends BaseActivity {

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        // Each cast selects the next overload in turn, and none of the steps changes the response.
        return onNetworkResponse(id, (Request) response);
    }

    public RequestInfo onNetworkResponse(int id, Request request) throws Exception {
        return onNetworkResponse(id, (ResponseBody) request);
    }

    public RequestInfo onNetworkResponse(int id, ResponseBody body) throws Exception {
        return super.onNetworkResponse(id, (NetworkResponse) body);
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        handleResponse(id, (lib.network.model.result.RequestInfo) result);
    }

    public void handleResponse(int id, lib.network.model.result.RequestInfo result) {
        onNetworkSuccess(id, (Result) result);
    }

    public void onNetworkSuccess(int id, Result result) {
        onNetworkSuccess(id, (lib.network.model.result.RequestInfo) result);
    }

    /**
     * Empty by default; this is the end of the success chain.
     */
    public void onNetworkSuccess(int id, lib.network.model.result.RequestInfo result) {
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        handleError(id, error);
    }

    /**
     * Overriding this replaces the parent's error handling unless the override calls super.
     */
    public void handleError(int id, ErrorResponse error) {
        super.onNetworkError(id, error);
    }
}
