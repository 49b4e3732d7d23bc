/*
 * Base for pager-style screens that applies the app language to its context and is registered on
 * the shared EventBus between onCreate and onDestroy. onEvent does nothing here and is meant to be
 * overridden. postEvent sends a code with a payload, and postEventCode sends a code alone.
 */
package lib.jx.base;

import android.content.Context;
import android.os.Bundle;

import lib.jx.event.EventBus;
import lib.jx.util.AppLanguageUtils;
import lib.ys.ui.pages.ViewPagerBase;

public abstract class BaseSimpleActivity extends ViewPagerBase implements EventBus.EventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, AppLanguageUtils.getAppLanguage(newBase)));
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
