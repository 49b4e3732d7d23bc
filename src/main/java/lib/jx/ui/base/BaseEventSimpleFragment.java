package lib.jx.ui.base;

import lib.jx.event.EventBus;
import lib.ys.ui.fragment.BaseViewPagerActivity;

/**
 * 带事件的简单页面
 */
public abstract class BaseEventSimpleFragment extends BaseViewPagerActivity implements EventBus.EventListener {

    @Override
    protected void initView() {
        // Subclasses overriding initView must call super, or events never arrive here.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in initView, so the bus stops holding this page.
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(int eventType, Object data) {

    }

    protected void postEvent(int eventType, Object data) {
        EventBus.getInstance().post(eventType, data);
    }

    protected void postEvent(int eventType) {
        EventBus.getInstance().post(eventType);
    }

}
