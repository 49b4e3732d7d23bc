/*
 * Base for scrollable list screens that applies the app language to its context and stays
 * registered on the shared EventBus from onCreate until onDestroy. Event codes arrive at onEvent,
 * which is empty here. Subclasses broadcast with postEvent or postEventCode, which differ only in
 * whether a payload is sent.
 */
package lib.jx.base;

import android.content.Context;
import android.os.Bundle;

import lib.jx.event.EventBus;
import lib.jx.util.AppLanguageUtils;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.activity.list.ScrollableListActivity;

public abstract class BaseListActivity<T, A extends DataAdapter<T>> extends ScrollableListActivity<T, A> implements EventBus.EventListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, AppLanguageUtils.getAppLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; onDestroy removes the registration.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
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
