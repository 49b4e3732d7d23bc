/*
 * Base for recycler list screens that applies the app language to its context and stays registered
 * on the shared EventBus from onCreate to onDestroy. Subclasses receive codes through onEvent,
 * which does nothing here. They broadcast with postEvent, which sends a code and a payload, or
 * with postEventCode, which sends the code alone.
 */
package lib.jx.base;

import android.content.Context;
import android.os.Bundle;

import lib.jx.event.EventBus;
import lib.jx.util.AppLanguageUtils;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.activity.list.ScrollableRecyclerActivity;

public abstract class BaseAdapterListActivity<T, A extends DataAdapter<T>> extends ScrollableRecyclerActivity<T, A>
        implements EventBus.EventListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, AppLanguageUtils.getAppLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, and onDestroy removes this same instance.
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
