/*
 * Base screen that applies the app's chosen language to its context and stays on the shared
 * EventBus for its lifetime. It registers in onCreate and unregisters in onDestroy. It turns each
 * network response into a RequestInfo by passing the response text to ApiClient.parseResult.
 * Subclasses override onEvent to react to posted codes, and use postEvent or postEventCode to send
 * codes.
 */
package lib.jx.base;

import android.content.Context;
import android.os.Bundle;

import lib.jx.event.EventBus;
import lib.app.api.ApiClient;
import lib.jx.util.AppLanguageUtils;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.activity.ActivityEx;

public abstract class BaseActivity extends ActivityEx implements EventBus.EventListener {

    /**
     * 替换本地语言为语言资源
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The language is read from newBase and applied before super, so resources loaded later
        // resolve in that language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, AppLanguageUtils.getAppLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public RequestInfo onNetworkResponse(int requestCode, NetworkResponse response) throws Exception {
        return ApiClient.parseResult(response.getText());
    }

    @Override
    public void onEvent(int code, Object data) {

    }

    protected void postEvent(int code, Object data) {
        EventBus.getInstance().post(code, data);
    }

    protected void postEventCode(int code) {
        EventBus.getInstance().post(code);
    }
}
