/*
 * Base for expandable group-list screens that wraps its context in the app language and is
 * registered on the shared EventBus between onCreate and onDestroy. Incoming codes reach onEvent,
 * which does nothing here and is meant to be overridden. postEvent broadcasts a code with a
 * payload, and postEventCode broadcasts a code without one.
 */
package lib.jx.base;

import android.content.Context;
import android.os.Bundle;

import lib.jx.event.EventBus;
import lib.jx.util.AppLanguageUtils;
import lib.ys.adapter.interfaces.ExpandableAdapter;
import lib.ys.ui.activity.list.ScrollableGroupActivity;

public abstract class BaseExpandableActivity<GROUP, CHILD, A extends ExpandableAdapter<GROUP, CHILD>> extends ScrollableGroupActivity<GROUP, CHILD, A>
        implements EventBus.EventListener {

    @Override
    protected void attachBaseContext(Context newBase) {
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
        // Removes the registration added in onCreate.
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
