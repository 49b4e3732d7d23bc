/*
 * Splits the parent's network callbacks into two hooks: parseResponse turns a reply into a result,
 * and onRequestSuccess receives that result.
 */
package lib.jx.ui.activity.base;

import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;

/**
 * 即lib.jx.base.BaseActivity, 响应经parseResponse解析, 结果交onRequestSuccess
 */
public abstract class BaseActivity extends lib.jx.base.BaseActivity {

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        return parseResponse(id, response);
    }

    /**
     * Parses a reply; by default as a plain result (ApiClient.parseResult).
     */
    public RequestInfo parseResponse(int id, NetworkResponse response) throws Exception {
        return super.onNetworkResponse(id, response);
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        onRequestSuccess(id, result);
    }

    /**
     * Empty by default; subclasses override it to use the parsed result.
     */
    public void onRequestSuccess(int id, RequestInfo result) {
    }
}
