/*
 * Base page that joins the singleton EventBus in initView, leaves it in onDestroy and hands each
 * event to onNotify. Network replies are cast to Response and their text parsed by
 * ApiClient.parseResult. Success results are cast to the narrower RequestInfo type and passed to
 * an empty hook that pages override.
 */
package lib.jx.ui.base;

import lib.jx.event.EventBus;
import lib.ys.ui.fragment.BaseActivity2;
import lib.app.api.ApiClient;
import lib.network.model.NetworkResponse;
import lib.network.model.Response;
import lib.network.model.interfaces.RequestInfo;

/**
 * 带事件的基本页面
 */
public abstract class BaseEventFragment extends BaseActivity2 implements EventBus.EventListener {

    @Override
    protected void initView() {
        // A subclass that overrides initView must call super, or it never receives events.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        onNotify(eventType, data);
    }

    /**
     * Events of the bus arrive here; a page overrides it for the events it handles.
     */
    public void onNotify(int code, Object data) {
    }

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        // A response that is not a Response throws ClassCastException here.
        return onNetworkResponse(id, (Response) response);
    }

    public RequestInfo onNetworkResponse(int id, Response response) throws Exception {
        return ApiClient.parseResult(response.getText());
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        // A result of another RequestInfo type throws ClassCastException before the hook runs.
        onNetworkSuccess(id, (lib.network.model.result.RequestInfo) result);
    }

    public void onNetworkSuccess(int id, lib.network.model.result.RequestInfo result) {
    }

    /**
     * Posts an event on the bus (every registered page, this one too, gets it in onEvent).
     */
    protected void notify(int eventType, Object data) {
        EventBus.getInstance().post(eventType, data);
    }

    protected void postEvent(int eventType, Object data) {
        EventBus.getInstance().post(eventType, data);
    }

    protected void postEvent(int eventType) {
        EventBus.getInstance().post(eventType);
    }

}
