/*
 * Form page over FormFieldModel items that joins the EventBus in initView, leaves it in onDestroy
 * and passes events to onNotify. It also has helpers that post events, with or without data, and
 * an isMainTab flag that is false unless overridden.
 */
package lib.jx.ui.base;

import lib.app.form.FormViewHolder;
import lib.jx.event.EventBus;
import lib.jx.model.form.FormFieldModel;
import lib.ys.ui.base.form.BaseSwipeRefreshFormFragment;

/**
 * 带事件的表单页面
 */
public abstract class BaseEventListFragment extends BaseSwipeRefreshFormFragment<FormFieldModel, FormViewHolder> implements EventBus.EventListener {

    @Override
    protected void initView() {
        // Subclasses overriding initView must call super to stay registered.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after the parent's teardown has run.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        onNotify(eventType, data);
    }

    public void onNotify(int code, Object data) {
    }

    /**
     * 是否为主页的页签
     */
    protected boolean isMainTab() {
        return false;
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
